/*
 * Turns a startup-popup plans response into a list of StartupPopup values. The outer convert picks
 * one list from Data by resourceType. A value of 11 selects startPushInfoList, and any other
 * value, including null, selects operationInfoList. A missing data object or list yields an empty
 * result.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper

import com.ximalaya.ting.kid.domain.model.StartupPopup

class StartupPopupPlansWrapper : BaseWrapper<StartupPopupPlansWrapper.Data>(),
    Convertible<List<StartupPopup>> {

    companion object {
        const val typeStartup = 11
        const val typeOperation = 1351
    }

    override fun convert(): List<StartupPopup> {
        // Reads the property once into a local so every branch below sees the same value.
        val data = data
        // For example, a resourceType of 1351 or null falls through to operationInfoList.
        return (if (data?.resourceType == typeStartup) {
            data?.startPushInfoList
        } else {
            data?.operationInfoList
        })
            .orEmpty()
            .map {
                // Each item is stamped with the response's resourceType, or 0 when that is null.
                StartupPopup(
                    it.title ?: "",
                    it.subTitle ?: "",
                    it.buttonTxt ?: "-",
                    it.picUrl ?: "",
                    it.directUrl ?: "",
                    it.appletsOriginId ?: "",
                    it.dataTag ?: "",
                    data?.resourceType ?: 0
                )
            }
    }

    class Data {

        var startPushInfoList: List<Item>? = null
        var operationInfoList: List<Item>? = null
        var resourceType: Int? = null
    }

    class Item : Convertible<StartupPopup> {

        var title: String? = null
        var subTitle: String? = null
        /**
         * Missing button text becomes "-" rather than empty in both mapping paths.
         */
        var buttonTxt: String? = null
        var picUrl: String? = null
        var directUrl: String? = null
        var appletsOriginId: String? = null
        var dataTag: String? = null

        /**
         * Always stamps typeStartup, unlike the outer convert, which uses Data.resourceType.
         */
        override fun convert(): StartupPopup {
            return StartupPopup(
                title ?: "",
                subTitle ?: "",
                buttonTxt ?: "-",
                picUrl ?: "",
                directUrl ?: "",
                appletsOriginId ?: "",
                dataTag ?: "",
                typeStartup
            )
        }
    }
}
