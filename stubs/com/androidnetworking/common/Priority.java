// Stand-in for Fast Android Networking's com.androidnetworking.common.Priority (not served here).
package com.androidnetworking.common;

/**
 * Only HIGH exists here; the library's Priority also has LOW, MEDIUM and IMMEDIATE.
 */
public enum Priority {
    HIGH
}
