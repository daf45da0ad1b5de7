/*
 * Wraps a list of PosterModel items; getList never returns null, because it creates and keeps an
 * empty ArrayList whenever the field is null, including after setList(null).
 */
package com.belnofen.handbag.activity.account;

import com.belnofen.handbag.model.PosterModel;

import java.util.ArrayList;
import java.util.List;

public class ListDatas {
    private List<PosterModel> list;

    public List<PosterModel> getList() {

        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        return this.list;
    }

    public void setList(List<PosterModel> list) {
        this.list = list;
    }
}
