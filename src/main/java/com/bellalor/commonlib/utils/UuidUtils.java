/*
 * Returns a persistent random UUID string, reusing a value held in SharePreferUtil when that value
 * is non-empty. Otherwise, when external storage is present, init either reads the UUID from a
 * file under a directory on the storage root or, if the directory or file is missing, creates the
 * directory, generates a new UUID and writes it there. It then copies the result into preferences
 * so later calls skip the file. Without storage it shows a toast and stores nothing.
 */
package com.bellalor.commonlib.utils;

import android.text.TextUtils;

import com.absdkf;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class UuidUtils {


    public static String init() {
        SdcardUtils sdcardUtils = new SdcardUtils();
        // TextUtils.isEmpty below treats both null and "" as missing, so either result leads into
        // the file branch.
        String uuid = SharePreferUtil.getString(absdkf.a(new byte[]{}, ""));

        if (TextUtils.isEmpty(uuid)) {
            if (SdcardUtils.existSdcard()) {

                // 如果根目录不存在，创建根目录
                String root = absdkf.a(new byte[]{}, "");
                File rootDir = new File(sdcardUtils.getSDPATH() + root);
                File uuidFile = new File(rootDir, absdkf.a(new byte[]{}, ""));
                // A fresh UUID is made when either the directory or the file is absent; only when
                // both exist is the stored one read back.
                if (!sdcardUtils.isFileExist(root) || !uuidFile.exists()) {

                    // The directory must exist before saveUuidToSD opens a FileOutputStream inside
                    // it.
                    sdcardUtils.creatSDDir(root);
                    uuid = UUID.randomUUID().toString();

                    saveUuidToSD(sdcardUtils, root, uuid);
                } else {
                    uuid = readUuidFromFile(sdcardUtils, root);
                }
                // Whatever init obtained is cached here, including null when readUuidFromFile
                // failed.
                SharePreferUtil.putString(absdkf.a(new byte[]{}, ""), uuid);
            } else {
                // In this branch the value read from preferences, null or empty, is returned
                // unchanged.
                ToastUtils.getInstance().show(absdkf.a(new byte[]{}, ""));
            }
        }

        return uuid;
    }

    /**
     * 读取SD卡防止uuid的文件
     *
     * @param sdcardUtils
     * @param root
     * @return
     */
    private static String readUuidFromFile(SdcardUtils sdcardUtils, String root) {
        File rootDir = new File(sdcardUtils.getSDPATH() + root);
        File uuidFile = new File(rootDir, absdkf.a(new byte[]{}, ""));
        try {
            FileReader reader = new FileReader(uuidFile);
            StringBuilder builder = new StringBuilder();
            char[] buffer = new char[100];
            int length;
            // read returns -1 at end of stream, which ends the loop; each pass appends only the
            // chars actually filled, at most 100.
            while ((length = reader.read(buffer)) > 0) {
                builder.append(buffer, 0, length);
            }
            return builder.toString();
        } catch (FileNotFoundException e) {
            LogUtils.w(absdkf.a(new byte[]{}, ""), e.getMessage(), true);
        } catch (IOException e) {
            LogUtils.w(absdkf.a(new byte[]{}, ""), e.getMessage(), true);
        }
        // Reached only after a logged failure; init then returns and caches null.
        return null;
    }

    /**
     * 在SD卡指定的位置保存uuid
     *
     * @param sdcardUtils
     * @param root
     * @param uuid
     */
    private static void saveUuidToSD(SdcardUtils sdcardUtils, String root, String uuid) {
        File uuidFile = new File(sdcardUtils.getSDPATH() + root, absdkf.a(new byte[]{}, ""));
        // An existing file is never overwritten, so a UUID already on storage keeps its value.
        if (!uuidFile.exists()) {
            try {
                OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(uuidFile), absdkf.a(new byte[]{}, ""));
                try {
                    osw.write(uuid);
                    osw.flush();
                    osw.close();
                } catch (IOException e) {
                    LogUtils.w(absdkf.a(new byte[]{}, ""), e.getMessage(), true);
                }
            } catch (UnsupportedEncodingException e) {
                LogUtils.w(absdkf.a(new byte[]{}, ""), e.getMessage(), true);
            } catch (FileNotFoundException e) {
                LogUtils.w(absdkf.a(new byte[]{}, ""), e.getMessage(), true);
            }
        }
    }
}
