// plain stand-in: Alibaba Baichuan page open mode.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Auto
}
