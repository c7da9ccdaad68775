/*
 * Binds the video trimmer layout without any data. mapBindings fills a four-slot array: the root
 * at 0 and the tagged container at 1. The trimmer view and the ads container are found by id and
 * fill slots 2 and 3. The private constructor casts these slots into the superclass's fields. The
 * layout has no variables, so the dirty flag only marks that a rebind is pending, and
 * executeBindings just clears it.
 */
package com.media.zatashima.studio.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import org.pkgit.app.asb_a.R;

public class TrimmerBinding extends VideoTrimmerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The slot numbers given to each view id must match the indexes cast in the private
        // constructor.
        sViewsWithIds.put(R.id.trimmer_view, 2);
        sViewsWithIds.put(R.id.ads_container, 3);
    }

    private final android.widget.LinearLayout rootLayout;

    public TrimmerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 4 is the array size, one slot for each index from 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private TrimmerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[3]
                , (android.widget.FrameLayout) bindings[1]
                , (com.media.zatashima.studio.video.view.VideoTrimmerView) bindings[2]
        );
        // Tags are cleared once mapBindings has used them to find the views.
        this.container.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Links the root view to this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough to mark the one pending state; requestRebind schedules
            // executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables; like generated code, this reports the id as taken.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reads and clears the flag under the same lock as invalidateAll, so a request made
            // meanwhile is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
