/*
 * Fetches the knowledge book header as a flow collected in viewModelScope, so collection stops
 * when the ViewModel is cleared; each result goes to the caller's callback.
 */
package app.knowledge

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util4.doOnError
import app.util4.doOnNext
import com.ximalaya.ting.kid.domain.model.knowledge.KnowledgeBookInfo
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.flow.launchIn

class KnowledgeViewModel : ViewModel() {

    /**
     * Holds the last successfully loaded header; a failed load leaves it unchanged.
     */
    var bookInfo: KnowledgeBookInfo? = null

    // Loads the book header, caches it and reports it; reports null on failure.
    fun getKnowledgeHeadInfo(appliedHeadData: (KnowledgeBookInfo?) -> Unit) {
        FlowApi.getKnowledgeBook().doOnNext {
            bookInfo = it.data
            appliedHeadData(it.data)
        }.doOnError {
            appliedHeadData(null)
        }.launchIn(viewModelScope).start()
    }

    companion object
}
