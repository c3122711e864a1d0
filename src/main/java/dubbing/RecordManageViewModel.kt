/*
 * Runs two request flows in the view-model scope and maps each result onto the caller's callbacks.
 * The pop query hands non-null data to onSuccess. The submission calls onSuccess(true) only when
 * the response's res is true. Null data, any other res value, or a flow error all end in onError.
 */
package dubbing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util4.doOnError
import app.util4.doOnNext
import com.ximalaya.ting.kid.domain.model.reading.ReadCompetitionCommitPopInfo
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.flow.launchIn

class RecordManageViewModel : ViewModel() {

    fun queryReadCompetitionCommitPop(
        id: Long,
        onSuccess: (popInfo: ReadCompetitionCommitPopInfo) -> Unit,
        onError: () -> Unit
    ) {
        FlowApi.getReadCompetitionPop(id).doOnNext {
            // apply returns the data itself, so the elvis branch runs onError only when data is
            // null.
            it.data?.apply(onSuccess) ?: onError()
        }.doOnError { onError() }.launchIn(viewModelScope).start()
    }

    fun readCompetitionCommit(activityId: Long, activityCode: String, onSuccess: (Boolean) -> Unit, onError: () -> Unit) {
        FlowApi.submitReadCompetition(activityId, activityCode).doOnNext {
            it.data?.apply {
                // A null res counts as failure, the same as false.
                if (this.res == true) {
                    onSuccess(true)
                } else {
                    onError()
                }
            } ?: onError()
        }.doOnError { onError() }.launchIn(viewModelScope).start()
    }
}
