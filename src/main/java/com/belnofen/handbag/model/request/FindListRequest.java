/*
 * Paging request with boxed size and page values that can be written to an Android Parcel and
 * rebuilt from one.
 */
package com.belnofen.handbag.model.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.belnofen.handbag.model.imp.BaseModel;

public class FindListRequest extends BaseModel {

    private Integer size;
    private Integer page;

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    /**
     * writeValue tags each value with its type, so a null size or page survives the round trip as
     * null. The write order here must match the read order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.size);
        dest.writeValue(this.page);
    }

    public FindListRequest() {
    }

    protected FindListRequest(Parcel in) {
        this.size = (Integer) in.readValue(Integer.class.getClassLoader());
        this.page = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel uses this to rebuild instances; newArray returns an array of nulls of the requested
     * length.
     */
    public static final Parcelable.Creator<FindListRequest> CREATOR = new Parcelable.Creator<FindListRequest>() {
        @Override
        public FindListRequest createFromParcel(Parcel source) {
            return new FindListRequest(source);
        }

        @Override
        public FindListRequest[] newArray(int size) {
            return new FindListRequest[size];
        }
    };
}
