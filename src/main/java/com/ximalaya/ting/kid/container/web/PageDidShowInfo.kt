/*
 * Page-shown payload whose secondPageClosed defaults to 1 when not supplied.
 */
package com.ximalaya.ting.kid.container.web

import androidx.annotation.Keep

@Keep
data class PageDidShowInfo(val secondPageClosed: Int = 1)
