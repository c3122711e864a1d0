/*
 * Loads tag details in the background with one parameterless call to contentService.queryMetaData.
 */
package app.content.task

import com.ximalaya.ting.kid.domain.model.search.TagDetail

class MetaDataTask : ContentTask<TagDetail>() {

    @Throws(Throwable::class)
    override fun doInBackground(): TagDetail {
        return contentService.queryMetaData()
    }
}
