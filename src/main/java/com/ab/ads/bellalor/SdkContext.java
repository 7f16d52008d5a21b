/*
 * Process-wide holder for the Android context, module handler and event-reporting adapter, filled
 * in by module init and read elsewhere. It is an eagerly created singleton with plain fields and
 * no locking, and each getter returns null until its setter has run.
 */
package com.ab.ads.bellalor;

import android.content.Context;

import com.ab.ads.abadinterface.ModuleHandler;
import com.ab.ads.adapter.AdEventReporterContract;

public class SdkContext {

    private Context context;
    private static final SdkContext instance = new SdkContext();
    private ModuleHandler moduleHandler;
    /**
     * Set from the handler's report helper during module init, so it is the same object that
     * handler hands out for reporting.
     */
    private AdEventReporterContract adapter;

    public static SdkContext getInstance() {
        return instance;
    }

    private SdkContext() {
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public ModuleHandler getModuleHandler() {
        return moduleHandler;
    }

    public void setModuleHandler(ModuleHandler moduleHandler) {
        this.moduleHandler = moduleHandler;
    }

    public AdEventReporterContract getAdapter() {
        return adapter;
    }

    public void setAdapter(AdEventReporterContract adapter) {
        this.adapter = adapter;
    }
}
