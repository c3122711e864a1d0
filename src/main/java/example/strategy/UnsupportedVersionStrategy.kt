/*
 * Strategy that leaves section statuses alone, returns the caller's next section unchanged, and
 * answers both section clicks and next-item requests with a fixed toast asking the user to upgrade
 * the app. It never opens a section, never selects one and never shows the purchase dialog.
 */
package example.strategy

import com.ximalaya.ting.kid.domain.model.example.ExampleSection
import com.ximalaya.ting.kid.domain.model.example.ExampleUnit
import com.ximalaya.ting.kid.fragment.exampleclass.ExampleUnitFragment
import com.ximalaya.ting.kid.fragment.exampleclass.unit.IExampleUnitStrategy

class UnsupportedVersionStrategy : IExampleUnitStrategy {
    override fun fillSectionStatus(units: List<ExampleUnit>) {
        //do nothing
    }

    override fun getAndUnlockNextUndoSection(
        currentSection: ExampleSection, exampleSectionList: MutableList<ExampleSection>,
        nextSection: ExampleSection
    ): ExampleSection {
        return nextSection
    }

    override fun onClickSection(host: ExampleUnitFragment, exampleUnits: List<ExampleUnit>, section: ExampleSection) {
        // The same message is shown in onNextItem, and the top is not cleared in either case.
        host.showToast("不支持的版本，请升级App")
    }

    override fun onNextItem(
        host: ExampleUnitFragment,
        exampleUnits: List<ExampleUnit>,
        nextSection: ExampleSection,
        currentSection: ExampleSection
    ) {
        host.showToast("不支持的版本，请升级App")
    }
}
