/*
 * Wraps a single list of SuperInModel categories, returned exactly as set, null included.
 */
package com.belnofen.handbag.model;

import java.util.List;

public class SuperModel {
    private List<SuperInModel> list;

    public List<SuperInModel> getList() {
        return list;
    }

    public void setList(List<SuperInModel> list) {
        this.list = list;
    }
}
