/*
 * Makes a new ExamplePostService on every invoke, as a Function0 supplier.
 */
package com.ximalaya.ting.kid.fragment.exampleclass

import data.unit.ExamplePostService

internal class ExamplePostServiceFactory : Function0<ExamplePostService> {
    override fun invoke(): ExamplePostService {
        return ExamplePostService()
    }
}
