// Stand-in for RxHttp's TypeParser, which no registry serves: a parser that knows the type it makes.
package rxhttp.wrapper.parse

import okhttp3.Response
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class TypeParser<T> {
    protected val types: Array<Type>

    /**
     * Reads the types from the subclass's type arguments.
     */
    protected constructor() {
        types = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments
    }

    constructor(type: Type) {
        types = arrayOf(type)
    }

    abstract fun onParse(response: Response): T
}
