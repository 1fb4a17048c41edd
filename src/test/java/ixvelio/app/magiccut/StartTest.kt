/*
 * Robolectric tests for launching the app. The splash activity either forwards a launcher start to
 * MainActivity and finishes, or just finishes when it is not its task's root; either way it starts
 * AliveMonitorService. nextStartedActivity and nextStartedService take the recorded starts in
 * order, so a null result means nothing new was started.
 */
package ixvelio.app.magiccut

import android.content.Intent
import android.os.Looper
import com.google.android.material.bottomnavigation.BottomNavigationView
import ixvelio.app.magiccut.screen.home.MainActivity
import ixvelio.app.magiccut.screen.splash.SplashScreenActivity
import ixvelio.app.magiccut.util.AliveMonitorService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)

    @Test
    fun launcherStartOpensMainActivity() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(splash).nextStartedActivity
        // The forwarded intent targets MainActivity and is reused unchanged to start it next.
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertTrue(splash.isFinishing)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val tab = main.findViewById<BottomNavigationView>(R.id.navBottom).selectedItemId
        println("Started ${main.javaClass.simpleName}, tab ${main.resources.getResourceEntryName(tab)}")
        // A plain launcher start lands on the template tab.
        assertEquals(R.id.homeTemplate, tab)
    }

    @Test
    fun launcherStartOnTopOfItsTaskJustFinishes() {
        val controller = Robolectric.buildActivity(SplashScreenActivity::class.java, launch)
        // Set before create, so the splash already sees itself off the task root during onCreate;
        // only create is run.
        shadowOf(controller.get()).setIsTaskRoot(false)
        val splash = controller.create().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun aliveMonitorStartsUntilTheTaskIsRemoved() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(SplashScreenActivity::class.java, launch).setup()
        assertEquals(AliveMonitorService::class.java.name, shadowOf(app).nextStartedService.component?.className)
        val service = Robolectric.buildService(AliveMonitorService::class.java).create().get()
        // A removed task makes the service stop itself.
        service.onTaskRemoved(null)
        assertTrue(shadowOf(service).isStoppedBySelf)
        // After that, another launch records no new service start.
        Robolectric.buildActivity(SplashScreenActivity::class.java, launch).setup()
        assertNull(shadowOf(app).nextStartedService)
    }
}
