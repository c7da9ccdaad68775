/*
 * Maps the trimmer layout to its generated binding class for the data binding framework, checking
 * each root view's tag before building a binding, and names the base adapters mapper as a
 * dependency.
 */
package com.media.zatashima.studio;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.media.zatashima.studio.databinding.TrimmerBinding;

import java.util.ArrayList;
import java.util.List;

import org.pkgit.app.asb_a.R;

public class TrimmerDataBinderMapper extends DataBinderMapper {
    /**
     * Maps the layout resource id to a local index; SparseIntArray.get returns 0 for a missing
     * key, so 0 means the layout is not handled here.
     */
    private static final SparseIntArray layoutIds;

    static {
        layoutIds = new SparseIntArray(1);
        layoutIds.put(R.layout.activity_trimmer, 1);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = TrimmerDataBinderMapper.layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // Only a handled layout reaches this check, and a null tag throws instead of returning
            // null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1: {
                    if ("layout/activity_trimmer_0".equals(tag)) {
                        return new TrimmerBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_trimmer is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Several root views are never bound here: the result is null unless the layout is handled
        // and its first view lacks a tag, in which case it throws.
        if (views == null || views.length == 0 || TrimmerDataBinderMapper.layoutIds.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public int getLayoutId(String tag) {
        // The reverse of the root tag check above; unknown tags give 0.
        return "layout/activity_trimmer_0".equals(tag) ? R.layout.activity_trimmer : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // The trimmer layout declares no variables, so only the catch-all id 0 has a name.
        return localId == 0 ? "_all" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        final ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // Listed so that the framework can also consult the base adapters mapper.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
