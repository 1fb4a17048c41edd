/*
 * A service with no binding that waits for the app's task to be removed, then writes first_launch
 * as false and stops itself.
 */
package ixvelio.app.magiccut.util

import android.app.Service
import android.content.Intent

/** Runs while the app's task lives; once the task is removed, the app is no longer on its first launch. */
class AliveMonitorService : Service() {
    override fun onBind(intent: Intent?) = null

    override fun onTaskRemoved(rootIntent: Intent?) {
        getSharedPreferences("snap_edit", 0).edit().putBoolean("first_launch", false).apply()
        stopSelf()
    }
}
