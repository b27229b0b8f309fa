// Stand-in for the XUI library's StatefulLayout, which no registry serves: it shows its content,
// or in its place a state text (loading, empty, error) with an optional button.
package com.xuexiang.xui.widget.statelayout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

open class StatefulLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val stateText = TextView(context)
    private val stateButton = Button(context)
    private val stateView = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        addView(stateText)
        addView(stateButton)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        addView(stateView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        showContent()
    }

    fun showContent() = show(null, null, null)

    /**
     * showLoading shows only this text with no progress spinner; XUI's StatefulLayout shows a
     * progress indicator above its loading message.
     */
    fun showLoading() = show("加载中...", null, null)

    fun showEmpty() = show("暂无数据", null, null)

    fun showError(message: String?, buttonText: String?, onClick: View.OnClickListener?) =
        show(message ?: "", buttonText, onClick)

    private fun show(text: String?, buttonText: String?, onClick: View.OnClickListener?) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.visibility = if ((child === stateView) == (text != null)) View.VISIBLE else View.GONE
        }
        stateText.text = text
        stateButton.text = buttonText
        stateButton.visibility = if (buttonText == null) View.GONE else View.VISIBLE
        stateButton.setOnClickListener(onClick)
    }
}
