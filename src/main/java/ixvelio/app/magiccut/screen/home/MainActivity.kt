/*
 * Hosts the home screen's bottom navigation and passes incoming images and the pick-image launch
 * flag to MainViewModel. setupViews first checks the stored remote config. A forced update shows a
 * dialog that cannot be dismissed and never handles the intent. An optional update handles the
 * intent only after its dialog closes. With no update, the intent is handled at once. Emissions
 * from ProjectViewModel and HomeStateHolder switch the selected tab, and onNewIntent repeats the
 * intent handling for intents that reach the running instance.
 */
package ixvelio.app.magiccut.screen.home

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.Gravity

import androidx.core.net.toUri
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation

import base.BaseActivity
import base.BaseViewModel

import com.google.android.excon.c_2

import databinding.ActivityMainBinding

import dialog.MessageDialog

import extensions.observeIn

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import main.MainViewModel

import pb.j_2

import preferences.AppPreferences

import timber.log.Timber

import ixvelio.app.magiccut.R
import ixvelio.app.magiccut.screen.home.project.ProjectViewModel

import util.isTrue

class MainActivity : BaseActivity() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityMainBinding.inflate(layoutInflater)
    }
    private val viewModelHolder by lazy(LazyThreadSafetyMode.NONE) {
        MainViewModel(this)
    }
    private val projectViewModelHolder by lazy(LazyThreadSafetyMode.NONE) {
        ProjectViewModel(this)
    }
    private val helperHolder by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        HomeStateHolder(this)
    }
    /**
     * Lazy because the nav host exists only after setupViews has set the content view, so nothing
     * may touch this earlier.
     */
    private val navController by lazy {
        Navigation.findNavController(this, R.id.navHost)
    }
    private val appHelperHolder by lazy {
        j_2(this)
    }

    private val appHelper get() = appHelperHolder
    /**
     * Remembers the last uri taken from a query parameter, so the same data delivered again is not
     * posted twice; shared stream extras bypass it.
     */
    private var pendingUri: Uri? = null

    override val viewModel: BaseViewModel get() = viewModelHolder

    override fun onBackPressed() {
        // navigateUp returns false at the start destination, and only then does the default back
        // behaviour run.
        if (navController.navigateUp().not()) {
            super.onBackPressed()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Leaves the project screen before the new intent is acted on.
        if (isProjectFragmentVisible) onBackPressed()
        val handled = handleIncomingUri(intent)
        if (!handled
            && intent?.getBooleanExtra("KEY_SHOULD_PICK_IMAGE", false).isTrue()
        ) {
            // Leaves the template destination before the pick-image request is raised.
            if (navController.currentDestination?.id == R.id.homeTemplate) onBackPressed()
            viewModelHolder.shouldPickImage.update { true }
        }
    }

    override fun onResume() {
        c_2.b(this)
        super.onResume()
        // Reloads projects on every resume, so changes made on other screens show when the user
        // returns.
        projectViewModelHolder.refreshProjects()
    }

    private val isProjectFragmentVisible: Boolean
        get() = navController.currentDestination?.id == R.id.projectFragment

    override fun setupObservers() {
        super.setupObservers()
        with(projectViewModelHolder) {
            // Both events switch to the project tab; setting selectedItemId goes through the
            // item-selected listener, which performs the navigation.
            lastOpenedProject.observeIn(this@MainActivity) {
                binding.navBottom.selectedItemId = R.id.homeProject
            }
            loadedProject.observeIn(this@MainActivity) {
                binding.navBottom.selectedItemId = R.id.homeProject
            }
        }
    }

    override fun setupViews() {
        with(binding) {
            setContentView(root)
            // A null tint list keeps the menu icons' own colours.
            navBottom.itemIconTintList = null
            navBottom.setOnItemSelectedListener {
                navController.navigate(it.itemId)
                // Returning true marks the tapped item as selected.
                true
            }

            // Handles the launch intent: an incoming uri wins, and the pick-image flag is honoured
            // only when no uri was taken.
            val proceed: () -> Unit = {
                if (!handleIncomingUri(intent)
                    && intent?.getBooleanExtra("KEY_SHOULD_PICK_IMAGE", false).isTrue()
                ) {
                    viewModelHolder.shouldPickImage.update { true }
                }
            }

            val config = AppPreferences.getRemoteConfig()
            if (config != null) {
                // A forced update takes priority over an optional one. This dialog is not
                // cancelable, has no negative action and no dismiss callback, so proceed is never
                // reached in this branch.
                if (AppPreferences.getRemoteConfig()?.isForceUpdate.isTrue()) {
                    val title = config.title ?: getString(R.string.popup_force_update_title)
                    val message = config.message ?: getString(R.string.popup_force_update_body)
                    val url = config.url
                    val dialog = MessageDialog()
                    dialog.message = message
                    dialog.title = title
                    dialog.onPositive = {
                        try {
                            // With a null url the button does nothing; a missing handler is logged
                            // rather than crashing.
                            url?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
                        } catch (e: ActivityNotFoundException) {
                            Timber.e(e)
                        }
                    }
                    dialog.onNegative = null
                    dialog.isCancelable = false
                    dialog.icon = null
                    dialog.gravity = Gravity.BOTTOM
                    dialog.onDismiss = null
                    dialog.show(supportFragmentManager, null)
                } else if (AppPreferences.getRemoteConfig()?.isNewUpdate.isTrue()) {
                    val title = config.title ?: getString(R.string.popup_update_available_title)
                    // The fallback message is HTML with the latest version filled in, or an empty
                    // string when that version is unknown.
                    val message: CharSequence = config.message ?: HtmlCompat.fromHtml(
                        getString(
                            R.string.popup_update_available_body,
                            AppPreferences.version.latestAppVersion.orEmpty()
                        ),
                        HtmlCompat.FROM_HTML_MODE_COMPACT
                    )
                    val dialog = MessageDialog()
                    dialog.message = message
                    dialog.title = title
                    dialog.onPositive = {
                        try {
                            // Opens the store page through the market scheme; without a store app
                            // the exception is only logged.
                            startActivity(
                                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
                            )
                        } catch (e: ActivityNotFoundException) {
                            Timber.e(e)
                        }
                    }
                    dialog.onNegative = {}
                    dialog.isCancelable = true
                    dialog.icon = null
                    dialog.gravity = Gravity.BOTTOM
                    // Startup continues once the optional update prompt is closed
                    dialog.onDismiss = { proceed() }
                    dialog.show(supportFragmentManager, null)
                } else {
                    proceed()
                }
            } else {
                proceed()
            }
        }
        // Each collector runs for the activity's lifetime; non-null values select a tab, and null
        // values are ignored.
        lifecycleScope.launch {
            helperHolder.templateCurrentFlow.collect {
                it?.run { binding.navBottom.selectedItemId = R.id.homeTemplate }
            }
        }
        lifecycleScope.launch {
            helperHolder.projectCurrentFlow.collect {
                it?.run { binding.navBottom.selectedItemId = R.id.homeProject }
            }
        }
    }

    // A shared image is used as is; otherwise the intent's "uri" query parameter is used once
    private fun handleIncomingUri(intent: Intent?): Boolean {
        if (intent != null) {
            val streamUri: Uri? = try {
                // Reading the parcelable can throw on a malformed extra, so any failure is logged
                // and treated as absent.
                intent.extras?.getParcelable<Uri>(Intent.EXTRA_STREAM)
            } catch (e: Exception) {
                Timber.e(e)
                null
            }
            if (streamUri != null) {
                // Removing the extra means a later pass over the same intent does not repost the
                // image.
                intent.removeExtra(Intent.EXTRA_STREAM)
                viewModelHolder.incomingUri.update { streamUri }
                return true
            }
        }

        val uri = intent?.data?.getQueryParameter("uri")?.toUri() ?: return false
        // A repeated uri returns false, so callers fall through to the pick-image flag instead.
        if (pendingUri == uri) return false
        pendingUri = uri

        viewModelHolder.incomingUri.update { uri }
        return true
    }
}
