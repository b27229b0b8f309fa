/*
 * Base activity that inflates its data-binding layout, then runs subclass setup hooks in a fixed
 * order. It keeps one loading dialog in a field, reused while it is showing and closed by
 * dismissLoading or onDestroy. It also shows timed top tips. All callbacks posted to baseHandler
 * are dropped on destroy.
 */
package com.yf.common.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.xuexiang.xui.utils.WidgetUtils
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog
import com.xuexiang.xui.widget.popupwindow.bar.CookieBar
import com.yf.common.R

/**
 * layoutId is passed straight to DataBindingUtil.setContentView, so subclasses that use the
 * default 0 must pass a real layout.
 */
abstract class CommonAct<SV : ViewDataBinding> @JvmOverloads constructor(val layoutId: Int = 0) : AppCompatActivity() {
    private var dialog: MiniLoadingDialog? = null
    protected val baseHandler = Handler(Looper.getMainLooper())
    protected lateinit var me: Activity
    protected lateinit var bindingView: SV

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        me = this
        Log.i("CommonAct", "onCreate -----> ${me.localClassName}")
        // 非任务栈根且由Launcher启动时直接结束，避免重复创建实例
        if (!isTaskRoot) {
            val action = intent.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action == Intent.ACTION_MAIN) {
                finish()
                return
            }
        }
        //绑定XML
        bindingView = DataBindingUtil.setContentView(me, layoutId)
        if (bindingView!=null){
            // Order matters: initLifecycle, then initAdapter, then initData, then initListener, so
            // data setup can use adapters created earlier.
            initLifecycle()
            initAdapter()
            initData()
            initListener()
        }
    }

    /**
     * 初始化Lifecycle
     */
    @CallSuper
    open fun initLifecycle() {}

    /**
     * 初始化Adapter
     */
    @CallSuper
    open fun initAdapter() {}

    /**
     * 初始化业务数据
     */
    @CallSuper
    protected abstract fun initData()

    /**
     * 初始化监听器
     */
    @CallSuper
    protected abstract fun initListener()

    @CallSuper
    override fun onDestroy() {
        // dismissLoading skips a finishing activity, so a dialog still shown is closed here.
        dialog?.dismiss()
        super.onDestroy()
        // Passing null removes every pending callback and message posted to baseHandler, so none
        // run after the activity is gone.
        baseHandler.removeCallbacksAndMessages(null)
    }

    fun showTopTips(msg: String, title: String = "提示", backgroundColor: Int = 0) {
        CookieBar.builder(me)
                .setTitle(title)
                .setMessage(msg)
                .setBackgroundColor(when (backgroundColor) {
                    // Code 1 maps to color_00cc99 and 2 to color_ef555f; any other value, such as
                    // the default 0, passes 0.
                    1 -> R.color.color_00cc99
                    2 -> R.color.color_ef555f
                    else -> 0
                })
                .setDuration(2000).setAction("好的") {}
                .show()
    }

    fun showLoading(msg: String = "") {
        if (me.isFinishing) return
        var dialog: MiniLoadingDialog? = dialog
        // A dialog already showing is reused and only its message changes, so repeated calls stack
        // no dialogs.
        if (dialog != null && dialog.isShowing) {
            dialog.updateMessage(msg)
            return
        }
        dialog = WidgetUtils.getMiniLoadingDialog(me)
        // Not cancelable, so back press cannot hide it; only dismissLoading, or onDestroy, closes it.
        dialog.setCancelable(false)
        dialog.let {
            // An empty msg keeps the dialog's own default text.
            if (msg.isNotEmpty()) {
                it.updateMessage(msg)
            }
        }
        dialog.show()
        this.dialog = dialog
    }

    fun dismissLoading() {
        if (me.isFinishing) return
        dialog?.let {
            // Only a loading dialog is dismissed and recycled; the field keeps the reference, so
            // the next showLoading builds a new one.
            if (it.isLoading) {
                it.dismiss()
                it.recycle()
            }
        }
    }

}
