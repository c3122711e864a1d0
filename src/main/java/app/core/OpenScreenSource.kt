/*
 * Adapts the content service's open-screen plans into openscreen Plan objects, packing the image
 * URLs, the scheme action and the display time of each plan, and loads resource data for a URL by
 * delegating.
 */
package app.core

import analytics.ServiceManager
import com.ximalaya.ting.kid.openscreen.Plan
import com.ximalaya.ting.kid.openscreen.Source
import com.ximalaya.ting.kid.service.ImageResource
import com.ximalaya.ting.kid.service.SchemeAction

class OpenScreenSource(private val serviceManager: ServiceManager) : Source {

    override fun getPlans() = ArrayList(serviceManager.getContentService().getOpenScreenPlans().map {
        Plan(it.startTime, it.endTime, ImageResource(it.url, it.iphoneXPicUrl, it.landscapePicUrl), SchemeAction(it.scheme, it.actionDesc), it.showTime)
    })

    override fun getResource(url: String) = serviceManager.getContentService().getResourceData(url)
}
