/*
 * Builds a two-tab pager of GifAtlasFragment pages, one with type "gif" and one with type "photo",
 * once the write-storage permission is granted. If the permission is refused, the pager and tabs
 * stay empty. The tabs are linked to the pager at once, but the adapter is attached only after
 * ImagePicker reports that its GIF load has finished. The pages therefore appear after that load
 * completes.
 */
package com.dranevo.gifdazzle.ui.fmt;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.ui.fmt.base.BaseFragment;
import com.google.android.material.tabs.TabLayout;
import com.lannoren.image.ImagePicker;
import com.saima.library.adapter.FmtBaseAdapter;
import com.saima.library.adapter.model.FmtModel;
import com.saima.library.anotate.BindLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

@BindLayout(R.layout.fmt_my)
public class GifMyFragment extends BaseFragment {
    private Context mContext;
    private Activity mActivity;

    @Override
    public void loadData() {
        ViewPager viewPager = findViewById(R.id.vp_atlas);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        mContext = getContext();
        mActivity = getActivity();
        requestPermissions(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    //GIF图集
                    List<FmtModel> list = new ArrayList<>();
                    Bundle bund = new Bundle();
                    // "type" is the argument key GifAtlasFragment reads to choose its folder.
                    bund.putString("type", "gif");
                    list.add(new FmtModel(new GifAtlasFragment(), "GIF图册", bund));
                    //图片图册
                    Bundle bund0 = new Bundle();
                    bund0.putString("type", "photo");
                    list.add(new FmtModel(new GifAtlasFragment(), "图片图册", bund0));


                    FmtBaseAdapter fmtBaseAdapter = new FmtBaseAdapter(getChildFragmentManager(), list);
                    // setupWithViewPager listens for adapter changes, so the tabs fill in when the
                    // adapter is set later in loadFinish.
                    tabLayout.setupWithViewPager(viewPager);
                    // The picker type is set before the load starts, so the load uses it.
                    ImagePicker.getInstance().setType("gif");
                    ImagePicker.getInstance().startLoadImage(getActivity(), new ImagePicker.SimpleLoadCallback() {
                        @Override
                        public void loadFinish() {
                            // Attaching the adapter here delays page creation until the image load
                            // is done.
                            viewPager.setAdapter(fmtBaseAdapter);
                        }
                    });
                }

            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


}
