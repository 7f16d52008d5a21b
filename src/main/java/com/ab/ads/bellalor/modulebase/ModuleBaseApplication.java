/*
 * Entry point the ad core calls through AdModule.init. It copies the context and handler into both
 * singleton holders, takes the handler's report helper as the SDK-wide adapter, then registers a
 * network-change receiver. Init fills the holders before registering, so the receiver can read a
 * populated context once broadcasts begin.
 */
package com.ab.ads.bellalor.modulebase;

import android.content.Context;
import android.content.IntentFilter;

import com.ab.ads.abadinterface.ModuleHandler;
import com.ab.ads.bellalor.SdkContext;
import com.ab.ads.core.AdModule;
import com.StringDecoder2;
import com.bellalor.modulebase.NetworkConnectChangedReceiver;

public class ModuleBaseApplication implements AdModule {

    private String tag = getClass().getName();
    /**
     * One receiver instance per module object, so a repeated init can unregister the exact object
     * it registered before.
     */
    private NetworkConnectChangedReceiver networkReceiver = new NetworkConnectChangedReceiver();

    @Override
    public void init(Context context, ModuleHandler handler, String platformInfo) {
        ModuleContext.getInstance().setModuleHandler(handler);
        ModuleContext.getInstance().setContext(context);
        SdkContext.getInstance().setModuleHandler(handler);
        SdkContext.getInstance().setContext(context);
        SdkContext.getInstance().setAdapter(handler.getReportHelper());
        registerNetworkReceiver(context);
    }

    private void registerNetworkReceiver(Context context) {
        // Unregistering first keeps a second init call from registering the same receiver twice;
        // Android throws when the receiver was never registered, and that case is ignored.
        try {
            context.unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            // receiver was not registered yet
        }
        // The receiver is called for a broadcast matching any of the three actions added here.
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder2.decode(new byte[]{}, ""));
        filter.addAction(StringDecoder2.decode(new byte[]{}, ""));
        filter.addAction(StringDecoder2.decode(new byte[]{}, ""));
        context.registerReceiver(networkReceiver, filter);
    }

}
