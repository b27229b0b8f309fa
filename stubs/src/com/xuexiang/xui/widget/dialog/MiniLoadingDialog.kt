// Stand-in for the XUI library's MiniLoadingDialog, which no registry serves: a spinner and a message.
package com.xuexiang.xui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

open class MiniLoadingDialog(context: Context) : Dialog(context) {
    private val progressBar = ProgressBar(context)
    private val messageView = TextView(context).apply { text = "加载中..." }

    init {
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
            addView(progressBar)
            addView(messageView)
        })
    }

    val isLoading: Boolean
        get() = isShowing

    fun updateMessage(message: String) {
        messageView.text = message
    }

    /**
     * Stops the spinner once the dialog is closed.
     */
    fun recycle() {
        progressBar.visibility = View.GONE
    }
}
