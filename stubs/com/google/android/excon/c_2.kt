// Stand-in for an unknown outside SDK called on each home resume: only logs the call.
package com.google.android.excon

import android.app.Activity
import android.util.Log

object c_2 {
    fun b(activity: Activity) = Log.d("excon", "b ${activity.localClassName}")
}
