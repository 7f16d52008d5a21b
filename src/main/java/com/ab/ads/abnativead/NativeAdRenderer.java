/*
 * Builds a native ad's view tree at runtime from the layout description carried by the ad data,
 * fills it with the ad's title, description, images or video, and wires up click handling. Callers
 * set the ad data (which also supplies the layout bean), slot id and loader, then call render,
 * then getView. render sizes a vertical root layout and hands off to buildLayout, which walks
 * nested child lists and adds views for each recognized node type. Each clickable view goes into a
 * shared map that is re-bound after every insertion. Touch listeners store raw touch coordinates
 * in fields that click listeners later read when reporting to the loader, and handleClick opens a
 * landing page, opens a URI or starts a download service.
 */
package com.ab.ads.abnativead;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.ABAdInteractionListener;
import com.ab.ads.bellalor.SdkContext;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.entity.AdClickInfo;
import com.ab.ads.entity.express.ExpressAdBean;
import com.ab.ads.util.DeviceInfo;
import com.ab.ads.util.LandingPageLauncher;
import com.ab.ads.service.DownloadService;
import com.ab.ads.view.ADVideoView;
import com.bellalor.commonlib.utils.CheckPermissionUtils;
import com.bellalor.commonlib.utils.ClickUtils;
import com.bellalor.commonlib.utils.DensityUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.StringUtils;
import com.bellalor.commonlib.utils.glide.GlideUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

// 原生渲染器，创建原生广告View
public class NativeAdRenderer {
    /**
     * Name of the shared-preferences file read in render. EMPTY_KEY_B is the key and EMPTY_KEY_A
     * the default, and the string they produce is loaded with Glide as the image source of every
     * overlay image view.
     */
    private static final String PREFS_NAME = com.StringDecoder.decode(new byte[]{}, "");
    private static final String EMPTY_KEY_A = com.StringDecoder.decode(new byte[]{}, "");
    private static final String EMPTY_KEY_B = com.StringDecoder.decode(new byte[]{}, "");
    /**
     * Log tag taken from the simple class name, used by render, bindClickListeners and getView.
     */
    private static final String TAG = NativeAdRenderer.class.getSimpleName();

    //渲染的结果
    private LinearLayout rootLayout;
    /**
     * Used for preferences, view construction and every dip-to-pixel conversion; click handling
     * uses each view's own context instead.
     */
    private Context context;
    /**
     * Maps each ClickType to the most recent view created for it. HashMap.put replaces an earlier
     * view of the same type, so after buildLayout at most one view per type remains here.
     */
    private Map<ClickType, View> clickViews = new HashMap<>();


    //相关数据绑定
    private String slotId;
    /**
     * Receives impression and click reports and supplies the click link placed into AdClickInfo;
     * it is dereferenced without a null check inside onClick and handleClick.
     */
    private NativeAdLoader listener;
    /**
     * Set together with expressBean in setAdData; supplies the texts, images, URLs, creative type
     * and interact type that the views and click routing read.
     */
    private ABAdData adData;
    private ExpressAdBean expressBean;
    /**
     * Set on each render call, even when render returns early; notified by every click and by
     * getView.
     */
    private ABAdInteractionListener interactionListener;
    /**
     * Held weakly and read only in handleClick to capture the playback position; get() may return
     * null, which that code checks before use.
     */
    private WeakReference<ADVideoView> videoViewRef;
    /**
     * Created together with the video view and passed both to ADVideoView and to AdClickInfo, so
     * the view and the landing page share one policy object.
     */
    private ABAdNativeVideoPolicy videoPolicy;
    /**
     * Kept from render so that impression and click reports carry the same slot info.
     */
    private AdSlotInfo slotExtras;

    //事件相关数据
    private float downX;
    /**
     * Raw screen coordinates of the last ACTION_DOWN and ACTION_UP on any click view. These fields
     * are shared by all views, so a click report uses whatever touch was recorded last.
     */
    private float downY;
    private float upX;
    private float upY;
    /**
     * Measured size of the clicked view, captured at click time and sent with the click report.
     */
    private int clickHeight;
    private int clickWidth;

    /**
     * References to the most recently built title and description views; a later node of the same
     * kind replaces them.
     */
    private TextView titleView;
    private TextView descriptionView;
    /**
     * Layout params of the horizontal row created in render; the row's width is contentWidth.
     */
    private LinearLayout.LayoutParams contentParams;
    /**
     * Pixel width left inside the root's horizontal padding. It stays 0 when the layout bean has
     * no values, and then the horizontal row and the image-group rows get zero width.
     */
    private int contentWidth;

    /**
     * Only stores the context; nothing is built until render is called.
     */
    public NativeAdRenderer(Context context) {
        this.context = context;
    }


    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setListener(NativeAdLoader listener) {
        this.listener = listener;
    }

    public ABAdData getAdData() {
        return adData;
    }

