/*
 * Shows the splash layout and opens MainActivity once SplashViewModel's status flow emits true,
 * then clears this task's activities. A launcher start into an already running task ends
 * immediately. The view binding is assembled by hand with checks for the required views.
 * Interstitial and rewarded ad requests start in parallel, and each resume may start
 * AliveMonitorService.
 */
package ixvelio.app.magiccut.screen.splash

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings

import databinding.SingleChildBinding

import extensions.collectWithState
import extensions.observeIn

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

import s8.i

import timber.log.Timber

import ixvelio.app.magiccut.App
import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.customview.ProgressView
import ixvelio.app.magiccut.screen.home.MainActivity
import ixvelio.app.magiccut.util.AliveMonitorService

import splash.SplashViewModel

class SplashScreenActivity : AppCompatActivity() {

    private val viewModelHolder by lazy(LazyThreadSafetyMode.NONE) {
        SplashViewModel(this)
    }
    private lateinit var binding: SingleChildBinding

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        i.W(this)
        // A launcher MAIN intent reaching a non-root splash means the app is already running, so
        // finishing returns the user to the existing task instead of stacking a second splash.
        if (!isTaskRoot
            && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
            && intent.action != null
            && intent.action.equals(Intent.ACTION_MAIN, ignoreCase = false)
        ) {
            finish()
            return
        }

        val view = layoutInflater.inflate(R.layout.activity_splash_screen, null, false)

        // Mirrors generated bindings: a missing view fails fast with an exception naming its
        // resource ID.
        val loadingView = ViewBindings.findChildViewById<ProgressView>(view, R.id.loading_progress)
            ?: throw NullPointerException(
                "Missing required view with ID: ${
                    view.resources.getResourceName(R.id.loading_progress)
                }"
            )
        // vAppName is only checked for presence, not kept.
        if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.vAppName) == null) {
            throw NullPointerException(
                "Missing required view with ID: ${
                    view.resources.getResourceName(R.id.vAppName)
                }"
            )
        }

        val constraintLayout = view as ConstraintLayout
        binding = SingleChildBinding(12, constraintLayout, loadingView)
        setContentView(constraintLayout)

        val viewModel = viewModelHolder
        viewModel.isClearAllFeatureEnabled.observeIn(this) { }
        // The initial null status is dropped; values are collected while the activity is at least
        // CREATED, and false is ignored.
        viewModel.statusFlow.filterNotNull().collectWithState(
            this,
            Lifecycle.State.CREATED
        ) { isReady ->
            if (isReady) {
                startActivity(Intent(this, MainActivity::class.java))
                // finishAffinity also removes the splash, so back from the main screen does not
                // return here.
                finishAffinity()
            }
        }
        // The two ad requests run as separate coroutines and do not wait for each other.
        viewModel.viewModelScope.launch {
            viewModel.requestInterstitialAd()
        }
        viewModel.viewModelScope.launch {
            viewModel.requestRewardedAd()
        }
    }

    override fun onResume() {
        super.onResume()
        // A missing flag counts as true, so the service is started on every resume until
        // first_launch is stored as false.
        if (App.context().getSharedPreferences("snap_edit", MODE_PRIVATE)
                .getBoolean("first_launch", true)
        ) {
            try {
                startService(
                    Intent(
                        this,
                        AliveMonitorService::class.java
                    )
                )
            } catch (e: RuntimeException) {
                Timber.tag("LogService")
                Timber.d("unable to start service")
            }
        }
    }
}
