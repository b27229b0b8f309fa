/*
 * Replaces the JSON request body with the Gson-serialized body parameters run through
 * MyEncryptUtil.encode and sends it as JSON in UTF-8. A null body sends the encoding of an empty
 * string.
 */
package com.yf.common.http

import com.yf.common.utils.MyEncryptUtil
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import rxhttp.wrapper.param.JsonParam
import rxhttp.wrapper.param.Method
import rxhttp.wrapper.utils.GsonUtil

class PostEncryptJsonParam internal constructor(url: String) : JsonParam(url, Method.POST) {
    private val MEDIA_TYPE_JSON: MediaType = "application/json; charset=utf-8".toMediaType()

    override fun getRequestBody(): RequestBody {
        return MyEncryptUtil.encode(if (bodyParam == null) "" else GsonUtil.toJson(bodyParam))
            .toRequestBody(MEDIA_TYPE_JSON)
    }
}
