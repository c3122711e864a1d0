/*
 * Answer payload for one exercise, built either from a question type alone or from a type plus a
 * chosen option; the other nullable fields are filled in afterwards.
 */
package com.ximalaya.ting.kid.domain.model.example

class ExampleUploadAnswer {

    /**
     * 题目类型
     */
    var type: Int? = null
    var exerciseId: Long? = null
    var sortIndex: Int = 0
    var right: Boolean = false
    var choose: String? = null
    var text: String? = null
    var duration: Long? = null
    var score: Int? = null
    var questionReadRecordId: Long? = null
    var userReadUploadId: Long? = null

    /**
     * This local path is left out of any serialization that skips transient fields.
     */
    @Transient
    var path: String? = null

    constructor(type: Int) {
        this.type = type
    }

    constructor(type: Int, choice: ExampleChoice) : this(type) {
        this.sortIndex = choice.sortIndex
        this.right = choice.right
        this.choose = choice.selection
    }
}
