/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.media.zatashima.studio.adapter;

class EmptyPlaceholder {}
