/*
 * Wraps android.util.Log with two filters and an optional caller prefix. Each v/d/i/w/e method
 * first drops calls marked isTest unless DEBUG_MODE is on, then drops calls whose severity is
 * below LEVEL, which enable switches between everything and nothing. Calls that pass both filters
 * read the caller's stack frame and log under the fixed TAG. The message gets thread and call-site
 * details from getLogInfo only when DEBUG_MODE is true.
 */
package com.bellalor.commonlib.utils;

import android.text.TextUtils;
import android.util.Log;

import com.StringCrypto;

public class LogUtils {
    private static final String SEPARATOR = StringCrypto.decrypt(new byte[]{}, "");
    private static final String TAG = StringCrypto.decrypt(new byte[]{}, "");

    /**
     * Severities rise from VERBOSE to ERROR; a call logs only when its own severity is at least
     * LEVEL, and NOTHING lies above every severity, so it mutes all calls.
     */
    private static final int VERBOSE = 1;
    private static final int DEBUG = 2;
    private static final int INFO = 3;
    private static final int WARN = 4;
    private static final int ERROR = 5;
    private static final int NOTHING = 6;

    /**
     * Starts at VERBOSE, so every call passes the level check until enable(false) is called.
     */
    private static int LEVEL = VERBOSE;
    /**
     * Controls two things: whether isTest calls are printed and whether getLogInfo returns its
     * prefix.
     */
    public static boolean DEBUG_MODE=false;

    /**
     * 是否允许输出log
     */
    public static void enable(boolean enabled) {
        if(enabled){
            LEVEL = VERBOSE;
        }else{
            LEVEL = NOTHING;
        }
    }

    public static void v(String msg, boolean isTest) {
        // For example, isTest true with DEBUG_MODE false returns here, while isTest false never
        // stops at this check.
        if(isTest&&!DEBUG_MODE){
            return;
        }
        if (LEVEL > VERBOSE) {
            return;
        }
        // Index 3 picks the frame whose file, class, method and line getLogInfo reports; which
        // frame sits there depends on how many frames the stack walk and this method add, so
        // routing calls through another wrapper method shifts it.
        StackTraceElement mStackTraceElement = Thread.currentThread().getStackTrace()[3];
        getDefaultTag(mStackTraceElement);
        Log.v(TAG, getLogInfo(mStackTraceElement) + msg);
    }

    public static void v(String subTag, String msg, boolean isTest) {
        if(isTest&&!DEBUG_MODE){
            return;
        }
        if (LEVEL > VERBOSE) {
            return;
        }
        StackTraceElement mStackTraceElement = Thread.currentThread().getStackTrace()[3];
        // subTag only decides whether getDefaultTag is called; the message is still logged under
        // TAG.
        if(TextUtils.isEmpty(subTag)){
            getDefaultTag(mStackTraceElement);
        }
        Log.v(TAG, getLogInfo(mStackTraceElement) + msg);
    }

    public static void d(String msg, boolean isTest) {
        if(isTest&&!DEBUG_MODE){
            return;
        }
        // With LEVEL at VERBOSE (1), 1 > 2 is false and the message is logged; after enable(false)
        // LEVEL is 6 and this returns.
        if (LEVEL > DEBUG) {
            return;
        }
        StackTraceElement mStackTraceElement = Thread.currentThread().getStackTrace()[3];
        getDefaultTag(mStackTraceElement);
        Log.d(TAG, getLogInfo(mStackTraceElement) + msg);
    }

    public static void d(String subTag, String msg, boolean isTest) {
        if(isTest&&!DEBUG_MODE){
            return;
        }
        if (LEVEL > DEBUG) {
            return;
        }
        StackTraceElement mStackTraceElement = Thread.currentThread().getStackTrace()[3];
        if(TextUtils.isEmpty(subTag)){
            getDefaultTag(mStackTraceElement);
        }
        Log.d(TAG, getLogInfo(mStackTraceElement) + msg);
    }

    public static void i(String msg, boolean isTest) {
        if(isTest&&!DEBUG_MODE){
            return;
        }
        if (LEVEL > INFO) {
            return;
        }
        StackTraceElement mStackTraceElement = Thread.currentThread().getStackTrace()[3];
        getDefaultTag(mStackTraceElement);
        Log.i(TAG, getLogInfo(mStackTraceElement) + msg);
    }

