/*
 * Asks for a new GIF file name and hands it to a RenameCallback once it is not empty and not
 * already in use. The field starts with the current time in milliseconds as a name, and the right
 * button runs both checks, showing a toast and keeping the dialog open on failure.
 */
package com.dranevo.gifdazzle.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.utils.FileNameUtils;
import com.lannoren.utils.SplicingUtils;
import com.saima.library.anotate.BindLayout;
import com.saima.library.utils.ToastUtils;

@BindLayout(R.layout.dialog_rename)
public class GifRenameDialog extends com.saima.library.dialog.BaseDialog implements TextWatcher {
    private EditText et_rename;
    private RenameCallback callback;

    public GifRenameDialog setCallback(RenameCallback callback){
        this.callback=callback;
        return this;
    }

    public GifRenameDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void init() {
        et_rename = findViewById(R.id.et_rename);

        // The default name is the current epoch time in milliseconds, a 13-digit number.
        et_rename.setText(String.valueOf(System.currentTimeMillis()));
        // Puts the cursor after the default text so typing adds to it.
        et_rename.setSelection(et_rename.length());
        et_rename.addTextChangedListener(this);
        SplicingUtils.setInputFilter(et_rename, 15);


        findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newName=et_rename.getText().toString();
                if(TextUtils.isEmpty(newName)){
                    ToastUtils.toastInfo("文件名不能为空");
                    return ;
                }
                // Exact, case-sensitive match against the names FileNameUtils returns for existing
                // GIFs.
                if(FileNameUtils.getExistGifNames().contains(newName)){
                    ToastUtils.toastInfo("该文件名已被占用，请换一个文件名");
                    return ;
                }
                // The dialog closes before the callback runs, so the callback cannot read the
                // field.
                dismiss();
                if(callback!=null){
                    callback.rename(newName);
                }
            }
        });

        // Not cancellable; only the two buttons close it.
        cancelable(false);
        setCenter(0.75f);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    public interface RenameCallback{
        void rename(String newName);
    }
}
