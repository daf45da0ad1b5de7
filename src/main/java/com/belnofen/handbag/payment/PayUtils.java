/*
 * Starts a payment for a PayModel according to its pay-way code. Code 2 runs the Alipay SDK on a
 * new worker thread, and code 3 opens CustomWebViewActivity with the sign string; WeChat is
 * started through wechatPayment instead. The Alipay result comes back through a Handler bound to
 * the thread that built this object. On a 9000 status it finishes the activity, shows a toast and
 * posts a LoginStatusEvent. The Alipay and bank paths cast the Context to Activity, so it must be
 * one.
 */
package com.belnofen.handbag.payment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.belnofen.handbag.activity.webview.CustomWebViewActivity;
import com.belnofen.handbag.model.PayModel;
import com.belnofen.handbag.model.WechatPaymentModel;
import com.belnofen.handbag.model.event.LoginStatusEvent;
import com.belnofen.handbag.utils.ToastUtil;
import com.belnofen.handbag.wxapi.WXUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PayUtils {

    private Context context;
    private final int WECHAT = 1;
    private final int ALIPAY = 2;
    private final int BANkPAY = 3;
    private final String ALIPAY_APPID = "YOUR_ALIPAY_APP_ID"; //支付宝应用id
    private IWXAPI iwxapi = null;
    private PayModel payModel = null;
    private String payRetrunUrl = "%s?orderNO=%s";

    public PayUtils(Context context) {
        this.context = context;
    }


    public void toPay(PayModel payModel) {
        // Kept in a field, so the instance remembers the last order it was asked to pay.
        this.payModel = payModel;
        // The case labels compile because these fields are final with constant initializers, which
        // makes them compile-time constants.
        switch (payModel.getPayWay()) {
            case ALIPAY:
                aliPay(payModel.getPaySign());
                break;
            case BANkPAY:
                bankPay(payModel.getPaySign());
                break;
        }
    }

    /**
     * 银联支付
     *
     * @param payOrder
     */
    private void bankPay(String payOrder) {
        CustomWebViewActivity.startActivityForResult((Activity) context, "", payOrder, 100, false);
    }


    /**
     * 支付宝支付结果处理
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the raw result string that aliPay's worker thread got from PayTask.pay.
            PayResult payResult = new PayResult(msg.obj.toString());
            String resultStatus = payResult.getResultStatus();
            // Only a status containing 9000 is acted on; any other status passes without a
            // message.
            if (resultStatus.contains("9000")) {
                ((Activity) context).finish();
                ToastUtil.showToast(context, "支付成功");
                // Posting true lets subscribers to LoginStatusEvent react once the payment has
                // succeeded.
                EventBus.getDefault().post(new LoginStatusEvent(true));
            }
        }
    };

    /**
     * 支付宝
     *
     * @param payOrder
     */
    public void aliPay(final String payOrder) {
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the user leaves the Alipay flow, which is why it runs
                // here rather than on the main thread.
                PayTask alipay = new PayTask((Activity) context);
                String result = alipay.pay(payOrder, true);

                // what is set to 1, but handleMessage reads only obj.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信支付
     *
     * @param payModel
     */
    public void wechatPayment(WechatPaymentModel payModel) {
        // Goes straight to the WXUtils singleton and does not record payModel in this instance.
        WXUtils.getInstance().wechatPayment(context, payModel);
    }

    private String getAppID(String payOrder) {
        String[] spstd = payOrder.split("&");
        Map<String, String> map = new HashMap<String, String>();
        for (String str : spstd) {
            String[] sts = str.split("=");
            if (sts.length > 1) {
                map.put(sts[0], sts[1]);
            }
        }
        if (!TextUtils.isEmpty(map.get("app_id"))) {
            return map.get("app_id");
        }
        return " ";
    }

}
