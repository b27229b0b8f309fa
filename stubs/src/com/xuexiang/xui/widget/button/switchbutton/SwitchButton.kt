// Stand-in for the XUI library's SwitchButton, which no registry serves.
package com.xuexiang.xui.widget.button.switchbutton

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

open class SwitchButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwitchCompat(context, attrs)
