/*
 * One callback carrying a click URL, item id, title and int useCoupon.
 */
package com.belnofen.handbag.activity.home.listener;

public interface PageClickListener {

    void clickUrl(String clickUrl,String itemId,String title,int useCoupon);
}
