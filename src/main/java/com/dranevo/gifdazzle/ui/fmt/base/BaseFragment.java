/*
 * Base fragment that inflates its layout once and reuses it across view recreation. It defers data
 * loading until the view exists and the fragment has been marked visible. It also offers a view
 * lookup on the cached root, RxPermissions requests and a shared loading dialog. onCreateView
 * fills the root and the activity; onViewCreated and setUserVisibleHint each set one flag, and
 * both route to lazyLoad, which calls the subclass's loadData.
 */
package com.dranevo.gifdazzle.ui.fmt.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.ui.widget.LoadingDialog;
import com.saima.library.anotate.AnotateHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * Fragment基类
 */

public abstract class BaseFragment extends Fragment {
    /**
     * Activity captured in onCreateView, so it is null before the first view creation.
     */
    protected FragmentActivity mContext;
    private LoadingDialog loadingDialog;
    /**
     * Inflated root kept across onCreateView calls, so a recreated view keeps its earlier widget
     * state.
     */
    private View mRootView;
    /**
     * Set once in onViewCreated and never cleared, so later visibility changes alone decide when
     * loadData runs again.
     */
    private boolean isViewCreate;
    private boolean isViewVisible;
    private RxPermissions rxPermissions;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("test",getClass().getName() + "===>>> onCreateView===================================");
        mContext = getActivity();
        if(mRootView == null){
            // The layout resource comes from AnotateHelper for this fragment, and is inflated with
            // no parent so the container does not attach it.
            mRootView = inflater.inflate(AnotateHelper.getBindLayout(this), null);
        }
        // A reused root may still be attached to the previous container, and Android rejects
        // adding a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if(parent != null){
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("test",getClass().getName() + " ===>>> onViewCreated===================================");
        // The flag is set before lazyLoad so that a fragment already marked visible loads as soon
        // as its view exists.
        isViewCreate = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("test",getClass().getName() + "===>>> setUserVisibleHint===================================");
        // The hint can arrive before the view is created; then lazyLoad does nothing and
        // onViewCreated triggers the load later.
        if(isVisibleToUser){
            isViewVisible = true;
            lazyLoad();
        }else {
            isViewVisible = false;
        }
    }

    /**
     * 懒加载
     */
    private void lazyLoad() {
        // Both conditions are needed, so loadData runs again each time the fragment becomes
        // visible after its view exists.
        if(isViewCreate && isViewVisible){
            Log.d("test",getClass().getName() + "===>>> lazyLoad===================================");
            loadData();
        }
    }

    /**
     * 加载数据
     */
    public abstract void loadData();

    /**
     * 对findViewById方法的封装
     */
    protected <T extends View> T findViewById(int viewId){
        // Valid only after onCreateView has inflated the root; lookups are scoped to this
        // fragment's layout.
        return mRootView.findViewById(viewId);
    }

    /**
     * 权限申请
     */
    public void requestPermissions(Consumer<Boolean> consumer, String... permissions) {
        // Created lazily on first request and reused for later ones.
        if(rxPermissions == null){
            rxPermissions = new RxPermissions(this);
        }
        // RxPermissions emits a single boolean to the consumer, true only when every requested
        // permission is granted.
        rxPermissions.request(permissions).subscribe(consumer);
    }

    /**
     * 初始化Dialog
     */
    private void initLoadingDialog() {
        // The dialog can be dismissed with back but not by touching outside it, and it shows the
        // loading string.
        LoadingDialog.Builder builder=new LoadingDialog.Builder(getContext());
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(false);
        builder.setTipText(getString(R.string.loading));
        builder.setShowTipMsg(true);
        loadingDialog=builder.createLoadingDialog();
    }

    /**
     * 设置Dialog显示
     */
    public void showLoading(boolean isShow) {
        // The dialog is built on first use, so callers never need to initialise it.
        if(loadingDialog == null){
            initLoadingDialog();
        }
        // Show and dismiss only run when the state actually changes, so repeated calls with the
        // same flag are no-ops.
        if(isShow && !loadingDialog.isShowing()){
            loadingDialog.show();
        }else if(!isShow && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

}
