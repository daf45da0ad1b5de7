package com.belnofen.handbag.model.result;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表。total 为总条数（字符串），endPage 为是否最后一页，detailList 为附带的明细（如助力列表）。
 */
public class ListData<T> {
    private List<T> list;
    private String total;
    private boolean endPage;
    private List<T> detailList;

    /**
     * Never returns null: a missing list is replaced by an empty one, which is kept.
     */
    public List<T> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public String getTotal() {
        return total;
    }

    public boolean isEndPage() {
        return endPage;
    }

    public void setEndPage(boolean endPage) {
        this.endPage = endPage;
    }

    public List<T> getDetailList() {
        return detailList;
    }
}
