/*
 * Carries the events of one download. u424u41fu425u424u41fu424u424u424 fires onAlreadyDownload,
 * onPrepare, onStart, onDownloading, onCompleted and onError. onError's Int is the HTTP response
 * code, or -1 if no code was read.
 */
package u425u425u420u420u41fu420u41fu425.u425u425u420u420u41fu420u41fu425.u424u41fu425u424u41fu424u424u424.u424u41fu425u424u41fu424u424u424.u425u41fu425u420u424u425u425u424u41fu424

/** A download's events; all but onAlreadyDownload and onPrepare come on the worker thread. */
interface u425u425u41fu420u420u420u425u420u425u41f_2 {
    fun onAlreadyDownload()
    fun onCancel(task: u425u41fu41fu420u420u424_2?)
    fun onCompleted(task: u425u41fu41fu420u420u424_2?)
    fun onDownloading(task: u425u41fu41fu420u420u424_2?)
    fun onError(task: u425u41fu41fu420u420u424_2?, e: Int)
    fun onPause(task: u425u41fu41fu420u420u424_2?)
    fun onPrepare(task: u425u41fu41fu420u420u424_2?)
    fun onStart(task: u425u41fu41fu420u420u424_2?)
}
