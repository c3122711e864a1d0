/*
 * Maps a sign-in response to SignManual: only the inner SignResultData is convertible, turning its
 * integer result into a boolean and passing failReason through unchanged.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.example

import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible
import com.ximalaya.ting.kid.domain.model.example.SignManual

data class SignManualWrapper(
    val msg: String = "",
    val ret: Long = 0,
    val data: SignResultData
) {
    data class SignResultData(
        val failReason: String?,
        val signResult: Int
    ) : Convertible<SignManual> {
        /**
         * Any nonzero signResult, such as 1 or -1, yields false.
         */
        override fun convert(): SignManual {
            // A sign result of 0 means success
            return SignManual(
                failReason,
                signResult == 0
            )
        }

        /**
         * Prints only failReason and signResult, under the outer wrapper's name.
         */
        override fun toString(): String {
            return "SignManualWrapper(failReason=$failReason, signResult=$signResult)"
        }
    }
}
