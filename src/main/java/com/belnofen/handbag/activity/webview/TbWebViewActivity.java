/*
 * Hosts a WebView screen for links opened through the Alibc trade SDK. init reads the intent
 * extras: a URL that may carry a comma-separated second page and icon, a title and a percent
 * string. initView then configures the WebView and picks how to open the link. Keyword URLs only
 * get layout changes. Links with a second page load that page behind a loading view while a timer
 * waits for it to finish and then hands off to SuperInWebViewActivity. Plain links load directly.
 * The shared clients drive the progress bar that the timer polls, and after each finished page
 * they ask the page script for an authorization result that can mark the account bound and close
 * the screen.
 */
package com.belnofen.handbag.activity.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseActivity;
import com.belnofen.handbag.activity.webview.help.AliHelp;
import com.belnofen.handbag.activity.webview.inter.AndroidInterface;
import com.belnofen.handbag.event.UserDataEvent;
import com.belnofen.handbag.model.UserInfoModel;
import com.belnofen.handbag.model.event.LoginStatusEvent;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.AccountUtil;
import com.belnofen.handbag.utils.ActivityUtil;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.ConvertUtil;
import com.belnofen.handbag.utils.ToastUtil;
import com.belnofen.handbag.view.EmptyView;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class TbWebViewActivity extends BaseActivity {
    private String loadUrl = null;
    private String title = null;
    private String percent = null;
    private String itemId = null;
    private String extraUrl=null;
    private String loadIcon=null;
    private ImageView backIv = null;
    private TextView titleTv = null;
    private ImageView closeIv = null;
    private ImageView refreshIv = null;
    private WebView webView = null;
    private EmptyView emptyView = null;
    private ProgressBar progressBar = null;
    private LoadingView loadingView = null;
    private RelativeLayout systemHintView = null;
    private TextView systemHintTv = null;
    private ImageView arrowIv = null;
    /**
     * Keyword values of BUNDLE_URL that select the cart or order layout instead of a real address;
     * initView compares both loadUrl and the raw extra against them.
     */
    private final String shopCartType = "taobaoShoppingCar", orderType = "taobaoOrderList";
    UserInfoModel userInfoModel;

    /**
     * webview控制
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress 100 hides the bar, and the timer handler below treats a hidden bar as the
            // page having finished loading.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    };
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets this WebView load every navigated URL itself.
            return false;

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        // Runs the parsed result on the main looper whichever thread delivers the script value.
        private Handler deliver = new Handler(Looper.getMainLooper());

        // evaluateJavascript needs API 19. This runs after every finished page, not only the first
        // one.
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Ask the page for the authorization result and handle it on the main thread
            webView.evaluateJavascript("getTaobaoAuthResult()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(final String value) {
                    deliver.post(new Runnable() {
                        @Override
                        public void run() {
                            // The script value is parsed as JSON into ResponseData. A failed parse
                            // or any code other than 200 leaves the screen open, so pages without
                            // that function change nothing.
                            ResponseData responseData= ConvertUtil.fromJson(value,ResponseData.class);
                            if(responseData!=null&&responseData.getCode()==200){
                                ToastUtil.showToast(TbWebViewActivity.this, "授权成功");
                                UserInfoModel userInfoModel=AccountUtil.getInstance().getUser();
                                if(userInfoModel!=null) {
                                    // The cached user is marked bound and saved, then
                                    // LoginStatusEvent(true) is posted before the screen closes.
                                    userInfoModel.setBindRelationId(true);
                                }
                                AccountUtil.getInstance().saveUserInfo(userInfoModel);
                                EventBus.getDefault().post(new LoginStatusEvent(true));
                                finish();
                            }

                        }
                    });
                }
            });
        }

    };

    /**
     * Script bridge whose two methods print the received HTML to standard output.
     */
    public final class InJavaScriptLocalObj {
       @JavascriptInterface
        public void showSource(String html) {
            System.out.println("1234html=" + html);
        }

        @JavascriptInterface
        public void showDescription(String html) {
            System.out.println("====>html=" + html);
        }
    }

    /**
     * Stores the values under the extra keys that init reads. The url may have the form
     * page,extraPage,icon, which init splits on commas.
     */
    public static void startActivity(Context context, String title, String url, String percent) {
        Intent intent = new Intent(context, TbWebViewActivity.class);
        intent.putExtra("BUNDLE_URL_TITLE", title);
        intent.putExtra("BUNDLE_URL", url);
        intent.putExtra("BUNDLE_DATA", percent);
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_tb_webview;
    }

    @Override
    public void init() {
        hideCopyDialog();
        String bundleUrl = getIntent().getStringExtra("BUNDLE_URL");
        // BUNDLE_URL must be present. Example: a,b,c gives loadUrl a after getRealUrl, extraUrl b
        // and loadIcon c. Only the first part goes through getRealUrl.
        if (bundleUrl.contains(",")) {
            // -1 keeps a trailing empty part, so "url," still has a second element.
            String[] split = bundleUrl.split(",", -1);
            loadUrl =getRealUrl(split[0]);
            extraUrl = split[1];
            // A two-part value leaves loadIcon null, and a value ending in a comma leaves extraUrl
            // empty, so initView loads loadUrl itself.
            if(split.length>2){
                loadIcon=split[2];
            }
        } else {
            loadUrl = getRealUrl(getIntent().getStringExtra("BUNDLE_URL"));
        }
        title = getIntent().getStringExtra("BUNDLE_URL_TITLE");
        percent = getIntent().getStringExtra("BUNDLE_DATA");
        CookieManager.getInstance().getCookie(loadUrl);

    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void initView() {
        backIv = findViewById(R.id.back_image);
        titleTv = findViewById(R.id.title_text);
        webView = findViewById(R.id.web_view);
        closeIv = findViewById(R.id.close_image);
        refreshIv = findViewById(R.id.refresh_image);
        progressBar = findViewById(R.id.progress_view);
        loadingView = findViewById(R.id.loading_view);
        systemHintView = findViewById(R.id.system_hint_view);
        systemHintTv = findViewById(R.id.system_hint_tv);
        arrowIv = findViewById(R.id.arrow_iv);
        emptyView = findViewById(R.id.empty_view);

        emptyView.showContent();
        titleTv.setText(title);
        backIv.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        refreshIv.setOnClickListener(this);
        systemHintView.setOnClickListener(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach AndroidInterface under the global name nplusapp.
        webView.addJavascriptInterface(new AndroidInterface(null, this), "nplusapp");

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // This later call replaces LOAD_CACHE_ELSE_NETWORK, so the WebView ends up with the
        // default cache mode.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // For the cart and order keywords nothing is loaded here. They only show the refresh
        // button and get their layout arranged below.
        if (loadUrl.equals(shopCartType) || loadUrl.equals(orderType)) {
            refreshIv.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        } else {
            if(convertLink(loadUrl)){
                openDetail();
            }else{
                // With a second page, that page loads behind the loading view and checkStatus
                // polls until it has finished. The screen then moves on to SuperInWebViewActivity
                // with loadUrl.
                if(!TextUtils.isEmpty(extraUrl)){
                    openWeb(extraUrl);
                    checkStatus();
                    loadingView.setVisibility(View.VISIBLE);
                    // The go-page label is formatted with the title, and the icon and percent come
                    // from the intent extras.
                    loadingView.setData(loadIcon,getString(R.string.label_go_page,title),percent);
                }else{
                    openWeb(loadUrl);
                    refreshIv.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                }
            }
        }
        RelativeLayout.LayoutParams emptyViewLayoutParams = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
        RelativeLayout.LayoutParams systemHintParm = (RelativeLayout.LayoutParams) this.systemHintView.getLayoutParams();
        // Compares the raw extra rather than loadUrl. The keywords contain no comma or urlPath
        // prefix, so both hold the same value for them.
        if (getIntent().getStringExtra("BUNDLE_URL").equals(shopCartType) || getIntent().getStringExtra("BUNDLE_URL").equals(orderType)) {
            // Cart: the hint bar is pinned to the bottom at 58dp and the content sits under
            // R.id.relativelayout with zero margins. Order: the hint bar sits at the top at 40dp
            // and the content is placed below it.
            if (getIntent().getStringExtra("BUNDLE_URL").equals(shopCartType)) {
                systemHintParm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                emptyViewLayoutParams.addRule(RelativeLayout.BELOW, R.id.relativelayout);
                emptyViewLayoutParams.setMargins(0, 0, 0, 0);
                systemHintParm.height = CommonUtil.dip2px(58f);
            } else {
                emptyViewLayoutParams.addRule(RelativeLayout.BELOW, R.id.system_hint_view);
                systemHintParm.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                systemHintParm.height = CommonUtil.dip2px(40f);
            }
            systemHintView.setLayoutParams(systemHintParm);
            emptyView.setLayoutParams(emptyViewLayoutParams);
        }
    }
    private void openDetail(){
        // The item id comes from the id query parameter. Without one, the link simply loads in
        // this WebView.
        itemId = CommonUtil.getParmFromUrl(loadUrl).get("id");
        if (TextUtils.isEmpty(itemId)) {
            openWeb(loadUrl);
        } else {
            // Unlike openWeb, this passes null for the WebView and an empty page name, along with
            // the shared clients and the AliHelp show and tk parameters. On success it posts
            // UserDataEvent; on failure it shows the code and message as a toast.
            AlibcTrade.openByUrl(this, "", loadUrl, null,
                    webViewClient,
                    webChromeClient
                    , AliHelp.getInstance().getShowParams(loadUrl),AliHelp.getInstance().getTkParms() , null, new AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                            EventBus.getDefault().post(new UserDataEvent());
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            ToastUtil.showToast(TbWebViewActivity.this, "code:" + code + ",msg:" + msg);
                        }
                    });
        }

    }
    private void openWeb(String url){
        AlibcShowParams alibcShowParams = AliHelp.getInstance().getShowParams(url);
        // Loads url into this activity's WebView with the shared clients, so progress tracking,
        // the loaded-page check and the auth script all apply to it. Failures appear as a toast
        // with the SDK code and message.
        AlibcTrade.openByUrl(this, "trade",  url, webView, webViewClient, webChromeClient, alibcShowParams,AliHelp.getInstance().getTkParms() , null, new AlibcTradeCallback() {
            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(TbWebViewActivity.this, "code:" + code + ",msg:" + msg);
            }
            @Override
            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_image:
                back();
                break;
            case R.id.refresh_image:
                webView.reload();
                break;
            case R.id.close_image:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // Walks back through the WebView history first and closes the activity only when none is
        // left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer here stops any later tick from starting SuperInWebViewActivity
        // after this screen is gone.
        AlibcTradeSDK.destory();
        if(timer!=null){
            timer.cancel();;
        }
        super.onDestroy();
    }

    /**
     * 获取真实路径
     */
    private String getRealUrl(String url) {
        if (url.startsWith("sdk://taobao/alibc") && url.startsWith("sdk://taobao/alibc?urlPath=")) {
            return url.substring(27, url.length());
        }
        return url;
    }
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                        if(progressBar.getVisibility() == View.GONE ){
                            // Setting timer to null makes ticks already queued before the cancel
                            // do nothing, so SuperInWebViewActivity is started only once.
                            if(timer!=null){
                                timer.cancel();
                                timer=null;
                                HashMap<String, Object> parmMap = new HashMap<>();
                                parmMap.put("BUNDLE_URL_TITLE", getIntent().getStringExtra("BUNDLE_URL_TITLE"));
                                parmMap.put("BUNDLE_URL", loadUrl);
                                // The original title, the current loadUrl and BUNDLE_TYPE false
                                // are passed on, and then this screen finishes.
                                parmMap.put("BUNDLE_TYPE",false);
                                ActivityUtil.upActivity(TbWebViewActivity.this, SuperInWebViewActivity.class, parmMap);
                                finish();
                            }
                        }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Created together with the activity, so the timer is non-null until the handler cancels and
     * clears it.
     */
    private Timer timer=new Timer();
    private void checkStatus(){
        // The first tick comes after 500 ms and then one every 500 ms, each sending message 0 to
        // the handler.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }
        }, 500, 500);
    }

    /***
     * 转换
     */
    private boolean convertLink(String originalUrl){
        // Returns false, so initView opens every non-keyword link through the extraUrl or openWeb
        // branches.
        return false;
    }
}
