/*
 * Converts a list of strings to Base64 text through Java object serialization, and back again.
 */
package app.serial

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class ObjectStringListCodec : StringListCodec {

    override fun serialize(list: List<String>): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
        objectOutputStream.writeObject(list)
        objectOutputStream.flush()

        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
    }

    override fun deserialize(listString: String): List<String> {
        val byteArrayInputStream = Base64.decode(listString, Base64.DEFAULT).inputStream()
        val objectInputStream = ObjectInputStream(byteArrayInputStream)
        // Elements that are not strings are dropped. If the payload is not a List, the cast throws
        // ClassCastException.
        return (objectInputStream.readObject() as List<*>)
            .filterIsInstance<String>()
    }
}
