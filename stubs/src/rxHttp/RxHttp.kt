// Stand-in for the rxHttp.RxHttp class that RxHttp's compiler makes from the project's params and
// parsers, which no registry serves. OkHttp sends, Gson parses and RxJava runs the calls.
package rxHttp

import android.os.Handler
import android.os.Looper
import com.google.gson.reflect.TypeToken
import com.yf.common.http.GetEncryptParam
import com.yf.common.http.PostEncryptFormParam
import com.yf.common.http.PostEncryptJsonParam
import com.yf.common.http.ResponseBean
import com.yf.common.http.ResultByRespParser
import com.yf.common.http.UrlPath
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Response
import rxhttp.wrapper.entity.Progress
import rxhttp.wrapper.exception.ParseException
import rxhttp.wrapper.param.JsonParam
import rxhttp.wrapper.param.Method
import rxhttp.wrapper.param.NoBodyParam
import rxhttp.wrapper.param.Param
import rxhttp.wrapper.parse.TypeParser
import java.io.File

class RxHttp(val param: Param) {

    fun add(key: String, value: Any?) = apply { param.add(key, value) }

    fun execute(): Response = client.newCall(param.buildRequest()).execute()

    fun <T : Any> toObservable(parser: TypeParser<T>): Observable<T> =
        Observable.fromCallable { execute().use { parser.onParse(it) } }.subscribeOn(Schedulers.io())

    inline fun <reified T> toObservableResultByResp(): Observable<ResponseBean<T>> =
        toObservable(ResultByRespParser(object : TypeToken<T>() {}.type))

    fun toDownloadObservable(destPath: String) = DownloadObservable(this, destPath)

    /**
     * Saves the response body to destPath and emits that path; progress goes to the main thread.
     */
    class DownloadObservable(private val rxHttp: RxHttp, private val destPath: String) {
        fun onMainProgress(onProgress: (Progress) -> Unit): Observable<String> = Observable.fromCallable {
            rxHttp.execute().use { response ->
                if (!response.isSuccessful) throw ParseException(response.code.toString(), response.message, response)
                val body = response.body!!
                val total = body.contentLength()
                val file = File(destPath)
                file.parentFile?.mkdirs()
                var done = 0L
                var percent = -1
                body.byteStream().use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            done += read
                            val now = if (total > 0) (done * 100 / total).toInt() else 0
                            if (now != percent) {
                                percent = now
                                mainHandler.post { onProgress(Progress(now)) }
                            }
                        }
                    }
                }
                destPath
            }
        }.subscribeOn(Schedulers.io())
    }

    companion object {
        private val client = OkHttpClient()
        private val mainHandler = Handler(Looper.getMainLooper())

        private fun url(path: String) = if (path.startsWith("http")) path else UrlPath.baseUrl + path

        @JvmStatic
        fun get(url: String) = RxHttp(NoBodyParam(url(url), Method.GET))

        @JvmStatic
        fun postJson(url: String) = RxHttp(JsonParam(url(url), Method.POST))

        @JvmStatic
        fun getEncrypt(url: String) = RxHttp(GetEncryptParam(url(url)))

        @JvmStatic
        fun postEncryptForm(url: String) = RxHttp(PostEncryptFormParam(url(url)))

        @JvmStatic
        fun postEncryptJson(url: String) = RxHttp(PostEncryptJsonParam(url(url)))
    }
}
