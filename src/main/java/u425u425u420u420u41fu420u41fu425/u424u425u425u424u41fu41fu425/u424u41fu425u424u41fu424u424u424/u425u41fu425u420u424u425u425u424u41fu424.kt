/*
 * Requests the named permissions through RxPermissions, which emits one result per name, and keeps
 * only whether each one was granted.
 */
package u425u425u420u420u41fu420u41fu425.u424u425u425u424u41fu41fu425.u424u41fu425u424u41fu424u424u424

import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable

/** Asks permissions through RxPermissions, one answer per name. */
class u425u41fu425u420u424u425u425u424u41fu424(private val activity: FragmentActivity) {
    fun permissions(vararg names: String): Observable<u424u41fu425u424u41fu424u424u424> =
        RxPermissions(activity).requestEach(*names).map { u424u41fu425u424u41fu424u424u424(it.granted) }
}
