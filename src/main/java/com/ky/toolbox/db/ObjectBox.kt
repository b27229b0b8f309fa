/*
 * Wraps a single ObjectBox store in a process-wide object and offers typed helpers over it. The
 * reified type parameter picks the entity box, so each call goes straight to `store.boxFor`.
 * `init` must run before any other member, because every helper reads `store`. Writes run in
 * transactions, either blocking or through `runInTxAsync` with a `Result` callback, and reads
 * either return results once or stream them as a `Flow`.
 */
package com.ky.toolbox.db

import android.content.Context
import io.objectbox.Box
import io.objectbox.BoxStore
import io.objectbox.TxCallback
import io.objectbox.kotlin.flow
import io.objectbox.query.QueryBuilder
import kotlinx.coroutines.flow.Flow

object ObjectBox {

    /**
     * Reading this before `init` has assigned it throws `UninitializedPropertyAccessException`,
     * and only this object can reassign it.
     */
    lateinit var store: BoxStore
        private set

    /**
     * Builds from the application context so the store does not keep whichever Activity or Service
     * was passed in.
     */
    fun init(context: Context) {
        store = MyObjectBox.builder()
            .androidContext(context.applicationContext)
            .build()
    }

    /**
     * Gives direct access to the box for operations these helpers do not cover; `T` must be an
     * entity type known to the generated `MyObjectBox` model.
     */
    inline fun <reified T : Any> getBox(): Box<T> {
        return store.boxFor(T::class.java)
    }

    //region - 同步操作 -

    // 插入
    inline fun <reified T : Any> insert(entity: T) {
        // `put` treats an entity whose id is 0 as new and gives it an id, so `insert` and `update`
        // do the same thing and differ only in name.
        store.runInTx {
            store.boxFor(T::class.java).put(entity)
        }
    }

    inline fun <reified T : Any> insertList(list: List<T>) {
        store.runInTx {
            store.boxFor(T::class.java).put(list)
        }
    }

    // 删除
    inline fun <reified T : Any> delete(entity: T) {
        store.runInTx {
            store.boxFor(T::class.java).remove(entity)
        }
    }

    inline fun <reified T : Any> deleteList(list: List<T>) {
        store.runInTx {
            store.boxFor(T::class.java).remove(list)
        }
    }

    inline fun <reified T : Any> deleteById(id: Long) {
        store.runInTx {
            store.boxFor(T::class.java).remove(id)
        }
    }

    inline fun <reified T : Any> deleteAll() {
        store.runInTx {
            store.boxFor(T::class.java).removeAll()
        }
    }

    // 更新
    inline fun <reified T : Any> update(entity: T) {
        store.runInTx {
            store.boxFor(T::class.java).put(entity)
        }
    }

    inline fun <reified T : Any> updateList(list: List<T>) {
        store.runInTx {
            store.boxFor(T::class.java).put(list)
        }
    }

    // 查询第一个
    inline fun <reified T : Any> queryFirst(): T? {
        // `use` closes the built query after the lookup, even if it throws; with no stored rows
        // the result is null.
        return store.boxFor(T::class.java).query().build().use { it.findFirst() }
    }

    // 查询第一个(根据ID)
    inline fun <reified T : Any> queryById(id: Long): T? {
        return store.boxFor(T::class.java).get(id)
    }

    // 查询全部
    inline fun <reified T : Any> queryAll(): List<T> {
        return store.boxFor(T::class.java).query().build().use { it.find() }
    }

    // 高阶函数 - 查询第一个
    inline fun <reified T : Any> queryConditionFirst(
        queryAction: QueryBuilder<T>.() -> Unit
    ): T? {
        // The caller's lambda adds conditions to the builder before `build`, and the query is
        // closed before the result is returned.
        val query = store.boxFor(T::class.java).query().apply(queryAction).build()
        val result = query.findFirst()
        query.close()
        return result
    }

    // 高阶函数 - 查询全部
    inline fun <reified T : Any> queryConditionAll(
        queryAction: QueryBuilder<T>.() -> Unit
    ): List<T> {
        val query = store.boxFor(T::class.java).query().apply(queryAction).build()
        val result = query.find()
        query.close()
        return result
    }

    //endregion

    //region - 异步操作 -

    // 插入
    inline fun <reified T : Any> insertAsync(entity: T, crossinline callback: (Result<T>) -> Unit) {
        // `runInTxAsync` returns at once and does the put off the calling thread; `callback` is
        // `crossinline` because it is called inside the `TxCallback` lambda.
        store.runInTxAsync(
            {
                store.boxFor(T::class.java).put(entity)
            },
            TxCallback<Void> { _, error ->
                if (error == null) {
                    // On success, the callback gets back the same object that was passed in, not a
                    // copy read from the store.
                    callback(Result.success(entity))
                } else {
                    callback(Result.failure(error))
                }
            }
        )
    }

    inline fun <reified T : Any> insertListAsync(
        list: List<T>,
        crossinline callback: (Result<List<T>>) -> Unit
    ) {
        store.runInTxAsync(
            {
                store.boxFor(T::class.java).put(list)
            },
            TxCallback<Void> { _, error ->
                if (error == null) {
                    callback(Result.success(list))
                } else {
                    callback(Result.failure(error))
                }
            }
        )
    }

    // 删除
    inline fun <reified T : Any> deleteAsync(entity: T, crossinline callback: (Result<T>) -> Unit) {
        store.runInTxAsync(
            {
                store.boxFor(T::class.java).remove(entity)
            },
            TxCallback<Void> { _, error ->
                if (error == null) {
                    callback(Result.success(entity))
                } else {
                    callback(Result.failure(error))
                }
            }
        )
    }

    inline fun <reified T : Any> deleteListAsync(
        entity: List<T>,
        crossinline callback: (Result<List<T>>) -> Unit
    ) {
        store.runInTxAsync(
            {
                store.boxFor(T::class.java).remove(entity)
            },
            TxCallback<Void> { _, error ->
                if (error == null) {
                    callback(Result.success(entity))
                } else {
                    callback(Result.failure(error))
                }
            }
        )
    }

    //endregion

    fun runInTransaction(action: () -> Unit) {
        // Wraps `action` in one transaction, so all its writes are committed together or not at
        // all.
        store.runInTx {
            action()
        }
    }

    //region - 监听 -

    inline fun <reified T : Any> listenAllFlow(): Flow<List<T>> {
        // The flow emits the current list when collected and again each time the box changes; the
        // built query is never closed here.
        return store.boxFor(T::class.java).query().build().flow()
    }

    inline fun <reified T : Any> listenConditionFlow(
        queryAction: QueryBuilder<T>.() -> Unit
    ): Flow<List<T>> {
        return store.boxFor(T::class.java).query().apply(queryAction).build().flow()
    }

    //endregion

    fun close() {
        // After this, every helper that uses the closed store will fail until `init` builds a new
        // one.
        store.close()
    }
}
