/*
 * Callbacks for taps on a header's settings, login and name-or-avatar areas.
 */
package com.ximalaya.ting.kid.widget.pullhead;

public interface OnMeLoginHeadListener {


    void onSettingClick();

    void onLoginClick();

    void onNameAndAvatarClick();

}
