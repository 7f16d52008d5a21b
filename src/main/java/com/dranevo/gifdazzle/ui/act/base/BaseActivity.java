/*
 * Builds every activity's content view from class annotations. onCreate gets the layout id through
 * AnotateHelper and, unless BindNeadAction turns it off, places the layout under a GifActionBar.
 * The bar's title comes from BindTitle, its back button calls onBackPressed, and its right button
 * comes from getRightStr and getRightClick. Views are then bound and init runs, so subclasses can
 * use bound fields there. onDestroy dismisses the loading dialog and releases the bindings.
 */
package com.dranevo.gifdazzle.ui.act.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.ui.widget.GifActionBar;
import com.dranevo.gifdazzle.ui.widget.LoadingDialog;
import com.saima.library.anotate.AnotateHelper;
import com.saima.library.anotate.BindNeadAction;
import com.saima.library.anotate.BindTitle;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * Activity基类: sets the layout named by {@link com.saima.library.anotate.BindLayout}, below the
 * shared action bar unless {@link BindNeadAction} turns it off, binds the views and then calls
 * {@link #init()}.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    private Unbinder unbinder;
    private LoadingDialog loadingDialog;
    private RxPermissions rxPermissions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = AnotateHelper.getBindLayout(this);
        BindNeadAction bindNeadAction = getClass().getAnnotation(BindNeadAction.class);
        // A missing annotation counts as wanting the action bar; only an explicit neadAction of
        // false skips it.
        if (bindNeadAction == null || bindNeadAction.neadAction()) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            GifActionBar actionBar = new GifActionBar(this);
            BindTitle bindTitle = getClass().getAnnotation(BindTitle.class);
            if (bindTitle != null) {
                actionBar.setActionTitle(bindTitle.value());
            }
            actionBar.setBackClickListeler(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // Runs inside onCreate before init, so overrides of getRightStr and getRightClick
            // cannot rely on state that init sets up.
            actionBar.setRightBtn(getRightStr(), getRightClick());
            root.addView(actionBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Inflated with attachToRoot false; the next line adds it with height 0 and weight 1,
            // so it fills all the space below the action bar.
            View content = getLayoutInflater().inflate(layoutId, root, false);
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            setContentView(root);
        } else {
            setContentView(layoutId);
        }
        // Binding must follow setContentView, because ButterKnife searches the window's views.
        // init comes last so it sees the bound fields.
        unbinder = ButterKnife.bind(this);
        init();
    }

    protected abstract void init();

    /**
     * Text of the action bar's right button; null leaves the button hidden.
     */
    protected String getRightStr() {
        return null;
    }

    protected View.OnClickListener getRightClick() {
        return null;
    }

    /**
     * 权限申请: the consumer gets true only when every permission is granted.
     */
    public void requestPermissions(Consumer<Boolean> consumer, String... permissions) {
        // Created on the first request and reused for the rest of the activity's life.
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        rxPermissions.request(permissions).subscribe(consumer);
    }

    /**
     * Shows or hides the loading dialog; repeated calls with the same value do nothing.
     */
    public void showLoading(boolean isShow) {
        if (loadingDialog == null) {
            // Built once. The user can cancel it with back but not by tapping outside it.
            loadingDialog = new LoadingDialog.Builder(this)
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(false)
                    .setTipText(getString(R.string.loading))
                    .setShowTipMsg(true)
                    .createLoadingDialog();
        }
        if (isShow && !loadingDialog.isShowing()) {
            loadingDialog.show();
        } else if (!isShow && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * A new output name each call, so results never overwrite one another.
     */
    protected String getNewMp4Name() {
        return "VID_" + System.currentTimeMillis() + ".mp4";
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity; the bindings are released afterwards.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Empty default, so only subclasses that register this activity as a click listener need to
     * override it.
     */
    @Override
    public void onClick(View v) {
    }
}
