/*
 * Null, empty text and an empty collection count as empty; no other value does.
 */
package com.gm.callshow.symphony.util

object ObjectUtils {
    fun isEmpty(obj: Any?) = obj == null || (obj is CharSequence && obj.isEmpty()) || (obj is Collection<*> && obj.isEmpty())
}
