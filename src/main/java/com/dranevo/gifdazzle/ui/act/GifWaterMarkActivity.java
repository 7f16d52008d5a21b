/*
 * Image-editing screen that adds watermarks, built on IMGEditBaseActivity. quitWaterMark asks
 * whether to leave with unsaved work, and saveWaterMark hands the saved files to the media
 * scanner, then opens the result screen with their paths and closes this one.
 */
package com.dranevo.gifdazzle.ui.act;

import android.os.Bundle;
import android.view.View;

import com.dranevo.gifdazzle.ui.dialog.GifMsgDialog;
import com.lannoren.image.ImageUtil;
import com.saima.library.utils.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.alnerix.imaging.IMGEditBaseActivity;

/**
 * @title 编辑页面 加水印
 */
public class GifWaterMarkActivity extends IMGEditBaseActivity {

    @Override
    public void quitWaterMark() {
        // The left button, labelled to leave editing, dismisses and calls the base class's
        // continueEdit; the right button only dismisses, so editing goes on.
        GifMsgDialog gifMsgDialog = new GifMsgDialog(GifWaterMarkActivity.this);
        gifMsgDialog
                .setTitle("提示")
                .setMsg("尚未保存，是否退出？")
                .setLeftMsg("退出编辑")
                .setRightMsg("继续编辑")
                .setLeftClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gifMsgDialog.dismiss();
                        continueEdit();
                    }
                })
                .setRightClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gifMsgDialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void saveWaterMark(List<String> paths) {
        // An empty list does nothing and leaves this screen open.
        if (!paths.isEmpty()) {
            for (String picturePath : paths) {
                // Each saved file goes to ImageUtil.notifyScanFile before the result screen is
                // started.
                ImageUtil.notifyScanFile(GifWaterMarkActivity.this, new File(picturePath));
            }
            Bundle bundle = new Bundle();
            // The cast requires the caller to pass an ArrayList; any other List implementation
            // throws ClassCastException here.
            bundle.putStringArrayList("path", (ArrayList<String>) paths);
            // The result screen gets "typeGif" set to "oneWater" and "isSplic" set to false
            // alongside the paths.
            bundle.putString("typeGif", "oneWater");
            bundle.putBoolean("isSplic", false);
            UiUtils.startActivity(this, GifResultActivity.class, bundle);
            // Finishing here means going back from the result screen skips this editor.
            GifWaterMarkActivity.this.finish();
        }
    }
}