    public static void i(String subTag, String msg, boolean isTest) {
        if(isTest&&!DEBUG_MODE){
            return;
        }
        if (LEVEL > INFO) {
            return;
        }
        StackTraceElement mStackTraceElement = Thread.currentThread().getStackTrace()[3];
        if(TextUtils.isEmpty(subTag)){
            getDefaultTag(mStackTraceElement);
        }
        Log.i(TAG, getLogInfo(mStackTraceElement) + msg);
    }

    public static void w(String msg, boolean isTest) {
        if(isTest&&!DEBUG_MODE){
            return;
        }
        if (LEVEL > WARN) {
            return;
        }
        StackTraceElement mStackTraceElement = Thread.currentThread().getStackTrace()[3];
        getDefaultTag(mStackTraceElement);
        Log.w(TAG, getLogInfo(mStackTraceElement) + msg);
    }

    public static void w(String subTag, String msg, boolean isTest) {
        if(isTest&&!DEBUG_MODE){
            return;
        }
        if (LEVEL > WARN) {
            return;
        }
        StackTraceElement mStackTraceElement = Thread.currentThread().getStackTrace()[3];
        if(TextUtils.isEmpty(subTag)){
            getDefaultTag(mStackTraceElement);
        }
        Log.w(TAG, getLogInfo(mStackTraceElement) + msg);
    }

    public static void e(String msg, boolean isTest) {
        if(isTest&&!DEBUG_MODE){
            return;
        }
        // ERROR is the highest severity, so only LEVEL set to NOTHING blocks this call.
        if (LEVEL > ERROR) {
            return;
        }
        StackTraceElement mStackTraceElement = Thread.currentThread().getStackTrace()[3];
        getDefaultTag(mStackTraceElement);
        Log.e(TAG, getLogInfo(mStackTraceElement) + msg);
    }

    public static void e(String subTag, String msg, boolean isTest) {
        if(isTest&&!DEBUG_MODE){
            return;
        }
        if (LEVEL > ERROR) {
            return;
        }
        StackTraceElement mStackTraceElement = Thread.currentThread().getStackTrace()[3];
        if(TextUtils.isEmpty(subTag)){
            getDefaultTag(mStackTraceElement);
        }
        Log.e(TAG, getLogInfo(mStackTraceElement) + msg);
    }

    /**
     * Returns the part of the frame's file name before the first match of the split pattern, which
     * String.split treats as a regular expression, or an empty string for a null frame or a
     * missing name.
     */
    private static String getDefaultTag(StackTraceElement frame) {
        if (frame == null) {
            return "";
        }
        String result = "";
        String tag = frame.getFileName();
        if(tag != null && !TextUtils.isEmpty(tag)){
            // If the pattern matches nowhere, split returns the whole name as element 0.
            result = tag.split(StringCrypto.decrypt(new byte[]{}, ""))[0];
        }
        return result;
    }

    /**
     * Gathers thread id, thread name, file, class, method and line, each followed by SEPARATOR,
     * even when DEBUG_MODE is off, but then returns an empty string, so normal logs carry only the
     * message.
     */
    private static String getLogInfo(StackTraceElement frame) {
        StringBuilder sb = new StringBuilder();
        String threadName = Thread.currentThread().getName();
        long threadId = Thread.currentThread().getId();
        // A null file name is appended by StringBuilder as the text "null".
        String fileName = frame.getFileName();
        String className = frame.getClassName();
        String methodName = frame.getMethodName();
        int lineNumber = frame.getLineNumber();
        sb.append(StringCrypto.decrypt(new byte[]{}, ""))
                .append(StringCrypto.decrypt(new byte[]{}, "")).append(threadId).append(SEPARATOR)
                .append(StringCrypto.decrypt(new byte[]{}, "")).append(threadName).append(SEPARATOR)
                .append(StringCrypto.decrypt(new byte[]{}, "")).append(fileName).append(SEPARATOR)
                .append(StringCrypto.decrypt(new byte[]{}, "")).append(className).append(SEPARATOR)
                .append(StringCrypto.decrypt(new byte[]{}, "")).append(methodName).append(SEPARATOR)
                .append(StringCrypto.decrypt(new byte[]{}, "")).append(lineNumber).append(StringCrypto.decrypt(new byte[]{}, ""));

        if(LogUtils.DEBUG_MODE){
            return sb.toString();
        }
        return "";
    }
}
