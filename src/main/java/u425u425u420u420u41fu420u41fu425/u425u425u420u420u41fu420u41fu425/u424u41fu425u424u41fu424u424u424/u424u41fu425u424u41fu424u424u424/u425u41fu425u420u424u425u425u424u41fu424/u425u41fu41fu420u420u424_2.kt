/*
 * Volatile makes the worker thread's progress writes visible to listeners on other threads.
 */
package u425u425u420u420u41fu420u41fu425.u425u425u420u420u41fu420u41fu425.u424u41fu425u424u41fu424u424u424.u424u41fu425u424u41fu424u424u424.u425u41fu425u420u424u425u425u424u41fu424

/** One download; progress is the share done, in percent. */
class u425u41fu41fu420u420u424_2 {
    @Volatile
    var progress = 0f
}
