package com.bellalor.devicesdk.helpers.interfaces;

/**
 * Receives the device's OAID once it has been read ("" when it can't be).
 */
public interface GetOAIDListener {
    /**
     * ABDeviceSDK never passes null here. A failed or refused read arrives as "".
     */
    void onOAIDCallback(String oaid);
}
