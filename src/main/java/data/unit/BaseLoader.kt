package data.unit

import app.container.DomainContext
import app.copyright.BaseSingleTask
import com.ximalaya.ting.kid.domain.service.ContentService

/**
 * A task of the example-class screens: load() runs on the work executor and its result comes back
 * on the result scheduler through subscribe.
 */
abstract class BaseLoader<T> : BaseSingleTask<T>() {

    val repository: ContentService = DomainContext.getInstance().serviceManager.contentService

    abstract fun load(): T

    override fun doInBackground(): T = load()
}
