// Stand-in for RxHttp's entities, which no registry serves.
package rxhttp.wrapper.entity

class KeyValuePair(val key: String, val value: Any?)

/**
 * Download progress in percent.
 */
class Progress(val progress: Int)
