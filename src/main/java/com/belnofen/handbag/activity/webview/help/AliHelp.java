/*
 * Builds parameter objects for the Alibaba Baichuan trade SDK: Taoke params carrying the user's
 * pid, and show params that open pages automatically in the Taobao client and fall back to
 * download.
 */
package com.belnofen.handbag.activity.webview.help;

import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.belnofen.handbag.utils.AccountUtil;

/**
 * Taobao Sdk
 */
public class AliHelp {

    /**
     * Creates a new instance on every call, so no state is shared.
     */
    public static AliHelp getInstance() {
        return new AliHelp();
    }

    public AlibcTaokeParams getTkParms() {
        String tkPid = AccountUtil.getInstance().getUserPid(1);
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
        // The pid comes from AccountUtil with argument 1; the other constructor values stay empty
        // strings.
        alibcTaokeParams.setPid(tkPid);
        return alibcTaokeParams;
    }

    public AlibcShowParams getShowParams() {
        return getShowParams("nplus://");
    }

    public AlibcShowParams getShowParams(String backUrl) {
        AlibcShowParams alibcShowParams = new AlibcShowParams();
        alibcShowParams.setOpenType(OpenType.Auto);
        alibcShowParams.setClientType("taobao");
        alibcShowParams.setBackUrl(backUrl);
        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD);
        return alibcShowParams;
    }
}
