package app.util3

import java.io.File

/**
 * Simple file operation utilities.
 */
object FileHelper {

    /**
     * Delete a file by path, ignoring any failure.
     */
    fun deleteFile(filePath: String) {
        // Any failure is discarded; the caller never learns whether the file was removed.
        runCatching {
            File(filePath).deleteRecursively()
        }
    }

    /**
     * Delete a file or a directory with all it holds.
     */
    fun delete(file: File) {
        file.deleteRecursively()
    }

    /**
     * Check if a file exists at the given path.
     * Returns false if the path is invalid or an error occurs.
     */
    fun fileExists(filePath: String?): Boolean {
        if (filePath == null) return false
        // exists() can throw SecurityException; that is reported as false.
        return try {
            File(filePath).exists()
        } catch (e: Exception) {
            false
        }
    }
}
