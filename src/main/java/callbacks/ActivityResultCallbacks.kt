/*
 * Handles the camera activity's result for the gallery. The photo file recorded in the gallery's
 * view model is turned into a FileProvider content URI and passed back to the fragment as its
 * picked image.
 */
package callbacks

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import common.fileProviderUri
import ixvelio.app.magiccut.screen.editor.main.menu.sub.insertlayer.gallery.GalleryFragment

/** The camera's result: once it returns RESULT_OK, the photo it wrote is picked. */
@Suppress("UNUSED_PARAMETER")
class ActivityResultCallbacks(
    private val fragment: GalleryFragment,
    type: Int
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val file = fragment.viewModel().cameraFile
        // A cancelled shot, or no recorded file, picks nothing.
        if (result.resultCode == Activity.RESULT_OK && file != null) {
            fragment.onImageUriSelected(fileProviderUri(fragment.requireContext(), file))
        }
    }
}
