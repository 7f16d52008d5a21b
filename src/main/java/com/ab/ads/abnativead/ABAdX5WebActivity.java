/*
 * Shows an ad's landing page in an X5 WebView inside an activity, built from an AdClickInfo read
 * from the launching intent. onCreate creates the WebView and then calls readIntentData before the
 * three setup methods, because they all read adData and landingUrl. The web client decides which
 * URLs stay in the page. The chrome client turns page alerts into a MessageDialog and page file
 * requests into camera, video or document-picker activities. Those activities report back through
 * onActivityResult under request codes 100, 120 and 5173, which hands the Uri to whichever pending
 * upload callback is stored. Resume and destroy are reported to LandingPageLauncher's static
 * listener when one is set.
 */
package com.ab.ads.abnativead;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.StringDecoder;
import com.ab.ads.core.R;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdShareData;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.bellalor.SdkContext;
import com.ab.ads.entity.AdClickInfo;
import com.ab.ads.util.DeviceInfo;
import com.ab.ads.util.ImageSaver;
import com.ab.ads.util.JsBridgeLoader;
import com.ab.ads.util.LandingPageLauncher;
import com.ab.ads.service.DownloadService;
import com.ab.ads.view.ADVideoView;
import com.ab.ads.view.MessageDialog;
import com.ab.ads.view.SaveImageDialog;
import com.bellalor.commonlib.utils.CheckPermissionUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.StringUtils;
import com.bellalor.commonlib.utils.ToastUtils;
import com.bellalor.commonlib.utils.glide.GlideUtils;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;

/**
 * Upload state is shared across callbacks: a chooser method stores the page's callback in
 * fileCallback or filesCallback, and a later onActivityResult or cancelPendingCallbacks consumes
 * it, so a new request before the old one returns replaces the stored callback.
 */
