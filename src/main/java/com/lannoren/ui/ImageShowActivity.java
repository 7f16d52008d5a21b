/*
 * Full-screen viewer for one image path passed in the starting intent; GIF files animate.
 */
package com.lannoren.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lannoren.R;
import com.lannoren.image.ImageUtil;

/**
 * 查看一张图片（gif 会播放）
 */
public class ImageShowActivity extends AppCompatActivity {

    /**
     * Same key for writing in startImageShow and reading in onCreate.
     */
    private static final String EXTRA_PATH = "path";

    /**
     * Puts the path into the intent before starting, which is the only way onCreate receives it.
     */
    public static void startImageShow(Activity activity, String path) {
        Intent intent = new Intent(activity, ImageShowActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show);
        ImageView imageView = findViewById(R.id.iv_show);
        // The path comes straight from the intent extra and is handed to Glide to load.
        ImageUtil.loadImage(this, getIntent().getStringExtra(EXTRA_PATH), imageView);
    }
}
