/*
 * statusFlow starts as null and becomes true once both ad requests have returned. The counter is
 * atomic, so two completions on different threads are each counted.
 */
package splash

import ads.AdService
import android.app.Activity
import base.BaseViewModel
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.MutableStateFlow
import preferences.AppPreferences

/** Ready (true) once both ad requests have answered, whether or not they gave an ad. */
class SplashViewModel(private val activity: Activity) : BaseViewModel() {
    private val answered = AtomicInteger()

    val statusFlow = MutableStateFlow<Boolean?>(null)

    val isClearAllFeatureEnabled = MutableStateFlow(
        AppPreferences.prefs.getBoolean("is_clear_all_feature_enabled", false)
    )

    suspend fun requestInterstitialAd() {
        AdService.requestInterstitial(activity)
        onAnswered()
    }

    suspend fun requestRewardedAd() {
        AdService.requestRewarded(activity)
        onAnswered()
    }

    private fun onAnswered() {
        // Only the second answer sets true, whichever order the requests finish in.
        if (answered.incrementAndGet() == 2) statusFlow.value = true
    }
}
