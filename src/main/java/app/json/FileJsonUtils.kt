/*
 * Helper functions for file and JSON work. One shared Gson instance converts objects to and from
 * JSON. The other functions delete folder trees, extract a zip archive into a folder, take the
 * last path segment of a URL, and compute a file's MD5 as hex.
 */
package app.json

import com.google.gson.Gson
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.math.BigInteger
import java.security.DigestInputStream
import java.security.MessageDigest
import java.util.zip.ZipInputStream

object FileJsonUtils {

/**
 * Built on first use and then shared; Kotlin's default lazy is synchronized, so concurrent first
 * calls still get one instance.
 */
private val gsonLazy = lazy { Gson() }

fun getGson(): Gson {
    return gsonLazy.value
}


/**
 * 删除文件夹所有文件和自身
 * @param file File
 */
fun deleteRecursively(file: File?){
    if(file == null){
        return
    }
    if(!file.exists()){
        return
    }
    // Children are removed first because a directory must be empty before delete succeeds;
    // listFiles returns null for a plain file, which then reaches the final delete.
    file.listFiles()?.forEach { file ->
        if(file.isDirectory){
            deleteRecursively(file)
        }else{
            file.delete()
        }
    }
    file.delete()
}


/**
 * 对象转换为json
 */
fun toJson2(any: Any?): String{
    return getGson().toJson(any)
}

/**
 * json转换为对象
 */
fun <T> fromJson2(json: String, clazz: Class<T>): T? {
    return try {
        getGson().fromJson(json, clazz)
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    }
}

/**
 * 解压zip文件到指定文件夹
 */
@Throws(IOException::class)
fun unzip(zipFilePath: String, outPathString: String){
    val zipInputStream =  ZipInputStream(FileInputStream(zipFilePath))
    val byteArray  = ByteArray(4096)

   zipInputStream.use { z ->
       while (true){
           val entry = z.nextEntry ?: break
           // Entry names are joined unchanged, so any ../ parts are judged only after canonical
           // resolution below; the trailing separator there stops a sibling such as out2 from
           // passing as inside out.
           val fileOut = File(outPathString + File.separator + entry.name)
           // skip entries whose path would land outside the target folder
           if(!fileOut.canonicalPath.startsWith(File(outPathString).canonicalPath + File.separator)){
               continue
           }
           if(entry.isDirectory){
               if(!fileOut.exists()){
                   fileOut.mkdirs()
               }
           }else{
               if(!fileOut.exists()){
                   fileOut.parentFile?.mkdirs()
               }
               // A file already at this path is overwritten.
               fileOut.outputStream().use {fos->
                   while (true){
                       // Reads only the current entry; read returns -1 at its end, which ends this
                       // copy and moves on to nextEntry.
                       val count = z.read(byteArray)
                       if(count <=0){
                           break
                       }
                       fos.write(byteArray, 0, count)
                   }
               }
           }
       }
    }
}

fun getFileNameFromUrl(url: String): String {
    // For a/b/c.zip this gives c.zip. With no slash, lastIndexOf is -1, so the whole string comes
    // back. A trailing slash gives an empty string.
    return url.substring(url.lastIndexOf('/')+1)
}

fun computeMd5(file: File): String? {
    var fileInputStream: FileInputStream? = null
    var digestInputStream: DigestInputStream? = null
    try {
        var digest: MessageDigest = MessageDigest.getInstance("MD5")
        fileInputStream = FileInputStream(file)
        digestInputStream = DigestInputStream(fileInputStream, digest)
        val buffer = ByteArray(1024*4)
        // the digest stream updates the digest while reading
        while (digestInputStream.read(buffer) > 0) {
            digest = digestInputStream.messageDigest
        }
        // Signum 1 keeps the number positive. toString(16) drops leading zeros, so a digest
        // starting with 0x0a gives 31 digits, and padStart restores 32.
        return BigInteger(1, digest.digest()).toString(16).padStart(32, '0')
    } catch (e: Exception) {
        return null
    } finally {
        try {
            digestInputStream?.close()
        } catch (e: Exception) {
        }
        try {
            fileInputStream?.close()
        } catch (e: Exception) {
        }
    }
}
}
