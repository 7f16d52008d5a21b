/*
 * Broadcast receiver that keeps NetUtils.sCurrNetworkType in step with connectivity. For a
 * matching action it reads a NetworkInfo extra and stores 1 for a connected Wi-Fi network,
 * NetUtils.getNetWorkClass() for a connected mobile network, and 0 when the network is not both
 * connected and available.
 */
package com.bellalor.modulebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.StringDecoder2;
import com.bellalor.commonlib.utils.NetUtils;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (StringDecoder2.decode(new byte[]{}, "")
                .equals(intent.getAction())) {
            NetworkInfo networkInfo = intent.getParcelableExtra(StringDecoder2.decode(new byte[]{}, ""));
            // A missing NetworkInfo extra, or a connected network of a type other than Wi-Fi or
            // mobile, leaves the stored value unchanged.
            if (networkInfo != null) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED && networkInfo.isAvailable()) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        NetUtils.sCurrNetworkType = 1;
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        NetUtils.sCurrNetworkType = NetUtils.getNetWorkClass();
                    }
                } else {
                    NetUtils.sCurrNetworkType = 0;
                }
            }

        }
    }
}
