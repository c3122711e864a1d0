/*
 * Wraps tag labels as ITagEntity objects, turning lists of Tag objects or other values into
 * entities through one shared converter.
 */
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

    object TagEntityConverter {
        /**
         * Takes Tag objects or plain label strings.
         */
        @JvmStatic
        fun toTagEntities(tags: List<*>?): List<ITagEntity> {
            tags ?: return emptyList()
            // A Tag contributes its name, and any other element, including null, becomes its
            // toString() text, so a null element yields the label "null".
            return tags.map { tag -> TagEntity(if (tag is Tag) tag.name else tag.toString()) }
        }

        @JvmStatic
        fun convert(tags: List<*>?): List<ITagEntity> = toTagEntities(tags)

        @JvmStatic
        fun builder(tags: List<*>?): List<ITagEntity> = toTagEntities(tags)

        fun fromStrings(strings: List<String>?): List<ITagEntity> {
            strings ?: return emptyList()
            // Builds ITagEntity lambdas instead of TagEntity instances; each one returns its
            // string just as getTagString does.
            return strings.map { string -> ITagEntity { string } }
        }
    }

    companion object {
        /** The converter, for callers that reach it as TagEntity.converter. */
        @JvmField
        val converter = TagEntityConverter
    }
}