public class ABAdX5WebActivity extends AppCompatActivity {
    public static final String logTag =
            StringDecoder.decode(new byte[]{}, "");
    /**
     * Extra key under which readIntentData looks up the serialized AdClickInfo, so the code that
     * starts this activity must put the ad data under the same key.
     */
    private static final String adDataExtraKey =
            StringDecoder.decode(new byte[]{}, "");
    /**
     * Created in onCreate; the toolbar listeners, web and chrome clients, long-press listener,
     * download listener and JavaScript bridge are all attached to this one instance in
     * setupWebView.
     */
    private WebView webView;
    /**
     * Output Uri handed to the camera app in launchCameraCapture; for request code 100 this stored
     * Uri is delivered instead of anything in the result intent.
     */
    private Uri imageUri;
    private TextView titleView;
    private String landingUrl;
    private MessageDialog alertDialog;
    /**
     * Set only by the alert's positive button and read in the dismiss listener to choose between
     * confirming and cancelling the page's JsResult.
     */
    private boolean dialogConfirmed;
    private SaveImageDialog longPressDialog;
    /**
     * Pending single-file callback from the older openFileChooser entry point.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Pending multi-file callback from onShowFileChooser; deliverFileResult and
     * handleFileChooserResult null it after delivering.
     */
    private ValueCallback<Uri[]> filesCallback;
    private AdClickInfo adData;
    /**
     * Tracks the value the next tap will pass to setVolume, which is the opposite of the current
     * state: it starts false while the video starts with sound on.
     */
    private boolean volumeEnabled = false;
    private Uri videoUri;
    private String clickUrl;
    private Handler handler;
    /**
     * Set true when the download listener hands a URL to another activity and false when
     * shouldOverrideUrlLoading hands one to DeviceInfo.openUri.
     */
    private boolean downloadStarted = false;
    /**
     * Path built once per instance from the external storage root, two StringDecoder strings and
     * SystemClock.currentThreadTimeMillis, which counts the calling thread's CPU time rather than
     * wall-clock time.
     */
    private File tempFile = new File(Environment.getExternalStorageDirectory().getPath() +
            StringDecoder.decode(new byte[]{}, "") + SystemClock.currentThreadTimeMillis() +
            StringDecoder.decode(new byte[]{}, ""));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ab_activity_web_x5);
        FrameLayout frameLayout = findViewById(R.id.fl_web_container);
        // Constructing the WebView can throw. If the stack trace contains the StringDecoder
        // marker, the user sees a toast and the activity finishes before any setup runs; any other
        // exception is only logged and setup continues.
        try {
            webView = new WebView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(params);
            frameLayout.addView(webView);
        } catch (Exception e) {
            if (Log.getStackTraceString(e)
                    .contains(StringDecoder.decode(new byte[]{}, ""))) {
                ToastUtils.getInstance().show(StringDecoder.decode(new byte[]{}, ""));
                finish();
                return;
            }
            LogUtils.e(Log.getStackTraceString(e), true);
        }
        // Must come before the setup calls below, since each of them dereferences adData and
        // setupWebView loads landingUrl.
        readIntentData();
        setupWebView();
        setupFloatLayer();
        setupVideo();
        handler = new Handler();
    }

    /**
     * Adds a video player and mute toggle only when the ad carries a video URL; a null URL leaves
     * both hidden.
     */
    private void setupVideo() {
        String videoUrl = adData.GetVideoUrl();
        if (videoUrl == null) return;
        Image image = adData.GetCoverImg();
        int videoPos = adData.GetVideoPos();
        ABAdNativeVideoPolicy videoPolicy = adData.GetVideoPolicy();
        ADVideoView videoView = new ADVideoView(this,
                videoUrl, image, videoPos, videoPolicy);
        // Starts with sound on and the "volume on" icon, matching volumeEnabled being false so the
        // first tap mutes.
        videoView.setVolume(true);
        ImageView voiceImage = findViewById(R.id.video_voice);
        voiceImage.setVisibility(View.VISIBLE);
        voiceImage.setImageResource(R.drawable.ab_ic_native_volume_on);
        voiceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace: first tap passes false, shows the off icon and flips the flag to true;
                // the second tap passes true, shows the on icon and flips it back to false.
                videoView.setVolume(volumeEnabled);
                voiceImage.setImageResource(volumeEnabled ? R.drawable.ab_ic_native_volume_on : R.drawable.ab_ic_native_volume_off);
                volumeEnabled = !volumeEnabled;
            }
        });
        FrameLayout videoContainer = findViewById(R.id.video_holder);
        // The player fills the container's width and takes its own height.
        videoContainer.addView(videoView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));
        RelativeLayout videoRelate = findViewById(R.id.video_relate);
        videoRelate.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the app download banner only when the ad has an icon URL; title, description, app
     * name, package name and download URL are used as they come, even if some are null.
     */
    private void setupFloatLayer() {
        if (adData.GetIconUrl() == null) {
            return;
        }
        String downloadUrl = adData.GetDownloadUrl();
        String iconUrl = adData.GetIconUrl();
        String title = adData.GetTitle();
        String desc = adData.GetDesc();
        String appName = adData.GetAppName();
        String packageName = adData.GetPkgName();
        View floatLayer = findViewById(R.id.float_layer);
        floatLayer.setVisibility(View.VISIBLE);
        // An empty listener makes the layer consume taps so they do not fall through to the page
        // underneath.
        floatLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swallows clicks on the layer
            }
        });
        ImageView appIcon = findViewById(R.id.float_layer_icon);
        TextView appTitle = findViewById(R.id.float_layer_title);
        TextView appDesc = findViewById(R.id.float_layer_desc);
        TextView appDownload = findViewById(R.id.float_layer_download);
        GlideUtils.getInstance().load(this, iconUrl, appIcon);
        appTitle.setText(title);
        appDesc.setText(desc);
        appDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without storage permission the tap only logs a warning; no click report is sent
                // and no download starts.
                if (!CheckPermissionUtils.verifyStoragePermissions(ABAdX5WebActivity.this)) {
                    LogUtils.w(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), false);
                } else {
                    // The click is reported through the adapter before the DownloadService is
                    // started with the download URL, app name and package name as extras keyed by
                    // StringDecoder strings.
                    SdkContext.getInstance().getAdapter().reportDownloadClick(clickUrl);
                    Intent intent = new Intent(ABAdX5WebActivity.this, DownloadService.class);
                    intent.putExtra(StringDecoder.decode(new byte[]{}, ""), downloadUrl);
                    intent.putExtra(StringDecoder.decode(new byte[]{}, ""), appName);
                    intent.putExtra(StringDecoder.decode(new byte[]{}, ""), packageName);
                    startService(intent);
                }
            }
        });
    }

    /**
     * With a null intent, adData, landingUrl and clickUrl all stay null.
     */
    private void readIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            adData = (AdClickInfo) intent.getSerializableExtra(adDataExtraKey);
            landingUrl = adData.GetLandingUrl();
            clickUrl = adData.GetClickUrl();
        }
    }

    /**
     * Wires the toolbar, configures the WebView, installs the clients and listeners, and finally
     * loads the landing URL, so everything the first page load can trigger is in place before
     * loading starts.
     */
    private void setupWebView() {
        titleView = findViewById(R.id.web_title);
        ImageView back = findViewById(R.id.web_back);
        ImageView forward = findViewById(R.id.web_forward);
        ImageView close = findViewById(R.id.web_close);
        ImageView share = findViewById(R.id.web_share);
        // Close reloads, drops child views and destroys the WebView before finishing the activity.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
                webView.removeAllViews();
                webView.destroy();
                finish();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back and forward act only when the history allows it; onPageFinished keeps their
                // icons in step with the same checks.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share button only runs JsBridgeLoader's script in the page; the share itself
                // is built in Android.setUrlInfo, which page JavaScript can call.
                JsBridgeLoader.loadScript(webView);
            }
        });
        // The X5 extension can be null, so the scroll-bar fade setting is applied only when it is
        // present.
        IX5WebViewExtension x5WebViewExtension = webView.getX5WebViewExtension();
        if (x5WebViewExtension != null) {
            x5WebViewExtension.setScrollBarFadingEnabled(false);
        }
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Exposes an Android bridge instance to page JavaScript under a name from StringDecoder;
        // only methods marked @JavascriptInterface are callable.
        webView.addJavascriptInterface(new Android(), StringDecoder.decode(new byte[]{}, ""));
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName(StringDecoder.decode(new byte[]{}, ""));
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAppCacheEnabled(false);
        // With the app cache off and LOAD_NO_CACHE set, each load fetches from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(0);
        }
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // File access is allowed in general, but pages loaded from file URLs may not reach
            // other file URLs or other origins.
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
        }
        webSettings.setSupportZoom(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookies are enabled only on Lollipop and later, where the per-WebView
            // setting exists.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        // Routing: a null URL returns false so the WebView loads it; a URL ending in the first
        // suffix is swallowed; a URL with either scheme prefix either goes back to the WebView
        // when it contains the marker, goes to an outside activity when it ends in the second
        // suffix, or is loaded here; every other URL goes to DeviceInfo.openUri. Any exception is
        // logged and falls through to false.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + url, false);
                try {
                    if (url == null) {
                        return false;
                    }

                    // Returning true without loading anything drops this navigation entirely.
                    if (url.endsWith(StringDecoder.decode(new byte[]{}, ""))) {
                        return true;
                    } else if (url.startsWith(StringDecoder.decode(new byte[]{}, "")) || url.startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                        if (url.contains(StringDecoder.decode(new byte[]{}, ""))) {
                            // False lets the WebView perform this navigation itself instead of
                            // going through the branches below.
                            return false;
                        }
                        if (url.endsWith(StringDecoder.decode(new byte[]{}, ""))) {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), uri);
                            startActivity(intent);
                            return true;
                        } else {
                            // Loading here and returning true keeps the navigation inside this
                            // WebView.
                            view.loadUrl(url);
                            return true;
                        }
                    }
                    // Any URL without the two expected prefixes is opened outside the page.
                    DeviceInfo.openUri(ABAdX5WebActivity.this, url);
                    downloadStarted = false;
                    return true;
                } catch (Exception e) {
                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), false);
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);

                // The parameter shadows the field, so the outer instance is named explicitly to
                // read its history.
                if (ABAdX5WebActivity.this.webView.canGoBack()) {
                    back.setImageResource(R.drawable.ab_web_back_click);
                } else {
                    back.setImageResource(R.drawable.ab_web_back);
                }

                if (ABAdX5WebActivity.this.webView.canGoForward()) {
                    forward.setImageResource(R.drawable.ab_web_forward_click);
                } else {
                    forward.setImageResource(R.drawable.ab_web_forward);
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling on every SSL error means a page with a certificate problem does not
                // load.
                sslErrorHandler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                alertDialog = new MessageDialog(ABAdX5WebActivity.this);
                alertDialog.setMessage(message);
                alertDialog.setButtonCount(1);
                alertDialog.setPositiveButton(StringDecoder.decode(new byte[]{}, ""), new MessageDialog.MessageDialogListener() {
                    @Override
                    public void onConfirm() {
                        alertDialog.dismiss();
                        dialogConfirmed = true;
                    }
                });
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (dialogConfirmed) {
                            result.confirm();
                        } else {
                            result.cancel();
                        }
                    }
                });
                alertDialog.show();
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                boolean hasCapture = !TextUtils.isEmpty(capture);
                if (acceptType != null && acceptType.contains(StringDecoder.decode(new byte[]{}, ""))) {
                    if (hasCapture && launchVideoCapture()) {
                        fileCallback = uploadMsg;
                    } else {
                        uploadMsg.onReceiveValue(null);
                    }
                } else if (acceptType != null && acceptType.contains(StringDecoder.decode(new byte[]{}, ""))) {
                    if (hasCapture && launchCameraCapture()) {
                        fileCallback = uploadMsg;
                    } else {
                        uploadMsg.onReceiveValue(null);
                    }
                } else {
                    fileCallback = uploadMsg;
                    launchFileChooser();
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Empty or missing accept types go to the default handling. Without capture the
                // generic chooser opens; with capture, a video type wins over an image type,
                // because the image scan runs only when no video type was found.
                boolean captureEnabled = fileChooserParams.isCaptureEnabled();
                String[] acceptTypes = fileChooserParams.getAcceptTypes();

                if (acceptTypes != null && acceptTypes.length > 0) {
                    if (!captureEnabled) {
                        filesCallback = filePathCallback;
                        launchFileChooser();
                    } else {
                        boolean video = false, image = false;

                        for (String acceptType : acceptTypes) {
                            if (acceptType.contains(StringDecoder.decode(new byte[]{}, ""))) {
                                video = true;
                                break;
                            }
                        }
                        if (!video) {
                            for (String acceptType : acceptTypes) {
                                if (acceptType.contains(StringDecoder.decode(new byte[]{}, ""))) {
                                    image = true;
                                    break;
                                }
                            }
                        }

                        if (video) {
                            if (launchVideoCapture()) {
                                filesCallback = filePathCallback;
                            } else {
                                // Answering null right away when the capture cannot start keeps
                                // the page from waiting on a callback that would never be called.
                                filePathCallback.onReceiveValue(null);
                            }
                        } else if (image) {
                            if (launchCameraCapture()) {
                                filesCallback = filePathCallback;
                            } else {
                                filePathCallback.onReceiveValue(null);
                            }
                        } else {
                            // Capture was requested for types that are neither video nor image, so
                            // the default handling decides.
                            return super.onShowFileChooser(mWebView, filePathCallback, fileChooserParams);
                        }
                    }
                    // True signals that this method took ownership of filePathCallback, either
                    // storing it or answering it.
                    return true;
                }

                return super.onShowFileChooser(mWebView, filePathCallback, fileChooserParams);
            }

            @Override
            public void onProgressChanged(WebView view, int i) {
                super.onProgressChanged(view, i);
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // The page title becomes the toolbar title, and Android.setUrlInfo later uses it
                // as the share chooser's title.
                titleView.setText(s);
            }
        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                try {
                    // Only an image under the finger is handled; for other hit types, a null
                    // result or an exception this returns false so default long-press handling
                    // continues.
                    WebView.HitTestResult result = webView.getHitTestResult();
                    if (result != null) {
                        int type = result.getType();
                        switch (type) {
                            case WebView.HitTestResult.IMAGE_TYPE:
                                longPressDialog = new SaveImageDialog(ABAdX5WebActivity.this);
                                longPressDialog.setListener(new SaveImageDialog.OnSaveImageListener() {
                                    @Override
                                    public void onSave() {
                                        // The save runs on a new thread, off the UI thread; the
                                        // hit-test result is captured when the dialog opens, so
                                        // the saved image is the one that was long-pressed.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ImageSaver.saveImage(result.getExtra(), ABAdX5WebActivity.this);
                                            }
                                        }).start();
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                                longPressDialog.show();
                                return true;

                        }
                    }
                } catch (Exception e) {

                }
                return false;
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // Downloads are not saved here: the URL is handed to whichever activity handles
                // the StringDecoder intent action.
                LogUtils.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + url, true);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(
                        StringDecoder.decode(new byte[]{}, ""), uri);
                startActivity(intent);
                downloadStarted = true;
            }
        });
        landingUrl = landingUrl.replaceAll(" ", "");
        webView.loadUrl(landingUrl);
    }

    /**
     * Object exposed to page JavaScript in setupWebView; its one callable method builds a share of
     * the current page.
     */
    public final class Android {
        @JavascriptInterface
        public void setUrlInfo(final String title, final String desc, final String imgUrl) {
            // Logs the calling thread and then moves to the UI thread, since the WebView getters
            // below must run there.
            LogUtils.e(StringDecoder.decode(new byte[]{}, ""), Thread.currentThread()
                    .getName(), true);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With a host share listener, the data falls back to the current URL for an
                    // empty description and to the ad's show-image URL for an empty image; the
                    // landing URL and title always come from the WebView.
                    if (SdkContext.getInstance().getModuleHandler().getShareListener() != null) {
                        ABAdShareData data = new ABAdShareData();
                        if (!StringUtils.isEmpty(desc)) {
                            data.setDesc(desc);
                        } else {
                            data.setDesc(webView.getUrl());
                        }
                        if (!StringUtils.isEmpty(imgUrl)) {
                            data.setImgUrl(imgUrl);
                        } else {
                            data.setImgUrl(adData.GetShowImgUrl());
                        }
                        data.setLandingUrl(webView.getUrl());
                        data.setTitle(webView.getTitle());
                        SdkContext.getInstance().getModuleHandler().getShareListener().onShareResource(data,
                                ABAdX5WebActivity.this);
                    } else {
                        // Without a share listener, a system chooser is shown carrying the
                        // space-stripped landingUrl and the toolbar title.
                        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
                        intent.setType(StringDecoder.decode(new byte[]{}, ""));
                        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), landingUrl);
                        startActivity(Intent.createChooser(intent, titleView.getText()));
                    }
                }
            });
        }
    }

    /**
     * Picks the external cache when the external storage state matches the StringDecoder value and
     * the directory exists, else the internal cache, and names the file with the current time and
     * a suffix. It returns true only when a camera activity was started; imageUri is set even when
     * it returns false.
     */
    private boolean launchCameraCapture() {
        File outFile;
        if (StringDecoder.decode(new byte[]{}, "").equals(Environment.getExternalStorageState())) {
            outFile = this.getExternalCacheDir();
        } else {
            outFile = null;
        }
        if (outFile == null) {
            outFile = getCacheDir();
        }
        File filePath = new File(outFile, System.currentTimeMillis() + StringDecoder.decode(new byte[]{}, ""));
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        // Above API 23 the file is shared through FileProvider with an authority of the package
        // name plus a suffix, together with a read grant; older versions pass a plain file Uri.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            imageUri = FileProvider.getUriForFile(ABAdX5WebActivity.this, getPackageName() + StringDecoder.decode(new byte[]{}, ""), filePath);
            intent.putExtra(StringDecoder.decode(new byte[]{}, ""), imageUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            imageUri = Uri.fromFile(filePath);
            intent.putExtra(StringDecoder.decode(new byte[]{}, ""), imageUri);
            intent.addCategory(StringDecoder.decode(new byte[]{}, ""));
        }

        // Needs the permission from StringDecoder and an activity that resolves the intent; a
        // denied permission shows a toast, and a missing activity or failed start only returns
        // false.
        if (ContextCompat.checkSelfPermission(ABAdX5WebActivity.this, StringDecoder.decode(new byte[]{}, "")) == PackageManager.PERMISSION_GRANTED) {
            // 判断是否有相机
            if (intent.resolveActivity(getPackageManager()) != null) {
                try {
                    // Request code 100 is what onActivityResult matches to deliver imageUri.
                    startActivityForResult(intent, 100);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            ToastUtils.getInstance().show(StringDecoder.decode(new byte[]{}, ""));
        }
        return false;
    }

    /**
     * Same storage and permission logic as launchCameraCapture, but for video, using videoUri and
     * request code 120.
     */
    private boolean launchVideoCapture() {
        File outFile = null;
        if (StringDecoder.decode(new byte[]{}, "").equals(Environment.getExternalStorageState())) {
            outFile = this.getExternalCacheDir();
        }
        if (outFile == null) {
            outFile = getCacheDir();
        }
        File filePath = new File(outFile, System.currentTimeMillis() + StringDecoder.decode(new byte[]{}, ""));
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), 5);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            videoUri = FileProvider.getUriForFile(ABAdX5WebActivity.this, getPackageName() + StringDecoder.decode(new byte[]{}, ""), filePath);
            intent.putExtra(StringDecoder.decode(new byte[]{}, ""), videoUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            videoUri = Uri.fromFile(filePath);
            intent.putExtra(StringDecoder.decode(new byte[]{}, ""), videoUri);
            intent.addCategory(StringDecoder.decode(new byte[]{}, ""));
        }

        if (ContextCompat.checkSelfPermission(ABAdX5WebActivity.this, StringDecoder.decode(new byte[]{}, "")) == PackageManager.PERMISSION_GRANTED) {
            if (intent.resolveActivity(getPackageManager()) != null) {
                try {
                    startActivityForResult(intent, 120);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            ToastUtils.getInstance().show(StringDecoder.decode(new byte[]{}, ""));
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 120 && resultCode == RESULT_OK) {
            Uri result = data == null ? null : data.getData();
            if (result == null) result = videoUri;
            deliverFileResult(result);
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            deliverFileResult(imageUri);
        } else if (requestCode == 5173 && resultCode == RESULT_OK) {
            // With no callback waiting, a chooser result has nowhere to go and is dropped.
            if (fileCallback == null && filesCallback == null) {
                return;
            }
            Uri result = data == null ? null : data.getData();
            // The multi-file callback takes priority; the single Uri read above is used only for
            // the older callback.
            if (filesCallback != null) {
                handleFileChooserResult(requestCode, resultCode, data);
            } else if (fileCallback != null) {
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }
        } else {
            cancelPendingCallbacks();
        }
    }

    /**
     * Which callback is used depends on the SDK level: from Lollipop only filesCallback is
     * considered, below it only fileCallback. The delivered callback is cleared, and a null Uri is
     * passed through as null.
     */
    private void deliverFileResult(Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (filesCallback != null) {
                if (uri != null) {
                    filesCallback.onReceiveValue(new Uri[]{uri});
                } else {
                    filesCallback.onReceiveValue(null);
                }
                filesCallback = null;
            }
        } else if (fileCallback != null) {
            if (uri != null) {
                fileCallback.onReceiveValue(uri);
            } else {
                fileCallback.onReceiveValue(null);
            }
            fileCallback = null;
        }
    }

    /**
     * Opens a chooser over the picker intent built from StringDecoder values; its result returns
     * with request code 5173.
     */
    private void launchFileChooser() {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        intent.addCategory(StringDecoder.decode(new byte[]{}, ""));
        intent.setType(StringDecoder.decode(new byte[]{}, ""));
        startActivityForResult(
                Intent.createChooser(intent, StringDecoder.decode(new byte[]{}, "")), 5173);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 5173 || filesCallback == null) {
            return;
        }

        Uri[] results = null;

        if (resultCode == RESULT_OK && data != null) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();

            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }

            if (dataString != null)
                results = new Uri[]{Uri.parse(dataString)};
        }

        filesCallback.onReceiveValue(results);
        filesCallback = null;
    }

    /**
     * Tells every waiting page callback that no file was chosen, so the page's upload request
     * finishes.
     */
    private void cancelPendingCallbacks() {
        if (filesCallback != null) {
            filesCallback.onReceiveValue(null);
        }
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
        }
    }

    /**
     * Runs on every resume, including returns from the camera or chooser, so the listener can see
     * the show event more than once per activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (LandingPageLauncher.landingPageListener != null) {
            LandingPageLauncher.landingPageListener.onAdLandingPageShow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The save-image dialog is dismissed here so it does not outlive the activity's window.
        if (longPressDialog != null) {
            longPressDialog.dismiss();
        }
        if (LandingPageLauncher.landingPageListener != null) {
            LandingPageLauncher.landingPageListener.onAdLandingPageDismiss();
        }
    }
}
