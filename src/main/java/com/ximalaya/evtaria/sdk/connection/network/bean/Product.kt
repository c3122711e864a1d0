package com.ximalaya.evtaria.sdk.connection.network.bean

/**
 * Carried inside Param: the id of the product the device belongs to, never null.
 */
data class Product(val id: String)
