/*
 * Builds the GET URL by running each query value through MyEncryptUtil.encode, URL-encoding that
 * result as UTF-8 and joining the key=value pairs with '&' after the simple URL. With no query
 * parameters, the bare simple URL is returned.
 */
package com.yf.common.http

import com.yf.common.utils.MyEncryptUtil
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import rxhttp.wrapper.entity.KeyValuePair
import rxhttp.wrapper.param.Method
import rxhttp.wrapper.param.NoBodyParam
import java.net.URLEncoder

class GetEncryptParam internal constructor(url: String) : NoBodyParam(url, Method.GET) {
    override fun getHttpUrl(): HttpUrl {
        val builder = StringBuilder()
        val queryParam: List<KeyValuePair>? = queryParam
        if (!queryParam.isNullOrEmpty()) {
            for (i in queryParam.indices) {
                // Only the last pair leaves out the trailing '&', so keys a and b give a=X&b=Y;
                // the keys themselves are appended without encoding.
                if (i == queryParam.lastIndex) {
                    builder.append(
                        queryParam[i].key
                                + "=" + URLEncoder.encode(MyEncryptUtil.encode(queryParam[i].value.toString()), "UTF-8")
                    )
                } else {
                    builder.append(
                        queryParam[i].key
                                + "=" + URLEncoder.encode(MyEncryptUtil.encode(queryParam[i].value.toString()), "UTF-8") + "&"
                    )
                }
            }
        }
        val simpleUrl = simpleUrl
        return if (builder.isEmpty()) {
            simpleUrl!!.toHttpUrl()
        } else {
            "$simpleUrl?$builder".toHttpUrl()
        }
    }
}
