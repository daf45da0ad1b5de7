/*
 * Shows a web page inside an AgentWeb view under a custom title bar. The static starters put a
 * title, a URL and three flags into an Intent. init reads them back into fields, and initView uses
 * those fields to build the title bar, the page, the JavaScript bridge, long-press image saving
 * and the calendar permission request. Afterwards, EventBus login events reload the rewritten URL
 * and set isLogin so that onPageFinished wipes the history, and Refresh events reload the page.
 * onDestroy ends the web lifecycle and unregisters from EventBus, which initView registers before
 * any early return.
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
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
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
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseActivity;
import com.belnofen.handbag.activity.webview.help.LoadUrlHelp;
import com.belnofen.handbag.activity.webview.inter.AndroidInterface;
import com.belnofen.handbag.model.Refresh;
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
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自定义的webView
 */

public class CustomWebViewActivity extends BaseActivity {
  private String title = null;//标题的内容
  private String url = null;//访问的链接
  private boolean statusBarTransparent = false;//标题栏是否隐藏
  private boolean isShare = false;//是否需要分享
  /**
   * Set by onMessageEvent before the reload; onPageFinished clears it once and wipes the back
   * history so the back button cannot return to pages from before login.
   */
  private boolean isLogin = false;//是否登录过，用来处理webView的回退BUG
  //控件
  private ImageView back = null;//返回键
  private TextView titleText = null;//标题
  private ImageView close = null;//关闭按钮
  private ImageView refresh = null;//刷新按钮
  private RelativeLayout titleView = null;//标题栏
  private View titleLine = null;//分割线
  private FrameLayout webParent = null;//用以承载WebView的控件
  private AgentWeb agentWeb = null;
  private AlertDialog.Builder alertDialog = null;//保存图片的提示框
  private boolean addUrlParm = true;//是否添加url参数
  private boolean allowScreenshot = true;//是否允许截屏

