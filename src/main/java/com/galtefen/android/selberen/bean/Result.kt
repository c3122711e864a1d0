/*
 * Declares a memberless sealed base type, letting `when` over its subclasses be exhaustive.
 */
package com.galtefen.android.selberen.bean

sealed class Result
