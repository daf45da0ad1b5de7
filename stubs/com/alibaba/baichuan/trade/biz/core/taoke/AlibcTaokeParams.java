// plain stand-in: Alibaba Baichuan taoke (affiliate) parameters; trades are not available, so they
// are not kept.
package com.alibaba.baichuan.trade.biz.core.taoke;

public class AlibcTaokeParams {

    public AlibcTaokeParams(String pid, String unionId, String subPid) {
    }

    public void setPid(String pid) {
    }
}
