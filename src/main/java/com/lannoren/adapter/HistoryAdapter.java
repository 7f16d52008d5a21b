/*
 * Lists the images of one save folder in a RecyclerView and forwards taps on a row, and on its
 * share, edit and delete views, to a HistoryItemClickImpl that does the actual work. The rows come
 * from ImagePicker's scanned folders, looked up by the folder name and absolute path of savePath.
 * ayncLoadImageDatas shows the already-scanned data first and reloads after a fresh scan. After
 * the listener renames or deletes a file, callers report it back through updateImageItem or
 * removeImageItem so the list stays in step with the disk.
 */
package com.lannoren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lannoren.R;
import com.lannoren.image.ImagePicker;
import com.lannoren.image.ImageUtil;
import com.lannoren.model.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 已保存图片的列表：查看、分享、重命名、删除
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryHolder> {

    private Context context;
    private String type;
    /**
     * Directory whose images are listed; its last name segment and absolute path are the lookup
     * keys into ImagePicker.
     */
    private String savePath;
    /**
     * Replaced as a whole on each load. getItemCount treats null as an empty list.
     */
    private List<ImageItem> imageItems = new ArrayList<>();
    private HistoryItemClickImpl historyItemClick;

    public HistoryAdapter(Context context, String type, String savePath) {
        this.context = context;
        this.type = type;
        this.savePath = savePath;
    }

    public void setHistoryItemClick(HistoryItemClickImpl historyItemClick) {
        this.historyItemClick = historyItemClick;
    }

    /**
     * 先显示已加载的图片，再重新扫描图片，扫描完成后刷新列表
     */
    public void ayncLoadImageDatas() {
        // Shows whatever ImagePicker already holds, so the list is filled while the rescan runs.
        loadImageDatas();
        // The rescan starts only when the context is a FragmentActivity, which startLoadImage
        // takes. Otherwise only the current data is shown.
        if (context instanceof FragmentActivity) {
            ImagePicker.getInstance().startLoadImage((FragmentActivity) context, new ImagePicker.SimpleLoadCallback() {
                @Override
                public void loadFinish() {
                    // The scan finishes on the main thread, so the list can be refreshed directly.
                    loadImageDatas();
                }
            });
        }
    }

    private void loadImageDatas() {
        File saveDir = new File(savePath);
        imageItems = ImagePicker.getInstance().getImageItems(saveDir.getName(), saveDir.getAbsolutePath());
        notifyDataSetChanged();
    }

    public void updateImageItem(ImageItem imageItem, String newName, String newPath) {
        imageItem.name = newName;
        imageItem.path = newPath;
        // The path changes before the lookup. indexOf matches through ImageItem.equals by path,
        // ignoring case, so it finds the list entry when imageItem is that same object.
        notifyItemChanged(imageItems.indexOf(imageItem));
    }

    public void removeImageItem(ImageItem imageItem) {
        // Removal also matches by path through ImageItem.equals. The position is unknown here, so
        // the whole list is refreshed.
        imageItems.remove(imageItem);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HistoryHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new HistoryHolder(LayoutInflater.from(context).inflate(R.layout.item_history, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryHolder holder, int position) {
        // final so the click listeners capture the bound item. Listeners are set again on every
        // bind, so a recycled holder always acts on its current item.
        final ImageItem imageItem = imageItems.get(position);
        ImageUtil.loadImage(context, imageItem.path, holder.iv_image);
        holder.tv_name.setText(imageItem.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until setHistoryItemClick has been called.
                if (historyItemClick != null) {
                    historyItemClick.clickItem(imageItem);
                }
            }
        });
        holder.tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (historyItemClick != null) {
                    historyItemClick.clickShare(imageItem);
                }
            }
        });
        holder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (historyItemClick != null) {
                    historyItemClick.clickEdit(imageItem);
                }
            }
        });
        holder.tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (historyItemClick != null) {
                    historyItemClick.clickDel(imageItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageItems == null ? 0 : imageItems.size();
    }

    /**
     * Caches one row's views, looked up once when the row is inflated.
     */
    static class HistoryHolder extends RecyclerView.ViewHolder {
        private ImageView iv_image;
        private TextView tv_name;
        private TextView tv_share;
        private TextView tv_edit;
        private TextView tv_del;

        HistoryHolder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_share = itemView.findViewById(R.id.tv_share);
            tv_edit = itemView.findViewById(R.id.tv_edit);
            tv_del = itemView.findViewById(R.id.tv_del);
        }
    }

    /**
     * 列表中每张图片的操作
     */
    public interface HistoryItemClickImpl {
        void clickItem(ImageItem imageItem);

        void clickShare(ImageItem imageItem);

        void clickEdit(ImageItem imageItem);

        void clickDel(ImageItem imageItem);
    }
}
