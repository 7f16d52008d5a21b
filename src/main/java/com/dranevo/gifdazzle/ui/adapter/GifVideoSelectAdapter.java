/*
 * Shows a list of videos, each with a thumbnail and its duration as elapsed time, and passes the
 * tapped item to a selection callback. The parent BaseAdapter is given the row layout and a holder
 * factory; bindItemData fills each holder from the list given to the constructor, and addDatas
 * appends to that same list.
 */
package com.dranevo.gifdazzle.ui.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.utils.GlidUtils;
import com.zhihu.matisse.internal.entity.Item;

import java.util.ArrayList;
import java.util.List;

public class GifVideoSelectAdapter extends BaseAdapter {
    /**
     * The constructor replaces this with the caller's list, so addDatas adds to, and getItemList
     * returns, the list that was passed in.
     */
    private List<Item> videoList=new ArrayList<>();
    private Context mContext;
    private onVideoSelectCallback videoSelectCallback;

    public void setVideoSelectCallcack(onVideoSelectCallback videSelectCallback){
        this.videoSelectCallback=videSelectCallback;
    }

    public GifVideoSelectAdapter(Context context, List<Item> itemList) {
        super(context);
        this.mContext=context;
        this.videoList=itemList;
    }

    @Override
    public int getItemCount() {
        return videoList != null ? videoList.size() : 0;
    }

    class GifVideoSelectHolder extends RecyclerView.ViewHolder {
        ImageView iv_video;
        TextView tv_time;
        /**
         * Clickable view with the id itemView inside the row; it hides ViewHolder.itemView, so
         * clicks bind to this inner view, not to the row root.
         */
        View itemView;

        public GifVideoSelectHolder(View itemView) {
            super(itemView);
            this.itemView = itemView.findViewById(R.id.itemView);
            this.iv_video = itemView.findViewById(R.id.iv_video);
            this.tv_time = itemView.findViewById(R.id.tv_time);
        }
    }

    @Override
    public void bindItemData(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GifVideoSelectHolder) {
            GifVideoSelectHolder videoSelectHolder=(GifVideoSelectHolder) holder;
            Item item = videoList.get(position);
            GlidUtils.loadImage(mContext, getImageWidth(mContext), videoSelectHolder.iv_video, item.getContentUri(),new GlidUtils.GlidCallback() {
                @Override
                public void onLoadFailed() {
                }
            });
            // Duration is in milliseconds and is turned into seconds for formatting; 75000 gives
            // 75, shown as 01:15.
            videoSelectHolder.tv_time.setText(DateUtils.formatElapsedTime(item.duration / 1000));

            // The listener holds the item from this bind, so a recycled holder reports the item it
            // was last bound to.
            videoSelectHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(item==null){
                        return ;
                    }
                    if(videoSelectCallback!=null){
                        videoSelectCallback.onSelected(item);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewResource() {
        return R.layout.item_video_select;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new GifVideoSelectHolder(view);
    }

    /**
     * Appends and refreshes every row instead of notifying only the inserted range.
     */
    public void addDatas(List<Item> datas){
        videoList.addAll(datas);
        notifyDataSetChanged();
    }

    public List<Item> getItemList(){
        return videoList;
    }

    public interface onVideoSelectCallback{
        void onSelected(Item item);
    }

}