  /**
   * Only onPageFinished adds behaviour; the other overrides just call the default.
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

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      // Cleared on the first finished page after a login reload, so later navigations keep their
      // history.
      if (isLogin) {
        isLogin = false;
        agentWeb.getWebCreator().getWebView().clearHistory();
      }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      super.onReceivedError(view, request, error);
    }
  };

  /**
   * 您的实现，将会在执行请求权限之前被调用
   */
  private Rationale rationale = new Rationale() {
    @Override
    public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
      executor.execute();
    }
  };

  /**
   * @param activity 来源Activity
   * @param title    Webview的标题
   * @param url      需要加载的URL
   */
  public static void startActivity(Activity activity, String title, String url, boolean statusBarTransparent, boolean addUrlParm) {
    // The result returns with request code 100, and screenshots stay allowed.
    activity.startActivityForResult(setIntent(activity, title, url, statusBarTransparent, addUrlParm, true), 100);
  }

  /**
   * @param activity 来源Activity
   * @param title    Webview的标题
   * @param url      需要加载的URL
   */
  public static void startActivity(Activity activity, String title, String url, boolean statusBarTransparent) {
    // Same as above, with URL parameters added and screenshots allowed.
    activity.startActivityForResult(setIntent(activity, title, url, statusBarTransparent, true, true), 100);
  }

  /**
   * 启动CustomWebViewActivity，启动结果回调到activity里
   *
   * @param activity 来源Activity
   * @param title    Webview的标题
   * @param url      需要加载的URL
   */
  public static void startActivityForResult(Activity activity, String title, String url,int requestCode, boolean statusBarTransparent) {
    activity.startActivityForResult(setIntent(activity, title, url, statusBarTransparent, true, true),requestCode);
  }

  /**
   * 是否禁止截屏
   *
   * @param activity           activit
   * @param title              标题
   * @param url                链接地址
   * @param statusBarTransparent 标题栏是否隐藏
   * @param addUrlParm         是否添加url参数
   * @param allowScreenshot  是否允许截屏
   */
  public static void startActivity(Activity activity, String title, String url, boolean statusBarTransparent, boolean addUrlParm, boolean allowScreenshot) {
    activity.startActivityForResult(setIntent(activity, title, url, statusBarTransparent, addUrlParm, allowScreenshot), 100);
  }

  /**
   * BUNDLE_TYPE carries statusBarTransparent, BUNDLE_DATA carries addUrlParm and BUNDLE_BOOLEAN
   * carries allowScreenshot. init must read the same keys, and its defaults are false, true and
   * true respectively.
   */
  private static Intent setIntent(Context context, String title, String url, boolean statusBarTransparent, boolean addUrlParm, boolean allowScreenshot) {
    Intent intent = new Intent(context, CustomWebViewActivity.class);
    intent.putExtra("BUNDLE_URL_TITLE", title);
    intent.putExtra("BUNDLE_URL", url);
    intent.putExtra("BUNDLE_TYPE", statusBarTransparent);
    intent.putExtra("BUNDLE_DATA", addUrlParm);
    intent.putExtra("BUNDLE_BOOLEAN", allowScreenshot);
    return intent;
  }

  @Override
  public void init() {
    hideCopyDialog();//屏蔽系统文本选择功能
    allowScreenshot = getIntent().getBooleanExtra("BUNDLE_BOOLEAN", true);
    title = getIntent().getStringExtra("BUNDLE_URL_TITLE");
    url = getIntent().getStringExtra("BUNDLE_URL");
    statusBarTransparent = getIntent().getBooleanExtra("BUNDLE_TYPE", false);
    addUrlParm = getIntent().getBooleanExtra("BUNDLE_DATA", true);
    // Decided from the URL as passed in, before initUrl may add parameters; it turns the refresh
    // button into a share button.
    if (LoadUrlHelp.getInstance().isShare(url) == 1) {
      isShare = true;
    }
    // Pads the whole screen by the status bar height so the content starts below it.
    findViewById(R.id.main_view).setPadding(0, CommonUtil.getStatusBarHeight(this), 0, 0);
  }

  @SuppressLint("NewApi")
  @Override
  public void initView() {
    // FLAG_SECURE blocks screenshots and screen recording of this window; the same flag also turns
    // off long-press image saving below.
    if (!allowScreenshot) {//设置FLAG_SECURE
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
          WindowManager.LayoutParams.FLAG_SECURE);
    }
    // Registered before the empty-URL return so the unregister in onDestroy always has a matching
    // registration.
    EventBus.getDefault().register(this);
    // With no URL the activity stays open but builds no views or web page, which leaves agentWeb
    // null for the event handlers and onDestroy.
    if (TextUtils.isEmpty(url)) {
      ToastUtil.showLongToast(this, R.string.toast_webview_url_null);
      return;
    }
    // initUrl may append parameters depending on addUrlParm. The result replaces url and is reused
    // by refresh, calendarPermission and login reloads.
    url = LoadUrlHelp.getInstance().initUrl(addUrlParm, url);
    Log.i("CustomWebViewActivity", url);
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

    // In transparent mode only the back button stays visible and the page fills the space under
    // the title bar. Otherwise the web container starts 44dp down, below the bar.
    if (statusBarTransparent) {
      //设置背景
      titleView.setBackgroundColor(Color.TRANSPARENT);
      titleLine.setBackgroundColor(Color.TRANSPARENT);
      titleText.setVisibility(View.GONE);
      close.setVisibility(View.GONE);
      refresh.setVisibility(View.GONE);
    } else {
      RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) webParent.getLayoutParams();
      lp.setMargins(0, CommonUtil.dip2px(this, 44), 0, 0);
      webParent.setLayoutParams(lp);
      close.setVisibility(View.VISIBLE);
      refresh.setVisibility(View.VISIBLE);
    }

    // For example, a 12-character title keeps its first 10 characters followed by "...".
    if (!TextUtils.isEmpty(title)) {
      //设置标题内容，超过10个字符采用省略号
      titleText.setText(title.length() > 10 ? title.substring(0, 10) + "..." : title);
    } else {
      //显示app_name
      titleText.setText(getResources().getString(R.string.app_name));
    }

    // Only the icon changes here; the click still goes to refresh(), which shares instead of
    // reloading.
    if (isShare) {
      refresh.setImageResource(R.mipmap.icon_share_black);
    }
    // Builds the web view inside webParent with a progress indicator in #FF1464 and this
    // activity's client, then starts loading url.
    agentWeb = AgentWeb.with(this)
        .setAgentWebParent(webParent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
        .useDefaultIndicator(Color.parseColor("#FF1464"))
        .setWebViewClient(webViewClient)
        .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DERECT)
        .interceptUnkownUrl() //拦截找不到相关页面的Scheme
        .createAgentWeb()
        .ready()
        .go(url);

    // Page JavaScript reaches AndroidInterface through the global name nplusapp.
    agentWeb.getJsInterfaceHolder().addJavaObject("nplusapp", new AndroidInterface(agentWeb, this));
    final WebView webView = agentWeb.getWebCreator().getWebView();
    WebSettings webSettings = webView.getSettings();
    // A wide viewport with overview mode fits pages to the screen width; LOAD_DEFAULT uses the
    // cache by normal HTTP rules.
    webSettings.setUseWideViewPort(true);
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    //长按图片时提示保存
    if (allowScreenshot) {
      webView.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
          // Only image hits offer saving; getExtra then holds the image address passed to savePic.
          if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
              hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            alertDialog = new AlertDialog.Builder(CustomWebViewActivity.this)
                .setTitle(R.string.label_isSave)
                .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                    alertDialog = null;
                  }
                })
                .setPositiveButton(R.string.button_save, new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                    //下载图片到本地
                    ImageUtil.getInstance().savePic(CustomWebViewActivity.this, hitTestResult.getExtra());
                  }
                });
            // Not cancelable, so the dialog closes only through its two buttons.
            alertDialog.setCancelable(false).create().show();

          }
          // Returning false leaves the long press to the web view's default handling.
          return false;
        }
      });
    }
    // Runs after the page setup because it reads the rewritten url.
    calendarPermission();
  }

  /**
   * 点击事件
   *
   * @param v 控件view
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // Back steps through page history first; agentWeb.back() reports false when nothing is left,
      // and only then does the screen close.
      case R.id.title_left_image://返回
        //是否回退
        if (!agentWeb.back()) {
          finish();
        }
        break;
      case R.id.close_image://关闭
        finish();
        break;
      case R.id.refresh_image://刷新
        refresh();
        break;
    }
  }

  /**
   * 刷新WebView,或者分享app
   */
  private void refresh() {
    // Without share mode the page reloads. In share mode, sharing needs the current URL to still
    // count as a share page and a logged-in user; otherwise the click does nothing.
    if (!isShare) {
      //刷新页面
      agentWeb.getWebCreator().getWebView().reload();
    } else {
      //分享App
      if (LoadUrlHelp.getInstance().isShare(url) == 1 && AccountUtil.getInstance().isLogin(this)) {
        showProgressDialog(CustomWebViewActivity.this);
        LoadUrlHelp.getInstance().getShareInfo(this, null, null);
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwards results to the Umeng share SDK so that it can complete share callbacks started from
    // this screen.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }

  /**
   * 登录成功事件
   *
   * @param event 登录成功事件对象
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(LoginStatusEvent event) {
    // With no URL no page was ever created.
    if (agentWeb == null) {
      return;
    }
    // The URL is rewritten again so its parameters can reflect the new login state. isLogin makes
    // the next onPageFinished drop the history from before login.
    url = LoadUrlHelp.getInstance().initUrl(addUrlParm, url);
    LogUtil.errorLog("登陆之后的Url：" + url);
    isLogin = true;
    agentWeb.getWebCreator().getWebView().loadUrl(url);
  }

  /**
   * 刷新事件
   *
   * @param refresh 刷新事件model
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onRefreshEvent(Refresh refresh) {
    // Null when the activity started without a URL.
    if (agentWeb == null) {
      return;
    }
    agentWeb.getWebCreator().getWebView().reload();
  }

  /**
   * 判断是否需要打开日历权限
   */
  private void calendarPermission() {
    // Only a URL whose query has h5calendar=1 asks for calendar access, and only for a user with a
    // token; if that user is missing, a login toast is shown.
    Map<String, String> maps = CommonUtil.getParmFromUrl(url);
    String h5calendar = maps.get("h5calendar");
    if (!TextUtils.isEmpty(h5calendar) && h5calendar.equals("1")) {
      UserInfoModel userInfoModel = AccountUtil.getInstance().getUser();
      if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.getToken())) {
        // The rationale continues straight away, a grant needs no follow-up, and a denial only
        // shows a toast.
        AndPermission.with(this)
            .permission(Permission.Group.CALENDAR)
            .rationale(rationale)
            .onGranted(new Action() {
              @Override
              public void onAction(List<String> permissions) {
              }
            })
            .onDenied(new Action() {
              @Override
              public void onAction(List<String> permissions) {
                ToastUtil.showToast(CustomWebViewActivity.this, R.string.toast_calendar_permission_error);
              }
            })
            .start();
      } else {
        ToastUtil.showToast(this, R.string.toast_please_login);
      }
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // AgentWeb gets the key first, so the back key walks page history before the activity handles
    // it.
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
  public int getContentView() {
    return R.layout.activity_custom_webview;
  }

  @Override
  protected void onDestroy() {
    // agentWeb is null when no URL was given, so it is checked before ending the web lifecycle.
    if (agentWeb != null && agentWeb.getWebLifeCycle() != null) {
      agentWeb.getWebLifeCycle().onDestroy();
    }
    // Shuts down the Alibaba trade SDK each time this screen closes.
    AlibcTradeSDK.destory();
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }
}
