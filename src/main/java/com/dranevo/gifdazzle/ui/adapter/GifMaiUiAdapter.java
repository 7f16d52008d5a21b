/*
 * Adapts the main screen's feature tiles for BaseQuickAdapter. convert casts each item to
 * MainUiBean and sets its background image, logo image and title text into the given layout.
 */
package com.dranevo.gifdazzle.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.bean.MainUiBean;

import java.util.List;

/**
 * The work tab's feature tiles: background, logo and title of each {@link MainUiBean}.
 */
public class GifMaiUiAdapter extends BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public GifMaiUiAdapter(int layoutResId, List<MultiItemEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MultiItemEntity item) {
        // The data must hold only MainUiBean items; any other MultiItemEntity throws a
        // ClassCastException here.
        MainUiBean mainUiBean = (MainUiBean) item;
        helper.setImageResource(R.id.iv_main_back, mainUiBean.backIcon)
                .setImageResource(R.id.iv_main_logo, mainUiBean.logoIcon)
                .setText(R.id.tv_main_title, mainUiBean.titleMsg);
    }
}
