/*
 * Robolectric tests for the home screen activity, driven through its bottom bar, its lifecycle,
 * its intents and the snap_edit preferences it reads. Each test writes preferences or files before
 * start so the activity sees them during setup. It then checks the selected tab, the navigation
 * destination, the message dialog, or the incomingUri and shouldPickImage values of MainViewModel.
 * The update tests show remote_config choosing between a forced and an optional dialog: an
 * optional one holds the incoming image back until it is answered, and a forced one never passes
 * it on. The remaining tests trace how share intents, launch links and the pick-image flag reach
 * the model.
 */
package ixvelio.app.magiccut

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.Navigation
import com.google.android.material.bottomnavigation.BottomNavigationView
import dialog.MessageDialog
import ixvelio.app.magiccut.screen.home.MainActivity
import java.io.File
import main.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("snap_edit", 0)
    private val uri = Uri.parse("content://media/external/images/media/7")

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * setup runs create, start and resume; the extra idle drains the work those steps posted.
     */
    private fun start(intent: Intent = Intent()) =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { idle() }
    private fun MainActivity.tab() = findViewById<BottomNavigationView>(R.id.navBottom).selectedItemId
    private fun MainActivity.destination() = Navigation.findNavController(this, R.id.navHost).currentDestination?.id
    private val MainActivity.model get() = viewModel as MainViewModel
    /**
     * single() fails unless exactly one MessageDialog fragment is present.
     */
    private fun MainActivity.dialog() = supportFragmentManager.fragments.filterIsInstance<MessageDialog>().single()
    private fun AlertDialog.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun bottomBarNavigatesAndBackPopsThenLeaves() {
        val main = start().get()
        main.findViewById<View>(R.id.homeProject).performClick()
        idle()
        assertEquals(R.id.homeProject, main.destination())
        // The first back pops from the project tab to the template tab, the start destination,
        // without leaving the activity.
        main.onBackPressed()
        assertEquals(R.id.homeTemplate, main.destination())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun projectSavedOrChangedWhileAwaySelectsTheProjectTab() {
        // Project files live under filesDir/projects, and the tab chosen on resume depends on
        // their state.
        val projects = File(app.filesDir, "projects").apply { mkdirs() }
        val old = File(projects, "old").apply { writeText("1") }
        val controller = start()
        val main = controller.get()
        // A resume with no change in the folder keeps the template tab.
        controller.pause().resume()
        assertEquals(R.id.homeTemplate, main.tab())
        // Moving the modification time a minute forward counts as a change while away, so the next
        // resume picks the project tab.
        old.setLastModified(old.lastModified() + 60_000)
        controller.pause().resume()
        assertEquals(R.id.homeProject, main.tab())
        main.findViewById<View>(R.id.homeTemplate).performClick()
        // Even after the user has gone back to the template tab, a newly written file switches it
        // again on resume.
        File(projects, "new").writeText("2")
        controller.pause().resume()
        assertEquals(R.id.homeProject, main.tab())
    }

    @Test
    fun currentTemplateOrProjectInPrefsSelectsItsTab() {
        // A current_project saved before start selects the project tab during setup.
        prefs.edit().putString("current_project", "p").commit()
        val main = start().get()
        assertEquals(R.id.homeProject, main.tab())
        // Writing current_template while the activity runs switches the tab after idle with no
        // restart, so the activity reacts to preference changes.
        prefs.edit().putString("current_template", "t").commit()
        idle()
        assertEquals(R.id.homeTemplate, main.tab())
    }

    @Test
    fun forceUpdateFallsBackToTheStringsAndOnlyOpensItsUrl() {
        // The config names no title or body, so the dialog falls back to the string resources.
        prefs.edit().putString("remote_config", """{"isForceUpdate":true,"url":"https://x.test/app"}""").commit()
        val main = start(Intent().putExtra(Intent.EXTRA_STREAM, uri)).get()
        val dialog = main.dialog()
        val alert = dialog.dialog as AlertDialog
        assertEquals(main.getString(R.string.popup_force_update_title), alert.text(androidx.appcompat.R.id.alertTitle))
        assertEquals(main.getString(R.string.popup_force_update_body), alert.text(android.R.id.message))
        // The forced dialog cannot be cancelled and hides its negative button, leaving update as
        // the only choice.
        assertFalse(dialog.isCancelable)
        assertEquals(View.GONE, alert.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("https://x.test/app", shadowOf(main).nextStartedActivity.dataString)
        // The shared image is not passed on while a forced update is pending.
        assertNull(main.model.incomingUri.value)
    }

    @Test
    fun optionalUpdateShowsTheLatestVersionAndContinuesOnDismiss() {
        // latest_app_version fills the version number into the message.
        prefs.edit().putString("remote_config", """{"isNewUpdate":true}""").putString("latest_app_version", "2.0").commit()
        val main = start(Intent().putExtra(Intent.EXTRA_STREAM, uri)).get()
        val alert = main.dialog().dialog as AlertDialog
        assertEquals("Version 2.0 is available. Update now?", alert.text(android.R.id.message))
        // The incoming image is held back while the optional dialog is showing.
        assertNull(main.model.incomingUri.value)
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The positive button opens the store page for the app's package, and only then does the
        // held image reach the model.
        assertEquals("market://details?id=ixvelio.app.magiccut", shadowOf(main).nextStartedActivity.dataString)
        assertEquals(uri, main.model.incomingUri.value)
    }

    @Test
    fun sharedImageIsTakenAndRemovedFromTheIntent() {
        // ACTION_SEND with an EXTRA_STREAM Uri is taken as the incoming image, and the extra is
        // removed from the activity's intent.
        val main = start(Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uri)).get()
        assertEquals(uri, main.model.incomingUri.value)
        assertFalse(main.intent.hasExtra(Intent.EXTRA_STREAM))
    }

    @Test
    fun launchUriIsTakenOnceThenPickImageOrANewLinkApplies() {
        val controller = start(Intent(Intent.ACTION_VIEW, Uri.parse("magiccut://open?uri=$uri")))
        val main = controller.get()
        assertEquals(uri, main.model.incomingUri.value)
        // Clearing the value plays the part of a consumer that has used the image.
        main.model.incomingUri.value = null
        main.findViewById<View>(R.id.homeProject).performClick()
        // A new intent carrying only the pick flag does not bring back the Uri from the earlier
        // link.
        controller.newIntent(Intent().putExtra("KEY_SHOULD_PICK_IMAGE", true))
        assertNull(main.model.incomingUri.value)
        assertTrue(main.model.shouldPickImage.value)
        val next = Uri.parse("content://media/external/images/media/8")
        // A fresh link delivered through newIntent is applied.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("magiccut://open?uri=$next")))
        assertEquals(next, main.model.incomingUri.value)
    }

    @Test
    fun malformedStreamIsLoggedAndSkipped() {
        // DebugTree makes Timber write through android.util.Log, which Robolectric's ShadowLog
        // captures.
        Timber.plant(Timber.DebugTree())
        // EXTRA_STREAM holds an Intent rather than a Uri, so reading it fails with a
        // ClassCastException that gets logged; the pick flag in the same intent still applies.
        val main = start(Intent().putExtra(Intent.EXTRA_STREAM, Intent()).putExtra("KEY_SHOULD_PICK_IMAGE", true)).get()
        assertNull(main.model.incomingUri.value)
        assertTrue(main.model.shouldPickImage.value)
        assertTrue(ShadowLog.getLogs().any { "ClassCastException" in it.msg })
        // Timber's planted trees are static, so uprooting keeps this one from logging in later
        // tests.
        Timber.uprootAll()
    }
}
