/*
 * Adapts a caller-owned list of items for the sort grid. An item whose id equals PLACEHOLDER_ID
 * shows the add image and label and reports taps through onAddClick. Every other item loads its
 * photo and reports a long press through onStartDrag with its holder. Both kinds share one layout
 * and one holder, and binding swaps the listeners and the label's visibility so recycled cells
 * match their item.
 */
package com.dranevo.gifdazzle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.utils.GlidUtils;
import com.zhihu.matisse.internal.entity.Item;

import java.util.List;

/**
 * Grid of the picked photos in GIF frame order, ending with a placeholder cell (id -10086) that
 * adds photos. A long press on a photo asks for a drag (GifPhotoSortItemHelper moves the data).
 */
public class GifPhotoSortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final long PLACEHOLDER_ID = -10086;
    private static final int TYPE_PHOTO = 0;
    private static final int TYPE_ADD = 1;

    private Context mContext;
    private List<Item> sortDatas;
    private OnSortListener sortListener;

    public GifPhotoSortAdapter(Context context, List<Item> sortDatas) {
        this.mContext = context;
        this.sortDatas = sortDatas;
    }

    public void setSortListener(OnSortListener sortListener) {
        this.sortListener = sortListener;
    }

    public List<Item> getSortDatas() {
        return sortDatas;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is chosen by id alone: any item carrying the sentinel id is drawn and handled
        // as the add cell.
        return sortDatas.get(position).id == PLACEHOLDER_ID ? TYPE_ADD : TYPE_PHOTO;
    }

    @Override
    public int getItemCount() {
        return sortDatas != null ? sortDatas.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout serves both types; only onBindViewHolder decides what a cell shows.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_photo_sort, parent, false);
        return new SortHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        SortHolder sortHolder = (SortHolder) holder;
        // A cell hidden when its photo was dropped on the delete zone may be reused.
        holder.itemView.setVisibility(View.VISIBLE);
        if (getItemViewType(position) == TYPE_ADD) {
            sortHolder.iv_photo.setImageResource(R.drawable.photo_sort_add);
            sortHolder.tv_add.setVisibility(View.VISIBLE);
            // Removes a long-press listener left from a photo, so the add cell cannot start a
            // drag.
            holder.itemView.setOnLongClickListener(null);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sortListener != null) {
                        sortListener.onAddClick();
                    }
                }
            });
        } else {
            // GONE rather than INVISIBLE, so the label takes no space in photo cells.
            sortHolder.tv_add.setVisibility(View.GONE);
            GlidUtils.loadImage(mContext, sortHolder.iv_photo, sortDatas.get(position).getContentUri());
            // In the same way, a photo cell drops a click listener left over from the add cell.
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (sortListener != null) {
                        // holder is final so the listener can pass it on when the cell is pressed.
                        sortListener.onStartDrag(holder);
                    }
                    // Returning true consumes the long press, so it does not also produce a click.
                    return true;
                }
            });
        }
    }

    class SortHolder extends RecyclerView.ViewHolder {
        ImageView iv_photo;
        View tv_add;

        SortHolder(View itemView) {
            super(itemView);
            iv_photo = itemView.findViewById(R.id.iv_photo);
            tv_add = itemView.findViewById(R.id.tv_add);
        }
    }

    public interface OnSortListener {
        void onStartDrag(RecyclerView.ViewHolder holder);

        void onAddClick();
    }
}
