/*
 * Shows the home grid of four tools and routes a tap to the matching screen. A tap goes from the
 * touch listener through itemClick, which asks for both storage permissions. When they are
 * granted, it may start a reward video ad and then opens the tool. The ad load runs alongside the
 * navigation rather than gating it. Whichever ad callback finds a loaded ad that has not been
 * shown plays it and then clears the field, so each loaded ad is played at most once.
 */
package com.dranevo.gifdazzle.ui.fmt;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ab.ads.abadinterface.ABAdFactory;
import com.ab.ads.abadinterface.ABAdSDK;
import com.ab.ads.abadinterface.ABRewardVideoAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABRewardVideoAdListener;
import com.ab.ads.abadinterface.listener.adlistener.ABRewardVideoInteractionListener;
import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.bean.MainUiBean;
import com.dranevo.gifdazzle.ui.act.GifAboutActivity;
import com.dranevo.gifdazzle.ui.act.GifPhotoSelectActivity;
import com.dranevo.gifdazzle.ui.act.GifVideoRecActivity;
import com.dranevo.gifdazzle.ui.act.GifVideoSelectActivity;
import com.dranevo.gifdazzle.ui.act.GifWaterMarkActivity;
import com.dranevo.gifdazzle.ui.adapter.GifMaiUiAdapter;
import com.dranevo.gifdazzle.utils.FileNameUtils;
import com.dranevo.gifdazzle.utils.MarketUtils;
import com.dranevo.gifdazzle.utils.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.saima.library.anotate.BindLayout;
import com.saima.library.utils.LibUtils;
import com.saima.library.utils.ToastUtils;
import com.saima.library.utils.UiUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@BindLayout(R.layout.fmt_work)
public class GifWorkFragment extends Fragment {
    public static final String TAG = "WorkFgt";
    /**
     * Holds the grid entries; click handling indexes it by adapter position, so its order must
     * match what the adapter shows.
     */
    private List<MultiItemEntity> arrayList = new ArrayList<MultiItemEntity>();
    private RecyclerView rv_main;
    private RxPermissions rxPermissions;
    private Context mContext;
    private Activity mActivity;
    private ImageView woImage;


