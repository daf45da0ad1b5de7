// plain stand-in: Alibaba Baichuan trade result (never produced here).
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
