/*
 * Links the erase-all reminder dialog to its PPT fragment: it stores the no-remind choice and
 * clears every shape.
 */
package com.baijiayun.liveuibase.ppt

class BasePPTFragmentRemindClickListener(private val fragment: BasePPTFragment) :
    RemindDialog.RemindClickListener {
    override fun check(isNotRemind: Boolean) {
        //是否不在提示
        fragment.isNotRemind = isNotRemind
    }

    override fun eraseAll() {
        fragment.pptView.eraseAllShapes()
    }
}
