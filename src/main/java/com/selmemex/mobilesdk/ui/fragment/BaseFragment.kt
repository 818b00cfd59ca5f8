/*
 * Base for fragments that inflate a layout chosen by the subclass into their container, and that
 * keep the host as a purpose-details listener once attached.
 */
package com.selmemex.mobilesdk.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import privacy.sdk.core.ui.ManagerListener
import privacy.sdk.core.ui.PurposeDetailsListener

abstract class BaseFragment : Fragment() {
    lateinit var purposeVendorCallback: PurposeDetailsListener
    abstract fun getLayout(): Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returns null when there is no container, so no view is created. The touch listener
        // returns true, so every touch is consumed and none reaches the views beneath.
        return container?.let { LayoutInflater.from(it.context).inflate(getLayout(), it, false) }
        ?.apply { setOnTouchListener { _, _ -> true } }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ManagerListener) {
        }

        if (context is PurposeDetailsListener) {
            purposeVendorCallback = context
        }
    }
}
