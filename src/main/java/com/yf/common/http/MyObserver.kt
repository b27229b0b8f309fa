/*
 * Turns RxJava Observer events into onStart, onSuccess, onFail and onFinish callbacks: subscribing
 * calls onStart and each item goes to onSuccess. Errors are matched by type and handed to onFail
 * as short fixed messages, falling back to the exception message. onFinish runs after onFail on
 * error and on completion, so it runs once for each terminal event.
 */
package com.yf.common.http

import com.google.gson.JsonParseException
import com.yf.common.utils.LogUtil
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import org.json.JSONException
import rxhttp.wrapper.exception.ParseException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

abstract class MyObserver<T : Any> : Observer<T> {
    override fun onSubscribe(d: Disposable) {
        onStart()
    }

    override fun onNext(t: T) {
        onSuccess(t)
    }

    override fun onError(e: Throwable) {
        val unknownError = "未知错误"
        when (e) {
            is ParseException -> {
                LogUtil.e("ParseException -----> $e")
                // An error code of "401" from ResultParser's ParseException is logged and passed
                // on as a fixed token message instead of the server message.
                if (e.errorCode.equals("401"))
                {
                    LogUtil.printRunningLog("网络请求回调e.errorCode=401，重新获取token")
                    onFail("token失效")
                }
                else onFail(e.message ?: unknownError)
            }

            is UnknownHostException, is ConnectException -> {
                onFail("无网络")
            }

            is SocketTimeoutException -> {
                onFail("请求超时")
            }

            is JsonParseException,
            is JSONException,
            is java.text.ParseException -> {
                // The full name is needed here because the plain name ParseException refers to the
                // rxhttp type.
                onFail("数据解析异常")
            }

            else -> {
                onFail(e.message ?: unknownError)
            }
        }
        onFinish()
    }

    override fun onComplete() {
        onFinish()
    }

    open fun onStart() {}
    abstract fun onSuccess(data: T)
    abstract fun onFail(msg: String?)
    open fun onFinish() {}
}
