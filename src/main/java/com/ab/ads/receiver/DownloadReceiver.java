/*
 * Forwards download-complete broadcasts to the DownloadService given at construction. When the
 * action equals a decoded constant, the long extra read under a decoded key, or 0 if it is absent,
 * is passed to onDownloadComplete; other actions are ignored.
 */
package com.ab.ads.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ab.ads.service.DownloadService;
import com.StringDecoder;

public class DownloadReceiver extends BroadcastReceiver {
    private DownloadService service;

    public DownloadReceiver(DownloadService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(StringDecoder.decode(new byte[]{       }, ""))) {
            long downloadID = intent.getLongExtra(StringDecoder.decode(new byte[]{       }, ""), 0);
            service.onDownloadComplete(downloadID);
        }
    }
}
