/*
 * Eager singleton holding the Android context and module handler for the module-base package. It
 * is filled during init alongside the SDK-wide holder, and its getters return null before that.
 */
package com.ab.ads.bellalor.modulebase;

import android.content.Context;

import com.ab.ads.abadinterface.ModuleHandler;

public class ModuleContext {

    private Context context;
    private static final ModuleContext instance = new ModuleContext();
    private ModuleHandler moduleHandler;

    public static ModuleContext getInstance() {
        return instance;
    }

    private ModuleContext() {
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

}
