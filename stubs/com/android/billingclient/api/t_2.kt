// Stand-in for an obfuscated outside view binding: holds the root and one child view.
package com.android.billingclient.api

import android.view.View
import androidx.viewbinding.ViewBinding

class t_2(val type: Int, private val rootView: View, val child: View) : ViewBinding {
    override fun getRoot() = rootView
}
