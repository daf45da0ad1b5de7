/*
 * Wraps an optional message page made of content text and a url. getMessagePage returns the field
 * as stored, so callers must handle null.
 */
package com.belnofen.handbag.model;

/**
 * 消息中心顶部的系统提示；没有提示时 messagePage 为 null。
 */
public class HintMobel {
    private MessagePage messagePage;

    public MessagePage getMessagePage() {
        return messagePage;
    }

    public static class MessagePage {
        private String content;
        private String url;

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }
}
