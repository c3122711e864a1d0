/*
 * Strategy contract for a unit screen: it handles section taps and the move to the next item for
 * an ExampleUnitFragment, fills in section status across units, and picks the next undone section,
 * unlocking it.
 */
package com.ximalaya.ting.kid.fragment.exampleclass.unit;

import com.ximalaya.ting.kid.domain.model.example.ExampleSection;
import com.ximalaya.ting.kid.domain.model.example.ExampleUnit;
import com.ximalaya.ting.kid.fragment.exampleclass.ExampleUnitFragment;

import java.util.List;

public interface IExampleUnitStrategy {
    void onClickSection(ExampleUnitFragment fragment, List<ExampleUnit> units, ExampleSection section);
    void onNextItem(ExampleUnitFragment fragment, List<ExampleUnit> units, ExampleSection currentSection, ExampleSection nextSection);
    void fillSectionStatus(List<ExampleUnit> units);
    ExampleSection getAndUnlockNextUndoSection(ExampleSection currentSection, List<ExampleSection> sections, ExampleSection groupSectionItem);
}
