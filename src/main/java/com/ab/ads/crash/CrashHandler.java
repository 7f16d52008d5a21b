/*
 * Installs a process-wide handler for uncaught exceptions that writes a JSON crash record into the
 * app cache directory and then passes the crash on. register must run first: it saves the
 * previously installed default handler and the application context that writeCrashLog needs. On a
 * crash, uncaughtException writes the log and prints the trace. It then delegates to the saved
 * handler or, if there was none, kills the process. The record holds a crash type code, the stack
 * trace, and the configured union app ids and names, each joined into one string.
 */
package com.ab.ads.crash;

import android.content.Context;
import android.util.Log;

import com.StringDecryptor;
import com.ab.ads.abadinterface.AbAdConfigManager;
import com.ab.ads.constans.ABAdConstans;
import com.ab.ads.constants.AdResultType;
import com.ab.ads.util.UrlBuilder;
import com.bellalor.commonlib.utils.LogUtils;
import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    //程序的Context对象
    private Context appContext;
    //系统默认的UncaughtException处理类
    private static Thread.UncaughtExceptionHandler defaultHandler;
    //CrashHandler实例
    private static CrashHandler instance = new CrashHandler();

    /**
     * 保证只有一个CrashHandler实例
     */
    private CrashHandler() {
    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void register(Context context) {
        // Read before the replacement on the next line so crashes can still be forwarded to the
        // earlier handler.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);// 替换掉默认的异常捕获方案
        // Until this runs appContext is null, so a crash before registration makes writeCrashLog
        // throw; that failure is only logged.
        appContext = context.getApplicationContext();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            // 导出异常信息到缓存目录中
            writeCrashLog(e);
        } catch (Exception exception) {
            // Any failure while writing is logged and swallowed, so the crash still reaches the
            // forwarding or kill step below.
            LogUtils.e(Log.getStackTraceString(exception), false);
        }
        e.printStackTrace();
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);// 如果系统提供了默认的异常处理器，则交给系统去结束我们的程序，否则就由我们自己结束自己
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());// 杀死该应用的进程
        }
    }

    /**
     * 写入崩溃日志
     *
     * @param e
     */
    private void writeCrashLog(Throwable e) throws IOException {
        File cacheDir = appContext.getCacheDir();
        // The path is joined as plain strings onto the cache directory path. FileWriter without
        // append overwrites the file, so only the latest crash is kept.
        File logFile = new File(cacheDir + StringDecryptor.decrypt(new byte[]{}, "") + ABAdConstans.CRASH_LOG_NAME);

        PrintWriter printWriter = new PrintWriter(new BufferedWriter(new FileWriter(logFile)));
        HashMap<String, Object> crashParams = new HashMap<>();
        crashParams.put(StringDecryptor.decrypt(new byte[]{}, ""), AdResultType.CRASH.getAdType() + "");
        crashParams.put(StringDecryptor.decrypt(new byte[]{}, ""), Log.getStackTraceString(e));
        Map<Integer, String> unionIdMap = AbAdConfigManager.getInstance().getUnionAppIdMap();
        List<String> unionAppNames = new ArrayList<>();
        List<String> unionAppIds = new ArrayList<>();
        // Ids and names are added in the same pass, so position i in both lists comes from the
        // same map entry.
        for (Map.Entry<Integer, String> hashEntry : unionIdMap.entrySet()) {
            String appName = hashEntry.getValue();
            unionAppIds.add(hashEntry.getKey() + "");
            unionAppNames.add(appName);
        }
        crashParams.put(StringDecryptor.decrypt(new byte[]{}, ""), joinList(unionAppNames));
        crashParams.put(StringDecryptor.decrypt(new byte[]{}, ""), joinList(unionAppIds));
        // Runs before serialization, so any entries it puts into the map appear in the written
        // JSON.
        UrlBuilder.buildRequestParams(crashParams);
        Gson gson = new Gson();
        printWriter.println(gson.toJson(crashParams));
        printWriter.close();
    }

    /**
     * Puts the decoded separator only between items: [a, b, c] becomes a, sep, b, sep, c
     * concatenated, with nothing after c. Null or empty input gives an empty string.
     */
    private String joinList(List<String> textArray) {
        if (textArray == null) {
            return "";
        }
        String result = "";
        for (int i = 0; i < textArray.size(); i++) {
            if (i == textArray.size() - 1) {
                result = result + textArray.get(i);
            } else {
                result = result + textArray.get(i) + StringDecryptor.decrypt(new byte[]{}, "");
            }
        }
        return result;
    }

}
