package app.tag

import com.ximalaya.ting.kid.domain.model.common.Tag
import com.ximalaya.ting.kid.widget.taglayout.ITagEntity

class TagEntity : ITagEntity {
    private val tag: String
    constructor(tag: String) {
        this.tag = tag
    }
    override fun getTagString(): String {
        return tag
    }

    companion object TagEntityFactory {
        fun fromTags(tags: List<Tag>?): List<ITagEntity> {
            // A null list gives an empty list instead of failing.
            tags ?: return emptyList()
            return tags.map { tag -> TagEntity(tag.name) }
        }

        fun fromStrings(strings: List<String>?): List<ITagEntity> {
            strings ?: return emptyList()
            // The lambda becomes the single getTagString implementation of ITagEntity.
            return strings.map { string -> ITagEntity { string } }
        }
    }

}
