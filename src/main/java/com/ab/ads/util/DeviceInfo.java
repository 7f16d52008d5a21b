package com.ab.ads.util;

import com.StringDecoder;
import com.bellalor.commonlib.utils.Utils;
import com.bellalor.devicesdk.ABDeviceSDK;

public class DeviceInfo {
    public static final String TAG = DeviceInfo.class.getSimpleName();

    private DeviceInfo() {

        throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}, ""));
    }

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

    public static boolean isTablet() {
        return (Utils.getContext().getResources().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getAndroidId2() {
        return ABDeviceSDK.getInstance().getAndroidId(Utils.getContext()) != null ? ABDeviceSDK.getInstance().getAndroidId(Utils.getContext()) : "";
    }

    public static String getUserAgent2() {
        String _ret = ABDeviceSDK.getInstance().getUserAgent(Utils.getContext());
        return _ret != null ? _ret : "";
    }
}
