/*
 * An EventBus message carrying one string; each getInstance call makes a new one.
 */
package com.gm.callshow.symphony.model

class MessageWrap private constructor(val message: String) {

    companion object {
        @JvmStatic
        fun getInstance(message: String) = MessageWrap(message)
    }
}
