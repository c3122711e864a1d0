/*
 * Subclasses LoginActivity without overriding anything, so all inherited behavior applies
 * unchanged.
 */
package com.ximalaya.ting.kid

class LoginActivityPortrait : LoginActivity()
