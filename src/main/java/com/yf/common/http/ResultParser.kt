/*
 * Parses an HTTP response as a ResponseBean envelope and returns only its data field. Any failure
 * throws rxhttp's ParseException, which MyObserver then maps. Codes other than 200 get fixed
 * messages chosen by status: 404, 500, 502 and 503 each have their own, and every other code
 * shares one.
 */
package com.yf.common.http

import okhttp3.Response
import rxhttp.wrapper.exception.ParseException
import rxhttp.wrapper.parse.TypeParser
import rxhttp.wrapper.utils.convertTo
import java.lang.reflect.Type

open class ResultParser<T> : TypeParser<T> {

    protected constructor() : super()

    internal constructor(type: Type) : super(type)

    override fun onParse(response: Response): T {
        if (response.code == 200) {
            val returnType: Type = ResponseBean::class.java
            // The type arguments held by TypeParser are passed along so that the envelope's data
            // field is built as T.
            val data = response.convertTo<ResponseBean<*>>(returnType, *types)
            //success为false时抛出异常
            if (!data.success)
                throw ParseException(data.status.toString(), data.message, response)
            //返回状态码正常
            val value = data.data
            // A successful envelope with null data also throws, with the status as the error code,
            // so status 401 reaches MyObserver as "401".
            value ?: throw ParseException(data.status.toString(), data.message, response)
            return value as T
        } else {
            throw when (response.code) {
                404 -> {
                    ParseException(response.code.toString(), "请求的资源路径不存在，请稍后重试", response)
                }

                500 -> {
                    ParseException(response.code.toString(), "服务器错误，请稍后重试", response)
                }

                502 -> {
                    ParseException(response.code.toString(), "服务器网关错误，请稍后重试", response)
                }

                503 -> {
                    ParseException(response.code.toString(), "服务器服务暂时不可用，请稍后重试", response)
                }

                else -> {
                    ParseException(response.code.toString(), "网络故障，请稍后重试", response)
                }
            }
        }
    }
}
