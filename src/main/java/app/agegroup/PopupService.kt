package app.agegroup

import com.ximalaya.ting.kid.domain.model.operation.NewUserPopupInfo

/**
 * Loads the new-user popups for the child's age in the background. The account service decides
 * whether a request goes out at all; it then gives null.
 */
class PopupService : BaseLoadTask<List<NewUserPopupInfo>>() {

    private var childAge = 0

    private var newDevice = false

    fun setChildAge(childAge: Int) {
        this.childAge = childAge
    }

    fun setNewDevice(newDevice: Boolean) {
        this.newDevice = newDevice
    }

    @Throws(Throwable::class)
    override fun call(): List<NewUserPopupInfo>? = accountService.getNewUserPopupInfo(childAge, newDevice)

    fun fetchPopups(onSuccess: (List<NewUserPopupInfo>?) -> Unit, onError: (Throwable) -> Unit) {
        subscribe({ onSuccess(it) }, { onError(it) })
    }
}
