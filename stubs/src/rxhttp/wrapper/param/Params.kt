// Stand-in for RxHttp's request params, which no registry serves: each builds an OkHttp request.
package rxhttp.wrapper.param

import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import rxhttp.wrapper.entity.KeyValuePair
import rxhttp.wrapper.utils.GsonUtil

enum class Method { GET, POST }

abstract class Param(val simpleUrl: String, val method: Method) {
    private val headers = Headers.Builder()

    fun addHeader(key: String, value: String) = apply { headers.add(key, value) }

    abstract fun add(key: String, value: Any?): Param

    open fun getHttpUrl(): HttpUrl = simpleUrl.toHttpUrl()

    open fun getRequestBody(): RequestBody? = null

    /**
     * The body is made first, so that headers it adds go out with the request.
     */
    fun buildRequest(): Request {
        val body = getRequestBody()
        return Request.Builder().url(getHttpUrl()).method(method.name, body).headers(headers.build()).build()
    }
}

open class NoBodyParam(url: String, method: Method) : Param(url, method) {
    var queryParam: MutableList<KeyValuePair>? = null
        private set

    override fun add(key: String, value: Any?) = apply {
        queryParam = (queryParam ?: mutableListOf()).apply { add(KeyValuePair(key, value)) }
    }

    override fun getHttpUrl(): HttpUrl {
        val builder = simpleUrl.toHttpUrl().newBuilder()
        queryParam?.forEach { builder.addQueryParameter(it.key, it.value.toString()) }
        return builder.build()
    }
}

open class FormParam(url: String, method: Method) : Param(url, method) {
    var bodyParam: MutableList<KeyValuePair>? = null
        private set

    override fun add(key: String, value: Any?) = apply {
        bodyParam = (bodyParam ?: mutableListOf()).apply { add(KeyValuePair(key, value)) }
    }

    override fun getRequestBody(): RequestBody =
        FormBody.Builder().apply { bodyParam?.forEach { add(it.key, it.value.toString()) } }.build()
}

open class JsonParam(url: String, method: Method) : Param(url, method) {
    var bodyParam: MutableMap<String, Any?>? = null
        private set

    override fun add(key: String, value: Any?) = apply {
        bodyParam = (bodyParam ?: linkedMapOf()).apply { put(key, value) }
    }

    override fun getRequestBody(): RequestBody =
        GsonUtil.toJson(bodyParam ?: emptyMap<String, Any?>()).toRequestBody("application/json; charset=utf-8".toMediaType())
}
