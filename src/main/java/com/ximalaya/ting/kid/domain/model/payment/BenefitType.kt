/*
 * Named integer constants for two benefit kinds: big is 1 and small is 2.
 */
package com.ximalaya.ting.kid.domain.model.payment

class BenefitType {
    companion object {
        const val TYPE_BIG = 1
        const val TYPE_SMALL = 2
    }
}
