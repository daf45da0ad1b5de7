/*
 * Holds a user's new-user tasks and daily tasks as a BaseModel, with a count for each list.
 */
package com.belnofen.handbag.model;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.belnofen.handbag.model.imp.BaseModel;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ParcelCreator")
public class TaskListModel extends BaseModel {
    /**
     * Primitive ints, so an unset count reads as 0.
     */
    private int dailyTaskCompleteNum;//每日任务个数
    private int firstTaskCompleteNum;//新手任务个数
    private List<TaskModel> firstTasks;//新用户任务
    private List<TaskModel> dailyTasks;

    public int getDailyTaskCompleteNum() {
        return dailyTaskCompleteNum;
    }

    public void setDailyTaskCompleteNum(int dailyTaskCompleteNum) {
        this.dailyTaskCompleteNum = dailyTaskCompleteNum;
    }

    public int getFirstTaskCompleteNum() {
        return firstTaskCompleteNum;
    }

    public void setFirstTaskCompleteNum(int firstTaskCompleteNum) {
        this.firstTaskCompleteNum = firstTaskCompleteNum;
    }

    public List<TaskModel> getFirstTasks() {
        return firstTasks;
    }

    public void setFirstTasks(List<TaskModel> firstTasks) {
        this.firstTasks = firstTasks;
    }

    public List<TaskModel> getDailyTasks() {
        // A null list yields a fresh empty ArrayList that is not stored, so items added to it are
        // lost while the field stays null. getFirstTasks has no such default and may return null.
        return dailyTasks == null ? new ArrayList<>() : dailyTasks;
    }

    public void setDailyTasks(List<TaskModel> dailyTasks) {
        this.dailyTasks = dailyTasks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
