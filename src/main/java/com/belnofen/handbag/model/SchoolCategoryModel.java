/*
 * A BaseModel with no fields of its own; describeContents returns 0 and writeToParcel writes
 * nothing.
 */
package com.belnofen.handbag.model;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.belnofen.handbag.model.imp.BaseModel;

@SuppressLint("ParcelCreator")
public class SchoolCategoryModel extends BaseModel {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
