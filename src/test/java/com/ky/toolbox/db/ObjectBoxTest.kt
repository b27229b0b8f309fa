/*
 * Tests the ObjectBox helper under Robolectric, using DbApps entities. One test covers synchronous
 * insert, update, query and delete. One covers asynchronous writes that report a Result through a
 * callback. One covers transactions and the flows that emit the stored entities. Each test asserts
 * exact name lists, so it needs an empty DbApps box when it starts, and the @After hook closes the
 * store after every test.
 */
package com.ky.toolbox.db

import io.objectbox.query.QueryBuilder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ObjectBoxTest {

    @After
    fun closeStore() = ObjectBox.close()

    /**
     * Builds an unsaved entity; keepLive defaults to false, and the isKeepLive queries below
     * filter on that flag.
     */
    private fun app(name: String, keepLive: Boolean = false) = DbApps(packageName = name, isKeepLive = keepLive)

    /**
     * Package names in the order queryAll returns them; the assertions expect insertion order.
     */
    private fun names() = ObjectBox.queryAll<DbApps>().map { it.packageName }

    @Test
    fun syncCrudAndConditionQueries() {
        val atm = app("com.ky.atm", keepLive = true)
        ObjectBox.insert(atm)
        // The upper-case "KY" in the third name lets the case-insensitive and case-sensitive
        // queries below give different answers.
        ObjectBox.insertList(listOf(app("com.ky.sale"), app("com.KY.charge", keepLive = true)))
        assertEquals(listOf("com.ky.atm", "com.ky.sale", "com.KY.charge"), names())
        assertEquals("com.ky.atm", ObjectBox.queryFirst<DbApps>()!!.packageName)

        atm.appName = "示例自助机"
        // insert gave atm its id, so update replaces that row; the count stays 3 rather than
        // becoming 4.
        ObjectBox.update(atm)
        assertEquals("示例自助机", ObjectBox.queryById<DbApps>(atm.id)!!.appName)
        assertEquals(3, ObjectBox.queryAll<DbApps>().size)

        assertEquals(listOf("com.ky.atm", "com.KY.charge"),
            ObjectBox.queryConditionAll<DbApps> { equal(DbApps_.isKeepLive, true) }.map { it.packageName })
        assertEquals("com.KY.charge", ObjectBox.queryConditionFirst<DbApps> {
            // CASE_INSENSITIVE lets the lower-case "com.ky.charge" match the stored
            // "com.KY.charge".
            equal(DbApps_.packageName, "com.ky.charge", QueryBuilder.StringOrder.CASE_INSENSITIVE)
        }!!.packageName)
        // With CASE_SENSITIVE nothing matches, and queryConditionFirst gives null rather than
        // throwing.
        assertNull(ObjectBox.queryConditionFirst<DbApps> {
            equal(DbApps_.packageName, "com.ky.charge", QueryBuilder.StringOrder.CASE_SENSITIVE)
        })

        ObjectBox.delete(atm)
        // Once atm is gone, the first remaining entity is "com.ky.sale", so this removes it by id.
        ObjectBox.deleteById<DbApps>(ObjectBox.queryAll<DbApps>().first().id)
        // An id that was never stored is removed without an exception, and the list is unchanged.
        ObjectBox.deleteById<DbApps>(9999)
        assertEquals(listOf("com.KY.charge"), names())
        val more = listOf(app("a"), app("b"))
        // updateList stores entities that have never been saved, appending them after
        // "com.KY.charge" just as an insert would.
        ObjectBox.updateList(more)
        assertEquals(listOf("com.KY.charge", "a", "b"), names())
        // deleteList finds both objects, so updateList must have given them their ids.
        ObjectBox.deleteList(more)
        assertEquals(listOf("com.KY.charge"), names())
        ObjectBox.deleteAll<DbApps>()
        assertEquals(emptyList<String>(), names())
    }

    @Test
    fun asyncWritesReportThroughTheirCallbacks() {
        // Each callback completes a future, and get with a 5 second timeout fails the test instead
        // of hanging if the callback never fires.
        val inserted = CompletableFuture<Result<DbApps>>()
        ObjectBox.insertAsync(app("com.ky.atm")) { inserted.complete(it) }
        assertEquals("com.ky.atm", inserted.get(5, TimeUnit.SECONDS).getOrThrow().packageName)

        val list = CompletableFuture<Result<List<DbApps>>>()
        ObjectBox.insertListAsync(listOf(app("a"), app("b"))) { list.complete(it) }
        // The Result holds the stored entities, which deleteListAsync removes below.
        val stored = list.get(5, TimeUnit.SECONDS).getOrThrow()
        assertEquals(listOf("com.ky.atm", "a", "b"), names())

        val deleted = CompletableFuture<Result<DbApps>>()
        ObjectBox.deleteAsync(inserted.get().getOrThrow()) { deleted.complete(it) }
        assertTrue(deleted.get(5, TimeUnit.SECONDS).isSuccess)
        val deletedList = CompletableFuture<Result<List<DbApps>>>()
        ObjectBox.deleteListAsync(stored) { deletedList.complete(it) }
        assertTrue(deletedList.get(5, TimeUnit.SECONDS).isSuccess)
        assertEquals(emptyList<String>(), names())
    }

    @Test
    fun transactionRollsBackOnFailureAndFlowsEmitTheStore() {
        // The exception leaves runInTransaction unchanged, and the put made inside the block is
        // rolled back, so the next line sees no names.
        assertThrows(IllegalStateException::class.java) {
            ObjectBox.runInTransaction {
                ObjectBox.getBox<DbApps>().put(app("com.ky.atm"))
                throw IllegalStateException("abort")
            }
        }
        assertEquals(emptyList<String>(), names())
        ObjectBox.runInTransaction { ObjectBox.getBox<DbApps>().put(listOf(app("com.ky.atm", keepLive = true), app("com.ky.sale"))) }

        // first() takes a single emission from each flow, which holds the current contents: both
        // entities, and only atm for the keepLive filter.
        runBlocking {
            assertEquals(2, ObjectBox.listenAllFlow<DbApps>().first().size)
            assertEquals(listOf("com.ky.atm"),
                ObjectBox.listenConditionFlow<DbApps> { equal(DbApps_.isKeepLive, true) }.first().map { it.packageName })
        }
    }
}
