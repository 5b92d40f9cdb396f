/*
 * Downloads a URL on a new thread, streams it into a ".part" file next to its target, and renames
 * that file into place only after the whole body is read. The running set allows one download per
 * URL at a time; a second request for the same URL gets onAlreadyDownload and returns. The
 * listener gets onPrepare on the caller's thread. Then it gets onStart, onDownloading after every
 * chunk, and finally onCompleted, or onError with the response code, which is -1 when no code was
 * read.
 */
package u425u425u420u420u41fu420u41fu425.u425u425u420u420u41fu420u41fu425.u424u41fu425u424u41fu424u424u424.u424u41fu425u424u41fu424u424u424.u425u41fu425u420u424u425u425u424u41fu424

import android.os.Environment
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.Collections

/** Downloads pictures over HTTP into the public Pictures folder, one download per URL at a time. */
object u424u41fu425u424u41fu424u424u424 {
    private val running = Collections.synchronizedSet(HashSet<String>())

    /**
     * The file name is the URL's hash in hex plus the text after its last dot, so ".../a.jpg"
     * becomes <hash>.jpg.
     */
    fun getPhotoSavePath(url: String): String = File(
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
        Integer.toHexString(url.hashCode()) + "." + url.substringAfterLast('.')
    ).path

    fun isDownloaded(url: String) = File(getPhotoSavePath(url)).exists()

    fun download(url: String, listener: u425u425u41fu420u420u420u425u420u425u41f_2) {
        // add returns false when the URL is already in the set, meaning a download for it is
        // running.
        if (!running.add(url)) {
            listener.onAlreadyDownload()
            return
        }
        val task = u425u41fu41fu420u420u424_2()
        listener.onPrepare(task)
        Thread {
            var code = -1
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                code = connection.responseCode
                val total = connection.contentLength
                listener.onStart(task)
                val target = File(getPhotoSavePath(url))
                val part = File(target.path + ".part")
                target.parentFile?.mkdirs()
                connection.inputStream.use { input ->
                    part.outputStream().use { output ->
                        val buffer = ByteArray(4096)
                        var done = 0L
                        var read = input.read(buffer)
                        while (read >= 0) {
                            output.write(buffer, 0, read)
                            done += read
                            // With total 2000 and 500 bytes read, progress is 25.
                            task.progress = done * 100f / total
                            listener.onDownloading(task)
                            read = input.read(buffer)
                        }
                    }
                }
                part.renameTo(target)
                listener.onCompleted(task)
            } catch (e: Exception) {
                listener.onError(task, code)
            } finally {
                // The URL is always removed, even after an error, so it can be downloaded again.
                running.remove(url)
            }
        }.start()
    }
}
