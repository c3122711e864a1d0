/*
 * Wraps an optional PracticeKnowledgeCard with a view type so a multi-type list adapter can pick
 * its layout.
 */
package practice

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeKnowledgeCard

class PracticeKnowledgeCardItem(val knowledgeCard: PracticeKnowledgeCard?, override val itemType: Int) :
    MultiItemEntity {

    companion object
}
