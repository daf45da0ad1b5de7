/*
 * Carries one comment string that only reflection-based code outside the class can set.
 */
package com.belnofen.handbag.model;

public class ComentModel {
    private String comment;

    public String getComment() {
        return comment;
    }
}
