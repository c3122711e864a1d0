/*
 * Sets section status and handles section clicks by each unit's unLockStatus. fillSectionStatus
 * rewrites finishStatus in every section of every unit: locked units reset to 0, unlocked units
 * promote 0 to 2. onClickSection and onNextItem find the section's unit by unitId, return silently
 * when no unit matches, and check access before unlock status. getAndUnlockNextUndoSection changes
 * nothing.
 */
package example.strategy

import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.example.ExampleSection
import com.ximalaya.ting.kid.domain.model.example.ExampleUnit
import com.ximalaya.ting.kid.fragment.exampleclass.ExampleUnitFragment
import com.ximalaya.ting.kid.fragment.exampleclass.unit.IExampleUnitStrategy

/**
 * 根据单元解锁状态控制小节状态
 */
class ExampleUnitUnlockStrategy : IExampleUnitStrategy {

    override fun fillSectionStatus(units: List<ExampleUnit>) {
        for (unit in units) {
            unit.instructions?.forEach {
                it.items?.forEach { section ->
                    when (unit.unLockStatus) {
                        // 单元未解锁时重置小节状态
                        0 -> {
                            // Progress is discarded for every section of a locked unit, whatever
                            // its earlier status.
                            section.finishStatus = 0
                        }

                        else -> {
                            when (section.finishStatus) {
                                // Only status 0 becomes 2; every other status is kept.
                                0 -> section.finishStatus = 2
                            }
                        }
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
        // No status changes here; the caller's nextSection is returned as is.
        return nextSection
    }

    override fun onClickSection(
        host: ExampleUnitFragment,
        exampleUnits: List<ExampleUnit>,
        section: ExampleSection
    ) {
        val unit = exampleUnits.find { it.id == section.unitId } ?: return
        when {
            // Without access the purchase dialog opens, whatever the unit's unlock status.
            section.isAccess()-> {
                when {
                    // Branch order matters: a section opens only when in progress and its unit has
                    // status 1; a locked unit shows its reason even for a section not in progress;
                    // an in-progress section whose unit status is neither 0 nor 1 gets no
                    // response.
                    section.isProgress() && unit.unLockStatus == 1 -> {
                        host.openSection(section)
                    }

                    unit.unLockStatus == 0 -> {
                        host.showToast(unit.unLockReason)
                    }

                    !section.isProgress() -> {
                        host.showToast(R.string.act_has_not_paid)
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
        val unit = exampleUnits.find { it.id == nextSection.unitId } ?: return
        when {
            nextSection.isAccess() -> {
                when (unit.unLockStatus) {
                    // Any status other than 1 clears the top and shows the unit's unlock reason
                    // instead of moving on.
                    1 -> {
                        host.onSectionSelected(currentSection, nextSection)
                    }
                    else -> {
                        host.clearTop()
                        host.showToast(unit.unLockReason)
                    }
                }
            }
            else -> {
                // The top is cleared before the purchase dialog is shown.
                host.clearTop()
                host.openPurchaseDialog()
            }
        }
    }
}
