/*
 * Carries one nullable count; a value that was never set stays null, not 0.
 */
package com.belnofen.handbag.model;

public class MsgNumModel {
    private Integer num;

    public Integer getNum() {
        return num;
    }
}
