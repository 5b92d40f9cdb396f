/*
 * with returns this same object, and load wraps the URL in u420u424u424u41f.
 */
package u425u425u420u420u41fu420u41fu425.u41fu424u420u420.u424u41fu425u424u41fu424u424u424

/** Loads images with com.bumptech Glide in the app's context. */
object u41fu420u424u425u41fu424 {
    fun with() = this

    fun load(url: String) = u420u424u424u41f(url)
}
