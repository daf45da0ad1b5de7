/*
 * Holds a category's name and code with Parcel support; writeToParcel and the Parcel constructor
 * must keep the same field order.
 */
package com.belnofen.handbag.model;

import android.os.Parcel;
import com.belnofen.handbag.model.imp.BaseModel;

/**
 * 首页商品分类，作为参数传给 GoodsClassifyListFragment。
 */
public class CategoryModel extends BaseModel {
    private String categoryName;
    private String categoryCode;

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public CategoryModel() {
    }

    /**
     * Reads name and then code, matching writeToParcel; if only one side were reversed, the code
     * would end up stored as the name.
     */
    protected CategoryModel(Parcel in) {
        categoryName = in.readString();
        categoryCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryName);
        dest.writeString(categoryCode);
    }

    /**
     * Parcel looks up this static CREATOR field to rebuild objects of this class, so it must keep
     * this exact name.
     */
    public static final Creator<CategoryModel> CREATOR = new Creator<CategoryModel>() {
        @Override
        public CategoryModel createFromParcel(Parcel source) {
            return new CategoryModel(source);
        }

        @Override
        public CategoryModel[] newArray(int size) {
            return new CategoryModel[size];
        }
    };
}
