// Stand-in for RushORM's co.uk.rushorm.android.AndroidInitializeConfig (not served here): the
// context whose database RushCore opens and the model classes it keeps tables for.
package co.uk.rushorm.android;

import android.content.Context;

import java.util.List;

public class AndroidInitializeConfig {
    final Context context;
    final List<Class<?>> classes;

    public AndroidInitializeConfig(Context context, List<Class<?>> classes) {
        this.context = context;
        this.classes = classes;
    }

    public Context getContext() {
        return context;
    }

    public List<Class<?>> getClasses() {
        return classes;
    }
}
