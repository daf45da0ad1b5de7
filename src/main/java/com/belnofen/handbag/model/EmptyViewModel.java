/*
 * Describes what an empty-list view shows. One constructor sets an image and text, the other sets
 * text and button text, and setButtonText can change the button text later.
 */
package com.belnofen.handbag.model;

/**
 * 空列表时 EmptyView 显示的图片、文字与按钮文字；imgRes 为 0 时用默认图片。
 */
public class EmptyViewModel {
    private int imgRes;
    private String text;
    private String buttonText;

    /**
     * buttonText stays null with this constructor unless setButtonText is called afterwards.
     */
    public EmptyViewModel(int imgRes, String text) {
        this.imgRes = imgRes;
        this.text = text;
    }

    public EmptyViewModel(String text, String buttonText) {
        this.text = text;
        this.buttonText = buttonText;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getText() {
        return text;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }
}
