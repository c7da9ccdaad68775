// Stand-in for RushORM's co.uk.rushorm.core.RushCallback (not served here): told when a save or
// delete made in the background has finished.
package co.uk.rushorm.core;

public interface RushCallback {
    void complete();
}
