/*
 * Links a task's completion and review status codes, held as strings, to its TaskDetailsModel.
 */
package com.belnofen.handbag.model;

public class TaskModel {
    private String completeStatus;//任务完成情况0=未完成，1=进行中，2=已完成
    private String userTaskStatus;//任务审核状态0待审核1通过2已拒绝
    private TaskDetailsModel task;

    public String getUserTaskStatus() {
        return userTaskStatus;
    }

    public String getCompleteStatus() {
        return this.completeStatus;
    }

    public void setCompleteStatus(String completeStatus) {
        this.completeStatus = completeStatus;
    }

    public void setUserTaskStatus(String userTaskStatus) {
        this.userTaskStatus = userTaskStatus;
    }

    public TaskDetailsModel getTask() {
        // When task is null, each call builds a new empty TaskDetailsModel that is not kept, so
        // changes made to it do not reach this object.
        return task == null ? new TaskDetailsModel() : task;
    }

    public void setTask(TaskDetailsModel task) {
        this.task = task;
    }
}
