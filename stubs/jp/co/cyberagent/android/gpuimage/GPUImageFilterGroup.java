// Stands in for GPUImage's GPUImageFilterGroup (jp.co.cyberagent.android:gpuimage, 1.x layout, with
// the app's fork members). Keeps its filters in order; a null entry is an empty effect slot.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {
    protected List<GPUImageFilter> mFilters;
    protected int mImageWidth;
    protected int mImageHeight;
    protected boolean mEffectEnabled = true;

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        mFilters = filters != null ? filters : new ArrayList<GPUImageFilter>();
    }

    // Fork: group built on the GL thread with the app context.
    public GPUImageFilterGroup(Context context, List<GPUImageFilter> filters) {
        this(filters);
        mContext = context;
    }

    public void addFilter(GPUImageFilter filter) {
        mFilters.add(filter);
    }

    public List<GPUImageFilter> getFilters() {
        return mFilters;
    }

    // Fork: puts newFilter in oldFilter's place (oldFilter may be an empty slot) and frees the old one.
    public void replaceFilter(GPUImageFilter oldFilter, GPUImageFilter newFilter) {
        int index = mFilters.indexOf(oldFilter);
        if (index < 0) {
            return;
        }
        mFilters.set(index, newFilter);
        if (oldFilter != null) {
            oldFilter.destroy();
        }
    }

    // Fork: size of the image being drawn (the output size is the surface's).
    public void setImageSize(int width, int height) {
        mImageWidth = width;
        mImageHeight = height;
    }

    // Fork: whether the last filter (the effect) is drawn.
    public void setEffectEnabled(boolean enabled) {
        mEffectEnabled = enabled;
    }

    /**
     * Creates no framebuffers, unlike GPUImage's group.
     */
    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        for (GPUImageFilter filter : mFilters) {
            if (filter != null) {
                filter.onOutputSizeChanged(width, height);
            }
        }
    }

    /**
     * Draws every filter from the same input texture to the current target, unlike GPUImage, which
     * renders each filter into a framebuffer and feeds that output to the next.
     */
    @Override
    public void onDraw(int textureId, FloatBuffer textureBuffer, FloatBuffer cubeBuffer) {
        int count = mEffectEnabled ? mFilters.size() : mFilters.size() - 1;
        for (int i = 0; i < count; i++) {
            GPUImageFilter filter = mFilters.get(i);
            if (filter != null) {
                filter.onDraw(textureId, textureBuffer, cubeBuffer);
            }
        }
    }

    @Override
    public void destroy() {
        for (GPUImageFilter filter : mFilters) {
            if (filter != null) {
                filter.destroy();
            }
        }
        super.destroy();
    }
}
