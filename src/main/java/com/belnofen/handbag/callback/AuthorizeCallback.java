package com.belnofen.handbag.callback;

import com.belnofen.handbag.model.WxUserInfo;

import java.util.Map;

/**
 * 授权接口
 */
public abstract class AuthorizeCallback {


    /**
     * 授权成功
     *
     * @param data
     */
    public abstract void onSuccess(Map<String, String> data, WxUserInfo info);

}
