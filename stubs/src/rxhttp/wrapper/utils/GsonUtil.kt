// Stand-in for RxHttp's Gson helpers, which no registry serves.
package rxhttp.wrapper.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.Response
import java.lang.reflect.Type

object GsonUtil {
    val gson = Gson()

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)
}

/**
 * Reads the body as JSON of rawType with the given type arguments.
 */
fun <R> Response.convertTo(rawType: Type, vararg types: Type): R =
    GsonUtil.gson.fromJson(body!!.string(), TypeToken.getParameterized(rawType, *types).type)
