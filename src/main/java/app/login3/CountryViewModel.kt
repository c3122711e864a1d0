/*
 * Reads country lists stored as JSON arrays in the app's assets and turns each element into a
 * Country. One method returns the common list to its caller. The other publishes the full list
 * through a LiveData that screens can observe. Both read and parse the file on the calling thread.
 */
package app.login3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.login.Country
import org.json.JSONArray
import java.io.BufferedReader
import java.io.InputStreamReader

class CountryViewModel : ViewModel() {

    /**
     * Stays without a value until loadCountries has run.
     */
    val countries = MutableLiveData<List<Country>>()

    companion object {
        private const val FILE_NAME = "countrycode.json"
        private const val COMMON_FILE_NAME = "commoncountrycode.json"
    }

    /**
     * Builds a new list on each call and never posts to countries.
     */
    fun loadCommonCountries(): List<Country> {
        val result: MutableList<Country> = ArrayList()
        val inputStream = TingApplication.getAppContext().resources.assets.open(COMMON_FILE_NAME)
        val inputStreamReader = InputStreamReader(inputStream)
        val bufReader = BufferedReader(inputStreamReader)
        val buf = StringBuilder()

        // Lines are joined without separators, which does no harm to JSON because line breaks
        // there are only whitespace.
        var line: String?
        while (bufReader.readLine().also { line = it } != null) {
            buf.append(line)
        }
        bufReader.close()

        val data = buf.toString()
        val array = JSONArray(data)
        val length = array.length()
        for (i in 0 until length) {
            val jsonObject = array.getJSONObject(i)
            // Each element must carry an int code and string sc, pinyin and locale. A missing key
            // makes getInt or getString throw JSONException, and the whole load fails.
            val country = Country(jsonObject.getInt("code"),
                    jsonObject.getString("sc"),
                    jsonObject.getString("pinyin"),
                    jsonObject.getString("locale"))
            result.add(country)
        }
        return result
    }

    fun loadCountries() {
        val result: MutableList<Country> = ArrayList()
        val inputStream = TingApplication.getAppContext().resources.assets.open(FILE_NAME)
        val inputStreamReader = InputStreamReader(inputStream)
        val bufReader = BufferedReader(inputStreamReader)
        val buf = StringBuilder()

        var line: String?
        while (bufReader.readLine().also { line = it } != null) {
            buf.append(line)
        }
        bufReader.close()

        val data = buf.toString()
        val array = JSONArray(data)
        val length = array.length()
        for (i in 0 until length) {
            val jsonObject = array.getJSONObject(i)
            val country = Country(jsonObject.getInt("code"),
                    jsonObject.getString("sc"),
                    jsonObject.getString("pinyin"),
                    jsonObject.getString("locale"))
            result.add(country)
        }
        // Setting value directly must happen on the main thread, so loadCountries has to be called
        // there.
        countries.value = result
    }

}
