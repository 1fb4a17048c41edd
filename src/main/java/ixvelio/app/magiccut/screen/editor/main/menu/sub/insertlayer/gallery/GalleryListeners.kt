/*
 * Marker interfaces name what the album row and the image grid may call back into.
 * OnGalleryImageClickListener belongs to both and reports a chosen image; OnCameraClickListener
 * belongs to the grid only.
 */
package ixvelio.app.magiccut.screen.editor.main.menu.sub.insertlayer.gallery

import android.net.Uri

/** What the album row calls back into. */
interface GalleryCategoryListener

/** What the image grid calls back into: an image or the camera tile. */
interface GalleryImagePickerListener

interface OnGalleryImageClickListener : GalleryImagePickerListener, GalleryCategoryListener {
    fun onImageUriSelected(uri: Uri)
}

interface OnCameraClickListener : GalleryImagePickerListener {
    fun launchCamera()
}
