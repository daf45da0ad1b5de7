/*
 * Carries a single result string, exposed only through its getter.
 */
package com.belnofen.handbag.model;

public class LinkMobel {
    private String resultValue;

    public String getResultValue() {
        return resultValue;
    }
}
