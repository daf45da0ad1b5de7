/*
 * Two public string fields, tkl and clickUrl, with no accessors or checks.
 */
package com.belnofen.handbag.model;

public class ShareTkl {
    public String tkl;
    public String clickUrl;
}
