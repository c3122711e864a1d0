package com.ximalaya.ting.kid;

/**
 * The implementation of login activity that uses portrait style.
 */

public final class LoginActivityPortrait extends LoginActivity {

}
