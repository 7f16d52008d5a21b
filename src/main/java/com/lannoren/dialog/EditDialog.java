/*
 * Pops up a centred rename box prefilled with the name given through setName and, on save, checks
 * the trimmed text before passing it to a ClickSureListener. setName must be called before the
 * dialog is first shown, since onCreate reads the name once to fill the field. A new name is
 * rejected when empty or when it already appears among the file names of the given path directory,
 * or of SplicingConstant.doutuPath when no path was given.
 */
package com.lannoren.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.lannoren.R;
import com.lannoren.constant.SplicingConstant;
import com.lannoren.utils.SplicingUtils;

import java.util.List;

public class EditDialog extends Dialog implements TextWatcher {

    /**
     * Directory searched for name clashes; when null or empty, SplicingConstant.doutuPath is
     * searched instead.
     */
    private String path;
    private String name;
    private EditText et_name;
    private ClickSureListener listener;

    public EditDialog(@NonNull Context context) {
        super(context, R.style.PermissionDialog);
    }

    public EditDialog(@NonNull Context context, String path) {
        super(context, R.style.PermissionDialog);
        this.path = path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit);
        init();
        et_name = findViewById(R.id.et_name);
        et_name.addTextChangedListener(this);
        et_name.setText(name);
        // Puts the cursor after the prefilled name; a null name leaves the field empty.
        et_name.setSelection(et_name.length());
        SplicingUtils.setInputFilter(et_name, 15);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newName = et_name.getText().toString().trim();
                // An unchanged name closes the dialog without calling the listener; since the text
                // is trimmed first, adding only surrounding spaces counts as unchanged.
                if (TextUtils.equals(name, newName)) {
                    dismiss();
                } else if (TextUtils.isEmpty(newName)) {
                    SplicingUtils.toastInfo(getContext(), "文件名字不能为空");
                } else {
                    List<String> fileNames = null;
                    if (TextUtils.isEmpty(path)) {
                        fileNames = SplicingUtils.getFileNamesByDir(SplicingConstant.doutuPath);
                    } else {
                        fileNames = SplicingUtils.getFileNamesByDir(path);
                    }
                    // An exact match against a listed name blocks saving; the listener runs only
                    // after dismiss and only for a name that passed every check.
                    if (fileNames.contains(newName)) {
                        SplicingUtils.toastInfo(getContext(), "该文件名已被占用，请换一个文件名");
                    } else {
                        dismiss();
                        if (listener != null) {
                            listener.onClickSure(newName);
                        }
                    }
                }
            }
        });
    }

    private void init() {
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // 70% of the screen width, e.g. 1080 px gives 756 px, with any fraction dropped by the
            // cast.
            lp.width = (int) (SplicingUtils.widthPixels * 0.7); // 设置宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 设置高度
            dialogWindow.setAttributes(lp);
        }
    }

    public void setClickSureListener(ClickSureListener listener) {
        this.listener = listener;
    }

    public interface ClickSureListener {
        void onClickSure(String newName);
    }

    /**
     * The watcher callbacks do nothing, though onCreate registers the dialog as the field's
     * watcher before its text is set.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setName(String name) {
        this.name = name;
    }
}
