/*
 * Shows the currently picked images as a grid of square thumbnails, backed by the item list taken
 * from the ImagePicker singleton when the adapter is built. Tapping a thumbnail deselects it:
 * toggleSelection removes it from the picker and notifies the RecyclerView, then the optional
 * ImageItemClickListener is told, with this class's name as the source and false as the selected
 * flag. Selecting from elsewhere goes through toggleSelection(item, true), which adds the item to
 * the picker and redraws every row.
 */
package com.lannoren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannoren.R;
import com.lannoren.image.ImagePicker;
import com.lannoren.image.ImageUtil;
import com.lannoren.impl.ImageItemClickListener;
import com.lannoren.model.ImageItem;
import com.lannoren.utils.SplicingUtils;

import java.util.ArrayList;

public class SelectAdapter extends RecyclerView.Adapter {

    /**
     * Fetched once at construction and never reassigned, so rows and counts follow the picker only
     * as far as its changes land in this list object.
     */
    private ArrayList<ImageItem> imageItems = ImagePicker.getInstance().getImageItems();
    private ImageItemClickListener itemClickListener;
    private Context mContext;

    public SelectAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * With save true the item is added and all rows refresh; with save false it is removed. The
     * index is read before removal because once the picker drops the item indexOf would return -1.
     * notifyItemRangeChanged from that index rebinds the later rows so their click handlers
     * capture their new positions.
     */
    public void toggleSelection(ImageItem imageItem, boolean save) {
        if (save) {
            ImagePicker.getInstance().addImageItem(imageItem);
            getIndexOfItem(imageItem);
            notifyDataSetChanged();
        } else {
            int index = getIndexOfItem(imageItem);
            ImagePicker.getInstance().remove(imageItem);
            notifyItemRemoved(index);
            notifyItemRangeChanged(index, imageItems.size());
        }
    }

    public void setImageItemClickListener(ImageItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new SelectHolder(LayoutInflater.from(mContext).inflate(R.layout.item_select, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        SelectHolder holder = (SelectHolder) viewHolder;
        ImageUtil.loadImage(mContext, imageItems.get(position).path, holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured at bind time and may point past the end after a
                // removal, so such clicks are ignored, as are rapid repeat taps.
                if (SplicingUtils.isFastClick() || position >= imageItems.size()) {
                    return;
                }
                // 取消选中
                ImageItem imageItem = imageItems.get(position);
                toggleSelection(imageItem, false);
                if (itemClickListener != null) {
                    itemClickListener.onImageItemClick(SelectAdapter.class.getName(), imageItem, false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid.
        return imageItems == null ? 0 : imageItems.size();
    }

    public class SelectHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private RelativeLayout relativeLayout;

        SelectHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            relativeLayout = itemView.findViewById(R.id.rl_);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) relativeLayout.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                        .WRAP_CONTENT);
            }
            // Square cells a quarter of the screen width, e.g. 1080 px wide gives 270 x 270 px;
            // the cast requires the parent of rl_ in item_select to be a FrameLayout.
            layoutParams.width = SplicingUtils.widthPixels / 4;
            layoutParams.height = SplicingUtils.widthPixels / 4;
            relativeLayout.setLayoutParams(layoutParams);
        }
    }

    private int getIndexOfItem(ImageItem photo) {
        return imageItems.indexOf(photo);
    }
}
