/*
 * Holds a topic's list position, id and title, each with a getter and a setter, so an instance can
 * be filled field by field before it is serialized.
 */
package com.belnofen.handbag.model;

/**
 * 埋点里的专题（fastjson 按 getter 输出）。
 */
public class TopicModel {
    private int position;
    /**
     * topicId is a Long, so an id that was never set stays null, while an unset position reads as
     * 0.
     */
    private Long topicId;
    private String topicTitle;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Long getTopicId() {
        return topicId;
    }

    public void setTopicId(Long topicId) {
        this.topicId = topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }
}
