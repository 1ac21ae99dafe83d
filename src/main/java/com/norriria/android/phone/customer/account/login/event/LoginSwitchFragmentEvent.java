/*
 * Event holding a single scene string, fixed at construction and read back through getScene; a
 * null scene is stored as given.
 */
package com.norriria.android.phone.customer.account.login.event;

public class LoginSwitchFragmentEvent {

    private String mScene;

    public LoginSwitchFragmentEvent(String scene){
        mScene = scene;
    }

    public String getScene(){
        return mScene;
    }
}
