package com.belnofen.handbag.model;

/**
 * Asks MainActivity to switch to the given bottom tab.
 */
public class BackHome {
    private int tabIndex;

    public BackHome(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }
}
