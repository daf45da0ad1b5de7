// plain stand-in: Umeng share image (a url or a drawable resource).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public CompressStyle compressStyle;

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }

    public enum CompressStyle {
        SCALE
    }
}
