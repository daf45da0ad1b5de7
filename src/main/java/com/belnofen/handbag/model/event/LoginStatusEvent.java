/*
 * Carries one login flag, fixed at construction and read through getLogin.
 */
package com.belnofen.handbag.model.event;

public class LoginStatusEvent {
    private boolean isLogin;

    public LoginStatusEvent(boolean isLogin){
        this.isLogin = isLogin;
    }

    public boolean getLogin(){
        return isLogin;
    }
}
