/*
 * Tests the HTTP layer on responses built in memory, so nothing is sent over the network.
 * ResultParser turns a response into its data or throws a ParseException carrying a code and a
 * text. MyObserver turns each outcome into one onSuccess or onFail call, always followed by
 * onFinish. The last test builds the encrypted GET, form and JSON requests through RxHttp and
 * compares them with MyEncryptUtil.encode applied to the expected plain text.
 */
package com.yf.common.http

import com.google.gson.JsonParseException
import com.yf.common.utils.MyEncryptUtil
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rxHttp.RxHttp
import rxhttp.wrapper.exception.ParseException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.URLEncoder
import java.net.UnknownHostException

@RunWith(RobolectricTestRunner::class)
class HttpTest {

    /**
     * OkHttp's Response.Builder requires a request, protocol, code and message; the localhost URL
     * only satisfies that requirement.
     */
    private fun response(code: Int, body: String = "") = Response.Builder()
        .request(Request.Builder().url("http://localhost/").build())
        .protocol(Protocol.HTTP_1_1).code(code).message("").body(body.toResponseBody()).build()

    /**
     * Returns the errorCode and message of the ParseException that onParse throws, and fails the
     * test if onParse returns normally.
     */
    private fun parseFailure(code: Int, body: String = ""): Pair<String, String?> {
        try {
            object : ResultParser<List<String>>() {}.onParse(response(code, body))
        } catch (e: ParseException) {
            return e.errorCode to e.message
        }
        fail("no failure")
        // Kotlin sees fail as returning normally, so this throw lets the function end without a
        // value.
        throw AssertionError()
    }

    @Test
    fun resultParserGivesDataOrFailsByHttpCodeAndSuccess() {
        assertEquals(listOf("a", "b"), object : ResultParser<List<String>>() {}
            .onParse(response(200, """{"success":true,"status":200,"data":["a","b"]}""")))
        // With HTTP 200 and success false, the code comes from the body's status field and the
        // text from its message field.
        assertEquals("403" to "无权限", parseFailure(200, """{"success":false,"status":403,"message":"无权限"}"""))
        // success true without a data field still fails, with status 200 and the body's message.
        assertEquals("200" to "空", parseFailure(200, """{"success":true,"status":200,"message":"空"}"""))
        // For these HTTP error codes the body is empty and the text depends only on the code; 401
        // has no text of its own here and gets the general network message.
        assertEquals("404" to "请求的资源路径不存在，请稍后重试", parseFailure(404))
        assertEquals("500" to "服务器错误，请稍后重试", parseFailure(500))
        assertEquals("502" to "服务器网关错误，请稍后重试", parseFailure(502))
        assertEquals("503" to "服务器服务暂时不可用，请稍后重试", parseFailure(503))
        assertEquals("401" to "网络故障，请稍后重试", parseFailure(401))
    }

    @Test
    fun observerTurnsEachFailureIntoOneMessageThenFinishes() {
        val events = mutableListOf<String?>()
        val observer = object : MyObserver<String>() {
            override fun onSuccess(data: String) {
                events += "success $data"
            }

            override fun onFail(msg: String?) {
                events += msg
            }

            override fun onFinish() {
                events += "finish"
            }
        }
        observer.onNext("ok")
        observer.onComplete()
        // All errors go to the same observer, and each one adds one message plus "finish", so
        // onError calls onFinish itself. A ParseException with code "401" becomes "token失效"
        // whatever its message is. Any other ParseException keeps its own message. Host and
        // connection failures become "无网络", and a timeout becomes "请求超时". All three parse
        // exceptions become "数据解析异常". Any other exception gives its message, or "未知错误" when it has
        // none.
        listOf(
            ParseException("401", "x", null), ParseException("500", "服务器错误，请稍后重试", null),
            UnknownHostException(), ConnectException(), SocketTimeoutException(),
            JsonParseException("x"), JSONException("x"), java.text.ParseException("x", 0),
            IllegalStateException("坏了"), IllegalStateException(),
        ).forEach { observer.onError(it) }
        assertEquals(listOf(
            "success ok", "finish", "token失效", "finish", "服务器错误，请稍后重试", "finish", "无网络", "finish",
            "无网络", "finish", "请求超时", "finish", "数据解析异常", "finish", "数据解析异常", "finish",
            "数据解析异常", "finish", "坏了", "finish", "未知错误", "finish",
        ), events)
    }

    @Test
    fun encryptedRequestsCarryTheirValuesEncrypted() {
        // Expected query values are first encrypted and then URL-encoded as UTF-8.
        fun encoded(value: String) = URLEncoder.encode(MyEncryptUtil.encode(value), "UTF-8")

        // Each value, including the Int 3, is encrypted as text, and the parameters keep the order
        // in which they were added.
        val get = RxHttp.getEncrypt("http://localhost/q").add("a", "1 2").add("b", 3).param.buildRequest()
        assertEquals("a=${encoded("1 2")}&b=${encoded("3")}", get.url.encodedQuery)
        // Without parameters the URL has no query at all, so query is null rather than empty.
        assertNull(RxHttp.getEncrypt("http://localhost/q").param.buildRequest().url.query)

        // The form body stays plain "k=v", while the encryptStr header carries the encrypted JSON
        // array of key and value objects.
        val form = RxHttp.postEncryptForm("http://localhost/f").add("k", "v").param.buildRequest()
        assertEquals(MyEncryptUtil.encode("""[{"key":"k","value":"v"}]"""), form.header("encryptStr"))
        assertEquals("k=v", Buffer().also { form.body!!.writeTo(it) }.readUtf8())
        // Without parameters the header is the encryption of an empty string.
        assertEquals(MyEncryptUtil.encode(""), RxHttp.postEncryptForm("http://localhost/f").param.buildRequest().header("encryptStr"))

        // The whole JSON body is the encrypted text of the parameter object, and it is sent with
        // the JSON content type in UTF-8.
        val json = RxHttp.postEncryptJson("http://localhost/j").add("k", "v").param.buildRequest()
        assertEquals(MyEncryptUtil.encode("""{"k":"v"}"""), Buffer().also { json.body!!.writeTo(it) }.readUtf8())
        assertEquals("application/json; charset=utf-8", json.body!!.contentType().toString())
    }
}
