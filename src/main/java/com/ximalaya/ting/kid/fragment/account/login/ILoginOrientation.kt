/*
 * Internal contract with one method reporting whether the implementer is portrait.
 */
package com.ximalaya.ting.kid.fragment.account.login

internal interface ILoginOrientation {

    fun isPortrait(): Boolean
}
