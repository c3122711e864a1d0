/*
 * Asks ServiceFactory for a CloudApi on each call, using the host UrlGenerator returns for the
 * cloud key.
 */
package net.dorravio

import com.dravaren.vtloginsdk.network.urlswitch.UrlGenerator
import service.ServiceFactory

object CloudApiProvider {
    fun getCloudApi(): CloudApi {
        return ServiceFactory.getInstance().create(CloudApi::class.java, UrlGenerator.getServiceHost("cloud"))
    }
}
