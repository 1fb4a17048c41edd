// Stand-in for the ad service: every interstitial or rewarded ad request answers "no ad" (null).
package ads

import android.content.Context

object AdService {
    @Suppress("UNUSED_PARAMETER", "RedundantSuspendModifier")
    suspend fun requestInterstitial(context: Context): Any? = null

    @Suppress("UNUSED_PARAMETER", "RedundantSuspendModifier")
    suspend fun requestRewarded(context: Context): Any? = null
}
