/*
 * Reads the orientation flag once in onCreate and, on Done, packs the trimmed input, the checked
 * colour and that flag into one IMGText result.
 */
package me.alnerix.imaging;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import me.alnerix.imaging.core.IMGText;
import me.alnerix.imaging.view.IMGColorGroup;
import me.alnerix.imaging.view.NoEmojiEditText;

/**
 * Asks for a text sticker's words and colour. Done hands back an IMGText under "imgtext" (running
 * vertically when started with "isvertical"); an empty text hands back nothing.
 */
public class IMGTextEditActivity extends AppCompatActivity implements View.OnClickListener {
    private NoEmojiEditText inputView;
    private IMGColorGroup colorGroup;
    private boolean vertical;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_text_edit_activity);
        vertical = getIntent().getBooleanExtra("isvertical", false);
        inputView = findViewById(R.id.image_text_input);
        colorGroup = findViewById(R.id.image_text_colors);
        findViewById(R.id.image_text_cancel).setOnClickListener(this);
        findViewById(R.id.image_text_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_text_done) {
            // Trimmed, so input of only spaces counts as empty; a null Editable is treated as
            // empty too.
            String text = inputView.getText() != null ? inputView.getText().toString().trim() : "";
            // Without setResult the caller gets RESULT_CANCELED and no data, which is how empty
            // text hands back nothing.
            if (!TextUtils.isEmpty(text)) {
                Intent data = new Intent();
                data.putExtra("imgtext", new IMGText(text, colorGroup.getCheckColor(), vertical));
                setResult(RESULT_OK, data);
            }
        }
        // Cancel and Done both close the screen; Cancel never sets a result.
        finish();
    }
}
