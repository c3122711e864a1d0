/*
 * Unwraps a server response holding an ExampleClass and, while converting, inserts after each
 * section of type 5 flagged needCorrect a copy built by copy2Comment, linked back through
 * parentSectionId. The section lists are edited in place, so the object returned is the same one
 * held in data.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.example

import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible
import com.ximalaya.ting.kid.domain.model.example.ExampleClass
import com.ximalaya.ting.kid.domain.model.example.ExampleSection
import com.ximalaya.ting.kid.domain.model.example.ExampleSmallClass
import com.ximalaya.ting.kid.domain.model.example.ExampleUnit

data class ExampleClassWrapperV2(
    val msg: String = "",
    val ret: Long = 0,
    val data: ExampleClass
) : Convertible<ExampleClass> {
    override fun convert(): ExampleClass {
        data.apply {
            // Inserted comment sections get decreasing negative ids
            var tempId: Long = -1
            units?.forEach { unit: ExampleUnit ->
                unit.instructions?.forEach { esc: ExampleSmallClass ->
                    val sections: MutableList<ExampleSection> = esc.items ?: return@forEach
                    var cursor = sections.lastIndex
                    // Walk backwards so insertions don't shift the unvisited items
                    while (cursor >= 0) {
                        if (sections[cursor].type == 5 && sections[cursor].needCorrect) {
                            val sectionComment = sections[cursor].copy2Comment(tempId--, 6)
                            sectionComment.parentSectionId = sections[cursor].id
                            // With items [A, B] where only A matches, the cursor checks B, then A,
                            // giving [A, A-copy, B]; the copy sits behind the cursor, so it is
                            // never examined again.
                            sections.add(cursor + 1, sectionComment)
                        }
                        --cursor
                    }
                }
            }
        }
        return data
    }
}
