/*
 * Carries one page of search results on top of ResponseData: a total count, two separate
 * GoodsModel lists and a flag that marks the last page.
 */
package com.belnofen.handbag.model;

import com.belnofen.handbag.model.result.ResponseData;

import java.util.List;

public class SearchModel extends ResponseData {
    private Integer totalCount;
    /**
     * Both lists are returned as stored, so either can be null when absent, and callers must check
     * before iterating.
     */
    private List<GoodsModel> itemLibResult;
    private List<GoodsModel> tbSearchResult;
    private boolean endPage;

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public List<GoodsModel> getItemLibResult() {
        return itemLibResult;
    }

    public void setItemLibResult(List<GoodsModel> itemLibResult) {
        this.itemLibResult = itemLibResult;
    }

    public List<GoodsModel> getTbSearchResult() {
        return tbSearchResult;
    }

    public void setTbSearchResult(List<GoodsModel> tbSearchResult) {
        this.tbSearchResult = tbSearchResult;
    }

    public boolean isEndPage() {
        return endPage;
    }

    public void setEndPage(boolean endPage) {
        this.endPage = endPage;
    }
}
