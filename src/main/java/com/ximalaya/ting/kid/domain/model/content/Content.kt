/*
 * Defines a contract for items with a numeric id and a mutable subscription flag.
 */
package com.ximalaya.ting.kid.domain.model.content

interface Content {

    val id: Long

    var isSubscribed: Boolean
}
