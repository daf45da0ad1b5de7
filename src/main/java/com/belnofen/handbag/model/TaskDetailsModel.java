/*
 * Every field is read-only. jinbi is a primitive int, so a reward that was never set reads as 0
 * rather than null.
 */
package com.belnofen.handbag.model;

/**
 * 任务本身（TaskModel.task）: 名称、说明、奖励金币、去完成的链接
 */
public class TaskDetailsModel {
    private String taskName;
    private String taskDesc;
    private int jinbi;
    private String clickUrl;

    public String getTaskName() {
        return taskName;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public int getJinbi() {
        return jinbi;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
