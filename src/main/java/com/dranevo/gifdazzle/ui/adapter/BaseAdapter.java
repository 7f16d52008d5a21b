package com.dranevo.gifdazzle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranevo.gifdazzle.R;
import com.zhihu.matisse.internal.entity.SelectionSpec;

/**
 * RecyclerView adapter of the media grids: subclasses give an item layout, a holder for it and the
 * binding; the grid's cell width is worked out here.
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    /**
     * The shared picker SelectionSpec supplies thumbnailScale.
     */
    private SelectionSpec spec=SelectionSpec.getInstance();
    private RecyclerView mRecyclerView;
    /**
     * 0 means not computed yet. A computed width of 0 is worked out again on every call.
     */
    private int imageWidth;

    public BaseAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent only for layout params. RecyclerView attaches the view itself.
        View view = LayoutInflater.from(mContext).inflate(getItemViewResource(), parent, false);
        return getViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemData(holder, position);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }

    /**
     * Computed once and cached. It needs setRecyclerView with a GridLayoutManager called first, or
     * it throws. For example, a 1080 px screen, 3 spans and 4 px spacing give (1080-8)/3 = 357,
     * which is then multiplied by spec.thumbnailScale.
     */
    protected int getImageWidth(Context context) {
        // Cached for the adapter's life, so a later change of screen width or span count is not
        // picked up.
        if (imageWidth == 0) {
            RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
            int spanCount = ((GridLayoutManager) lm).getSpanCount();
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // There are spanCount - 1 gaps. With 3 spans, 2 gaps of spacing are taken off the
            // width.
            int availableWidth = screenWidth - context.getResources().getDimensionPixelSize(
                    R.dimen.media_grid_spacing) * (spanCount - 1);
            // Truncated: 1072 / 3 gives 357.
            imageWidth = (int) (availableWidth / (float) spanCount);
            // Compound assignment truncates the float product back to an int.
            imageWidth*=spec.thumbnailScale;
        }
        return imageWidth;
    }

    public abstract int getItemViewResource();

    public abstract RecyclerView.ViewHolder getViewHolder(View view);

    public abstract void bindItemData(RecyclerView.ViewHolder holder, int position);
}
