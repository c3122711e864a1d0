package app.delivery

import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.service.CopyrightService
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment
import com.ximalaya.ting.kid.widget.dialog.copyright.CopyrightLocationDialog
import com.ximalaya.ting.kid.widget.dialog.copyright.CopyrightPayDialog
import com.ximalaya.ting.kid.widget.dialog.copyright.ICopyrightExecute
import app.copyright.BatchCopyrightTask

class CopyrightManager {

    /**
     * Built on first use and shared by all requests, so cancelling it affects whatever check is
     * pending.
     */
    private val serviceLazy = lazy { BatchCopyrightTask() }

    private fun runIfCopyrightAllowed(positiveRunnable: Runnable,
                                      isPay: Boolean,
                                      resIds: Set<ResId>,
                                      cancelRunnable: Runnable?,
                                      result: CopyrightService.CheckResult) {
        val baseDialogFragment: BaseDialogFragment
        val copyrightExecute: ICopyrightExecute
        if (result.hasCopyright) {
            positiveRunnable.run()
        } else {
            if (isPay) {
                // Only the pay dialog receives a cancel handler, and only when one is given.
                val payDialog = CopyrightPayDialog.newInstance()
                baseDialogFragment = payDialog
                copyrightExecute = payDialog
                cancelRunnable?.let {
                    payDialog.setNegativeExecuteRunnable(
                        cancelRunnable
                    )
                }
            } else {
                // At IP level only the first id of the set is passed to the dialog, even when
                // several ids were checked.
                if (result.checkLevel == CopyrightService.CheckLevel.IP) {
                    val locationDialog = CopyrightLocationDialog.newInstanceWithResId(resIds.first())
                    baseDialogFragment = locationDialog
                    copyrightExecute = locationDialog
                } else {
                    val locationDialog = CopyrightLocationDialog.newInstance()
                    baseDialogFragment = locationDialog
                    copyrightExecute = locationDialog
                }
            }
            copyrightExecute.setPositiveExecuteRunnable(positiveRunnable)
            // The tag is the location dialog's class name even when the pay dialog is shown.
            baseDialogFragment.show(
                TingApplication.getTingApplication().getCurrentActivity().supportFragmentManager,
                CopyrightLocationDialog::class.java.simpleName
            )
        }
    }

    fun requestCopyright(resId: ResId, runnable: Runnable) {
        requestCopyrightForId(resId, false, runnable)
    }

    fun requestCopyrightForSet(resIds: Set<ResId>, runnable: Runnable) {
        checkCopyrightSet(resIds, false, runnable)
    }

    /**
     * When cancelRunnable is null the action itself becomes the cancel handler. For example, with
     * no cancel given, dismissing the pay dialog through its negative action still runs runnable.
     */
    fun requestCopyrightWithCancel(resId: ResId, runnable: Runnable, cancelRunnable: Runnable? = null) {
        requestCopyrightForId(resId, true, runnable, cancelRunnable?:runnable)
    }

    private fun checkCopyrightSet(resIds: Set<ResId>, isPay: Boolean, runnable: Runnable, cancelRunnable: Runnable? = null) {
        // An empty set skips the service and runs the action immediately.
        if (resIds.isEmpty() ) {
            runnable.run()
            return
        }
        // No error handler is passed, so a failed check runs neither the action nor a dialog.
        getCopyrightService().setResIds(resIds)
            .subscribe({ result -> this.runIfCopyrightAllowed(runnable, isPay, resIds, cancelRunnable, result) }, null)
    }

    fun clearCopyrightCache() {
        getCopyrightService().cancel()
    }

    /**
     * Passes no cancel runnable, so through requestCopyrightWithCancel the action also becomes the
     * pay dialog's cancel handler.
     */
    fun requestCopyrightNoCancel(resId: ResId, runnable: Runnable) {
        requestCopyrightWithCancel(resId, runnable)
    }

    private fun requestCopyrightForId(resId: ResId, isPay: Boolean, runnable: Runnable, cancelRunnable: Runnable? = null) {
        checkCopyrightSet(setOf(resId), isPay, runnable, cancelRunnable)
    }

    private fun getCopyrightService(): BatchCopyrightTask {
        return serviceLazy.value
    }

    companion object {
        /**
         * Created eagerly with the companion, and getInstance returns this same object each time.
         */
        private val INSTANCE = CopyrightManager()

        fun getInstance(): CopyrightManager {
            return INSTANCE
        }
    }
}
