/*
 * An id and name pair with value equality, Serializable like TextBookGrade.
 */
package com.ximalaya.ting.kid.domain.model.column

import java.io.Serializable

data class TextBookTerm(val id: Int, val name: String) : Serializable
