/*
 * Adapts the filter list for BaseQuickAdapter. convert casts every item to GifFilterBean and sets
 * its icon resource and option name into the row layout passed to the constructor.
 */
package com.dranevo.gifdazzle.ui.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.bean.GifFilterBean;

import java.util.List;

/**
 * The filter screen's list: each item shows a filter's icon and name.
 */
public class GifFilterAdapter extends BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public GifFilterAdapter(Context context, int layoutResId, List<MultiItemEntity> data) {
        // layoutResId must contain iv_filter_icon and tv_filter_name, the views convert fills.
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MultiItemEntity item) {
        // Any item that is not a GifFilterBean fails here with a ClassCastException.
        GifFilterBean bean = (GifFilterBean) item;
        helper.setImageResource(R.id.iv_filter_icon, bean.iconResId)
                .setText(R.id.tv_filter_name, bean.optionName);
    }
}
