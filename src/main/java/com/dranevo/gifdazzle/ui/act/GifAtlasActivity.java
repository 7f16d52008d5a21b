/*
 * Builds a two-tab pager that holds two instances of the same fragment class: one is told to show
 * GIFs and the other photos through a "type" argument. The pager gets its adapter only after the
 * shared ImagePicker finishes loading media. The picker's type is set before loading starts
 * because the singleton keeps it for every caller.
 */
package com.dranevo.gifdazzle.ui.act;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.ui.act.base.BaseActivity;
import com.dranevo.gifdazzle.ui.fmt.GifAtlasFragment;
import com.google.android.material.tabs.TabLayout;
import com.lannoren.image.ImagePicker;
import com.saima.library.adapter.FmtBaseAdapter;
import com.saima.library.adapter.model.FmtModel;
import com.saima.library.anotate.BindLayout;
import com.saima.library.anotate.BindTitle;

import java.util.ArrayList;
import java.util.List;

@BindLayout(R.layout.activity_atlas)
@BindTitle(R.string.gif_atlas)
public class GifAtlasActivity extends BaseActivity {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.vp_atlas)
    ViewPager viewPager;

    @Override
    protected void init() {
        viewPager = findViewById(R.id.vp_atlas);
        tabLayout = findViewById(R.id.tab_layout);

        // The "type" value in each bundle is the only thing that tells the two otherwise identical
        // fragment instances apart.
        List<FmtModel> fmtModels = new ArrayList<>();
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", "gif");
        fmtModels.add(new FmtModel(new GifAtlasFragment(), "GIF图册", bundle1));

        Bundle bundle2 = new Bundle();
        bundle2.putString("type", "photo");
        fmtModels.add(new FmtModel(new GifAtlasFragment(), "图片图册", bundle2));
        FmtBaseAdapter fmtBaseAdapter = new FmtBaseAdapter(getSupportFragmentManager(), fmtModels);
        // Tabs are linked while the pager has no adapter yet; they fill in when loadFinish sets
        // one.
        tabLayout.setupWithViewPager(viewPager);

        // The loading indicator covers the wait, and setting the adapter in loadFinish means the
        // fragments are created only after the media has loaded.
        showLoading(true);
        ImagePicker.getInstance().setType("gif"); // 设置选择模式为gif
        ImagePicker.getInstance().startLoadImage(this, new ImagePicker.SimpleLoadCallback() {
            @Override
            public void loadFinish() {
                showLoading(false);
                viewPager.setAdapter(fmtBaseAdapter);
            }
        });
    }
}
