/*
 * Maps a paged task listing to domain objects. Data.convert builds paging info from its page
 * fields, hands taskList to BaseWrapper.bulkConvert, and adds the three counts from Count.
 * Item.convert reads works, so count, taskList and every item's works must be assigned before
 * converting.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.comment

import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper
import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible
import com.ximalaya.ting.kid.domain.model.comment.Work
import com.ximalaya.ting.kid.domain.model.comment.WorkPagingData
import com.ximalaya.ting.kid.domain.model.common.paging.PagingData
import com.ximalaya.ting.kid.domain.model.common.paging.PagingInfo

internal class TasksWrapper : BaseWrapper<TasksWrapper.Data>() {

    class Count {
        var waitCorrectCount: Int = 0
        var getCorrectCount: Int = 0
        var finishCorrectCount: Int = 0
    }

    class Works  {
		var pictureUrl: String? = null
    }

    class Item : Convertible<Work> {
        var albumId: Long = 0
        var babyId: Long = 0
        var babyName: String? = null
        var instructionId: Long = 0
        var instructionItemId: Long = 0
        var subjectId: Long = 0
        var subjectName: String? = null
        var taskId: Long = 0
		var taskStatus = 0
		var uid: Long = 0
		var unitId: Long = 0
		var unitName: String? = null
		lateinit var works: Works

        /**
         * Null strings become empty. A taskStatus of 2 sets the first flag and 3 sets the second,
         * so any other status leaves both false. Reading works throws if it was never assigned.
         */
        override fun convert(): Work {
            return Work(
                taskId,
                albumId,
                subjectId,
                subjectName ?: "",
                unitId,
                instructionItemId,
                uid,
                babyId,
                unitName ?: "",
                instructionId,
                babyName ?: "",
				works.pictureUrl ?: "",
				taskStatus == 2,
				taskStatus == 3
            )
        }
    }

    class Data : Convertible<WorkPagingData> {
    	/**
    	 * count and taskList are lateinit, so convert throws if either was never set.
    	 */
    	lateinit var count: Count
    	var pageNo = 0
    	var pageSize = 0
		var totalSize = 0
		lateinit var taskList: List<Item>

		override fun convert(): WorkPagingData {
			// PagingInfo receives page number, total size and then page size, in that order.
			val data = PagingData(
				PagingInfo(pageNo, totalSize, pageSize),
				BaseWrapper.bulkConvert(taskList)
			)
			return WorkPagingData(
				data, count.waitCorrectCount, count.getCorrectCount, count.finishCorrectCount
			)
		}
	}
}
