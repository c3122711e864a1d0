/*
 * Upload form of a unit item that copies the ids and type from a source item, leaves its other
 * fields at their defaults, and adds practice, answer, record and play-time data.
 */
package com.ximalaya.ting.kid.domain.model.example

class ExampleUploadUnitItem (item: ExampleUnitItem) : ExampleUnitItem() {

    var itemId: Long? = null
    var practiceType:Int?=null
    var readRecord : ExampleUploadRecord? = null
    var answer:String?=null
    var playTime:Long?=null

    init {
        this.albumId = item.albumId
        this.subjectId = item.subjectId
        this.unitId = item.unitId
        this.instructionId = item.instructionId
        this.type = item.type
        // The source id goes into itemId, while the inherited id stays 0.
        this.itemId = item.id
    }

    override fun toString(): String {
        return "ExampleUploadUnitItem(answer=$answer, itemId=$itemId)"
    }

}
