/*
 * Shows a web page inside an AgentWeb view under a small title bar with back, close and
 * refresh-or-share buttons, configured by five intent extras. The static starters pack those
 * extras, init() reads them back and initView() builds the view, so init() must run first because
 * initView() relies on the fields it sets. Whenever a page finishes loading at a URL other than
 * the start URL, the page's location hash is read through JavaScript, and an access_token found
 * there is sent to the server. A successful bind flags the stored user and closes the activity. A
 * login event rebuilds the URL and reloads the page, and the EventBus registration made in
 * initView() is released in onDestroy().
 */
package com.belnofen.handbag.activity.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.lzy.okgo.model.Response;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseActivity;
import com.belnofen.handbag.activity.webview.help.LoadUrlHelp;
import com.belnofen.handbag.activity.webview.inter.AndroidInterface;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.model.UserInfoModel;
import com.belnofen.handbag.model.event.LoginStatusEvent;
import com.belnofen.handbag.utils.AccountUtil;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.ImageUtil;
import com.belnofen.handbag.utils.LogUtil;
import com.belnofen.handbag.utils.ToastUtil;
import com.umeng.socialize.UMShareAPI;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SessionWebViewActivity extends BaseActivity {
    private String title = null;
    private String linkUrl = null;
    private boolean statusBarTransparent = false;
    //是否是分享的链接
    private boolean isShare = false;
    private boolean isLogin = false;
    private ImageView back = null;
    private TextView titleText = null;
    private ImageView close = null;
    private ImageView refresh = null;
    private RelativeLayout titleView = null;
    private View titleLine = null;
    private FrameLayout webParent = null;
    /**
     * Stays null when the intent carries no URL, which is why onMessageEvent, onKeyDown and
     * onDestroy check it before use.
     */
    private AgentWeb agentWeb = null;
    /**
     * Builder of the save-image dialog currently shown; the cancel button sets it back to null.
     */
    private AlertDialog.Builder alertDialog = null;
    /**
     * Passed with the link to LoadUrlHelp.initUrl, both on first load and after login.
     */
    private boolean addUrlParm = true;
    private boolean allowScreenshot = true;//为false时禁止系统截屏功能


    /**
     * Only onPageFinished adds behaviour; the other overrides just delegate to the default client.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        // evaluateJavascript, used by getSession, needs API 19, so this callback carries the same
        // requirement.
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // linkUrl already holds the rewritten start URL, so the first load is skipped. For
            // example, a redirect to a page ending in "#access_token=abc&expires=3600" differs
            // from it and triggers the session read.
            if (!url.equals(linkUrl)) {
                getSession(url);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }
    };
    /**
     * Runs the request straight away, so the permission prompt appears without any explanation
     * screen first.
     */
    private Rationale rationale = new Rationale() {
        @Override
        public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
            executor.execute();
        }
    };


    /**
     * @param activity          上下文
     * @param title             文章标题
     * @param linkUrl           地址
     * @param statusBarTransparent 状态栏背景
     * @param addUrlParm        是否加入参数
     */
    public static void startActivity(Activity activity, String title, String linkUrl, boolean statusBarTransparent, boolean addUrlParm) {
        // Fixed request code 100; the result comes back to the caller, not to this activity.
        activity.startActivityForResult(setIntent(activity, title, linkUrl, statusBarTransparent, addUrlParm, true), 100);
    }

    public static void startActivity(Activity activity, String title, String linkUrl, boolean statusBarTransparent) {
        activity.startActivityForResult(setIntent(activity, title, linkUrl, statusBarTransparent, true, true), 100);
    }

    /**
     * Lets the caller pick the request code, while URL parameters stay on and screenshots stay
     * allowed.
     */
    public static void startActivityForResult(Activity activity, String title, String linkUrl, int requestCode, boolean statusBarTransparent) {
        activity.startActivityForResult(setIntent(activity, title, linkUrl, statusBarTransparent, true, true), requestCode);
    }

    public static void startActivity(Activity activity, String title, String linkUrl, boolean statusBarTransparent, boolean addUrlParm, boolean allowScreenshot) {
        activity.startActivityForResult(setIntent(activity, title, linkUrl, statusBarTransparent, addUrlParm, allowScreenshot), 100);
    }

    /**
     * The keys must match those read in init(): BUNDLE_TYPE carries statusBarTransparent,
     * BUNDLE_DATA carries addUrlParm and BUNDLE_BOOLEAN carries allowScreenshot.
     */
    private static Intent setIntent(Context context, String title, String linkUrl, boolean statusBarTransparent, boolean addUrlParm, boolean allowScreenshot) {
        Intent intent = new Intent(context, SessionWebViewActivity.class);
        intent.putExtra("BUNDLE_URL_TITLE", title);
        intent.putExtra("BUNDLE_URL", linkUrl);
        intent.putExtra("BUNDLE_TYPE", statusBarTransparent);
        intent.putExtra("BUNDLE_DATA", addUrlParm);
        intent.putExtra("BUNDLE_BOOLEAN", allowScreenshot);
        return intent;
    }

    @Override
    public void init() {
        hideCopyDialog();
        // The defaults apply when an extra is missing: screenshots allowed, the bar not
        // transparent, parameters added.
        allowScreenshot = getIntent().getBooleanExtra("BUNDLE_BOOLEAN", true);
        title = getIntent().getStringExtra("BUNDLE_URL_TITLE");
        linkUrl = getIntent().getStringExtra("BUNDLE_URL");
        statusBarTransparent = getIntent().getBooleanExtra("BUNDLE_TYPE", false);
        addUrlParm = getIntent().getBooleanExtra("BUNDLE_DATA", true);
        // Checked on the raw URL before initView rewrites it; any result other than 1 leaves share
        // mode off.
        if (LoadUrlHelp.getInstance().isShare(linkUrl) == 1) {
            isShare = true;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void initView() {
        // FLAG_SECURE makes the system refuse screenshots of this window; the long-press image
        // save below is also skipped in that case.
        if (!(allowScreenshot)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        // Registered before the empty-URL return so that the unregister in onDestroy always has a
        // matching registration.
        EventBus.getDefault().register(this);
        // With no URL the screen shows only the toast and the bare layout, and no button listeners
        // are attached.
        if (TextUtils.isEmpty(linkUrl)) {
            ToastUtil.showLongToast(this, R.string.toast_webview_url_null);
            return;
        }
        // The rewritten URL becomes the reference that onPageFinished compares against and that
        // calendarPermission reads its parameters from.
        linkUrl = LoadUrlHelp.getInstance().initUrl(addUrlParm, linkUrl);
        LogUtil.debugLog("webview loadurl -> " + linkUrl);
        back = findViewById(R.id.title_left_image);
        titleText = findViewById(R.id.title_middle_text);
        close = findViewById(R.id.close_image);
        refresh = findViewById(R.id.refresh_image);
        titleView = findViewById(R.id.title_view);
        titleLine = findViewById(R.id.title_line);
        webParent = findViewById(R.id.root_view);
        back.setOnClickListener(this);
        close.setOnClickListener(this);
        refresh.setOnClickListener(this);
        if (statusBarTransparent) {
            titleView.setBackgroundColor(Color.TRANSPARENT);
            titleLine.setBackgroundColor(Color.TRANSPARENT);
            titleText.setVisibility(View.GONE);
            close.setVisibility(View.GONE);
            refresh.setVisibility(View.GONE);
        } else {
            // Pushes the web container 54dp down so it sits below the opaque title bar. The cast
            // assumes root_view is laid out in a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webParent.getLayoutParams();
            layoutParams.setMargins(0, CommonUtil.dip2px(this, 54.0F), 0, 0);
            webParent.setLayoutParams(layoutParams);
            close.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(title)) {
            // Titles longer than 10 characters are cut. For example, "Summer Sale Collection" (22
            // characters) becomes "Summer Sal...".
            titleText.setText(title.length() > 10 ? title.substring(0, 10) + "..." : title);
        } else {
            titleText.setText(getResources().getString(R.string.app_name));
        }
        // In share mode the refresh button shows a share icon, and refresh() starts the share flow
        // instead of reloading.
        if (isShare) {
            refresh.setImageResource(R.mipmap.icon_share_black);
        }
        // go() starts loading linkUrl at once, and the custom webViewClient is passed in so that
        // onPageFinished can catch the token redirect.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(webParent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(Color.parseColor("#DA9C29"))
                .setWebViewClient(webViewClient)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DERECT)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(linkUrl);
        // Page JavaScript reaches AndroidInterface under the name "nplusapp".
        agentWeb.getJsInterfaceHolder().addJavaObject("nplusapp", new AndroidInterface(agentWeb, this));
        final WebView webView = agentWeb.getWebCreator().getWebView();
        WebSettings webSettings = webView.getSettings();
        // Wide viewport plus overview mode scale the page to the screen width, and LOAD_DEFAULT
        // lets HTTP cache headers decide cache use.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (allowScreenshot) {
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The hit test tells whether the pressed element is an image, and its
                    // getExtra() supplies the image URL that savePic receives.
                    final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                    if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||//获取图片
                            hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {   //获取图片超链接
                        alertDialog = new AlertDialog.Builder(SessionWebViewActivity.this).setTitle(R.string.label_isSave).setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog = null;
                            }
                        }).setPositiveButton(R.string.button_save, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ImageUtil.getInstance().savePic(SessionWebViewActivity.this, hitTestResult.getExtra());
                            }
                        });
                        // A non-cancelable dialog can only be closed with its two buttons.
                        // Returning false still lets the WebView handle the long press itself.
                        alertDialog.setCancelable(false).create().show();
                    }
                    return false;
                }
            });
        }
        // Runs after the page has begun loading and only acts when the rewritten URL has
        // h5calendar=1.
        calendarPermission();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void getSession(String url) {
        // The script returns the hash without its leading '#'. For example,
        // "#access_token=abc&expires=3600" arrives as the quoted string
        // "access_token=abc&expires=3600".
        agentWeb.getWebCreator().getWebView().evaluateJavascript("window.location.hash.substring(1)", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // The script result comes JSON-quoted, so its quotes are dropped before splitting.
                String[] split = value.replaceAll("\"", "").split("&");
                for (String str : split) {
                    // Pieces with no '=' or an empty value are skipped. Any key containing
                    // access_token matches, and the first match is bound before the loop stops.
                    String[] keyValue = str.split("=");
                    if (keyValue.length > 1) {
                        LogUtil.debugLog(keyValue[0].replaceAll("\"",""));
                        if (keyValue[0].contains("access_token")) {
                            bindToken(keyValue[1]);
                            break;
                        }
                    }
                }
            }
        });
    }

    private void bindToken(String token) {
        // The token is appended directly to the bind URL. Only the success path is handled here:
        // it marks the stored user as bound, saves it and closes the screen.
        HttpHelp.getInstance().requestGet(this, Urls.URL_BIND_RELATION_ID + token, new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                ToastUtil.showToast(SessionWebViewActivity.this, "绑定渠道Id成功");
                UserInfoModel model = AccountUtil.getInstance().getUser();
                model.setBindRelationId(true);
                AccountUtil.getInstance().saveUserInfo(model);
                finish();
            }
        });

    }

    /**
     * The listeners exist only when a URL was given, so agentWeb is non-null here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_image:
                // back() returns false when the web history is empty, and in that case the back
                // button closes the activity.
                if (!agentWeb.back()) {
                    finish();
                }
                break;
            case R.id.close_image:
                finish();
                break;
            case R.id.refresh_image:
                refresh();
                break;
        }
    }

    /**
     * Outside share mode this reloads the page. In share mode it requests share info only for a
     * logged-in user and otherwise does nothing.
     */
    private void refresh() {
        if (!isShare) {
            agentWeb.getWebCreator().getWebView().reload();
        } else {
            if (LoadUrlHelp.getInstance().isShare(linkUrl) == 1) {
                if (AccountUtil.getInstance().isLogin(this)) {
                    showProgressDialog(this);
                    LoadUrlHelp.getInstance().getShareInfo(this, null, null);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Delivered on the main thread because it drives the WebView directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginStatusEvent event) {
        // With no URL no page was ever created.
        if (agentWeb == null) {
            return;
        }
        // initUrl is applied again to the already rewritten linkUrl, and the result is then loaded
        // into the same WebView.
        linkUrl = LoadUrlHelp.getInstance().initUrl(addUrlParm, linkUrl);
        LogUtil.errorLog("登陆之后的Url：" + linkUrl);
        isLogin = true;
        agentWeb.getWebCreator().getWebView().loadUrl(linkUrl);
    }

    private void calendarPermission() {
        // Only the exact value "1" triggers the check. A stored user with a non-empty token is
        // needed, otherwise the user is asked to log in. The granted action does nothing.
        String calendar_switch = CommonUtil.getParmFromUrl(linkUrl).get("h5calendar");
        if (!TextUtils.isEmpty(calendar_switch) && calendar_switch.equals("1")) {
            UserInfoModel userModel = AccountUtil.getInstance().getUser();
            if (userModel != null && !TextUtils.isEmpty(userModel.getToken())) {
                AndPermission.with(this).permission(Permission.Group.CALENDAR).rationale(rationale).onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                    }
                }).onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        ToastUtil.showToast(SessionWebViewActivity.this, R.string.toast_calendar_permission_error);
                    }
                }).start();
            } else {
                ToastUtil.showToast(this, R.string.toast_please_login);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets the key first, so back moves through web history before the activity
        // itself handles it.
        if (agentWeb != null && agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The web lifecycle is torn down before the trade SDK's destory call and the EventBus
        // unregister, and super.onDestroy() runs last.
        if (null != agentWeb && null != agentWeb.getWebLifeCycle()) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        AlibcTradeSDK.destory();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int getContentView() {
        // This layout must provide every view id that initView looks up.
        return R.layout.activity_custom_webview;
    }
}
