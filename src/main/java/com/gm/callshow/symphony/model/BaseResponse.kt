package com.gm.callshow.symphony.model

/** The server's answer: code 200 on success. */
class BaseResponse<T>(val code: Int, val message: String?, val data: T)
