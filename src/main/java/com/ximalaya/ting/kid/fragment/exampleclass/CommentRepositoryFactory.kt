/*
 * Makes a new CommentRepository on every invoke, as a Function0 supplier.
 */
package com.ximalaya.ting.kid.fragment.exampleclass

import data.unit.CommentRepository

internal class CommentRepositoryFactory : Function0<CommentRepository> {
    override fun invoke(): CommentRepository {
        return CommentRepository()
    }
}
