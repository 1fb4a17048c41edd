/*
 * Streams paged images for one album from the fragment's picker view model into the gallery image
 * picker controller.
 */
package ixvelio.app.magiccut.screen.editor.main.menu.sub.insertlayer.gallery

import ixvelio.app.magiccut.data.SnapAlbum

class GalleryCategoryCollectJob(
    private val fragment: GalleryFragment,
    private val album: SnapAlbum,
) {
    suspend fun collect() {
        val flow = fragment.pickerViewModel.loadImages(album.id)
        // collect suspends until the flow completes or the calling coroutine is cancelled.
        flow.collect { data ->
            (fragment.imagePickerControllerLazy.value as GalleryImagePickerController)
                .submitData(data)
        }
    }
}
