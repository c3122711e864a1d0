/*
 * Bridges a web page's request for parent verification to a native dialog, then answers the page
 * through the bridge callback. showVerifyDialog stores the page's ticket, builds the dialog and
 * its listener on first use, and shows the dialog on the given fragment. The listener turns a
 * success or a cancel into a JSON reply sent under the stored ticket.
 */
package device.list

import app.util4.JsonUtil
import com.ximalaya.ting.kid.container.web.WebBridgeCallback
import com.ximalaya.ting.kid.domain.model.hardWare.WebParentVerityDialogBean
import com.ximalaya.ting.kid.domain.model.hardWare.WebParentVerityDialogInfo
import com.ximalaya.ting.kid.fragment.account.ParentVerityDialog
import com.ximalaya.ting.kid.fragmentui.BaseFragment

class WebParentVerifyHandler(private val callback: WebBridgeCallback?) {
    var dialog: ParentVerityDialog? = null
    private var currentTicket: String? = null


    /**
     * Success (1) and cancel (2) both use the same wrapper with status 0 and message "success";
     * only the bean's code differs. A null result from JsonUtil becomes an empty string.
     */
    private fun buildResultJson(code: Int): String {
        val bean = WebParentVerityDialogBean(code)
        val dialogInfo = WebParentVerityDialogInfo(0,"success", bean)
        return JsonUtil.toJson(dialogInfo) ?: ""
    }

    fun showVerifyDialog(fragment: BaseFragment?, ticket: String?) {
        // With a null fragment nothing is shown and the previous ticket stays in place.
        if (fragment != null) {
            // The dialog and listener are made once and reused; replies use the ticket from the
            // latest call.
            currentTicket = ticket
            if (dialog == null) {
                dialog = ParentVerityDialog()
                dialog?.setVerifyListener(object : ParentVerityDialog.OnParentVerifyListener {
                    override fun onVerifySuccess() {
                        // The property is copied to a local because a mutable property cannot be
                        // smart-cast. A null ticket means the page gets no reply.
                        val ticket = currentTicket
                        if (ticket != null) {
                            callback?.doCallback(ticket, buildResultJson(1))
                        }
                    }

                    override fun onVerifyCancel() {
                        val ticket = currentTicket
                        if (ticket != null) {
                            callback?.doCallback(ticket, buildResultJson(2))
                        }
                    }
                })
            }
            fragment.showDialog(dialog, 2)
        }
    }
}
