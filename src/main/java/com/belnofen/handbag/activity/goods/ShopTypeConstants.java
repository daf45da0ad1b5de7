/*
 * Holds the one-letter shop platform codes, plus a StringDef annotation that limits annotated
 * String values to these five codes at lint time.
 */
package com.belnofen.handbag.activity.goods;

import android.support.annotation.StringDef;

/**
 * 店铺所属平台
 */
public class ShopTypeConstants {

    @StringDef({ShopTypeConstants.TB, ShopTypeConstants.TMALL, ShopTypeConstants.JD, ShopTypeConstants.PDD,
            ShopTypeConstants.TQ})
    public @interface ShopType {

    }

    public static final String JD = "J";
    public static final String TMALL = "B";
    public static final String TB = "C";
    public static final String PDD = "P";
    public static final String TQ = "T";

}
