// plain stand-in: Alibaba Baichuan behaviour when the Taobao app cannot be opened.
package com.alibaba.baichuan.trade.biz.applink.adapter;

public enum AlibcFailModeType {
    AlibcNativeFailModeJumpDOWNLOAD
}