    /**
     * Must be called before render, because render and buildLayout read expressBean and adData.
     * The layout bean is always replaced together with the ad data.
     */
    public void setAdData(ABAdData adData) {
        this.adData = adData;
        this.expressBean = adData.getAdBean();
    }

    /**
     * Builds the whole view tree and reports one impression. Width example: an abAdSize width of
     * 300dp at density 2 gives 600px, and left and right padding of 10dp each (20px) leave
     * contentWidth = 600 - 20 - 20 = 560px. Without a layout bean it returns before creating
     * rootLayout, so getView then returns null.
     */
    public void render(ABAdInteractionListener interactionListener, ABAdSize abAdSize, ABAdSlot abAdSlot, AdSlotInfo slotExtras) {
        this.slotExtras = slotExtras;
        this.interactionListener = interactionListener;
        if (expressBean == null) {
            return;
        }
        // Read once here and passed down to buildLayout, which loads this string into every
        // overlay image view.
        String clickDefault = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(EMPTY_KEY_B, EMPTY_KEY_A);
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // Root padding comes from the bean's values and is converted from dp to px; without values
        // the root has no padding.
        if (expressBean.getValues() != null) {
            rootLayout.setPadding(DensityUtils.dip2px(context, expressBean.getValues().getPaddingLeft()), DensityUtils.dip2px(context, expressBean.getValues().getPaddingTop()), DensityUtils.dip2px(context, expressBean.getValues().getPaddingRight()), DensityUtils.dip2px(context, expressBean.getValues().getPaddingBottom()));
        }
        LinearLayout.LayoutParams layoutParams;
        // A positive requested width fixes the root's pixel width; otherwise the root matches its
        // parent's width. The height always wraps its content.
        if (abAdSize != null && abAdSize.getWidth() > 0){
            layoutParams= new LinearLayout.LayoutParams(DensityUtils.dip2px(context,abAdSize.getWidth()), ViewGroup.LayoutParams.WRAP_CONTENT);
        }else {
            layoutParams= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Margins, background and contentWidth are applied only when the bean has values. If it
        // has none, rootLayout is left without these layout params and contentWidth keeps its
        // earlier value.
        if (expressBean.getValues() != null) {
            layoutParams.setMargins(
                    DensityUtils.dip2px(context, expressBean.getValues().getMarginLeft()),
                    DensityUtils.dip2px(context, expressBean.getValues().getMarginTop()),
                    DensityUtils.dip2px(context, expressBean.getValues().getMarginRight()),
                    DensityUtils.dip2px(context, expressBean.getValues().getMarginBottom()));
            rootLayout.setLayoutParams(layoutParams);
            // The four parts are read as red, green, blue and an alpha fraction. For example,
            // parts 255, 0, 0 and 0.5 give alpha (int)(0.5*255) = 127, so Color.argb(127, 255, 0,
            // 0) is half-transparent red. A null array skips the background.
            String[] color = StringUtils.replaceAndSplit(expressBean.getValues().getColor());
            if (color != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int colorInt = Color.argb((int) (Float.parseFloat(color[3].trim()) * 255),
                        Integer.parseInt(color[0].trim()),
                        Integer.parseInt(color[1].trim()),
                        Integer.parseInt(color[2].trim()));
                rootLayout.setBackgroundColor(colorInt);
            }
            // Screen width is the fallback when no positive width was requested; the root's own
            // padding is subtracted either way, but the root's margins are not.
            DisplayMetrics outMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
            if (abAdSize != null && abAdSize.getWidth() > 0){
                contentWidth = DensityUtils.dip2px(context, abAdSize.getWidth()) - DensityUtils.dip2px(context, expressBean.getValues().getPaddingLeft()) - DensityUtils.dip2px(context, expressBean.getValues().getPaddingRight());
            }else {
                contentWidth = outMetrics.widthPixels - DensityUtils.dip2px(context, expressBean.getValues().getPaddingLeft()) - DensityUtils.dip2px(context, expressBean.getValues().getPaddingRight());
            }
        }
        // Horizontal row shared by the image/video node and the text-column node. It is attached
        // to the root only when the first of those nodes is built, so a layout without them adds
        // no empty row.
        LinearLayout linearLayout_h = new LinearLayout(context);
        linearLayout_h.setOrientation(LinearLayout.HORIZONTAL);
        contentParams = new LinearLayout.LayoutParams(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout_h.setLayoutParams(contentParams);
        // Must run after rootLayout and contentWidth are set, because every branch adds to
        // rootLayout and several size their views from contentWidth.
        buildLayout(clickDefault, linearLayout_h, abAdSlot);
        LogUtils.e(TAG,com.StringDecoder.decode(new byte[]{}, "") + slotId, true);
        // The impression is reported only when both a loader and a slot id were set; otherwise
        // rendering finishes silently.
        if (listener != null && slotId != null) {
            listener.reportImpression(rootLayout, slotId, slotExtras);
        }
    }


    /**
     * Walks expressBean's children as a list of rows, each a list of nodes, and compares each
     * node's type with decoded type tags. Matching nodes become an image or video block with
     * optional overlays, a standalone title, a standalone description, a vertical text column
     * inside the shared row, or a centered horizontal image group. Nodes whose type matches none
     * are skipped.
     */
    private void buildLayout(String clickDefault, LinearLayout linearLayout_h, ABAdSlot abAdSlot) {
        for (int i = 0; i < expressBean.getChildren().size(); i++) {
            for (int j = 0; j < expressBean.getChildren().get(i).size(); j++) {
                if (expressBean.getChildren().get(i).get(j).getType().equals(com.StringDecoder.decode(new byte[]{}, ""))) {
                    // Wrapper that lets overlay images be positioned relative to the image or
                    // video view.
                    RelativeLayout relativeLayout=new RelativeLayout(context);
                    relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    ImageView imageView = new ImageView(context);
                    // The image view and the video view get the same id 61620002, and only one of
                    // them is added to the wrapper, so the overlay rules below anchor to whichever
                    // is present.
                    imageView.setId(61620002);
                    clickViews.put(ClickType.IMAGE, imageView);
                    // Each call re-binds touch and click listeners on every entry in the map.
                    // Earlier views therefore get fresh listeners each time, using the current
                    // slot's flags.
                    bindClickListeners(clickViews, abAdSlot.isHandleUrl(), abAdSlot.isDownLoadDialog());
                    DisplayMetrics outMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
                    int realWidth = 0;
                    // A width of 0 means fill the row. Example: contentWidth 560px, no node
                    // padding and 8dp margins on each side at density 2 give 560 - 16 - 16 =
                    // 528px.
                    if (expressBean.getChildren().get(i).get(j).getValues().getWidth() == 0) {
                        realWidth = contentWidth - DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingLeft()) - DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingRight()) - DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginLeft()) - DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginRight());
                    } else {
                        realWidth = DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getWidth());
                    }
                    // Height keeps the node's width-to-height ratio. With 528px and ratio 1.5,
                    // realHeight is (int)(528 / 1.5) = 352px. The float division result is
                    // truncated toward zero.
                    int realHeight = (int) (realWidth / expressBean.getChildren().get(i).get(j).getValues().getRatio());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(realWidth, realHeight);
                    imageView.setPadding(
                            DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingLeft()),
                            DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingTop()),
                            DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingRight()),
                            DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingBottom()));
                    layoutParams.setMargins(
                            DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginLeft()),
                            DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginTop()),
                            DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginRight()),
                            DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginBottom()));
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // Every image URL is loaded into the same view one after another; no image is
                    // loaded when the list is null.
                    if (adData.getImages() != null) {
                        for (int k = 0; k < adData.getImages().size(); k++) {
                            GlideUtils.getInstance().load(context, adData.getImages().get(k).getUrl(), imageView);
                        }
                    }
                    // Creative type 3 puts a video view in the wrapper instead of the image. The
                    // image view stays registered under IMAGE even though it is not added.
                    if (adData.getCreativeType() == 3) {
                        videoPolicy = new ABAdNativeVideoPolicy();
                        ADVideoView videoView = new ADVideoView(context, adData, videoPolicy);
                        videoView.hideProgress();
                        videoView.setId(61620002);
                        // Stored weakly so that handleClick can read the playback position when
                        // the user leaves for a landing page.
                        videoViewRef = new WeakReference<ADVideoView>(videoView);
                        clickViews.put(ClickType.VIDEO, videoView);
                        bindClickListeners(clickViews, abAdSlot.isHandleUrl(), abAdSlot.isDownLoadDialog());
                        relativeLayout.addView(videoView);
                    } else {
                        relativeLayout.addView(imageView);
                    }
                    // Attaches the shared row the first time a node needs it, which fixes the
                    // row's position among the root's children.
                    if (linearLayout_h.getParent() == null) {
                        rootLayout.addView(linearLayout_h);
                    }
                    // The node's computed width, height and margins apply to the wrapper, so the
                    // image or video fills a box of exactly that size.
                    linearLayout_h.addView(relativeLayout, layoutParams);
                    // Child nodes of the overlay type each add an image drawn from the preference
                    // string, sized from the node's dp width and height and pinned to the
                    // bottom-right corner of view 61620002.
                    for (int m = 0; m < expressBean.getChildren().get(i).get(j).getChildren().size(); m++) {
                        for (int k = 0; k < expressBean.getChildren().get(i).get(j).getChildren().get(m).size(); k++) {
                            if (expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getType().equals(com.StringDecoder.decode(new byte[]{}, ""))) {
                                RelativeLayout.LayoutParams layoutParams_rl = new RelativeLayout.LayoutParams(
                                        DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getValues().getWidth()),
                                        DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getValues().getHeight()));
                                ImageView imageView_clickDefault = new ImageView(context);
                                GlideUtils.getInstance().load(context, clickDefault, imageView_clickDefault);
                                layoutParams_rl.addRule(RelativeLayout.ALIGN_RIGHT, 61620002);
                                layoutParams_rl.addRule(RelativeLayout.ALIGN_BOTTOM, 61620002);
                                layoutParams_rl.setMargins(
                                        DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getValues().getMarginLeft()),
                                        DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getValues().getMarginTop()),
                                        DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getValues().getMarginRight()),
                                        DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getValues().getMarginBottom()));
                                imageView_clickDefault.setPadding(
                                        DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getValues().getPaddingLeft()),
                                        DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getValues().getPaddingTop()),
                                        DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getValues().getPaddingRight()),
                                        DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getValues().getPaddingBottom()));
                                imageView_clickDefault.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                relativeLayout.addView(imageView_clickDefault, layoutParams_rl);
                            }
                        }
                    }
                } else if (expressBean.getChildren().get(i).get(j).getType().equals(com.StringDecoder.decode(new byte[]{}, ""))) {
                    // Standalone title: one line with middle ellipsis, full width of the root,
                    // added directly to rootLayout rather than to the shared row.
                    titleView = new TextView(context);
                    titleView.setSingleLine(true);
                    titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    clickViews.put(ClickType.TITLE, titleView);
                    bindClickListeners(clickViews, abAdSlot.isHandleUrl(), abAdSlot.isDownLoadDialog());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginLeft()),
                            DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginTop()),
                            DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginRight()),
                            DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginBottom()));
                    titleView.setPadding(DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingLeft()),
                            DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingTop()),
                            DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingRight()),
                            DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingBottom()));
                    titleView.setText(adData.getTitle());
                    // TextView.setTextSize(float) treats the value as sp, so the bean's font size
                    // scales with the user's font settings.
                    titleView.setTextSize(expressBean.getChildren().get(i).get(j).getValues().getFontSize());
                    // Same four-part color parsing as the root background: red, green, blue, then
                    // an alpha fraction multiplied by 255.
                    String[] color = StringUtils.replaceAndSplit(expressBean.getChildren().get(i).get(j).getValues().getFontColor());
                    if (color != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        int colorInt = Color.argb((int) (Float.parseFloat(color[3].trim()) * 255),
                                Integer.parseInt(color[0].trim()),
                                Integer.parseInt(color[1].trim()),
                                Integer.parseInt(color[2].trim()));
                        titleView.setTextColor(colorInt);
                    }
                    rootLayout.addView(titleView, layoutParams);
                } else if (expressBean.getChildren().get(i).get(j).getType().equals(com.StringDecoder.decode(new byte[]{}, ""))) {
                    // Standalone description: at most two lines, cut with an end ellipsis, full
                    // root width.
                    descriptionView = new TextView(context);
                    descriptionView.setMaxLines(2);
                    descriptionView.setEllipsize(TextUtils.TruncateAt.END);
                    clickViews.put(ClickType.DESCRIPTION, descriptionView);
                    bindClickListeners(clickViews, abAdSlot.isHandleUrl(), abAdSlot.isDownLoadDialog());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginLeft()),
                            DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginTop()),
                            DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginRight()),
                            DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginBottom()));
                    descriptionView.setPadding(DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingLeft()),
                            DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingTop()),
                            DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingRight()),
                            DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingBottom()));
                    descriptionView.setText(adData.getDescription());
                    descriptionView.setTextSize(expressBean.getChildren().get(i).get(j).getValues().getFontSize());
                    String[] color = StringUtils.replaceAndSplit(expressBean.getChildren().get(i).get(j).getValues().getFontColor());
                    if (color != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        int colorInt = Color.argb((int) (Float.parseFloat(color[3].trim()) * 255),
                                Integer.parseInt(color[0].trim()),
                                Integer.parseInt(color[1].trim()),
                                Integer.parseInt(color[2].trim()));
                        descriptionView.setTextColor(colorInt);
                    }
                    rootLayout.addView(descriptionView, layoutParams);
                } else if (expressBean.getChildren().get(i).get(j).getType().equals(com.StringDecoder.decode(new byte[]{}, ""))) {
                    // Vertical text column placed beside the image in the shared row.
                    LinearLayout linearLayout_v = new LinearLayout(context);
                    linearLayout_v.setOrientation(LinearLayout.VERTICAL);
                    linearLayout_v.setPadding(
                            DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingLeft()),
                            DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingTop()),
                            DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingRight()),
                            DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingBottom()));
                    // Width 0 with weight 1 makes the column take all the row width left after the
                    // image block.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            0,
                            ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                    layoutParams.setMargins(DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginLeft()),
                            DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginTop()),
                            DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginRight()),
                            DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginBottom()));
                    linearLayout_v.setLayoutParams(layoutParams);
                    // Attaching the row here too means a column node that comes before any image
                    // node still places the row in the root.
                    if (linearLayout_h.getParent() == null) {
                        rootLayout.addView(linearLayout_h);
                    }
                    linearLayout_h.addView(linearLayout_v);
                    // Only title and description children are built inside the column; other child
                    // types are skipped.
                    for (int m = 0; m < expressBean.getChildren().get(i).get(j).getChildren().size(); m++) {
                        for (int k = 0; k < expressBean.getChildren().get(i).get(j).getChildren().get(m).size(); k++) {
                            if (expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getType().equals(com.StringDecoder.decode(new byte[]{}, ""))) {
                                // Column title; it replaces the titleView field and the TITLE
                                // entry, so only the newest title gets click reporting.
                                titleView = new TextView(context);
                                titleView.setSingleLine(true);
                                titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                                clickViews.put(ClickType.TITLE, titleView);
                                bindClickListeners(clickViews, abAdSlot.isHandleUrl(), abAdSlot.isDownLoadDialog());
                                LinearLayout.LayoutParams layoutParams_tv = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams_tv.setMargins(DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getValues().getMarginLeft()),
                                        DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getValues().getMarginTop()),
                                        DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getValues().getMarginRight()),
                                        DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getValues().getMarginBottom()));
                                titleView.setPadding(DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getValues().getPaddingLeft()),
                                        DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getValues().getPaddingTop()),
                                        DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getValues().getPaddingRight()),
                                        DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getValues().getPaddingBottom()));
                                titleView.setText(adData.getTitle());
                                titleView.setTextSize(expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getValues().getFontSize());
                                String[] color = StringUtils.replaceAndSplit(expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getValues().getFontColor());
                                if (color != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    int colorInt = Color.argb((int) (Float.parseFloat(color[3].trim()) * 255),
                                            Integer.parseInt(color[0].trim()),
                                            Integer.parseInt(color[1].trim()),
                                            Integer.parseInt(color[2].trim()));
                                    titleView.setTextColor(colorInt);
                                }
                                // Child margins and padding come from the child node, not from the
                                // column node.
                                linearLayout_v.addView(titleView, layoutParams_tv);
                            } else if (expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getType().equals(com.StringDecoder.decode(new byte[]{}, ""))) {
                                // Column description with the same two-line end-ellipsis rule as
                                // the standalone one.
                                descriptionView = new TextView(context);
                                descriptionView.setMaxLines(2);
                                descriptionView.setEllipsize(TextUtils.TruncateAt.END);
                                clickViews.put(ClickType.DESCRIPTION, descriptionView);
                                bindClickListeners(clickViews, abAdSlot.isHandleUrl(), abAdSlot.isDownLoadDialog());
                                LinearLayout.LayoutParams layoutParams_tv = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams_tv.setMargins(DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getValues().getMarginLeft()),
                                        DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getValues().getMarginTop()),
                                        DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getValues().getMarginRight()),
                                        DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getValues().getMarginBottom()));
                                descriptionView.setPadding(DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getValues().getPaddingLeft()),
                                        DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getValues().getPaddingTop()),
                                        DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getValues().getPaddingRight()),
                                        DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getValues().getPaddingBottom()));
                                descriptionView.setText(adData.getDescription());
                                descriptionView.setTextSize(expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getValues().getFontSize());
                                String[] color = StringUtils.replaceAndSplit(expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getValues().getFontColor());
                                if (color != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    int colorInt = Color.argb((int) (Float.parseFloat(color[3].trim()) * 255),
                                            Integer.parseInt(color[0].trim()),
                                            Integer.parseInt(color[1].trim()),
                                            Integer.parseInt(color[2].trim()));
                                    descriptionView.setTextColor(colorInt);
                                }
                                linearLayout_v.addView(descriptionView, layoutParams_tv);
                            }
                        }
                    }
                } else if (expressBean.getChildren().get(i).get(j).getType().equals(com.StringDecoder.decode(new byte[]{}, ""))) {
                    // Centered horizontal group of image cells with width contentWidth. It is
                    // added straight to the root, independent of the shared row.
                    LinearLayout linearLayout_h1 = new LinearLayout(context);
                    linearLayout_h1.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout_h1.setPadding(
                            DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingLeft()),
                            DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingTop()),
                            DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingRight()),
                            DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getPaddingBottom()));

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            contentWidth,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginLeft()),
                            DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginTop()),
                            DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginRight()),
                            DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getValues().getMarginBottom()));
                    linearLayout_h1.setLayoutParams(layoutParams);

                    linearLayout_h1.setGravity(Gravity.CENTER);
                    rootLayout.addView(linearLayout_h1);
                    for (int m = 0; m < expressBean.getChildren().get(i).get(j).getChildren().size(); m++) {
                        for (int k = 0; k < expressBean.getChildren().get(i).get(j).getChildren().get(m).size(); k++) {
                            // Each matching child becomes one cell with weight 1, so cells share
                            // the group's width equally after their margins.
                            if (expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getType().equals(com.StringDecoder.decode(new byte[]{}, ""))) {
                                LinearLayout linearLayout_v = new LinearLayout(context);
                                LinearLayout.LayoutParams layoutParams_v = new LinearLayout.LayoutParams(
                                        0,
                                        ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                                layoutParams_v.setMargins(
                                        DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getValues().getMarginLeft()),
                                        DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getValues().getMarginTop()),
                                        DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getValues().getMarginRight()),
                                        DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getValues().getMarginBottom()));
                                linearLayout_v.setLayoutParams(layoutParams_v);
                                linearLayout_h1.addView(linearLayout_v);
                                ImageView imageView = new ImageView(context);
                                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                // Each new cell image replaces the IMAGE entry, so only the last
                                // image built in the layout reports clicks as IMAGE.
                                clickViews.put(ClickType.IMAGE, imageView);
                                bindClickListeners(clickViews, abAdSlot.isHandleUrl(), abAdSlot.isDownLoadDialog());
                                // Cell image height follows width / ratio. For example, 100dp at
                                // density 2 is 200px, and ratio 1.0 gives 200px.
                                int realWidth = DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getValues().getWidth());
                                int realHeight = (int) (realWidth / expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getValues().getRatio());
                                // Weight 1.0 together with a fixed width means any spare width in
                                // the cell is shared out on top of realWidth.
                                LinearLayout.LayoutParams layoutParams_v1 = new LinearLayout.LayoutParams(realWidth, realHeight, 1.0f);
                                imageView.setPadding(DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getValues().getPaddingLeft()),
                                        DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getValues().getPaddingTop()),
                                        DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getValues().getPaddingRight()),
                                        DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getValues().getPaddingBottom()));
                                // The k-th image of the ad goes into the k-th cell of row m. If
                                // the ad has fewer images than cells, the extra cells stay empty.
                                if (adData.getImages() != null && adData.getImages().size() > k) {
                                    GlideUtils.getInstance().load(context, adData.getImages().get(k).getUrl(), imageView);
                                }

                                imageView.setLayoutParams(layoutParams_v1);
                                // A non-null child list wraps the image in a RelativeLayout and
                                // gives it id 61620001, so overlay images can align to its
                                // bottom-right corner.
                                if (expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getChildren() != null) {
                                    RelativeLayout relativeLayout_rl = new RelativeLayout(context);
                                    relativeLayout_rl.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    imageView.setId(61620001);
                                    relativeLayout_rl.addView(imageView);
                                    linearLayout_v.addView(relativeLayout_rl);
                                    for (int p = 0; p < expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getChildren().size(); p++) {
                                        for (int n = 0; n < expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getChildren().get(p).size(); n++) {

                                            // Overlay image for a cell, built the same way as the
                                            // overlay on the main image but anchored to id
                                            // 61620001.
                                            if (expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getChildren().get(p).get(n).getType().equals(com.StringDecoder.decode(new byte[]{}, ""))) {
                                                RelativeLayout.LayoutParams layoutParams_rl = new RelativeLayout.LayoutParams(
                                                        DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getChildren().get(p).get(n).getValues().getWidth()),
                                                        DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getChildren().get(p).get(n).getValues().getHeight()));
                                                ImageView imageView_clickDefault = new ImageView(context);
                                                GlideUtils.getInstance().load(context, clickDefault, imageView_clickDefault);
                                                layoutParams_rl.addRule(RelativeLayout.ALIGN_RIGHT, 61620001);
                                                layoutParams_rl.addRule(RelativeLayout.ALIGN_BOTTOM, 61620001);
                                                layoutParams_rl.setMargins(
                                                        DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getChildren().get(p).get(n).getValues().getMarginLeft()),
                                                        DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getChildren().get(p).get(n).getValues().getMarginTop()),
                                                        DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getChildren().get(p).get(n).getValues().getMarginRight()),
                                                        DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getChildren().get(p).get(n).getValues().getMarginBottom()));
                                                imageView_clickDefault.setPadding(
                                                        DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getChildren().get(p).get(n).getValues().getPaddingLeft()),
                                                        DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getChildren().get(p).get(n).getValues().getPaddingTop()),
                                                        DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getChildren().get(p).get(n).getValues().getPaddingRight()),
                                                        DensityUtils.dip2px(context, expressBean.getChildren().get(i).get(j).getChildren().get(m).get(k).getChildren().get(p).get(n).getValues().getPaddingBottom()));
                                                imageView_clickDefault.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                                relativeLayout_rl.addView(imageView_clickDefault, layoutParams_rl);
                                            }
                                        }
                                    }
                                } else {
                                    // Without child nodes the image goes straight into the cell
                                    // without a wrapper.
                                    linearLayout_v.addView(imageView);
                                }


                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Installs a touch listener and a click listener on every view in the map. Because it runs
     * after each insertion, the last call sets the listeners each view ends up with, and handleUrl
     * and downLoadDialog are captured from that call.
     */
    private void bindClickListeners(Map<ClickType, View> clickViews, boolean handleUrl, boolean downLoadDialog) {
        for (Map.Entry<ClickType, View> entry : clickViews.entrySet()) {
            View clickView = entry.getValue();
            clickView.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Raw coordinates are screen-based, not view-relative, and are stored in
                    // shared fields for the next click report.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downX = event.getRawX();
                        downY = event.getRawY();
                        LogUtils.e(com.StringDecoder.decode(new byte[]{}, ""), com.StringDecoder.decode(new byte[]{}, "") + event.getRawX(), true);
                        LogUtils.e(com.StringDecoder.decode(new byte[]{}, ""), com.StringDecoder.decode(new byte[]{}, "") + event.getRawY(), true);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        upX = event.getRawX();
                        upY = event.getRawY();
                        LogUtils.e(com.StringDecoder.decode(new byte[]{}, ""), com.StringDecoder.decode(new byte[]{}, "") + event.getRawX(), true);
                        LogUtils.e(com.StringDecoder.decode(new byte[]{}, ""), com.StringDecoder.decode(new byte[]{}, "") + event.getRawY(), true);
                    }
                    // Returning false leaves the event unconsumed, so the view's normal click
                    // handling still runs and onClick fires.
                    return false;
                }
            });
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks within 1000 ms of the previous one are dropped before any report or
                    // navigation.
                    if (ClickUtils.isDoubleClick(1000L)) {
                        return;
                    }
                    // Measured size is read at click time, after layout, so it reflects the size
                    // actually shown.
                    clickWidth = clickView.getMeasuredWidth();
                    clickHeight = clickView.getMeasuredHeight();
                    LogUtils.e(com.StringDecoder.decode(new byte[]{}, ""), com.StringDecoder.decode(new byte[]{}, "") + clickView.getMeasuredWidth(), true);
                    LogUtils.e(com.StringDecoder.decode(new byte[]{}, ""), com.StringDecoder.decode(new byte[]{}, "") + clickView.getMeasuredHeight(), true);
                    // The report carries the ClickType flag, the view size and the last down and
                    // up coordinates cast to int.
                    listener.reportClick(slotId, slotExtras, entry.getKey().getFlag(), clickWidth, clickHeight, (int) downX, (int) downY, (int) upX, (int) upY);
                    LogUtils.e(TAG, com.StringDecoder.decode(new byte[]{}, "") + entry.getKey().getFlag(), true);
                    // When the slot handles URLs itself, the renderer only reports and notifies;
                    // otherwise it also navigates or downloads.
                    if (!handleUrl) {
                        handleClick(clickView, downLoadDialog);
                    }
                    // Every click that passes the double-click guard notifies the interaction
                    // listener with the landing URL, whether or not navigation happened here.
                    ABAdNativeData abAdNativeData = new ABAdNativeData();
                    abAdNativeData.setLandingUrl(adData.getLandingUrl());
                    interactionListener.onAdClicked(view, abAdNativeData);
                }
            });
        }
    }

    /**
     * Routes a click by interact type: 0 opens the landing page; 1 either starts a download or
     * opens a landing page with the app details. Any other value does nothing.
     */
    private void handleClick(View view, boolean downLoadDialog) {
        if (adData.getInteractType() == 0) {
            AdClickInfo info = new AdClickInfo();
            info.SetLandingUrl(adData.getLandingUrl());
            // The click URL for this slot comes from the loader and goes to the landing page.
            info.SetClickUrl(listener.getClickLink2(slotId));
            // For video creatives the landing page gets the video URL, the shared policy, the
            // current playback position when the view still exists, and the first image as cover.
            if (adData.getCreativeType() == 3) {
                info.SetVideoPolicy(videoPolicy);
                info.SetVideoUrl(adData.getVideoUrl());
                ADVideoView adVideoView = videoViewRef.get();
                if (adVideoView != null) {
                    info.SetVideoPos(adVideoView.getCurrentPosition());
                }
                if (adData.getImages() != null && adData.getImages().size() > 0) {
                    info.SetCoverImage(adData.getImages().get(0));
                }
            }
            // A landing URL starting with either decoded prefix opens in an in-app web activity;
            // any other URL goes to DeviceInfo.openUri.
            if (adData.getLandingUrl().startsWith(com.StringDecoder.decode(new byte[]{}, "")) || adData.getLandingUrl().startsWith(com.StringDecoder.decode(new byte[]{}, ""))) {
                // The module handler decides between the two web activity launchers.
                if (SdkContext.getInstance().getModuleHandler().isHasQbSdk()) {
                    LandingPageLauncher.startX5WebActivity(view.getContext(), info);
                } else {
                    LandingPageLauncher.startWebActivity(view.getContext(), info);
                }

            } else {

                DeviceInfo.openUri(view.getContext(), adData.getLandingUrl());
            }
        } else if (adData.getInteractType() == 1) {
            // The null check comes first so that endsWith is never called on null. A null URL or
            // one ending with the decoded suffix is treated as a direct download.
            if (adData.getLandingUrl() == null || adData.getLandingUrl().endsWith(com.StringDecoder.decode(new byte[]{}, ""))) {
                // With the dialog flag set, the download starts only after the user confirms; the
                // negative button has no listener.
                if (downLoadDialog) {
                    ActionDialogBuilder builder = new ActionDialogBuilder(view.getContext()).build();
                    builder.reset()
                            .setTitle(com.StringDecoder.decode(new byte[]{}, ""))
                            .setMessage(com.StringDecoder.decode(new byte[]{}, ""))
                            .setNegativeButton(com.StringDecoder.decode(new byte[]{}, ""), null)
                            .setPositiveButton(com.StringDecoder.decode(new byte[]{}, ""), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 判断存储权限
                            if (!CheckPermissionUtils.verifyStoragePermissions((Activity) view.getContext())) {
                                LogUtils.w(com.StringDecoder.decode(new byte[]{}, ""), com.StringDecoder.decode(new byte[]{}, ""), false);
                            } else {
                                // The download service receives the download URL, package name and
                                // app name as three extras.
                                Intent intent = new Intent(view.getContext(), DownloadService.class);
                                intent.putExtra(com.StringDecoder.decode(new byte[]{}, ""), adData.getAppDownloadUrl());
                                intent.putExtra(com.StringDecoder.decode(new byte[]{}, ""), adData.getAppPkg());
                                intent.putExtra(com.StringDecoder.decode(new byte[]{}, ""), adData.getAppName());
                                view.getContext().startService(intent);
                            }
                        }
                    });
                    builder.show();
                } else {
                    // Without the dialog flag the download service starts at once, with no
                    // permission check.
                    Intent intent = new Intent(view.getContext(), DownloadService.class);
                    intent.putExtra(com.StringDecoder.decode(new byte[]{}, ""), adData.getAppDownloadUrl());
                    intent.putExtra(com.StringDecoder.decode(new byte[]{}, ""), adData.getAppPkg());
                    intent.putExtra(com.StringDecoder.decode(new byte[]{}, ""), adData.getAppName());
                    view.getContext().startService(intent);
                }
            } else {
                // Any other landing URL opens a page that also carries the app's download URL,
                // icon, title, description, name and package.
                AdClickInfo info = new AdClickInfo();
                info.SetLandingUrl(adData.getLandingUrl());
                info.SetClickUrl(listener.getClickLink2(slotId));
                info.SetDownloadUrl(adData.getAppDownloadUrl());
                info.SetIconUrl(adData.getIconUrl());
                info.SetTitle(adData.getTitle());
                info.SetDesc(adData.getDescription());
                info.SetAppName(adData.getAppName());
                info.SetPkgName(adData.getAppPkg());

                if (adData.getCreativeType() == 3) {
                    info.SetVideoPolicy(videoPolicy);
                    info.SetVideoUrl(adData.getVideoUrl());
                    ADVideoView adVideoView = videoViewRef.get();
                    if (adVideoView != null) {
                        info.SetVideoPos(adVideoView.getCurrentPosition());
                    }
                    if (adData.getImages() != null && adData.getImages().size() > 0) {
                        info.SetCoverImage(adData.getImages().get(0));
                    }
                }
                // Same routing as for interact type 0: prefix match chooses a web activity,
                // anything else goes to openUri.
                if (adData.getLandingUrl().startsWith(com.StringDecoder.decode(new byte[]{}, "")) || adData.getLandingUrl().startsWith(com.StringDecoder.decode(new byte[]{}, ""))) {
                    if (SdkContext.getInstance().getModuleHandler().isHasQbSdk()) {
                        LandingPageLauncher.startX5WebActivity(view.getContext(), info);
                    } else {
                        LandingPageLauncher.startWebActivity(view.getContext(), info);
                    }

                } else {

                    DeviceInfo.openUri(view.getContext(), adData.getLandingUrl());
                }
            }
        }
    }


    /**
     * Each call fires onAdShow(null) when a listener is set and returns the root built by render.
     * That root is null if render never ran or returned early.
     */
    public View getView() {
        if (interactionListener != null) {
            LogUtils.e(TAG, com.StringDecoder.decode(new byte[]{}, "") + interactionListener, true);
            interactionListener.onAdShow(null);
        }
        return rootLayout;
    }
}
