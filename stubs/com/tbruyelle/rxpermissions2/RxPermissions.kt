// Stand-in for RxPermissions (not served): asks the system through the activity's result registry and
// emits one Permission per name, or one for all of them.
package com.tbruyelle.rxpermissions2

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

class Permission(val name: String, val granted: Boolean, val shouldShowRequestPermissionRationale: Boolean)

class RxPermissions(private val activity: FragmentActivity) {

    constructor(fragment: Fragment) : this(fragment.requireActivity())

    /**
     * Every name goes into the launched request, even ones already granted; RxPermissions itself
     * emits granted ones at once and asks only for the rest.
     */
    fun requestEach(vararg names: String): Observable<Permission> = Observable.create { emitter ->
        lateinit var launcher: ActivityResultLauncher<Array<String>>
        launcher = activity.activityResultRegistry.register("rxpermissions" + System.nanoTime(),
            ActivityResultContracts.RequestMultiplePermissions()) { result ->
            launcher.unregister()
            names.forEach {
                emitter.onNext(Permission(it, result[it] == true, ActivityCompat.shouldShowRequestPermissionRationale(activity, it)))
            }
            emitter.onComplete()
        }
        launcher.launch(arrayOf(*names))
    }

    fun requestEachCombined(vararg names: String): Observable<Permission> = requestEach(*names).toList().map { all ->
        Permission(names.joinToString(), all.all { it.granted }, all.any { it.shouldShowRequestPermissionRationale })
    }.toObservable()
}
