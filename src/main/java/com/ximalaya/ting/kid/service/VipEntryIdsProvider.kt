/*
 * Supplies the order-channel entry ids for VIP purchase entry points. It chooses between two fixed
 * sets of sixteen ids depending on whether TestEnvironment reports production. Each set is passed
 * positionally into OrderChannel, so the order of the strings decides which field each id fills.
 */
package com.ximalaya.ting.kid.service

import com.ximalaya.ting.kid.system.test.TestEnvironment

object VipEntryIdsProvider {

    fun getEntryIds(): OrderChannel {
        // Production gets alternateEntryIds, and every other environment gets defaultEntryIds.
        return if (TestEnvironment.getInstance().isProd) alternateEntryIds else defaultEntryIds
    }

    /**
     * This is a getter, so each access builds a new OrderChannel. Values bind by position; for
     * example, the fourteenth value, "15", becomes listenListDetailVipAlbum.
     */
    private val defaultEntryIds
        get() = OrderChannel(
            "682",
            "683",
            "684",
            "685",
            "686",
            "687",
            "688",
            "689",
            "690",
            "691",
            "692",
            "693",
            "702",
            "15",
            "703",
            "704"
        )

    private val alternateEntryIds
        get() = OrderChannel(
            "15128",
            "15129",
            "15130",
            "15131",
            "15132",
            "15133",
            "15134",
            "15135",
            "15136",
            "15137",
            "15138",
            "15139",
            "15315",
            "15633",
            "15317",
            "15318"
        )


    /**
     * The field order must match the argument order in both id sets, because they are passed
     * without names.
     */
    data class OrderChannel(
        val mainPageCrown: String,
        val albumBottomSheetVip: String,
        val albumFloatVip: String,
        val albumListTopVip: String,
        val albumAuditionEndPopWindowVip: String,
        val albumBottomSheetLimit: String,
        val albumFloatLimit: String,
        val albumListTopLimit: String,
        val dalteNixBuy: String,
        val dalteNixYellowBar: String,
        val dalteNixEndPlay: String,
        val minePageAuthority: String,
        val vipConvert: String,
        val listenListDetailVipAlbum: String,
        val vipDueSoon: String,
        val vipExpire: String
    )
}
