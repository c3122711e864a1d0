/*
 * Holds a nullable list of units, so null and empty differ.
 */
package com.ximalaya.ting.kid.domain.model.example

data class ExampleClass(
    val units: List<ExampleUnit>?
)
