/*
 * Static helpers that read device facts: fields from Build, one Settings.Secure value, a hardware
 * address, and whether any of a fixed set of paths exists. The MAC lookup is layered:
 * getMacAddress asks WifiInfo first, then scans network interfaces, then returns a fixed default.
 * Each private lookup catches its own exceptions and returns a fixed string on failure. The caller
 * compares each result with a fixed string before accepting it.
 */
package com.bellalor.commonlib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.StringDecryptor3;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class DeviceUtils {
    private DeviceUtils() {
        // Throwing here keeps the class from being instantiated, even through reflection; every
        // method is static.
        throw new UnsupportedOperationException(StringDecryptor3.decrypt(new byte[0], ""));
    }

    /**
     * Appends one fixed file name to each of eight directory prefixes and returns true on the
     * first path that File.exists reports. A path that is missing or not visible to the app counts
     * as absent, so false means none was found, not that none exists.
     */
    public static boolean isDeviceRoot() {
        final String file = StringDecryptor3.decrypt(new byte[0], "");
        final String[] paths = { StringDecryptor3.decrypt(new byte[0], ""), StringDecryptor3.decrypt(new byte[0], ""), StringDecryptor3.decrypt(new byte[0], ""), StringDecryptor3.decrypt(new byte[0], ""), StringDecryptor3.decrypt(new byte[0], ""), StringDecryptor3.decrypt(new byte[0], ""), StringDecryptor3.decrypt(new byte[0], ""), StringDecryptor3.decrypt(new byte[0], "") };
        for (int length = paths.length, i = 0; i < length; ++i) {
            // Plain string concatenation, so no separator is inserted between prefix and name.
            if (new File(paths[i] + file).exists()) {
                return true;
            }
        }
        return false;
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Reads one key from Settings.Secure; a null from the platform is passed through unchanged.
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidID(final Context context) {
        return Settings.Secure.getString(context.getContentResolver(), StringDecryptor3.decrypt(new byte[0], ""));
    }

    /**
     * Returns the first result that differs from the fixed string it is compared with. A null from
     * WifiInfo also differs, so it is returned without trying the interfaces.
     */
    public static String getMacAddress(final Context context) {
        String s = getMacAddressByWifiInfo(context);
        if (!StringDecryptor3.decrypt(new byte[0], "").equals(s)) {
            return s;
        }
        s = getMacAddressByNetworkInterface();
        if (!StringDecryptor3.decrypt(new byte[0], "").equals(s)) {
            return s;
        }
        return StringDecryptor3.decrypt(new byte[0], "");
    }

    @SuppressLint("HardwareIds")
    private static String getMacAddressByWifiInfo(final Context context) {
        try {
            // A null service is handled below. A service of another type raises
            // ClassCastException, which the catch turns into the fixed return value.
            final WifiManager wifiManager = (WifiManager)context.getSystemService(StringDecryptor3.decrypt(new byte[0], ""));
            if (wifiManager != null) {
                final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                if (connectionInfo != null) {
                    return connectionInfo.getMacAddress();
                }
            }
        }
        catch (Exception ex) {
            // Failures are only logged as a warning with the exception message; the method then
            // falls through to its fixed return.
            LogUtils.w(StringDecryptor3.decrypt(new byte[0], ""), ex.getMessage(), true);
        }
        return StringDecryptor3.decrypt(new byte[0], "");
    }

    private static String getMacAddressByNetworkInterface() {
        try {
            // Collections.list copies the enumeration into a list; a SocketException from the
            // lookup lands in the catch below.
            final List<NetworkInterface> list = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (int i = 0; i < list.size(); ++i) {
                final NetworkInterface networkInterface = list.get(i);
                // Only an interface whose name matches the fixed name, ignoring case, is read; the
                // first such one with a non-empty hardware address wins.
                if (networkInterface.getName().equalsIgnoreCase(StringDecryptor3.decrypt(new byte[0], ""))) {
                    final byte[] hardwareAddress = networkInterface.getHardwareAddress();
                    if (hardwareAddress != null && hardwareAddress.length > 0) {
                        final StringBuilder sb = new StringBuilder();
                        for (int length = hardwareAddress.length, j = 0; j < length; ++j) {
                            sb.append(String.format(StringDecryptor3.decrypt(new byte[0], ""), hardwareAddress[j]));
                        }
                        // Drops the last character left by the final byte's formatting; an
                        // exception here is caught below and the fixed value is returned.
                        sb.deleteCharAt(sb.length() - 1);
                        return sb.toString();
                    }
                }
            }
        }
        catch (Exception ex) {
            LogUtils.w(StringDecryptor3.decrypt(new byte[0], ""), ex.getMessage(), true);
        }
        return StringDecryptor3.decrypt(new byte[0], "");
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getPhoneVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        String model = Build.MODEL;
        if (model != null) {
            // Trims surrounding whitespace, then deletes every match of a fixed regex; a null
            // MODEL yields an empty string instead.
            model = model.trim().replaceAll(StringDecryptor3.decrypt(new byte[0], ""), "");
        }
        else {
            model = "";
        }
        return model;
    }
}
