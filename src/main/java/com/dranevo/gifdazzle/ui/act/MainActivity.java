/*
 * Hosts the app's two pages, a work fragment and a my fragment, in a ViewPager driven by a bottom
 * radio group. init styles the status and navigation bars, shows the privacy dialog on first
 * launch and then builds the pager. The chosen page is kept in the static
 * Constants.mSelectedFragment: onPageSelected writes it and onResume reads it back through
 * setCurrentFragment, so the last page is restored when the screen returns. Back presses pass
 * through LibUtils.isExitApp, and onDestroy releases the bar helper and clears cached files.
 */
package com.dranevo.gifdazzle.ui.act;

import android.Manifest;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.ui.act.base.BaseActivity;
import com.dranevo.gifdazzle.ui.dialog.BaseDialog;
import com.dranevo.gifdazzle.ui.fmt.GifMyFragment;
import com.dranevo.gifdazzle.ui.fmt.GifWorkFragment;
import com.dranevo.gifdazzle.ui.widget.CustomViewPager;
import com.dranevo.gifdazzle.utils.Constants;
import com.dranevo.gifdazzle.utils.FileNameUtils;
import com.dranevo.gifdazzle.utils.SPUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.saima.library.anotate.BindLayout;
import com.saima.library.anotate.BindNeadAction;
import com.saima.library.utils.LibUtils;

import io.reactivex.functions.Consumer;

import me.alnerix.imaging.Util;

