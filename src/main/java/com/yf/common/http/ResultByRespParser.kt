package com.yf.common.http

import okhttp3.Response
import rxhttp.wrapper.exception.ParseException
import rxhttp.wrapper.parse.TypeParser
import rxhttp.wrapper.utils.convertTo
import java.lang.reflect.Type

/**
 * The parser behind toObservableResultByResp: hands on the whole envelope, data may be null.
 */
open class ResultByRespParser<T>(type: Type) : TypeParser<ResponseBean<T>>(type) {

    override fun onParse(response: Response): ResponseBean<T> {
        // An HTTP error fails exactly as in ResultParser, which throws for every code but 200.
        if (response.code != 200) ResultParser<T>(types[0]).onParse(response)
        val data = response.convertTo<ResponseBean<T>>(ResponseBean::class.java, *types)
        if (!data.success) throw ParseException(data.status.toString(), data.message, response)
        return data
    }
}
