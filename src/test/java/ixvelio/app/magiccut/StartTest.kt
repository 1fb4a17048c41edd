package ixvelio.app.magiccut

import android.content.Intent
import android.os.Looper
import ixvelio.app.magiccut.screen.home.MainActivity
import ixvelio.app.magiccut.screen.splash.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherStartOpensMainActivity() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertTrue(splash.isFinishing)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val bar = main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.navBottom)
        println("Started ${main.javaClass.simpleName}, tab ${main.resources.getResourceEntryName(bar.selectedItemId)}")
    }
}
