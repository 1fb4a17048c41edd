/*
 * Two preference strings exposed as cold flows: each collector registers its own listener and
 * unregisters it when collection ends.
 */
package ixvelio.app.magiccut.screen.home

import android.app.Activity
import android.content.SharedPreferences
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

/** The current template and project kept in prefs "snap_edit"; each flow gives the value, then its changes. */
class HomeStateHolder(activity: Activity) {
    private val prefs = activity.getSharedPreferences("snap_edit", 0)

    val templateCurrentFlow = current("current_template")
    val projectCurrentFlow = current("current_project")

    private fun current(key: String) = callbackFlow {
        // The listener ignores writes to other keys, and removing the key sends null.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changed ->
            if (changed == key) trySend(prefs.getString(key, null))
        }
        // Sent first, so each collector starts from the stored value, or from null when the key is
        // absent.
        send(prefs.getString(key, null))
        prefs.registerOnSharedPreferenceChangeListener(listener)
        awaitClose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }
}
