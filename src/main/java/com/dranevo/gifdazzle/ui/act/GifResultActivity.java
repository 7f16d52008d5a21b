/*
 * Displays the finished GIFs. init runs from the base class after views are bound, reads the paths
 * from the intent, and appends two views to ll_gifs for each path: an image view that Glide loads
 * from the file, then a text view showing the path. If the extra is missing or is neither a String
 * nor an ArrayList, nothing is added.
 */
package com.dranevo.gifdazzle.ui.act;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.ui.act.base.BaseActivity;
import com.saima.library.anotate.BindLayout;
import com.saima.library.anotate.BindTitle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the finished GIF(s) handed in under "path": one path as a String, or several as a String
 * ArrayList, each played with its file path under it.
 */
@BindLayout(R.layout.activity_gif_result)
@BindTitle(R.string.gif_result)
public class GifResultActivity extends BaseActivity {

    @BindView(R.id.ll_gifs)
    LinearLayout ll_gifs;

    @Override
    protected void init() {
        for (String path : getPaths()) {
            ImageView imageView = new ImageView(this);
            // With adjustViewBounds and a wrap_content height at full width, each image's height
            // follows the GIF's aspect ratio.
            imageView.setAdjustViewBounds(true);
            ll_gifs.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            Glide.with(this).load(new File(path)).into(imageView);

            TextView textView = new TextView(this);
            textView.setText(path);
            textView.setTextColor(getResources().getColor(R.color.action_txt));
            // Padding is in raw pixels: 8 above the path and 24 below it, to separate it from the
            // next GIF.
            textView.setPadding(0, 8, 0, 24);
            ll_gifs.addView(textView);
        }
    }

    private List<String> getPaths() {
        List<String> paths = new ArrayList<>();
        // getExtras() is null when the activity was started without extras, and the list then
        // stays empty.
        Object extra = getIntent().getExtras() != null ? getIntent().getExtras().get("path") : null;
        if (extra instanceof String) {
            paths.add((String) extra);
        } else if (extra instanceof ArrayList) {
            // Each element goes through String.valueOf, so a null element becomes the text "null"
            // rather than failing.
            for (Object path : (ArrayList<?>) extra) {
                paths.add(String.valueOf(path));
            }
        }
        return paths;
    }
}
