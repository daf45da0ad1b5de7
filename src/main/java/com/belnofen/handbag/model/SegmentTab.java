/*
 * Holds one tab or carousel entry with title, colour, position and link; fields are stored as
 * given, and getUrl is the only getter that reshapes a value.
 */
package com.belnofen.handbag.model;

import android.text.TextUtils;

public class SegmentTab {
  private String bgColor;
  private int carouselType;
  private String clickUrl;
  /**
   * Stored as an int, so an unset value reads as 0.
   */
  private int forceLogin;
  private int id;
  private int indexPosition;
  private int status;
  private String subTitle;
  private String title;

  public String getBgColor() {
    return bgColor;
  }

  public String getUrl() {
    if (!TextUtils.isEmpty(clickUrl) && clickUrl.startsWith("mrjx://api/")) {
      return clickUrl.substring("mrjx://api/".length());
    }
    return clickUrl;
  }

  public void setBgColor(String bgColor) {
    this.bgColor = bgColor;
  }

  public int getCarouselType() {
    return carouselType;
  }

  public void setCarouselType(int carouselType) {
    this.carouselType = carouselType;
  }

  public int getForceLogin() {
    return forceLogin;
  }

  public void setForceLogin(int forceLogin) {
    this.forceLogin = forceLogin;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getIndexPosition() {
    return indexPosition;
  }

  public void setIndexPosition(int indexPosition) {
    this.indexPosition = indexPosition;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public String getSubTitle() {
    return subTitle;
  }

  public void setSubTitle(String subTitle) {
    this.subTitle = subTitle;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getClickUrl() {
    return clickUrl;
  }

  public void setClickUrl(String clickUrl) {
    this.clickUrl = clickUrl;
  }
}
