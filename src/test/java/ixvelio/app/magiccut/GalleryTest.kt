/*
 * Robolectric tests that run the gallery fragment in a plain FragmentActivity, with Photos
 * registered under the media authority so that MediaStore queries read its in-memory rows. Each
 * test opens the fragment with or without the image permission, idles the main looper, and checks
 * the visible cells of the album row and the image grid. The tests cover the permission panel and
 * settings link, switching albums, picking an image or a camera photo, and an empty library.
 */
package ixvelio.app.magiccut

import android.Manifest.permission.READ_MEDIA_IMAGES
import android.app.Activity.*
import android.content.*
import android.content.pm.PackageManager.*
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore.ACTION_IMAGE_CAPTURE
import android.provider.MediaStore.Images.Media
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import imagepicker.*
import ixvelio.app.magiccut.screen.editor.main.menu.sub.insertlayer.gallery.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import shared.EditorViewModel

// MediaStore stand-in; rows: _id, bucket_id, bucket_display_name
class Photos : ContentProvider() {
    /**
     * Bucket 10 holds ids 1 and 2, and bucket 20 holds id 3; a test may replace rows before
     * opening.
     */
    var rows = listOf(listOf(1L, 10L, "Camera"), listOf(2L, 10L, "Camera"), listOf(3L, 20L, "Trips"))
    override fun onCreate() = true
    /**
     * Returns the projected columns in projection order, keeping only rows whose bucket id matches
     * the first argument when one is given. Selection text and sort order are not applied, so rows
     * stay in table order. For example, a query for bucket 20 gives only id 3.
     */
    override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = MatrixCursor(p).apply {
        val cols = listOf(Media._ID, Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME)
        for (r in rows) if (a == null || "${r[1]}" == a[0]) addRow(p!!.map { r[cols.indexOf(it)] })
    }
    override fun getType(u: Uri) = null
    override fun insert(u: Uri, v: ContentValues?) = null
    override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
    override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class GalleryTest {
    private val app = RuntimeEnvironment.getApplication()
    private val photos = Robolectric.setupContentProvider(Photos::class.java, "media")
    private lateinit var act: FragmentActivity

    /**
     * Permission is granted before the activity starts, so the fragment's first check sees it;
     * idle then runs everything posted to the main looper.
     */
    private fun open(granted: Boolean = true) {
        if (granted) shadowOf(app).grantPermissions(READ_MEDIA_IMAGES)
        act = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        act.supportFragmentManager.beginTransaction().add(android.R.id.content, GalleryFragment()).commitNow()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun cells(id: Int) = act.requireViewById<RecyclerView>(id).let { rv -> List(rv.childCount) { rv.getChildAt(it) } }
    /**
     * Album titles in row order, with the selected one in brackets: [Camera], Trips.
     */
    private fun albums() = cells(R.id.rcv_category).map { "${it.requireViewById<TextView>(R.id.title).text}".let { t -> if (it.isSelected) "[$t]" else t } }
    private fun panelShown() = act.requireViewById<View>(R.id.ll_permission).isShown
    private fun picked() = ViewModelProvider(act)[EditorViewModel::class.java].pickedImageUri.value
    /**
     * True when the grid shows only the empty view and that view spans the grid's full width.
     */
    private fun emptyGrid() = cells(R.id.rcv_list).let { it.single() is EmptyImageView && it[0].width == (it[0].parent as View).width }

    @Test
    fun withoutPermissionAsksAndOnlyGrantLoadsAlbums() {
        // Each outcome starts from a fresh activity without permission. The granted pass also
        // grants it on the shadow application, so later checks agree with the delivered result.
        for (result in listOf(PERMISSION_DENIED, PERMISSION_GRANTED)) {
            open(false)
            assertTrue(panelShown() && emptyGrid())
            act.requireViewById<View>(R.id.vGoSetting).performClick()
            val settings = shadowOf(act).nextStartedActivity.run { "$action $data" }
            assertEquals("${Settings.ACTION_APPLICATION_DETAILS_SETTINGS} package:ixvelio.app.magiccut", settings)
            val asked = shadowOf(act).lastRequestedPermission
            assertEquals(READ_MEDIA_IMAGES, asked.requestedPermissions.single())
            if (result == PERMISSION_GRANTED) shadowOf(app).grantPermissions(READ_MEDIA_IMAGES)
            @Suppress("DEPRECATION") act.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(result))
            idle()
            // A denial must leave the panel showing and the grid empty. A grant must hide the
            // panel, list both albums with Camera selected, and put the camera tile first.
            if (result == PERMISSION_DENIED) assertTrue(panelShown() && albums().isEmpty() && emptyGrid())
            else assertTrue(!panelShown() && albums() == listOf("[Camera]", "Trips") && cells(R.id.rcv_list)[0] is CameraView)
        }
    }

    @Test
    fun albumsListAndChoosingOneShowsItsImages() {
        open()
        val grid = act.requireViewById<RecyclerView>(R.id.rcv_list)
        // The steps stay on Camera, tap Trips, then tap Camera again. step % 2 picks the tapped
        // album cell, and ids lists the images expected after the camera tile.
        for ((step, ids) in listOf(listOf(1L, 2L), listOf(3L), listOf(1L, 2L)).withIndex()) {
            val gallery = act.supportFragmentManager.fragments.single() as GalleryFragment
            val before = gallery.job
            if (step > 0) cells(R.id.rcv_category)[step % 2].performClick().also { idle() }
            // Each tap must cancel the previous image job and leave a new one running.
            if (step > 0) assertTrue(before!!.isCancelled && gallery.job!!.isActive)
            assertEquals(if (step % 2 == 0) listOf("[Camera]", "Trips") else listOf("Camera", "[Trips]"), albums())
            val tiles = cells(R.id.rcv_list)
            // Image tiles sit on the first row, at top 0, and each is under half the grid's width,
            // so they share a row instead of spanning it.
            assertTrue(tiles[0] is CameraView && tiles.drop(1).all { it is ImageItemView && it.top == 0 && it.width < grid.width / 2 })
            // Tile item ids must equal the provider's row ids, in row order.
            assertEquals(ids, tiles.drop(1).map(grid::getChildItemId))
        }
    }

    @Test
    fun tappingImagePicksItsUri() {
        open()
        // Cell 2 is the second image after the camera tile, row id 2.
        cells(R.id.rcv_list)[2].performClick().also { idle() }
        assertEquals(Uri.parse("content://media/external/images/media/2"), picked())
        // The click must also log an analytics event whose message starts with
        // IMAGE_PICKER_CLICK_IMAGE.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.startsWith("IMAGE_PICKER_CLICK_IMAGE") })
    }

    @Test
    fun cameraTileTakesPhotoIntoTempFile() {
        val cam = ComponentName("cam", "cam.Shoot")
        // Registers an activity for ACTION_IMAGE_CAPTURE in the default category, so the capture
        // intent resolves.
        shadowOf(app.packageManager).run {
            addActivityIfNotPresent(cam)
            addIntentFilterForActivity(cam, IntentFilter(ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        open()
        for (result in listOf(RESULT_CANCELED, RESULT_OK)) {
            cells(R.id.rcv_list)[0].performClick()
            val shot = shadowOf(act).nextStartedActivityForResult.intent
            val out = shot.getParcelableExtra("output", Uri::class.java)
            // The capture intent must carry, as its output extra, a FileProvider URI for a
            // photo_camera file under pictures.
            assertTrue(shot.action == ACTION_IMAGE_CAPTURE && "$out".startsWith("content://ixvelio.app.magiccut.provider/pictures/photo_camera"))
            shadowOf(act).receiveResult(shot, result, null)
            idle()
            // A cancelled shot picks nothing, and RESULT_OK picks exactly that output URI.
            assertEquals(if (result == RESULT_OK) out else null, picked())
        }
    }

    @Test
    fun noAlbumsShowsEmptyGrid() {
        // With no rows there are no albums, so the grid shows the empty view even though
        // permission is granted.
        photos.rows = emptyList()
        open()
        assertTrue(!panelShown() && albums().isEmpty() && emptyGrid())
    }
}
