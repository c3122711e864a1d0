/*
 * Lists the entries of a directory Path that match a glob (by default all entries), closing the
 * stream once the list is built.
 */
package io2

import java.nio.file.Files
import java.nio.file.Path

open class GlobFiles : LoadControl2() {


    companion object {

        @JvmStatic
        fun Path.listGlob(glob: String = "*") : List<Path> {
            Files.newDirectoryStream(this, glob).use { stream ->
                return stream.toList()
            }
        }

    }
}
