package com.belnofen.handbag.model.imp;

import android.os.Parcelable;

/**
 * Parcelable base of the request and result models; HttpHelp posts one as its Gson JSON.
 */
public abstract class BaseModel implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
