/*
 * Opens an app's details page through a market: link and shows a toast when no installed app can
 * handle that link.
 */
package com.dranevo.gifdazzle.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.saima.library.utils.ToastUtils;

/**
 * Opens an app's page in the installed app market.
 */
public class MarketUtils {
    private static MarketUtils tools;

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static MarketUtils getTools() {
        if (tools == null) {
            tools = new MarketUtils();
        }
        return tools;
    }

    public void startMarket(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK lets the market open in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // startActivity throws ActivityNotFoundException when no app handles the market: URI,
            // so the user gets an info toast instead of a crash.
            ToastUtils.toastInfo("未找到应用市场");
        }
    }
}
