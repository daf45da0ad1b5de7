// plain stand-in: Alibaba Baichuan AlibcTradeSDK; nothing is set up, so nothing is released.
package com.alibaba.baichuan.android.trade;

public class AlibcTradeSDK {
    public static void destory() {
    }
}
