/*
 * Lazily created shared instance that returns a fresh array of two tab titles on each call.
 */
package com.belnofen.handbag.activity.haircircle.help;

public class FindHelp {
    public static FindHelp instens;

    public static FindHelp getInstens() {
        if (instens == null) {
            instens = new FindHelp();
        }
        return instens;
    }

    public String[] getTabs() {
        return new String[]{"每日爆款", "宣传素材"};
    }
}
