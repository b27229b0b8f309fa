// Stand-in for the XUI library's WidgetUtils, which no registry serves.
package com.xuexiang.xui.utils

import android.content.Context
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog

object WidgetUtils {
    @JvmStatic
    fun getMiniLoadingDialog(context: Context): MiniLoadingDialog = MiniLoadingDialog(context)
}
