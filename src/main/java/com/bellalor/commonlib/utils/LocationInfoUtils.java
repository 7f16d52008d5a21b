/*
 * Looks up the device's last known position once, reverse-geocodes it on a background thread, and
 * keeps the result in the public fields of one shared instance and in SharePreferUtil. init must
 * run first: it gets the LocationManager, picks a provider through initLocationProvider, checks
 * permissions, builds the Geocoder and passes any cached Location to threadPool, which runs
 * setGeoInfo. setGeoInfo fills the coordinate fields, asks the Geocoder for one address, then
 * fills the address fields, stores them and logs them. The LocationListener callbacks are empty,
 * so readings arrive only through init.
 */
package com.bellalor.commonlib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.StringCrypto;

import java.util.List;
import java.util.concurrent.Executors;

public class LocationInfoUtils implements LocationListener{
    /**
     * 静态内部类
     */
    private static class SingletonHolder {
        static LocationInfoUtils instance = new LocationInfoUtils();
    }

    public static LocationInfoUtils getInstance() {
        return SingletonHolder.instance;
    }

    private LocationInfoUtils() {
    }

    public final static String TAG = LocationInfoUtils.class.getSimpleName();

    private LocationManager locationManager;
    /**
     * Name of the chosen provider; it stays null until initLocationProvider finds at least one
     * enabled provider, and is empty when neither candidate is enabled.
     */
    private String locationProvider;

    /**
     * These public fields are written from the pool thread that setGeoInfo runs on; they keep
     * their defaults (0 or null) until that task has run.
     */
    public Geocoder geocoder;
    public double latitude;
    public double longitude;
    public long coodinateTime;
    public float locationAccuracy;

    public String country;
    public String state;
    public String city;
    public String subLocality;
    public String street;

    /**
     * Must run before setGeoInfo can succeed, because it creates the Geocoder that setGeoInfo
     * uses. Any exception in these steps is caught and dropped, and earlier field values stay as
     * they were.
     */
    public void init(Context context) {
        try {
            locationManager = (LocationManager) context.getSystemService(StringCrypto.decrypt(new byte[]{}, ""));
            initLocationProvider();
            // Returns early only when both permission checks fail, so one granted permission is
            // enough; on return no Geocoder is made and nothing is looked up.
            if (ActivityCompat.checkSelfPermission(context, StringCrypto.decrypt(new byte[]{}, "")) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, StringCrypto.decrypt(new byte[]{}, "")) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            geocoder = new Geocoder(context);
            // Uses only the provider's cached fix and requests no new one; a null result means
            // nothing is dispatched.
            Location location = locationManager.getLastKnownLocation(locationProvider);
            if (location != null) {
                threadPool(location);
            }
        } catch (Exception e) {
        }
    }

    private void initLocationProvider() {
        // getProviders(true) lists only enabled providers; the two candidates are tested in order,
        // so the first one wins when both are enabled.
        List<String> existingProviders = locationManager.getProviders(true);
        // With no enabled provider the field keeps its previous value, which is null on the first
        // call.
        if (existingProviders == null || existingProviders.size() == 0) {
            return;
        } else if (existingProviders.contains(StringCrypto.decrypt(new byte[]{}, ""))) {
            locationProvider = StringCrypto.decrypt(new byte[]{}, "");
        } else if (existingProviders.contains(StringCrypto.decrypt(new byte[]{}, ""))) {
            locationProvider = StringCrypto.decrypt(new byte[]{}, "");
        } else {
            locationProvider = "";
        }
    }

    private void setGeoInfo(Location location) {
        if (location != null) {
            try {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                locationAccuracy = location.getAccuracy();
                coodinateTime = location.getTime();
                // With max results 1 this returns at most one address; the call is a blocking
                // lookup, which is why this method runs on the pool thread.
                List<Address> locationList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                LogUtils.d(TAG, StringCrypto.decrypt(new byte[]{}, "") + locationList.toString(), true);
                // With no address, the coordinate fields above are already updated but nothing is
                // written to SharePreferUtil.
                if (locationList.size() == 0) {
                    return;
                }
                country = locationList.get(0).getCountryName();
                state = locationList.get(0).getAdminArea();
                city = locationList.get(0).getLocality();
                subLocality = locationList.get(0).getSubAdminArea();
                // Only subLocality is mapped from null to empty; the other address fields may stay
                // null and are stored that way.
                if (subLocality == null){
                    subLocality = "";
                }
                street = locationList.get(0).getThoroughfare();
                SharePreferUtil.putString(StringCrypto.decrypt(new byte[]{}, ""), country);
                SharePreferUtil.putString(StringCrypto.decrypt(new byte[]{}, ""), street);
                SharePreferUtil.putString(StringCrypto.decrypt(new byte[]{}, ""), city);
                SharePreferUtil.putString(StringCrypto.decrypt(new byte[]{}, ""), subLocality);
                SharePreferUtil.putString(StringCrypto.decrypt(new byte[]{}, ""), state);
                // Coordinates and time are stored as text by string concatenation, so latitude
                // 31.23 becomes "31.23"; only accuracy is stored as a float.
                SharePreferUtil.putString(StringCrypto.decrypt(new byte[]{}, ""), latitude + "");
                SharePreferUtil.putString(StringCrypto.decrypt(new byte[]{}, ""), longitude + "");
                SharePreferUtil.putString(StringCrypto.decrypt(new byte[]{}, ""), coodinateTime + "");
                SharePreferUtil.putFloat(StringCrypto.decrypt(new byte[]{}, ""), locationAccuracy);

                LogUtils.d(TAG, StringCrypto.decrypt(new byte[]{}, "") + longitude, false);
                LogUtils.d(TAG, StringCrypto.decrypt(new byte[]{}, "") + latitude, false);
                LogUtils.d(TAG, StringCrypto.decrypt(new byte[]{}, "") + locationList.get(0).getCountryName(), false);
                LogUtils.d(TAG, StringCrypto.decrypt(new byte[]{}, "") + locationList.get(0).getAdminArea(), false);
                LogUtils.d(TAG, StringCrypto.decrypt(new byte[]{}, "") + locationList.get(0).getLocality(), false);
                LogUtils.d(TAG, StringCrypto.decrypt(new byte[]{}, "") + locationList.get(0).getSubAdminArea(), false);
                LogUtils.d(TAG, StringCrypto.decrypt(new byte[]{}, "") + locationList.get(0).getThoroughfare(), false);
            } catch (Exception e) {
                // Failures such as a geocoder I/O error are only logged, and because isTest is
                // true the warning appears only when LogUtils.DEBUG_MODE is on.
                LogUtils.w(StringCrypto.decrypt(new byte[]{}, ""), e.getMessage(), true);
            }
        }
    }

    /**
     * 线程池缓存和管理线程
     */
    private void threadPool(final Location location) {
        // Creates a new cached pool on every call and submits one task that runs setGeoInfo with
        // the captured location.
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                setGeoInfo(location);
            }
        });
    }

    /**
     * The four listener callbacks have empty bodies, so an update delivered to this object changes
     * no state.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    public static void main(String[] args){
        // Casting a double to long truncates toward zero, so this prints 22541194.
        double coorTime = 22541194.63536817;
        System.out.print((long)coorTime);
    }
}
