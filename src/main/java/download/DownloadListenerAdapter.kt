/*
 * Gives empty bodies to the listener callbacks so subclasses override only those they need, plus
 * an open no-op cancel.
 */
package download

import java.io.File

import okhttp3.Response

abstract class DownloadListenerAdapter : DownloadListener2 {

    override fun onResponse(response: Response) {
    }

    override fun onError(throwable: Throwable) {
    }

    override fun onProgress(progress: DownloadProgress) {
    }

    override fun onComplete(file: File) {
    }

    override fun start() {
    }

    open fun cancel() {
    }
}
