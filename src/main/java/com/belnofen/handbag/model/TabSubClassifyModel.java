/*
 * Describes a second-level category entry with its parent id, name, picture and a string map of
 * search conditions, and implements Parcelable by hand. writeToParcel sends the two ids and two
 * strings, then the map as a size followed by that many key and value pairs. The Parcel
 * constructor reads them back in the same order.
 */
package com.belnofen.handbag.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class TabSubClassifyModel implements Parcelable {
    private long firstCategoryId;//一级分类id
    private String name;//名称
    private String picUrl;//图片url
    private long secondCategoryId;
    private Map<String, String> searchCondition;//搜索条件

    public Map getSearchCondition() {
        return searchCondition;
    }

    public void setSearchCondition(Map searchCondition) {
        this.searchCondition = searchCondition;
    }

    /**
     * The id fields are primitive long while the accessors use Long, so passing null to a setter
     * throws NullPointerException on unboxing.
     */
    public Long getFirstCategoryId() {
        return firstCategoryId;
    }

    public void setFirstCategoryId(Long firstCategoryId) {
        this.firstCategoryId = firstCategoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public Long getSecondCategoryId() {
        return secondCategoryId;
    }

    public void setSecondCategoryId(Long secondCategoryId) {
        this.secondCategoryId = secondCategoryId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.firstCategoryId);
        dest.writeString(this.name);
        dest.writeString(this.picUrl);
        dest.writeLong(this.secondCategoryId);
        // A null map is written as size 0, and the reader then builds an empty HashMap, so a null
        // searchCondition comes back as an empty map rather than null.
        if (this.searchCondition == null) {
            dest.writeInt(0);
            return;
        }
        dest.writeInt(this.searchCondition.size());
        for (Map.Entry<String,String> entry : this.searchCondition.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    public TabSubClassifyModel() {
    }

    protected TabSubClassifyModel(Parcel in) {
        this.firstCategoryId = in.readLong();
        this.name = in.readString();
        this.picUrl = in.readString();
        this.secondCategoryId = in.readLong();
        int searchConditionSize = in.readInt();
        // The map is presized from the count read above. For a count of 0 the loop is skipped and
        // the map stays empty, and a key or value written as null is read back as null.
        this.searchCondition = new HashMap<String, String>(searchConditionSize);
        for (int i = 0; i < searchConditionSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.searchCondition.put(key, value);
        }
    }

    public static final Creator<TabSubClassifyModel> CREATOR = new Creator<TabSubClassifyModel>() {
        @Override
        public TabSubClassifyModel createFromParcel(Parcel source) {
            return new TabSubClassifyModel(source);
        }

        @Override
        public TabSubClassifyModel[] newArray(int size) {
            return new TabSubClassifyModel[size];
        }
    };
}
