// plain stand-in: Umeng push's UTrack, only for its alias callback (see PushAgent).
package com.umeng.message;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
