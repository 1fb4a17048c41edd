/*
 * Reads the device's photo library. PermissionChecker handles the image read permission,
 * PickerRepository queries MediaStore, and PickerViewModel keeps the album state and pages images.
 * loadAlbums sets the albums and a selection, and the selected album's images then come from
 * loadImages(albumId).
 */
package ixvelio.app.magiccut.screen.picker

import android.Manifest
import android.content.ContentUris
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.MediaStore.Images.Media
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import base.BaseViewModel
import ixvelio.app.magiccut.data.SnapAlbum
import ixvelio.app.magiccut.data.SnapImage
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

data class PickerState(val allAlbums: List<SnapAlbum> = emptyList(), val selectedAlbum: SnapAlbum? = null)

class PermissionChecker(private val activity: ComponentActivity) {
    private val permission = if (Build.VERSION.SDK_INT >= 33) {
        Manifest.permission.READ_MEDIA_IMAGES
    } else {
        Manifest.permission.READ_EXTERNAL_STORAGE
    }

    fun isGranted() = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * The callback receives true only when the permission is granted; whatever it returns is
     * ignored.
     */
    fun requestPermission(callback: (Boolean) -> Any) {
        activity.activityResultRegistry
            .register("gallery_permission", ActivityResultContracts.RequestPermission()) { callback(it) }
            .launch(permission)
    }
}

/** The device's photos, from MediaStore: albums are buckets, newest image first. */
class PickerRepository(val context: Context) {
    /**
     * A null albumId means no selection, so every image is returned; either way, rows come newest
     * first.
     */
    private fun query(projection: Array<String>, albumId: Long?) = context.contentResolver.query(
        Media.EXTERNAL_CONTENT_URI,
        projection,
        albumId?.let { "${Media.BUCKET_ID} = ?" },
        albumId?.let { arrayOf(it.toString()) },
        "${Media.DATE_ADDED} DESC"
    )

    fun albums(): List<SnapAlbum> = query(arrayOf(Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME), null)?.use {
        // There is one row per image, so buckets repeat and distinct keeps the first of each. For
        // example, rows (10, Camera), (10, Camera), (20, Trips) give [Camera, Trips]. A null
        // cursor gives an empty list.
        buildList { while (it.moveToNext()) add(SnapAlbum(it.getLong(0), it.getString(1).orEmpty())) }.distinct()
    }.orEmpty()

    fun images(albumId: Long, offset: Int, count: Int): List<SnapImage> = query(arrayOf(Media._ID), albumId)?.use {
        buildList {
            // Jumps to the offset, then reads up to count rows; an offset past the end gives an
            // empty list. For example, with 5 images, offset 3 and count 60 return the 4th and
            // 5th.
            if (it.moveToPosition(offset)) do {
                add(SnapImage(it.getLong(0), ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, it.getLong(0))))
            } while (size < count && it.moveToNext())
        }
    }.orEmpty()
}

class PickerViewModel(val repository: PickerRepository) : BaseViewModel() {
    val state = MutableStateFlow(PickerState())

    /** Where the camera writes the photo it is taking. */
    var cameraFile: File? = null

    /** Reloads the albums, keeping the selected one, or selecting the first when none is. */
    fun loadAlbums() {
        val albums = repository.albums()
        // With nothing selected, albums [Camera, Trips] select Camera; with Trips already
        // selected, the selection stays Trips; with no albums, the selection stays null.
        state.update { PickerState(albums, it.selectedAlbum ?: albums.firstOrNull()) }
    }

    fun loadImages() = loadAlbums()

    /**
     * Each page is a new query from its offset, and a page shorter than requested ends paging. The
     * first load asks for PagingConfig's default of 3 pages, which is 180 images. With 150 images
     * it returns 150, fewer than 180, and stops. With 400 it returns 180, and the next page starts
     * at offset 180.
     */
    fun loadImages(albumId: Long) = Pager(PagingConfig(PAGE_SIZE)) {
        object : PagingSource<Int, SnapImage>() {
            /**
             * Returning null makes a refresh start again from offset 0, and pages never get a
             * previous key.
             */
            override fun getRefreshKey(state: PagingState<Int, SnapImage>): Int? = null

            override suspend fun load(params: LoadParams<Int>): LoadResult<Int, SnapImage> {
                val offset = params.key ?: 0
                val images = repository.images(albumId, offset, params.loadSize)
                return LoadResult.Page(images, null, if (images.size < params.loadSize) null else offset + images.size)
            }
        }
    }.flow

    companion object {
        private const val PAGE_SIZE = 60
    }
}
