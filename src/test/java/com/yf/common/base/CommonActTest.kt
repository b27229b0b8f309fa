/*
 * Tests CommonAct's startup through OrderAct, which records the order in which its init hooks run.
 * The same file tests MainActivity's top tips and loading dialog. An activity that is not the task
 * root is started once with a launcher intent, which finishes it before any hook runs, and once
 * with a plain MAIN intent, which keeps it open. The tips are checked by colour in the decor view,
 * and the loading dialog by how many times it is shown.
 */
package com.yf.common.base

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import com.ky.toolbox.MainActivity
import com.ky.toolbox.R
import com.ky.toolbox.databinding.ActMainBinding
import com.ky.toolbox.db.ObjectBox
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog
import com.xuexiang.xui.widget.popupwindow.bar.CookieBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Every hook appends to calls; initData also records whether bindingView is already inflated,
 * which gives "data true" when xl1 carries the id R.id.xl1.
 */
class OrderAct : CommonAct<ActMainBinding>(R.layout.act_main) {
    val calls = mutableListOf<String>()
    override fun initLifecycle() { calls += "lifecycle" }
    override fun initAdapter() { calls += "adapter" }
    override fun initData() { calls += "data ${bindingView.xl1.id == R.id.xl1}" }
    override fun initListener() { calls += "listener" }
}

@RunWith(RobolectricTestRunner::class)
class CommonActTest {

    @After
    fun closeStore() = ObjectBox.close()

    /**
     * Each tip bar is a direct child of the decor view, so this collects those children, in the
     * order they were added.
     */
    private fun bars(activity: MainActivity): List<View> {
        val decor = activity.window.decorView as ViewGroup
        return (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<CookieBar>()
    }

    @Test
    fun initRunsInOrderAndDuplicateLauncherStartFinishes() {
        assertEquals(listOf("lifecycle", "adapter", "data true", "listener"),
            Robolectric.buildActivity(OrderAct::class.java).setup().get().calls)

        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val second = Robolectric.buildActivity(OrderAct::class.java, launcher)
        // setIsTaskRoot must be set before create, because the finish happens during create; calls
        // then stays empty because no hook ran.
        shadowOf(second.get()).setIsTaskRoot(false)
        assertTrue(second.create().get().isFinishing)
        assertEquals(emptyList<String>(), second.get().calls)

        // With MAIN but without the LAUNCHER category, the activity that is not the task root
        // keeps running, so finishing needs both conditions.
        val opened = Robolectric.buildActivity(OrderAct::class.java, Intent(Intent.ACTION_MAIN))
        shadowOf(opened.get()).setIsTaskRoot(false)
        assertFalse(opened.create().get().isFinishing)
    }

    @Test
    fun topTipsShowInTheChosenColourAndLoadingShowsOnce() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // backgroundColor 1 gives 0xFF00CC99 and 2 gives 0xFFEF555F; the bars keep the order they
        // were shown in.
        activity.showTopTips("已保存", backgroundColor = 1)
        activity.showTopTips("失败", backgroundColor = 2)
        assertEquals(listOf(0xFF00CC99.toInt(), 0xFFEF555F.toInt()), bars(activity).map { (it.background as ColorDrawable).color })

        activity.showLoading()
        // A second showLoading, this time with a message, does not open another dialog; only one
        // dialog is ever shown.
        activity.showLoading("下载中")
        val dialog = ShadowDialog.getLatestDialog() as MiniLoadingDialog
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        assertTrue(dialog.isShowing)
        // dismissLoading hides the same dialog instance that showLoading opened.
        activity.dismissLoading()
        assertFalse(dialog.isShowing)
    }
}
