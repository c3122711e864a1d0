/*
 * Drives section status and navigation from a single exampleUnlocked flag copied from an
 * ExampleSubject by updateFromSubject, which should run before the other methods. When unlocked,
 * fillSectionStatus promotes every status 0 to 2 and the next section is taken as given. When
 * locked, statuses stay put and getAndUnlockNextUndoSection searches forward for the first section
 * still at 0. Clicks and next-item handling depend only on the section's access and progress, not
 * on the flag or the units.
 */
package example.strategy

import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.example.ExampleSection
import com.ximalaya.ting.kid.domain.model.example.ExampleSubject
import com.ximalaya.ting.kid.domain.model.example.ExampleUnit
import com.ximalaya.ting.kid.fragment.exampleclass.ExampleUnitFragment
import com.ximalaya.ting.kid.fragment.exampleclass.unit.IExampleUnitStrategy

/**
 * 根据subject状态控制解锁状态
 */
class SubjectUnlockStrategy : IExampleUnitStrategy {

    @JvmField
    var exampleUnlocked : Boolean = false

    fun updateFromSubject(subject: ExampleSubject) {
        exampleUnlocked = subject.isExampleUnlock
    }

    override fun fillSectionStatus(units: List<ExampleUnit>) {
        // While locked, statuses are left exactly as loaded.
        if (!exampleUnlocked) return
        for (unit in units) {
            unit.instructions?.forEach {
                it.items?.forEach { section ->
                    when (section.finishStatus) {
                        0 -> section.finishStatus = 2
                    }
                }
            }
        }
    }

    override fun getAndUnlockNextUndoSection(
        currentSection: ExampleSection,
        exampleSectionList: MutableList<ExampleSection>,
        nextSection: ExampleSection
    ): ExampleSection {
        if (exampleUnlocked) return nextSection
        // The list must be non-empty, since last() throws on an empty list; the last section is
        // the fallback when no later section is at 0.
        var finalNextSection = exampleSectionList.last()
        // 查找当前小节之后第一个未完成的小节并更新其状态
        val i = exampleSectionList.indexOf(currentSection)
        for (j in (i + 1) until exampleSectionList.size) {
            val next = exampleSectionList[j]
            if (next.finishStatus == 0) {
                finalNextSection = next
                next.finishStatus = 2
                break
            }
        }
        return finalNextSection
    }

    override fun onClickSection(
        host: ExampleUnitFragment,
        exampleUnits: List<ExampleUnit>,
        section: ExampleSection
    ) {
        when {
            section.isAccess() -> {
                when {
                    // Not being in progress wins over access here: an accessible section not in
                    // progress shows the not-paid toast.
                    !section.isProgress() -> {
                        host.showToast(R.string.act_has_not_paid)
                    }
                    else -> {
                        host.openSection(section)
                    }
                }
            }

            else -> {
                host.openPurchaseDialog()
            }

        }
    }

    override fun onNextItem(
        host: ExampleUnitFragment,
        exampleUnits: List<ExampleUnit>,
        nextSection: ExampleSection,
        currentSection: ExampleSection
    ) {
        when {
            nextSection.isAccess() -> {
                // Any accessible next section is selected; no unlock check is made.
                host.onSectionSelected(currentSection, nextSection)
            }
            else -> {
                host.clearTop()
                host.openPurchaseDialog()
            }
        }
    }
}