    private String placementId = "YOUR_AB_PLACEMENT_ID";// 聚合广告位ID
    /**
     * put overwrites by key, so repeated ad loads keep the same four entries.
     */
    private Map<AdPlatform, String> unionPlacementIdMap = new HashMap<>();
    private ABRewardInfo mABRewardInfo;
    private ABRewardVideoAd mABRewardVideoAd; // 激励视频资源对象
    private int orientation;  // 设备的方向：竖屏/横屏



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.fmt_work, null);
        mContext = getContext();
        mActivity = getActivity();
        rv_main = mRootView.findViewById(R.id.rv_main);
        // Two columns hold the four tool tiles as a 2×2 grid.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        rv_main.setLayoutManager(manager);
        rv_main.setNestedScrollingEnabled(false);
        woImage = mRootView.findViewById(R.id.woImage);
        woImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.startActivity(getActivity(), GifAboutActivity.class);
            }
        });

        // Clearing first keeps a recreated view from doubling the entries.
        arrayList.clear();
        // The last argument is the type that itemClick switches on: 1 video, 2 images, 3 record, 4
        // watermark.
        arrayList.add(new MainUiBean(R.mipmap.ic_gif_main_back1, R.mipmap.ic_gif_main_logo1, "视频转GIF", 1));
        arrayList.add(new MainUiBean(R.mipmap.ic_gif_main_back2, R.mipmap.ic_gif_main_logo2, "图片转GIF", 2));
        arrayList.add(new MainUiBean(R.mipmap.ic_gif_main_back3, R.mipmap.ic_gif_main_logo3, "录制GIF", 3));
        arrayList.add(new MainUiBean(R.mipmap.ic_gif_main_back4, R.mipmap.ic_gif_main_logo4, "水印", 4));
        GifMaiUiAdapter adapter = new GifMaiUiAdapter(R.layout.item_main_ui, arrayList);
        rv_main.setAdapter(adapter);
        rv_main.addItemDecoration(new GridSpacingItemDecoration(2, 40, true));
        // SimpleClickListener works as an item touch listener, so clicks arrive with the adapter
        // position.
        rv_main.addOnItemTouchListener(simpleClickListener);
        return mRootView;
    }

    private void itemClick(final int position, final MainUiBean mainUiBean) {
        // A fast repeat tap is ignored without any message.
        if (!LibUtils.isFastClick()) {
            requestPermissions(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) throws Exception {
                    if (!granted) {
                        ToastUtils.toastInfo("存储权限已禁止，无法获取视频列表");
                        return;
                    }
                    // The ad load is only started here; navigation below runs in the same callback
                    // without waiting for the ad.
                    if (isShowAd()) {
                        loadVideoRewardAd();
                    }
                    switch (mainUiBean.type) {
                        case 1:
                        case 2:
                        case 3:
                            // Types 1–3 share startGif, which handles each one separately.
                            startGif(mainUiBean.type);
                            break;
                        case 4://水印
                            // The path ends with a separator, so the watermark screen can append a
                            // file name straight onto it.
                            String savePath = FileNameUtils.getSavePhotoFile().getAbsolutePath() + File.separator;
                            Bundle bundle = new Bundle();
                            bundle.putString("IMAGE_SAVE_PATH", savePath);
                            UiUtils.startActivity(getActivity(), GifWaterMarkActivity.class, bundle);
                            break;
                        case 5://趣录屏
                            // Type 5 has no tile in the list, so only an entry with that type
                            // would reach this branch.
                            MarketUtils.getTools().startMarket(getActivity(), "com.dranevo.recorder");
                            break;
                        default:
                            break;
                    }
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        }
    }

    private SimpleClickListener simpleClickListener = new SimpleClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            // The cast holds because every entry added in onCreateView is a MainUiBean.
            itemClick(position, (MainUiBean) arrayList.get(position));
        }

        @Override
        public void onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

        }
    };

    private void startGif(int type) {
        switch (type) {
            case 1://视频转GIF
                Matisse.from(this)
                        .choose(MimeType.ofVideo())
                        .capture(false)
                        .maxSelectable(1)
                        .showSingleMediaType(true)
                        .imageEngine(new GlideEngine());

                UiUtils.startActivity(getActivity(), GifVideoSelectActivity.class);

                break;
            case 2://图片转GIF
                Matisse.from(this)
                        .choose(MimeType.ofImage())
                        .capture(false)
                        .showSingleMediaType(true)
                        .imageEngine(new GlideEngine());

                UiUtils.startActivity(getActivity(), GifPhotoSelectActivity.class);

                break;
            case 3://录制GIF
                // Recording also needs the camera, requested after storage was granted; if it is
                // denied, nothing opens.
                requestPermissions(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            UiUtils.startActivity(getActivity(), GifVideoRecActivity.class);
                        }
                    }
                }, Manifest.permission.CAMERA);

                break;
            default:
                break;
        }
    }

    /**
     * The RxPermissions instance is created on first use and reused afterwards. request emits a
     * single Boolean, which is true only when every listed permission is granted.
     */
    public void requestPermissions(Consumer<Boolean> onNext, String... permissions) {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        rxPermissions.request(permissions).subscribe(onNext);
    }






    /* 加载广告 */
    private void loadVideoRewardAd() {
        //设备方向
        orientation = getResources().getConfiguration().orientation;
        //奖励信息
        mABRewardInfo = new ABRewardInfo();
        // The reward info sets a 600×600 size, the current screen orientation and a reward of 3
        // "金币".
        mABRewardInfo.setWidth(600);
        mABRewardInfo.setHeight(600);
        mABRewardInfo.setOrientation(orientation);
        mABRewardInfo.setRewardAmount(3);
        mABRewardInfo.setRewardName("金币");
        mABRewardInfo.setRewardUserId("user123");


        // Maps each ad platform to its own placement id; the map goes into the slot with the
        // aggregate id.
        unionPlacementIdMap.put(AdPlatform.kTTPlatform, "YOUR_TT_PLACEMENT_ID");
        unionPlacementIdMap.put(AdPlatform.kGDTPlatform, "YOUR_GDT_PLACEMENT_ID");
        unionPlacementIdMap.put(AdPlatform.kBDPlatform, "YOUR_BD_PLACEMENT_ID");
        unionPlacementIdMap.put(AdPlatform.kKSPlatform, "YOUR_KS_PLACEMENT_ID");

        // A new factory is created on every load.
        ABAdFactory factory = ABAdSDK.createAdFactory(getActivity());


        //创建广告资源对象
        ABAdSlot mABAdSlot = new ABAdSlot.Builder()
                .setTimeout(5000)
                //传入聚合id
                .setAbPlatformId(placementId)
                .setUnionPlacementMap(unionPlacementIdMap)
                .setContext(getActivity())
                .setRewardInfo(mABRewardInfo)
                .setIsExpress(true)
                .setGdtIsExpress(true)
                .build();
        //加载  激励视频
        factory.loadRewardVideoAd(mABAdSlot, new ABRewardVideoAdListener() {
            @Override
            public void onAdLoadFailed(int i, String s) {
                // A failed load is only logged; the tool screen has already been opened.
                Log.e(TAG, "onError: " + i + ", " + s);
            }

            @Override
            public void onAdLoadSucceeded(ABRewardVideoAd abRewardVideoAd) {
                //广告资源对象获取成功
                mABRewardVideoAd = abRewardVideoAd;
                // The listener is attached before the ad is shown so it is in place during
                // playback; its callbacks take no action.
                mABRewardVideoAd.setInteractionListener(new ABRewardVideoInteractionListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdClick(ABAdNativeData abAdNativeData) {

                    }

                    @Override
                    public void onAdClose() {

                    }

                    @Override
                    public void onVideoError(int i, String s) {

                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onRewardVerify(boolean b, ABRewardInfo abRewardInfo) {

                    }
                });
                // Clearing the field after showing stops the cached callback from playing the same
                // ad again.
                if (mABRewardVideoAd != null && !mABRewardVideoAd.hasShown()) {
                    mABRewardVideoAd.showRewardVideoAd();
                    mABRewardVideoAd = null;
                }
            }

            @Override
            public void onAdRewardVideoCached() {
                Log.e(TAG,"onRewardVideoCached");
                // When the cache event comes before the load result, the field is still null and
                // nothing is shown here.
                if (mABRewardVideoAd != null && !mABRewardVideoAd.hasShown()) {
                    mABRewardVideoAd.showRewardVideoAd();
                    mABRewardVideoAd = null;
                }
            }


        });
    }

    private boolean isShowAd() {
        // The ad plays only when the stored status is exactly "0"; getAdStatus must return a
        // non-null value, because equals is called on it.
        return SPUtils.getAdStatus(mContext).equals("0");
    }
}
