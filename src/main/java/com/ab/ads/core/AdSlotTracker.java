/*
 * Keeps an integer status for each slot key of one ad request and reports to a CallbackListener.
 * The constructor seeds every listed key with status 0; updateStatus then moves slots in status 1
 * to status 3 when asked and raises the 10014 error through the listener. The response and fail
 * callbacks and the start hook have empty bodies, so after construction only setStatus and
 * updateStatus change status.
 */
package com.ab.ads.core;

import android.content.Context;
import android.text.TextUtils;

import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.request.callback.AdResponseCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AdSlotTracker implements AdResponseCallback {

    public static final String TAG = AdSlotTracker.class.getSimpleName();

    private boolean enabled;
    private List<String> slotKeys;
    private Map<String, Integer> statusMap;
    private CallbackListener listener;
    public AdSlotInfo info;
    private JSONObject extras;
    private WeakReference<CallbackListener> listenerRef;
    private WeakReference<Context> contextRef;

    /**
     * slotKeys must be non-null because initStatusMap iterates it, and duplicate keys collapse
     * into one map entry. The listener is kept both strongly and weakly, so the weak reference
     * read in updateStatus stays set while this tracker is reachable.
     */
    public AdSlotTracker(Context ctx, List<String> slotKeys, boolean enabled, CallbackListener listener) {
        this.contextRef = new WeakReference<Context>(ctx);
        this.slotKeys = slotKeys;
        this.enabled = enabled;
        this.listenerRef = new WeakReference<CallbackListener>(listener);
        init();
        initStatusMap(slotKeys);
        this.listener = listener;
    }

    private void init() {

    }

    public List<String> getSlotKeys() {
        return slotKeys;
    }

    public boolean isDebug() {
        return enabled;
    }

    private void initStatusMap(List<String> slotKeys) {
        statusMap = new HashMap<>();
        for (String slot : slotKeys) {
            statusMap.put(slot, 0);
        }
    }

    /**
     * Returns 3 for any slot with no entry, including a key that was never listed.
     */
    public int getStatus(String slot) {
        if (statusMap == null || statusMap.get(slot) == null) {
            return 3;
        }
        return statusMap.get(slot);
    }

    /**
     * An empty or null slot applies the status to every listed key; a non-empty slot that was not
     * listed gets a new entry.
     */
    public void setStatus(String slot, int status) {
        if (TextUtils.isEmpty(slot)) {
            for (String s : slotKeys) {
                statusMap.put(s, status);
            }
        } else {
            statusMap.put(slot, status);
        }
    }

    public WeakReference<CallbackListener> getListenerRef() {
        return listenerRef;
    }

    public CallbackListener getListener() {
        return listener;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    public AdSlotInfo getInfo() {
        return info;
    }

    public void setInfo(AdSlotInfo info) {
        this.info = info;
    }

    public void start() {
        onStart();
    }

    public void onStart() {
    }

    /**
     * With an empty slotKey the all-slots branch runs only if getStatus finds status 1 stored
     * under that empty key itself, since an absent key reads as 3.
     */
    public void updateStatus(AdParamKey type, String slotKey, boolean showElse) {
        if (getStatus(slotKey) == 1) {
            if (showElse) {
                if (TextUtils.isEmpty(slotKey)) {
                    for (String key : slotKeys) {
                        setStatus(key, 3);
                    }
                } else {
                    setStatus(slotKey, 3);
                }
            }
        }
        // The 10014 error is sent on every call, whatever the status or type, as long as the
        // listener is still referenced.
        CallbackListener listener = getListenerRef().get();
        if (listener != null) {
            listener.onError(AdErrorCodes.CODE_10014, AdErrorCodes.MSG_10014);
        }
        if (type.getType() == 2 || type.getType() == 7 ||
                type.getType() == 1 || type.getType() == 8 || type.getType() == 4) {

        } else if (type.getType() == 3) {

        } else if (type.getType() == 5) {

        } else if (type.getType() == 6) {

        }
    }

    @Override
    public void response(int requestType, Object data, String msg, Object tag) {

    }

    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception e) {

    }

    public interface CallbackListener {

        void onStart();

        void onError(int code, String msg);

        void onSuccess(AdSlotTracker tracker);

        void onFailure(AdSlotTracker tracker, int failType, String msg);
    }

}
