/*
 * For a broadcast whose action matches a decoded constant, takes the text after the last separator
 * in the intent's data string as a package name and starts that package's launch activity when the
 * package manager returns one.
 */
package com.ab.ads.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.StringDecoder;

public class installedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(StringDecoder.decode(new byte[]{       }, ""))) {
            // If the data string has no separator, lastIndexOf returns -1 and the whole string
            // becomes the package name.
            String packageName = intent.getDataString().substring(intent.getDataString().lastIndexOf(StringDecoder.decode(new byte[]{       }, ""))+1,intent.getDataString().length());
            // 没有启动入口的应用不打开
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                context.startActivity(launchIntent);
            }
        }
    }
}
