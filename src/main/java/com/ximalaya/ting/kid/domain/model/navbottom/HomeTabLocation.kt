/*
 * Carries a nullable tab string, defaulting to empty, plus a guide-bubble flag; the companion
 * holds four tab-name string constants.
 */
package com.ximalaya.ting.kid.domain.model.navbottom

import androidx.annotation.Keep

@Keep
data class HomeTabLocation(
    val tab: String? = "",
    val showGuideBubble : Boolean
){
    companion object{
        const val HOME_PAGE = "HomePage_Tab"
        const val STUDY_PAGE = "Study_Tab"
        const val COMPANY_PAGE = "Company_Tab"
        const val PARENT_PAGE = "Parent_Tab"
    }
}
