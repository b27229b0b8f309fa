/*
 * Passes the layout id through to CommonAct unchanged; onCreate adds nothing beyond the parent's.
 */
package com.ky.toolbox.base

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import com.yf.common.base.CommonAct

abstract class BaseAct<SV : ViewDataBinding>(layoutId: Int = 0) : CommonAct<SV>(layoutId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

}
