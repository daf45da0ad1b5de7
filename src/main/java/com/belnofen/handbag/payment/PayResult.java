/*
 * Pulls the resultStatus value out of a raw payment result string. The value stays empty when the
 * input is empty or has no such key.
 */
package com.belnofen.handbag.payment;

import android.text.TextUtils;

/**
 * 支付宝支付结果，解析 PayTask.pay 返回的 "resultStatus={9000};memo={...};result={...}"
 */
public class PayResult {

    private String resultStatus = "";

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        String key = "resultStatus=";
        int start = rawResult.indexOf(key);
        if (start < 0) {
            return;
        }
        start += key.length();
        int end = rawResult.indexOf(';', start);
        // The value runs up to the next ';' or to the end of the string. Surrounding braces are
        // then stripped, so "resultStatus={9000};memo={}" gives "9000".
        String value = (end < 0 ? rawResult.substring(start) : rawResult.substring(start, end)).trim();
        if (value.startsWith("{") && value.endsWith("}")) {
            value = value.substring(1, value.length() - 1);
        }
        resultStatus = value;
    }

    /**
     * 9000 为支付成功；没有该字段时为空串
     */
    public String getResultStatus() {
        return resultStatus;
    }
}
