/*
 * Reads settings from the app's shared preferences on every access. The remote config is a single
 * JSON string, parsed again on each getRemoteConfig call, which returns null when nothing is
 * stored.
 */
package preferences

import android.content.Context
import ixvelio.app.magiccut.App
import org.json.JSONObject

/** The app's settings in prefs "snap_edit"; the remote config is stored there as JSON. */
object AppPreferences {
    val prefs get() = App.context().getSharedPreferences("snap_edit", Context.MODE_PRIVATE)

    val version = Version

    object Version {
        val latestAppVersion: String? get() = prefs.getString("latest_app_version", null)
    }

    class RemoteConfig(
        val title: String?,
        val message: String?,
        val url: String?,
        val isForceUpdate: Boolean,
        val isNewUpdate: Boolean
    )

    fun getRemoteConfig(): RemoteConfig? = prefs.getString("remote_config", null)?.let {
        val json = JSONObject(it)
        /**
         * isNull is true both for a missing key and for a JSON null, and either gives null;
         * missing flags read as false.
         */
        fun text(key: String) = if (json.isNull(key)) null else json.getString(key)
        RemoteConfig(
            text("title"),
            text("message"),
            text("url"),
            json.optBoolean("isForceUpdate"),
            json.optBoolean("isNewUpdate")
        )
    }
}
