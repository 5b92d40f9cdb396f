/*
 * Runs a suspending call and turns any Exception it throws into a ResultData.Error.
 */
package com.gm.callshow.symphony.util

import com.gm.callshow.symphony.model.ResultData

suspend fun <T> safeApiCall(call: suspend () -> ResultData<T>): ResultData<T> = try {
    call()
} catch (e: Exception) {
    ResultData.Error(e)
}
