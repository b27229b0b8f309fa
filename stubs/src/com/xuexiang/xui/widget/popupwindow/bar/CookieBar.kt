// Stand-in for the XUI library's CookieBar, which no registry serves: a bar with a title, a message
// and an action, laid over the top of the activity for a while.
package com.xuexiang.xui.widget.popupwindow.bar

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

class CookieBar private constructor(activity: Activity) : LinearLayout(activity) {

    fun interface OnActionClickListener {
        fun onClick()
    }

    fun dismiss() {
        (parent as? ViewGroup)?.removeView(this)
    }

    class Builder(private val activity: Activity) {
        private var title = ""
        private var message = ""
        private var backgroundColor = 0
        private var duration = 2000L
        private var action = ""
        private var onAction: OnActionClickListener? = null

        fun setTitle(title: String) = apply { this.title = title }
        fun setMessage(message: String) = apply { this.message = message }
        fun setBackgroundColor(@ColorRes color: Int) = apply { backgroundColor = color }
        fun setDuration(duration: Long) = apply { this.duration = duration }
        fun setAction(action: String, listener: OnActionClickListener) = apply {
            this.action = action
            onAction = listener
        }

        /**
         * The bar is added at once and removed at once when it is dismissed or its duration ends,
         * with no animation; XUI's CookieBar slides in from the top and slides out again.
         */
        fun show(): CookieBar {
            val bar = CookieBar(activity)
            bar.orientation = VERTICAL
            bar.setPadding(32, 32, 32, 32)
            bar.setBackgroundColor(
                if (backgroundColor == 0) Color.DKGRAY else ContextCompat.getColor(activity, backgroundColor)
            )
            bar.addView(TextView(activity).apply { text = title; setTextColor(Color.WHITE) })
            bar.addView(TextView(activity).apply { text = message; setTextColor(Color.WHITE) })
            bar.addView(Button(activity).apply {
                text = action
                setOnClickListener { onAction?.onClick(); bar.dismiss() }
            })
            (activity.window.decorView as ViewGroup).addView(
                bar, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP)
            )
            bar.postDelayed({ bar.dismiss() }, duration)
            return bar
        }
    }

    companion object {
        @JvmStatic
        fun builder(activity: Activity) = Builder(activity)
    }
}
