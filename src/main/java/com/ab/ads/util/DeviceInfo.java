/*
 * Static helpers that gather device, app, network, location and user-targeting data into JSON
 * strings, mostly from ABDeviceSDK, the ModuleHandler and SharePreferUtil. cacheDeviceInfo writes
 * several device values into shared preferences, and getDeviceInfoJson reads them back, so the
 * first must run before the second for those fields to be filled. Screen size and the system
 * managers are cached in static fields on first use and shared by every later call. Each JSON
 * builder returns an empty string on JSONException rather than partial JSON. getLocationJson
 * reports the stored location and then starts a background location init that only later calls can
 * see.
 */
package com.ab.ads.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import com.StringDecoder2;
import com.StringDecoder;
import com.ab.ads.abadinterface.ModuleHandler;
import com.ab.ads.abadinterface.enums.ABAdGender;
import com.ab.ads.bellalor.modulebase.ModuleContext;
import com.ab.ads.entity.AdEntityHolder;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.CheckPermissionUtils;
import com.bellalor.commonlib.utils.LocationInfoUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.NetUtils;
import com.bellalor.commonlib.utils.RootUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;
import com.bellalor.commonlib.utils.Utils;
import com.bellalor.devicesdk.ABDeviceSDK;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    public static final String TAG = DeviceInfo.class.getSimpleName();

    /**
     * Throwing here blocks instantiation even through reflection; the class is used only through
     * its static methods.
     */
    private DeviceInfo() {

        throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * Queries the SDK once for the null check and again for the value; a null IMEI becomes a
     * decoded fallback string.
     */
    public static String getImei() {
        return ABDeviceSDK.getInstance().getIMEI(Utils.getContext()) != null ? ABDeviceSDK.getInstance().getIMEI(Utils.getContext()) : StringDecoder.decode(new byte[]{}, "");
    }


    public static String getModel2() {
        return ABDeviceSDK.getInstance().getModel();
    }

    public static String getOsVersion2() {
        return ABDeviceSDK.getInstance().getOsVersion();
    }

    public static String getBrand2() {
        return ABDeviceSDK.getInstance().getBrand();
    }

    /**
     * Masks the size bits of screenLayout and accepts LARGE or bigger, so both large and xlarge
     * screens count as tablets.
     */
    public static boolean isTablet() {
        return (Utils.getContext().getResources().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getAndroidId2() {
        // A null Android ID is mapped to an empty string so JSON callers never put null.
        return ABDeviceSDK.getInstance().getAndroidId(Utils.getContext()) != null ? ABDeviceSDK.getInstance().getAndroidId(Utils.getContext()) : "";
    }

    public static String getUserAgent2() {
        String userAgent = ABDeviceSDK.getInstance().getUserAgent(Utils.getContext());
        return userAgent != null ? userAgent : "";
    }


	/**
	 * Zero means "not yet measured"; a measurement that returns zero is not cached and is retried
	 * on the next call.
	 */
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	/**
	 * Lazily created once and reused; later calls ignore the context passed in.
	 */
	private static ConnectivityManager connectivityManager = null;
	private static WindowManager windowManager = null;

	// 当前活动网络是否为wifi
	public static boolean isWifiConnected(Context context) {
		// Looks the service up on the application context, so the static field does not keep the
		// caller's context alive.
		if (connectivityManager == null)
			connectivityManager = (ConnectivityManager) context.getApplicationContext()
					.getSystemService(StringDecoder2.decode(new byte[]{}, ""));
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		// Returns false when there is no active network as well as when it is not Wi-Fi.
		return activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static String getAppInfo() {
		JSONObject object = new JSONObject();
		try {
			object.put(StringDecoder2.decode(new byte[]{}, ""), SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S));
			object.put(StringDecoder2.decode(new byte[]{}, ""), Utils.getContext().getPackageName());
			// The app version falls back to a decoded default when nothing is stored.
			object.put(StringDecoder2.decode(new byte[]{}, ""),
				SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_VERSION, StringDecoder2.decode(new byte[]{}, "")));
		} catch (JSONException e) {
			LogUtils.w(StringDecoder2.decode(new byte[]{}, ""), e.getMessage(), true);
			return "";
		}
		return object.toString();
	}

	public static void cacheDeviceInfo() {
		Context context = ModuleContext.getInstance().getContext();
		// The IMEI comes from the holder when non-empty; otherwise the SDK is read only if the
		// permission check passes; otherwise a decoded default is used.
		String imei = !StringUtils.isEmpty(AdEntityHolder.getInstance().getImei()) ? AdEntityHolder.getInstance().getImei()
			: CheckPermissionUtils.check(context, StringDecoder2.decode(new byte[]{}, "")) ? getImei()
			: StringDecoder2.decode(new byte[]{}, "");
		// Each value written here is later read back under the same preference key by
		// getDeviceInfoJson.
		SharePreferUtil.putString(ABConstants.AB_SP_KEY.AB_IMEI, imei);
		SharePreferUtil.putString(ABConstants.AB_SP_KEY.AB_HARD_DISK_SIZE,
			String.valueOf(ABDeviceSDK.getInstance().getHardDiskSize()));
		SharePreferUtil.putString(ABConstants.AB_SP_KEY.AB_BOOT_TIME,
			String.valueOf(ABDeviceSDK.getInstance().getBootTime()));
		SharePreferUtil.putString(ABConstants.AB_SP_KEY.AB_DEVICE_USER_NAME,
			ABDeviceSDK.getInstance().getDeviceUserName());
		SharePreferUtil.putString(ABConstants.AB_SP_KEY.AB_MEMORY_SIZE,
			String.valueOf(ABDeviceSDK.getInstance().getMemorySize(Utils.getContext())));
		SharePreferUtil.putString(ABConstants.AB_SP_KEY.AB_DEVICE_USER_NAME,
			ABDeviceSDK.getInstance().getDeviceUserName());
	}

	/**
	 * Builds the device JSON from live SDK values and from preference values stored by
	 * cacheDeviceInfo; fields that were never cached come out as whatever SharePreferUtil returns
	 * for a missing key.
	 */
	public static String getDeviceInfoJson() {
		ModuleHandler handler = ModuleContext.getInstance().getModuleHandler();
		ModuleContext.getInstance().getContext();
		JSONObject object = new JSONObject();
		try {
			object.put(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, ""));
			object.put(StringDecoder2.decode(new byte[]{}, ""), getScreenWidth());
			object.put(StringDecoder2.decode(new byte[]{}, ""), getScreenHeight());
			object.put(StringDecoder2.decode(new byte[]{}, ""), getOsVersion2());
			object.put(StringDecoder2.decode(new byte[]{}, ""), getBrand2() + " " + getModel2());
			// Device type is sent as a string: "2" for a tablet, "1" otherwise.
			object.put(StringDecoder2.decode(new byte[]{}, ""), (isTablet() ? 2 : 1) + "");
			// The stored UUID is sent with every occurrence of a decoded substring removed.
			object.put(StringDecoder2.decode(new byte[]{}, ""),
				SharePreferUtil.getString(ABConstants.AB_SP_KEY.UUID_S).replace(StringDecoder2.decode(new byte[]{}, ""), ""));
			LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, "") +
				SharePreferUtil.getString(ABConstants.AB_SP_KEY.UUID_S).replace(StringDecoder2.decode(new byte[]{}, ""),""), true);
			object.put(StringDecoder2.decode(new byte[]{}, ""), SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_IMEI));
			// Uses the OAID only when non-empty; otherwise a decoded placeholder takes its place,
			// so the key is always present.
			if (!StringUtils.isEmpty(handler.getOAID())) {
				object.put(StringDecoder2.decode(new byte[]{}, ""), handler.getOAID());
				LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, "") + handler.getOAID(), true);
			} else {
				object.put(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, ""));
				LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, ""), true);
			}
			LogUtils.e(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, "") +
				getAndroidId2(), true);
			object.put(StringDecoder2.decode(new byte[]{}, ""), getAndroidId2());
			object.put(StringDecoder2.decode(new byte[]{}, ""), handler.getUserAgent());

			object.put(StringDecoder2.decode(new byte[]{}, ""), RootUtils.isRoot());
			object.put(StringDecoder2.decode(new byte[]{}, ""), RootUtils.isRoot());
			object.put(StringDecoder2.decode(new byte[]{}, ""),
				SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_HARD_DISK_SIZE));
			object.put(StringDecoder2.decode(new byte[]{}, ""),
				SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_BOOT_TIME));
			object.put(StringDecoder2.decode(new byte[]{}, ""),
				SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_USER_NAME));
			object.put(StringDecoder2.decode(new byte[]{}, ""),
				SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_MEMORY_SIZE));
			object.put(StringDecoder2.decode(new byte[]{}, ""),
				"");
			object.put(StringDecoder2.decode(new byte[]{}, ""),
				SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_DEVICE_USER_NAME));
			// The test id key is added only when a test id is set.
			if (!StringUtils.isEmpty(handler.getTestID())) {
				object.put(StringDecoder2.decode(new byte[]{}, ""), handler.getTestID());
			}
		} catch (JSONException e) {
			LogUtils.w(StringDecoder2.decode(new byte[]{}, ""), e.getMessage(), true);
			return "";
		}
		return object.toString();
	}

	public static String getNetworkJson() {
		JSONObject object = new JSONObject();
		try {
			// Network status is concatenated with "" so it is sent as a string, not a number.
			object.put(StringDecoder2.decode(new byte[]{}, ""), NetUtils.getNetWorkStatus() + "");
			// An empty or null operator code is replaced by a decoded default.
			if (!StringUtils.isEmpty(ABDeviceSDK.getInstance().getNetOperatorCode(Utils.getContext()))) {
				object.put(StringDecoder2.decode(new byte[]{}, ""),
					ABDeviceSDK.getInstance().getNetOperatorCode(Utils.getContext()));
			} else {
				object.put(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, ""));
			}
			object.put(StringDecoder2.decode(new byte[]{}, ""),
				ABDeviceSDK.getInstance().getCountryCode(Utils.getContext()));

		} catch (JSONException e) {
			LogUtils.w(StringDecoder2.decode(new byte[]{}, ""), e.getMessage(), true);
			return "";
		}
		return object.toString();
	}

	/**
	 * Reads location strings stored earlier in preferences. Accuracy defaults to 0 when absent,
	 * and the timestamp is the current time, not the stored coordinate time.
	 */
	public static String getLocationJson() {
		String country = SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_LOCATION_COUNTRY);
		String street = SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_LOCATION_STREET);
		String locality = SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_LOCATION_CITY);
		String subLocality = SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_LOCATION_SUBLOCALITY);
		String administrativeArea = SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_LOCATION_STATE);
		String latitude = SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_LOCATION_LATITUDE);
		String longitude = SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_LOCATION_LONGITUDE);
		SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_LOCATION_COODINATETIME);
		Float locationAccuracy = SharePreferUtil.getFloat(ABConstants.AB_SP_KEY.AB_LOCATION_LOCATIONACCURACY, 0);
		JSONObject object = new JSONObject();
		try {
			object.put(StringDecoder2.decode(new byte[]{}, ""), latitude);
			object.put(StringDecoder2.decode(new byte[]{}, ""), longitude);
			object.put(StringDecoder2.decode(new byte[]{}, ""), locationAccuracy);
			object.put(StringDecoder2.decode(new byte[]{}, ""), System.currentTimeMillis());
			object.put(StringDecoder2.decode(new byte[]{}, ""), country);
			object.put(StringDecoder2.decode(new byte[]{}, ""), administrativeArea);
			object.put(StringDecoder2.decode(new byte[]{}, ""), locality);
			object.put(StringDecoder2.decode(new byte[]{}, ""), subLocality);
			object.put(StringDecoder2.decode(new byte[]{}, ""), street);
		} catch (JSONException e) {
			LogUtils.w(StringDecoder2.decode(new byte[]{}, ""), e.getMessage(), true);
			return "";
		}
		// Runs after the JSON is built, so this call reports the previously stored location. It is
		// skipped when a JSONException returns early.
		initLocation();
		return object.toString();
	}

	/**
	 * Creates a new pool for each call and shuts it down right after submitting. The single task
	 * still runs to completion, and the threads then end. The init happens only if a context is
	 * available.
	 */
	private static void initLocation() {
		Runnable runnable = new Runnable() {
			@Override public void run() {
				if (Utils.getContext() != null) {
					LocationInfoUtils.getInstance().init(Utils.getContext());
				}
			}
		};
		ExecutorService executorService = Executors.newFixedThreadPool(5);
		executorService.execute(runnable);
		executorService.shutdown();
	}

	/**
	 * On API 17 and later, getRealMetrics gives the full physical width including system
	 * decorations. Older versions fall back to getSize. Returns 0 without caching when no
	 * WindowManager can be obtained.
	 */
	public static int getScreenWidth() {
		if (screenWidth != 0) {
			return screenWidth;
		}
		initWindowManager();
		if (windowManager == null)
			return 0;
		Display display = windowManager.getDefaultDisplay();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			DisplayMetrics dm = new DisplayMetrics();
			display.getRealMetrics(dm);
			screenWidth = dm.widthPixels;
			return screenWidth;
		} else {
			// Android 更旧的版本，只获得自己的绘制的区域，屏幕宽度只能少于等于实际宽度
			Point size = new Point();
			display.getSize(size);
			screenWidth = size.x;
			return screenWidth;
		}
	}

	private static void initWindowManager() {
		// Only the first successful lookup is stored; if it returns null, the next call tries
		// again.
		if (windowManager == null) {
			windowManager =
				(WindowManager) Utils.getContext().getApplicationContext()
					.getSystemService(StringDecoder2.decode(new byte[]{}, ""));
		}
	}

	/**
	 * Mirrors getScreenWidth for the height, with the same API split and the same
	 * zero-means-unmeasured rule.
	 */
	public static int getScreenHeight() {
		if (screenHeight != 0) {
			return screenHeight;
		}
		initWindowManager();
		if (windowManager == null) {
			return 0;
		}
		Display display = windowManager.getDefaultDisplay();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			DisplayMetrics dm = new DisplayMetrics();
			display.getRealMetrics(dm);
			screenHeight = dm.heightPixels;
			return screenHeight;
		} else {
			// Android 更旧的版本，只获得自己的绘制的区域，屏幕高度只能少于等于实际高度
			Point size = new Point();
			display.getSize(size);
			screenHeight = size.y;
			return screenHeight;
		}
	}

	/**
	 * Adds only the targeting fields that are set: a positive birth year, a gender matching the
	 * male or female enum, non-empty keywords, a user id and a mobile hash.
	 */
	public static String getUserTargetingJson() {
		ModuleHandler handler = ModuleContext.getInstance().getModuleHandler();
		JSONObject object = new JSONObject();
		JSONArray array = new JSONArray();
		try {

			if (handler.getYob() > 0) {
				object.put(StringDecoder2.decode(new byte[]{}, ""), handler.getYob());
			}

			// Gender values that are zero or negative, or that match neither enum value, add no
			// key.
			if (handler.getGender() > 0) {
				if (ABAdGender.ABAdGenderMale.getGender() == handler.getGender()) {
					object.put(StringDecoder2.decode(new byte[]{}, ""), StringDecoder2.decode(new byte[]{}, ""));
				} else if (ABAdGender.ABAdGenderFemale.getGender() == handler.getGender()) {
					object.put(StringDecoder2.decode(new byte[]{}, ""),
						StringDecoder2.decode(new byte[]{}, ""));
				}
			}

			if (handler.getKeywords() != null && handler.getKeywords().size() > 0) {
				// Keywords are copied in list order into one JSON array.
				for (int i = 0; i < handler.getKeywords().size(); i++) {
					array.put(handler.getKeywords().get(i));
				}
				object.put(StringDecoder2.decode(new byte[]{}, ""), array);
			}

			if (!StringUtils.isEmpty(handler.getUserId())) {
				object.put(StringDecoder2.decode(new byte[]{}, ""), handler.getUserId());
			}
			if (!StringUtils.isEmpty(handler.getMobileMD5())) {
				object.put(StringDecoder2.decode(new byte[]{}, ""), handler.getMobileMD5());
			}
		} catch (JSONException e) {
			LogUtils.w(StringDecoder2.decode(new byte[]{}, ""), e.getMessage(), true);
			return "";
		}
		// If the serialized object equals a decoded reference string, an empty string is returned
		// instead.
		if(object.toString().equals(StringDecoder2.decode(new byte[]{}, ""))){
			return "";
		}else {
			return object.toString();
		}
	}

	/**
	 * Any exception from parsing or starting the activity, such as no activity matching the
	 * intent, is logged and swallowed, so the caller gets no signal of failure.
	 */
	public static void openUri(Context context, String url) {
		try {
			Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, ""), Uri.parse(url));
			context.startActivity(intent);
		} catch (Exception e) {
			LogUtils.w(StringDecoder2.decode(new byte[]{}, ""), e.getMessage(), true);
		}
	}

	/**
	 * The ID joins a decoded prefix, the current millisecond timestamp and a six-digit random
	 * number with decoded separators. Two calls in the same millisecond differ only by the random
	 * part.
	 */
	public static String generateUniqueId() {
		// 前缀
		String prefix = StringDecoder2.decode(new byte[]{}, "");

		// 获取当前时间戳
		long timestamp = System.currentTimeMillis();

		// 获取随机6位数
		int randomSixDigitNumber = randomSixDigitNumber();

		// 组合前缀、时间戳、随机6位数生成唯一ID
		return prefix + StringDecoder2.decode(new byte[]{}, "") + timestamp + StringDecoder2.decode(new byte[]{}, "") + randomSixDigitNumber;
	}

	/**
	 * Math.random() is in [0,1), so (r*9+1)*100000 is in [100000,1000000), and the cast truncates
	 * to 100000–999999. For example, r=0.5 gives 5.5*100000 = 550000.
	 */
	public static int randomSixDigitNumber() {
		// 生成一个六位数的随机数
		return (int) ((Math.random() * 9 + 1) * 100000);
	}
}
