// plain stand-in: Alibaba Baichuan AlibcLogin (Taobao sign-in). There is no Taobao on this device,
// so showLogin reports failure, nobody is ever logged in and the session is empty.
package com.alibaba.baichuan.trade.biz.login;

public class AlibcLogin {
    public static final int NOT_AVAILABLE = -1;
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private final Session session = new Session();

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public void showLogin(AlibcLoginCallback callback) {
        if (callback != null) {
            callback.onFailure(NOT_AVAILABLE, "淘宝登录不可用");
        }
    }

    /**
     * Nothing is logged in, so logging out always succeeds.
     */
    public void logout(AlibcLoginCallback callback) {
        if (callback != null) {
            callback.onSuccess(0, null, null);
        }
    }

    public boolean isLogin() {
        return false;
    }

    public Session getSession() {
        return session;
    }

    public static class Session {
        public String nick;
        public String userid;
    }
}
