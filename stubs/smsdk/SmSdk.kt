// Stands in for the device-fingerprint SDK (the query-id service of a third-party anti-fraud
// vendor, served by no registry). It keeps the key and options it is given; without the vendor's
// service there is no query id, so queryId reports none.
package smsdk

import android.content.Context

object SmSdk {

    private var apiKey: String? = null
    private val options = HashMap<String, String>()

    fun initialize(context: Context, apiKey: String) {
        this.apiKey = apiKey
    }

    fun setOption(key: String, value: String) {
        options[key] = value
    }

    fun queryId(context: Context, userId: String, channel: String, type: Int, listener: (String?) -> Unit) {
        listener(null)
    }
}
