/*
 * The server envelope that ResultParser reads: success flag, status, message and payload.
 */
package com.yf.common.http

data class ResponseBean<T>(
    var success: Boolean = false,
    var status: Int = 0,
    var message: String? = null,
    var data: T? = null
)
