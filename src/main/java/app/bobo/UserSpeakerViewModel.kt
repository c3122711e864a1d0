/*
 * Fetches the user's speakers as a flow collected in viewModelScope and passes the list to
 * onSuccess, or calls onError when the request fails or the response carries no data.
 */
package app.bobo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util4.doOnError
import app.util4.doOnNext
import com.ximalaya.ting.kid.domain.model.speaker.UserSpeakerBean
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.flow.launchIn

class UserSpeakerViewModel : ViewModel() {

    fun queryUserSpeakers(
            onSuccess: (List<UserSpeakerBean>) -> Unit,
            onError: () -> Unit) {
        FlowApi.getUserSpeakers()
                .doOnNext {
                    it.data?.let(onSuccess) ?: onError()
                }
                .doOnError {
                    onError()
                }
                .launchIn(viewModelScope)
                .start()
    }
}
