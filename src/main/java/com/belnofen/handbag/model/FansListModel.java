/*
 * Represents one follower row and moves it through an Android Parcel field by field: four strings,
 * then a nullable Integer. writeToParcel and the protected Parcel constructor must keep the same
 * order, and CREATOR is the entry point Parcel readers use to rebuild rows.
 */
package com.belnofen.handbag.model;

import android.os.Parcel;
import com.belnofen.handbag.model.imp.BaseModel;

/**
 * 粉丝一行；totalFans 为 null 时不显示邀请人数。
 */
public class FansListModel extends BaseModel {
    private String userId;
    private String userNick;
    private String wxHeadImg;
    private String parentUserNick;
    private Integer totalFans;

    public String getUserId() {
        return userId;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getWxHeadImg() {
        return wxHeadImg;
    }

    public String getParentUserNick() {
        return parentUserNick;
    }

    public Integer getTotalFans() {
        return totalFans;
    }

    public FansListModel() {
    }

    protected FansListModel(Parcel in) {
        userId = in.readString();
        userNick = in.readString();
        wxHeadImg = in.readString();
        parentUserNick = in.readString();
        // readValue with Integer's class loader restores null as null, which readInt could not, so
        // a missing totalFans still reads as null after the Parcel.
        totalFans = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userNick);
        dest.writeString(wxHeadImg);
        dest.writeString(parentUserNick);
        // writeValue tags the value with its type so that a null totalFans survives; it must stay
        // paired with the readValue in the constructor.
        dest.writeValue(totalFans);
    }

    public static final Creator<FansListModel> CREATOR = new Creator<FansListModel>() {
        @Override
        public FansListModel createFromParcel(Parcel source) {
            return new FansListModel(source);
        }

        @Override
        public FansListModel[] newArray(int size) {
            return new FansListModel[size];
        }
    };
}