@BindLayout(R.layout.activity_main)
@BindNeadAction(neadAction = false)
public class MainActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    @BindView(R.id.vp_viePager)
    CustomViewPager vpViewPager;
    @BindView(R.id.rg_bottom)
    RadioGroup rgBottom;

    @BindView(R.id.rb_recommend)
    RadioButton rb_recommend;
    @BindView(R.id.rb_my)
    RadioButton rb_my;
    private FragmentPagerAdapter fragmentPagerAdapter;
    private SparseArray<Fragment> fragmentSparseArray;
    private GifWorkFragment workFragment;
    private GifMyFragment myFragment;

    /**
     * Kept in a field so onDestroy can call destroy on the same instance.
     */
    public ImmersionBar mImmersionBar;

    @Override
    protected void init() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.barColor(R.color.my_txt_selected)
                .statusBarDarkFont(false)
                .transparentNavigationBar()
                .navigationBarColor(R.color.black)
                .init();

        // The first-open flag is cleared only when the user agrees, so declining shows the dialog
        // again on the next launch.
        if (SPUtils.isFirstOpen(this)) {
            privacyGuidelinesDlg();
        }

        rb_recommend.setOnClickListener(this);
        rb_my.setOnClickListener(this);
        // The pager is built whether or not the dialog is showing.
        initDatas();
    }

    /**
     * 隐私政策权限
     */
    private void privacyGuidelinesDlg() {
        final BaseDialog baseDialog = new BaseDialog(this);
        baseDialog.setTitle(String.format("欢迎使用%1$s！", getString(R.string.app_name)));

        SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
        contentBuilder.append("为了保障客户端的正常运行及能够向您提供更全面的功能服务，" +
                "我们将可能向系统申请以下权限：").append("\n").append("\n");
        contentBuilder.append("打开相机功能：用于录制小视频；").append("\n");
        contentBuilder.append("SD卡读写数据功能：用于存储数据；").append("\n");
        contentBuilder.append("获取网络功能：用于使用网络下载软件包；").append("\n").append("\n");
        contentBuilder.append("以上权限都是系统公开权限。您可参考").append("\n");

        // Span bounds come from the builder length before and after each append, so a link covers
        // exactly its bracketed title; at a length of 100, the six-character title spans 100 to
        // 106.
        int protocolStart = contentBuilder.length();
        contentBuilder.append("《服务协议》");
        int protocolEnd = contentBuilder.length();

        contentBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // A tap is ignored while Util.isFastClick reports true, which keeps rapid repeated
                // taps from opening the page more than once.
                if (!Util.isFastClick()) {
                    AgentWebActivity.launchAgentWebActivity(MainActivity.this, R.string.protocol, "file:///android_asset/service_protocal.htm");
                }
            }
        }, protocolStart, protocolEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), protocolStart, protocolEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // EXCLUSIVE_EXCLUSIVE keeps this text, added right at the first link's end, from taking on
        // the link's click or colour.
        contentBuilder.append("和");
        int policyStart = contentBuilder.length();

        contentBuilder.append("《隐私政策》");
        int policyEnd = contentBuilder.length();

        contentBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (!Util.isFastClick()) {
                    AgentWebActivity.launchAgentWebActivity(MainActivity.this, R.string.agreement, "file:///android_asset/privacy_agreement.htm");
                }
            }
        }, policyStart, policyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), policyStart, policyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        baseDialog.setContent(contentBuilder);
        baseDialog.setLeftBtn("暂不使用", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes the activity without saving the flag.
                finish();
            }
        });
        baseDialog.setRightBtn("同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved before permissions are requested; the result consumer is
                // empty, so a denial changes nothing here.
                SPUtils.saveFirstOpen(MainActivity.this, false);
                baseDialog.dismiss();
                requestPermissions(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {

                    }
                }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
            }
        });
        baseDialog.show();
    }

    private void initDatas() {
        fragmentSparseArray = new SparseArray<>();
        workFragment = new GifWorkFragment();
        myFragment = new GifMyFragment();

        fragmentSparseArray.put(0, workFragment);
        fragmentSparseArray.put(1, myFragment);

        fragmentPagerAdapter = new CustomerFragmentPagerAdapter(getSupportFragmentManager(), fragmentSparseArray);
        vpViewPager.setAdapter(fragmentPagerAdapter);
        // A limit of 2 keeps both fragments alive when the other page is shown.
        vpViewPager.setOffscreenPageLimit(2);
        vpViewPager.addOnPageChangeListener(this);
        // setPagingEnabled(false) is set on CustomViewPager; page changes in this class come from
        // setCurrentItem calls.
        vpViewPager.setPagingEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the static index restores the page last chosen, including after this activity is
        // recreated within the same process.
        setCurrentFragment(Constants.mSelectedFragment);
    }

    /**
     * Expects 0 or 1; any other index falls back to the work fragment, yet the raw value is still
     * stored, so setCurrentFragment(5) stores 5 and shows page 0.
     */
    public void setCurrentFragment(int index) {
        Constants.mSelectedFragment = index;
        // indexOfValue matches by identity; keys 0 and 1 were put in order, so the index found
        // equals the page position.
        int currentPosition = fragmentSparseArray.indexOfValue(getFragmentInstance(index));
        vpViewPager.setCurrentItem(currentPosition, false);
    }

    private Fragment getFragmentInstance(int pos) {
        Fragment fragment;
        switch (pos) {
            case 0:
                fragment = workFragment;
                break;
            case 1:
                fragment = myFragment;
                break;
            default:
                fragment = workFragment;
                break;
        }
        return fragment;
    }

    @Override
    @OnClick({R.id.rb_recommend, R.id.rb_my})
    public void onClick(View view) {
        // Each button jumps to its fragment's page without animation; onPageSelected then updates
        // the group and the stored index.
        switch (view.getId()) {
            case R.id.rb_recommend:
                vpViewPager.setCurrentItem(fragmentSparseArray.indexOfValue(workFragment), false);
                break;
            case R.id.rb_my:
                vpViewPager.setCurrentItem(fragmentSparseArray.indexOfValue(myFragment), false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * page切换 RadioButton也发生改变
     */
    @Override
    public void onPageSelected(int position) {
        // The radio group is checked here too, so pages changed by setCurrentFragment keep the
        // bottom bar in step.
        if (fragmentSparseArray.get(position) == workFragment) {
            rgBottom.check(R.id.rb_recommend);
            Constants.mSelectedFragment = 0;
        } else if (fragmentSparseArray.get(position) == myFragment) {
            rgBottom.check(R.id.rb_my);
            Constants.mSelectedFragment = 1;
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        FileNameUtils.clearCacheFile();
    }

    /**
     * getItem returns the instances already stored in the SparseArray rather than creating new
     * fragments.
     */
    class CustomerFragmentPagerAdapter extends FragmentPagerAdapter {
        private FragmentManager fragmentManager;
        private SparseArray<Fragment> list;

        public CustomerFragmentPagerAdapter(FragmentManager fm, SparseArray<Fragment> list) {
            super(fm);
            fragmentManager = fm;
            this.list = list;
        }

        @Override
        public Fragment getItem(int pos) {
            return list.get(pos);
        }

        @Override
        public int getCount() {
            // A null array gives zero pages.
            return list != null ? list.size() : 0;
        }

    }

    @Override
    public void onBackPressed() {
        // The default back behaviour runs only when LibUtils.isExitApp returns true.
        if (LibUtils.isExitApp(this)) {
            super.onBackPressed();
        }
    }

    private boolean isShowAd() {
        return SPUtils.getAdStatus(this).equals("0");
    }
}
