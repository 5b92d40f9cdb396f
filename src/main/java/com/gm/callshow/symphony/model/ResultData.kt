/*
 * A call's outcome: Success holds the data, and Error holds the caught exception.
 */
package com.gm.callshow.symphony.model

sealed class ResultData<out T> {
    data class Success<out T>(val data: T) : ResultData<T>()
    data class Error(val exception: Exception) : ResultData<Nothing>()
}
