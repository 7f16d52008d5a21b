/*
 * Collects device details for an ad SDK: build fields, Android ID, IMEI, user agent, storage and
 * memory size, boot time, operator and country from the platform, and the OAID through a bound
 * service. One shared instance is reached through getInstance. init stores the application context
 * that getOAIDAsync and getDeviceUserName use, while the other readers use the context passed to
 * them. Several readers return null or "" when a permission, service or value is missing.
 */
package com.bellalor.devicesdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import com.bellalor.devicesdk.helpers.interfaces.GetOAIDListener;

import deviceid.aidl.IDeviceIdService;

/**
 * Device information for the ad SDK, read from Android's APIs.
 */
public class ABDeviceSDK {
    // The system service that hands out the OAID through IDeviceIdService
    private static final String OAID_SERVICE_PACKAGE = "com.zui.deviceidservice";
    private static final String OAID_SERVICE_CLASS = "com.zui.deviceidservice.DeviceidService";

    /**
     * Created eagerly; its context stays null until init runs.
     */
    private static final ABDeviceSDK INSTANCE = new ABDeviceSDK();

    private Context context;

    private ABDeviceSDK() {
    }

    public static ABDeviceSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application context rather than the caller's, so a passed Activity is not held by
     * the singleton. This must run before getOAIDAsync, which binds through this field.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Reads the OAID from the device-id service and hands it to the listener ("" when there is none).
     */
    public void getOAIDAsync(final GetOAIDListener listener) {
        // An explicit intent naming the service's package and class, so on a device without that
        // service the bind below returns false.
        Intent intent = new Intent();
        intent.setClassName(OAID_SERVICE_PACKAGE, OAID_SERVICE_CLASS);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                String oaid = null;
                IDeviceIdService deviceIdService = IDeviceIdService.Stub.asInterface(service);
                // Only a remote proxy is queried; if asInterface returns anything else, oaid stays
                // null and the listener gets "".
                if (deviceIdService instanceof IDeviceIdService.Stub.Proxy) {
                    try {
                        oaid = ((IDeviceIdService.Stub.Proxy) deviceIdService).getDeviceId();
                    } catch (RemoteException | RuntimeException e) {
                        oaid = null;
                    }
                }
                // Unbinds before the callback, so each successful bind is released after one read.
                // The listener runs on the main thread, where onServiceConnected is delivered.
                context.unbindService(this);
                listener.onOAIDCallback(oaid != null ? oaid : "");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // The listener gets "" at once when binding is refused or throws SecurityException;
        // otherwise onServiceConnected calls it later. If the service binds but never connects,
        // the listener is not called.
        boolean bound;
        try {
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bound = false;
        }
        if (!bound) {
            listener.onOAIDCallback("");
        }
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public String getIMEI(Context context) {
        // Without READ_PHONE_STATE the method returns null before it touches TelephonyManager.
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return null;
        }
        try {
            // getImei exists only from Android O; older releases use getDeviceId.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? telephonyManager.getImei() : telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            // From Android 10 only privileged apps may read it
            return null;
        }
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    @SuppressLint("HardwareIds")
    public String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getUserAgent(Context context) {
        try {
            // getDefaultUserAgent loads WebView. When that throws, the JVM's http.agent property
            // is returned instead, which can itself be null.
            return WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            // No WebView on this device
            return System.getProperty("http.agent");
        }
    }

    /** Size of the internal storage in bytes. */
    public long getHardDiskSize() {
        // getTotalBytes is the data filesystem's whole size, not its free space.
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    /** When the device booted, in milliseconds since the epoch. */
    public long getBootTime() {
        // The current wall-clock time minus the time since boot, deep sleep included. Changing the
        // system clock moves the result.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    /** The name the user gave the device; "" when it has none or init has not run. */
    public String getDeviceUserName() {
        if (context == null) {
            return "";
        }
        // DEVICE_NAME can be unset, which is why the null check follows.
        String name = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
        return name != null ? name : "";
    }

    /** Total memory in bytes. */
    public long getMemorySize(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills memoryInfo in place; totalMem is the total RAM the kernel reports.
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem;
    }

    /** MCC and MNC of the network operator. */
    public String getNetOperatorCode(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns one digit string with the three-digit MCC followed by the two- or three-digit
        // MNC. It is empty when the device is not registered.
        return telephonyManager != null ? telephonyManager.getNetworkOperator() : "";
    }

    /** ISO country code of the network the device is on. */
    public String getCountryCode(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The lower-case ISO 3166 code of the registered network, which can differ from the SIM's
        // country when roaming.
        return telephonyManager != null ? telephonyManager.getNetworkCountryIso() : "";
    }
}
