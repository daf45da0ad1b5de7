/*
 * Brand tile data that, through BaseModel, can be written to a Parcel and rebuilt on the other
 * side.
 */
package com.belnofen.handbag.model;

import android.os.Parcel;
import com.belnofen.handbag.model.imp.BaseModel;

/**
 * 超级入口的品牌格子。
 */
public class BrandsModel extends BaseModel {
    private String picUrl;
    private String title;
    private String subTitle;

    public String getPicUrl() {
        return picUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public BrandsModel() {
    }

    /**
     * Reads the three strings in exactly the order writeToParcel writes them; changing one order
     * without the other swaps the fields.
     */
    protected BrandsModel(Parcel in) {
        picUrl = in.readString();
        title = in.readString();
        subTitle = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(picUrl);
        dest.writeString(title);
        dest.writeString(subTitle);
    }

    /**
     * Parcel rebuilds instances through this CREATOR, and newArray provides typed arrays of the
     * requested size.
     */
    public static final Creator<BrandsModel> CREATOR = new Creator<BrandsModel>() {
        @Override
        public BrandsModel createFromParcel(Parcel source) {
            return new BrandsModel(source);
        }

        @Override
        public BrandsModel[] newArray(int size) {
            return new BrandsModel[size];
        }
    };
}
