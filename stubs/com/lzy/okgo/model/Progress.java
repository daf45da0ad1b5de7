// Stand-in for OkGo's com.lzy.okgo.model.Progress: download progress snapshot.
package com.lzy.okgo.model;

public class Progress {
    /** Bytes received so far. */
    public long currentSize;
    /** Body length in bytes, -1 when unknown. */
    public long totalSize;
    /** 0..1 */
    public float fraction;
    /** Average bytes per second. */
    public long speed;
}
