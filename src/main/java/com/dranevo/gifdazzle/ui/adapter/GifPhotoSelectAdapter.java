/*
 * Drives the photo-picking grid on top of BaseAdapter. Each cell loads its thumbnail at the grid's
 * computed width and shows a badge with the photo's pick number. Picks live in selectedList in tap
 * order; a tap toggles the photo, refuses a thirteenth pick with a toast, redraws the grid and
 * notifies the listener. Callers read the picks with getSelectedList and restore them with
 * setSelectedList.
 */
package com.dranevo.gifdazzle.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.utils.GlidUtils;
import com.saima.library.utils.ToastUtils;
import com.zhihu.matisse.internal.entity.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter for photo picking. Tapping a photo picks or drops it; picks are kept in tap order,
 * which is the order of the GIF's frames, and at most 12 can be picked.
 */
public class GifPhotoSelectAdapter extends BaseAdapter {
    public static final int MAX_SELECT = 12;

    private List<Item> photoList;
    /**
     * Membership and order rely on Item.equals, through contains, indexOf and remove.
     */
    private List<Item> selectedList = new ArrayList<>();
    private OnPhotoSelectLisener photoSelectLisener;

    public GifPhotoSelectAdapter(Context context, List<Item> itemList) {
        super(context);
        // Keeps the caller's list, which the caller fills in place.
        this.photoList = itemList;
    }

    public void setPhotoSelectLisener(OnPhotoSelectLisener photoSelectLisener) {
        this.photoSelectLisener = photoSelectLisener;
    }

    @Override
    public int getItemCount() {
        return photoList != null ? photoList.size() : 0;
    }

    class GifPhotoSelectHolder extends RecyclerView.ViewHolder {
        ImageView iv_photo;
        TextView tv_check;

        public GifPhotoSelectHolder(View itemView) {
            super(itemView);
            this.iv_photo = itemView.findViewById(R.id.iv_photo);
            this.tv_check = itemView.findViewById(R.id.tv_check);
        }
    }

    @Override
    public void bindItemData(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GifPhotoSelectHolder) {
            GifPhotoSelectHolder photoSelectHolder = (GifPhotoSelectHolder) holder;
            final Item item = photoList.get(position);
            // The thumbnail is requested at the cell width that the base class computes once and
            // caches.
            GlidUtils.loadImage(mContext, getImageWidth(mContext), photoSelectHolder.iv_photo, item.getContentUri());
            // indexOf gives the pick order. For example, if this photo was tapped second, index is
            // 1 and the badge reads 2. An index of -1 means not picked, which gives an empty,
            // unselected badge.
            int index = selectedList.indexOf(item);
            photoSelectHolder.tv_check.setSelected(index >= 0);
            photoSelectHolder.tv_check.setText(index >= 0 ? String.valueOf(index + 1) : "");
            // A new listener is set on every bind and captures this position's item, so a recycled
            // cell never acts on the photo it showed before.
            photoSelectHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedList.contains(item)) {
                        selectedList.remove(item);
                    } else if (selectedList.size() >= MAX_SELECT) {
                        ToastUtils.toastInfo("最多选择" + MAX_SELECT + "张图片");
                        return;
                    } else {
                        selectedList.add(item);
                    }
                    // The numbers of the later picks change too, so the whole grid is redrawn.
                    notifyDataSetChanged();
                    if (photoSelectLisener != null) {
                        photoSelectLisener.onPhotoSelect();
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewResource() {
        return R.layout.item_photo_select;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new GifPhotoSelectHolder(view);
    }

    public List<Item> getItemList() {
        return photoList;
    }

    /**
     * Returns the live list, not a copy, so changes the caller makes show up in the badges at the
     * next redraw.
     */
    public List<Item> getSelectedList() {
        return selectedList;
    }

    /**
     * Copies the picks, so that the caller's list can later be refilled from getSelectedList().
     */
    public void setSelectedList(List<Item> items) {
        selectedList.clear();
        selectedList.addAll(items);
        notifyDataSetChanged();
    }

    public interface OnPhotoSelectLisener {
        void onPhotoSelect();
    }
}
