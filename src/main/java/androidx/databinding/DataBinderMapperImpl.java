/*
 * One addMapper call in the package-private constructor is all the setup; every lookup this merged
 * mapper answers goes to what that call registered.
 */
package androidx.databinding;

import com.media.zatashima.studio.TrimmerDataBinderMapper;

/**
 * The data binding compiler normally generates this; DataBindingUtil creates it in its static
 * initializer and asks it for every binding. It hands over to the app's trimmer mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new TrimmerDataBinderMapper());
    }
}
