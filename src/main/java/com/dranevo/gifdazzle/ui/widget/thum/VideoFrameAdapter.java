/*
 * RecyclerView adapter that shows each VideoFrameInfo's image path in a fixed-size, center-cropped
 * ImageView built in code and filled by Glide. It keeps the caller's list reference rather than
 * copying it, so the caller must add items to that list and then notify the adapter for new frames
 * to appear.
 */
package com.dranevo.gifdazzle.ui.widget.thum;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 视频帧适配器
 */

public class VideoFrameAdapter extends RecyclerView.Adapter<VideoFrameAdapter.FrameViewHolder> {
    private List<VideoFrameInfo> videoFrameInfos;
    private int itemW;
    private int itemH;
    private Context mContext;

    public VideoFrameAdapter(Context context, int w, int h, List<VideoFrameInfo> frameInfos) {
        this.mContext = context;
        this.itemW = w;
        this.itemH = h;
        videoFrameInfos = frameInfos;
    }

    @NonNull
    @Override
    public FrameViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Each item is a bare ImageView sized itemW x itemH. FrameViewHolder casts its itemView
        // back to ImageView, so the two must stay in step.
        ImageView imageView = new ImageView(mContext);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(itemW, itemH);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(layoutParams);
        return new FrameViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull FrameViewHolder frameViewHolder, int i) {
        // Glide loads from the file path asynchronously and, being tied to the view, replaces any
        // earlier load when a holder is reused.
        Glide.with(mContext).load(videoFrameInfos.get(i).path).into(frameViewHolder.mImage);

    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return videoFrameInfos != null ? videoFrameInfos.size() : 0;
    }

    class FrameViewHolder extends RecyclerView.ViewHolder {
        ImageView mImage;

        public FrameViewHolder(@NonNull View itemView) {
            super(itemView);
            mImage = (ImageView) itemView;
        }
    }

}
