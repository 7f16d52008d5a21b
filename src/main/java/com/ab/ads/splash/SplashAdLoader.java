/*
 * Loads one splash ad by feeding a deque of ad-source factories into BaseAdLoader's start logic.
 * loadAd rejects slots without a platform id, puts this loader's own factory at the front of the
 * deque, and builds an ABLogicConfig asking for one ad with the given weights. fetchAd asks a
 * single factory for a splash ad, and loadListener passes that factory's outcome to
 * getFetchCallback(). The final outcome comes back through the config's callback, which forwards
 * the first ad or the error to the caller's ABSplashAdListener.
 */
package com.ab.ads.splash;

import android.content.Context;

import androidx.annotation.NonNull;

import com.StringDecryptor;
import com.ab.ads.core.AdErrorCodes;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABLogicConfig;
import com.ab.ads.abadinterface.ABLogicReturnDataCallback;
import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABSplashAdListener;
import com.ab.ads.abadinterface.listener.internal.ABSplashLoadListener;
import com.ab.ads.constants.AdType;
import com.ab.ads.entity.ABReportData;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.loader.BaseAdLoader;
import com.ab.ads.report.AdReportDataFinder;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

public class SplashAdLoader extends BaseAdLoader {
	private static final String sTag
			= StringDecryptor.decrypt(new byte[]{},
			"");

	private ABAdInternalFactory adFactory;
	/**
	 * Read once, when the object is built, so an app id stored later is not seen by
	 * buildReportData.
	 */
	private String appId = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);
	private Context context;
	/**
	 * Never null after construction, because a null argument is replaced by an empty list.
	 */
	private List<Integer> sortLists;//权重

	public SplashAdLoader(
			ABAdInternalFactory adFactory,
			List<Integer> sortLists,
			Context context) {
		this.adFactory = adFactory;
		this.sortLists = sortLists;
		if (this.sortLists == null) {
			this.sortLists = new ArrayList<>();
		}
		this.context = context;
	}

	@NonNull
	@Override
	public void fetchAd(ABAdInternalFactory factory,
						   int count,
						   ABAdSlot slot,
						   AdSlotInfo slotInfo) {
		// count is ignored, since a factory's splash load yields at most one ad to loadListener.
		factory.loadSplashAd(
				slot, slotInfo, loadListener);
	}

	/**
	 * Only the slot-aware callbacks forward results. onAdLoadSucceeded and onAdLoadFailed here do
	 * nothing.
	 */
	ABSplashLoadListener loadListener = new ABSplashLoadListener() {

		@Override
		public void onSplashAdLoaded(
				ABSplashAd splashAd, AdSlotInfo slotInfo) {
			// The single ad is wrapped in a list because the fetch callback takes a list.
			List loadedSplashAds = new ArrayList<>();
			loadedSplashAds.add(splashAd);
			getFetchCallback().onLoadSuccess(loadedSplashAds, slotInfo);
		}

		@Override
		public void onSplashAdFailed(
				int errorCode, String errorMsg, AdSlotInfo slotInfo) {
			getFetchCallback().onLoadFail(errorCode, errorMsg, slotInfo);
		}

		@Override
		public void onAdLoadSucceeded(ABSplashAd ad) {
		}

		@Override
		public void onAdLoadFailed(int code, String message) {
		}
	};

	@NonNull
	@Override
	public String getLogTag() {
		// Uses the runtime class name, so a subclass logs under its own name.
		return this.getClass().getName();
	}

	@NonNull
	@Override
	public String getPlacementKey() {
		return StringDecryptor.decrypt(new byte[]{}, "");
	}

	@NonNull
	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public ABReportData buildReportData(Object o, Map<AdPlatform, String> requestIdList, String rankStr) {
		// Adds the stored appId and the splash ad-type code to the caller's request ids and rank
		// string.
		return AdReportDataFinder.findSplashReportData(
				o, requestIdList, appId, rankStr, AdType.SPLASH_AD.getAdType());
	}

	/**
	 * 加载广告源列表
	 * @param adSlot  广告位
	 * @param factories   广告源列表
	 * @param splashAdListener  回调接口
	 */
	public void loadAd(ABAdSlot adSlot,
					   Deque<ABAdInternalFactory> factories,
					   ABSplashAdListener splashAdListener) {
		// Fails at once, before any factory is tried. adSlot must be non-null because it is read
		// without a check.
		if (StringUtils.isEmpty(adSlot.getAbPlatformId())) {
			splashAdListener.onAdLoadFailed(
					AdErrorCodes.CODE_EMPTY_PLATFORM_ID,
					AdErrorCodes.MSG_EMPTY_PLATFORM_ID);
			return;
		}
		if (adFactory != null) {
			// Changes the caller's deque in place, so this loader's factory comes before the given
			// sources.
			factories.offerFirst(adFactory);
		}
		ABLogicConfig logicConfig = new ABLogicConfig.Builder()
				.mABAdFactoryDeque(factories)
				.adCount(1)
				.adSlot(adSlot)
				.adType(AdType.SPLASH_AD.getAdType())
				.mSortLists(sortLists)
				.mCallBack(new ABLogicReturnDataCallback() {

							@Override
							public void onLoadSuccess(List adOBjList) {
								// An empty result list produces no callback at all. When several
								// ads come back, only the first is delivered.
								if (splashAdListener != null && adOBjList.size() > 0) {
									splashAdListener.onAdLoadSucceeded(
											(ABSplashAd) adOBjList.get(0));
								}
							}

							@Override
							public void onLoadFail(int code, String message) {
								if (splashAdListener != null) {
									splashAdListener.onAdLoadFailed(code, message);
								}
							}
						}
				).build();
		// Hands the finished config to BaseAdLoader, which drives the load and reports back
		// through the callback above.
		this.start(logicConfig);
	}

}
