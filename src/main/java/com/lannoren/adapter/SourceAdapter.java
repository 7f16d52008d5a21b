/*
 * Lists the images of the folder currently chosen in the ImagePicker singleton as a grid, with a
 * checkbox and an overlay marking the ones the picker already holds. loadImages filters out images
 * too large for the screen and must be called again after the selected folder changes; the
 * constructor calls it once. A tap first test-decodes the file, then checks the picker's selection
 * limit, redraws that row and reports the item with the requested new state to the listener. This
 * adapter never changes the picker's selection itself.
 */
package com.lannoren.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannoren.R;
import com.lannoren.image.ImagePicker;
import com.lannoren.image.ImageUtil;
import com.lannoren.impl.ImageItemClickListener;
import com.lannoren.model.ImageFolder;
import com.lannoren.model.ImageItem;
import com.lannoren.utils.SplicingUtils;

import java.util.ArrayList;

public class SourceAdapter extends RecyclerView.Adapter {

    private ArrayList<ImageItem> imageItems;
    private ImageItemClickListener listener;
    private Context context;
    private Bitmap bitmap;
    private boolean selectable = false;

    public SourceAdapter(Context context) {
        this.context = context;
        loadImages();
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Rebuilds the list from the selected folder, clearing and refilling the same list object
     * rather than replacing it; with no folder selected the list becomes null and the grid shows
     * nothing.
     */
    public void loadImages() {
        ImageFolder selectFolder = ImagePicker.getInstance().getSelectedFolder();
        if (null != selectFolder) {
            if (imageItems == null) {
                imageItems = new ArrayList<>();
            }
            imageItems.clear();
            int widthPixels = SplicingUtils.widthPixels;
            int heightPixels = SplicingUtils.heightPixels;
            for (ImageItem image : selectFolder.images) {
                Log.i("JuanTop", "image:" + image.toString());
                // Each image is shrunk by the smaller of two whole-number ratios of its size to
                // the screen, then dropped if still more than twice the screen in either
                // direction. On a 1080 x 1920 screen, 4000 x 3000 gives ratios 3 and 1, so scale
                // 1, and 4000 > 2160 means it is skipped; 5000 x 8000 gives ratios 4 and 4,
                // becomes 1250 x 2000 and is kept.
                int imgScaleX = 1;
                int imgScaleY = 1;
                int imgWidth = image.width;
                int imgHeight = image.height;
                if (imgWidth > widthPixels) {
                    imgScaleX = imgWidth / widthPixels;
                }
                if (imgHeight > heightPixels) {
                    imgScaleY = imgHeight / heightPixels;
                }
                int imgScale = Math.min(imgScaleX, imgScaleY);
                if (imgScale > 1) {
                    imgWidth = imgWidth / imgScale;
                    imgHeight = imgHeight / imgScale;
                }
                if (imgWidth > widthPixels * 2 || imgHeight > heightPixels * 2) {
                    continue;
                }
                imageItems.add(image);
            }
        } else {
            imageItems = null;
        }
        notifyDataSetChanged();
    }

    public void refreshItem(ImageItem item) {
        // Rebinds just this item's row so its checkbox and overlay are recomputed from the picker.
        notifyItemChanged(indexOfItem(item));
    }

    public void setListener(ImageItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new SourceHolder(LayoutInflater.from(context).inflate(R.layout.item_source, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        SourceHolder holder = (SourceHolder) viewHolder;
        ImageItem image = imageItems.get(position);
        ImageUtil.loadImage(context, image.path, holder.image);
        // Checkbox and overlay both mirror whether the picker holds this image and are recomputed
        // on every bind.
        holder.checkbox.setChecked(ImagePicker.getInstance().isContains(image));
        holder.tv_bg.setVisibility(ImagePicker.getInstance().isContains(image) ? View.VISIBLE : View.GONE);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ImageItem image = imageItems.get(position);
                // Decoding the full file only tests that it is readable; null means it cannot be
                // loaded, and a decoded bitmap is recycled at once since it is never displayed.
                bitmap = BitmapFactory.decodeFile(image.path);
                if (null == bitmap) {// 图片有损坏的情况
                    SplicingUtils.toastInfo(context, "此图片无法加载，请选择其他图片");
                    return;
                }
                bitmap.recycle();
                // save is the state the tap asks for: true to select, false to deselect. Only
                // selecting is blocked by the picker's limit, so a deselect always goes through to
                // the listener.
                boolean save = !ImagePicker.getInstance().isContains(image);
                if (save && ImagePicker.getInstance().isPassMaxSelected()) {
                    SplicingUtils.toastInfo(context, String.format(context.getString(R.string.max_select_num), ImagePicker.getInstance()
                            .getSelectLimit()));
                    return;
                }
                refreshItem(image);
                if (listener != null) {
                    listener.onImageItemClick(SourceAdapter.class.getName(), image, save);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageItems == null ? 0 : imageItems.size();
    }

    public class SourceHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private CheckBox checkbox;
        private TextView tv_bg;

        public SourceHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            tv_bg = itemView.findViewById(R.id.tv_bg);
            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Image and overlay share one LayoutParams object, so both become squares a quarter of
            // the screen wide, e.g. 270 px on a 1080 px screen.
            layoutParams.width = SplicingUtils.widthPixels / 4;
            layoutParams.height = SplicingUtils.widthPixels / 4;
            image.setLayoutParams(layoutParams);
            tv_bg.setLayoutParams(layoutParams);
            checkbox = itemView.findViewById(R.id.checkbox);
        }
    }

    private int indexOfItem(ImageItem item) {
        return imageItems.indexOf(item);
    }
}
