/*
 * Packs year, month and maxYear into an Android Parcel and back, so the values can pass between
 * components. The default constructor leaves all three at 0, and the class has no setters.
 */
package com.belnofen.handbag.model;

import android.os.Parcel;
import com.belnofen.handbag.model.imp.BaseModel;

/**
 * DateChoiceDialog 的初始年月与可选的最大年份。
 */
public class DateSetParamModel extends BaseModel {
    private int year;
    private int month;
    private int maxYear;

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getMaxYear() {
        return maxYear;
    }

    public DateSetParamModel() {
    }

    /**
     * Reads the ints in the same order writeToParcel writes them; changing either order would swap
     * year, month and maxYear.
     */
    protected DateSetParamModel(Parcel in) {
        year = in.readInt();
        month = in.readInt();
        maxYear = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(maxYear);
    }

    /**
     * Parcel readers use this CREATOR, which rebuilds each instance through the protected Parcel
     * constructor.
     */
    public static final Creator<DateSetParamModel> CREATOR = new Creator<DateSetParamModel>() {
        @Override
        public DateSetParamModel createFromParcel(Parcel source) {
            return new DateSetParamModel(source);
        }

        @Override
        public DateSetParamModel[] newArray(int size) {
            return new DateSetParamModel[size];
        }
    };
}
