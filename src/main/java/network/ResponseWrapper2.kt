/*
 * Wraps an OkHttp response so that reading the body reports any failure as an IOException.
 */
package network

import java.io.IOException
import okhttp3.Response

class ResponseWrapper2(
    val mResponse:Response
) {
    companion object {

    }

    @Throws(IOException::class)
    fun bodyString(): String {
        try {
            return mResponse.body!!.string()
        } catch (ex: Exception) {
            if (ex is IOException) {
                throw  ex
            }
            // A non-IO failure, such as a null body, is rethrown as an IOException that keeps only
            // the message.
            throw  IOException("cause:" + ex.message)
        }
    }

    fun code():Int{
        return mResponse.code
    }


}
