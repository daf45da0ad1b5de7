/*
 * Holds one sort option: an int type, a display name and a select flag. All three have setters, so
 * the selected flag can be flipped in place on an existing list of options.
 */
package com.belnofen.handbag.model;

/**
 * 排序项，type 由 SearchHelp.getLoadUrl 转成 rank。
 */
public class FilterData {
    private int type;
    private String name;
    private boolean select;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
