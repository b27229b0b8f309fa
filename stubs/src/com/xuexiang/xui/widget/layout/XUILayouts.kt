// Stand-in for the XUI library's XUIButton and XUILinearLayout, which no registry serves.
package com.xuexiang.xui.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton

private const val PRESSED_ALPHA = 0.5f

open class XUIButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs) {
    private var changeAlphaWhenPress = false

    fun setChangeAlphaWhenPress(change: Boolean) {
        changeAlphaWhenPress = change
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        if (changeAlphaWhenPress) alpha = if (pressed) PRESSED_ALPHA else 1f
    }
}

open class XUILinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var changeAlphaWhenPress = false

    fun setChangeAlphaWhenPress(change: Boolean) {
        changeAlphaWhenPress = change
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        if (changeAlphaWhenPress) alpha = if (pressed) PRESSED_ALPHA else 1f
    }
}
