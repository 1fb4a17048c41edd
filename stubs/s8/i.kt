// Stand-in for an unknown outside SDK set up on the splash screen: only logs the call.
package s8

import android.app.Activity
import android.util.Log

object i {
    fun W(activity: Activity) = Log.d("s8.i", "W ${activity.localClassName}")
}
