/*
 * Clears the gallery grid by submitting empty paging data, which makes the controller show its
 * empty placeholder.
 */
package ixvelio.app.magiccut.screen.editor.main.menu.sub.insertlayer.gallery

import androidx.paging.PagingData

class GalleryPagingSubmitJob(
    private val fragment: GalleryFragment
) {
    suspend fun submit() {
        val value = fragment.imagePickerControllerLazy.value as GalleryImagePickerController
        value.submitData(PagingData.empty())
    }
}
