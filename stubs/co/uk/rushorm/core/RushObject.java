// Stand-in for RushORM's co.uk.rushorm.core.RushObject (not served here): a model stored through
// RushCore. save/delete with a callback run on a background thread and then call complete().
package co.uk.rushorm.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class RushObject {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    // row id in the class's table, 0 until saved (not a stored field: it is transient)
    transient long rushId;

    public void save(final RushCallback callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                rushId = RushCore.getInstance().save(RushObject.this);
                if (callback != null) callback.complete();
            }
        });
    }

    public void delete() {
        RushCore.getInstance().delete(this);
        rushId = 0;
    }

    public void delete(final RushCallback callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                delete();
                if (callback != null) callback.complete();
            }
        });
    }
}
