/*
 * Holds one list of SuperInModel entries; reading it never yields null, even before setList is
 * called.
 */
package com.belnofen.handbag.model.result;

import com.belnofen.handbag.model.SuperInModel;

import java.util.ArrayList;
import java.util.List;

public class ListDatas {

    private List<SuperInModel> list;

    public List<SuperInModel> getList() {
        // The first read stores a new empty ArrayList, so callers can add to the returned list
        // directly.
        if(list==null) {
            list = new ArrayList<SuperInModel>();
        }
        return list;
    }

    public void setList(List<SuperInModel> list) {
        this.list = list;
    }
}
