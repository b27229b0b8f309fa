/*
 * Adds an encryptStr header that holds the Gson-serialized form fields run through
 * MyEncryptUtil.encode, then builds the form body as usual. A null body is encoded as an empty
 * string.
 */
package com.yf.common.http

import com.yf.common.utils.MyEncryptUtil
import okhttp3.RequestBody
import rxhttp.wrapper.param.FormParam
import rxhttp.wrapper.param.Method
import rxhttp.wrapper.utils.GsonUtil

class PostEncryptFormParam internal constructor(url: String) : FormParam(url, Method.POST) {
    override fun getRequestBody(): RequestBody {
        addHeader("encryptStr", MyEncryptUtil.encode(if (bodyParam == null) "" else GsonUtil.toJson(bodyParam)))
        return super.getRequestBody()
    }
}
