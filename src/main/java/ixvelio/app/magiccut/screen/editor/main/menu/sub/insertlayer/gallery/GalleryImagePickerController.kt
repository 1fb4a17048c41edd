/*
 * Drives a paged image grid for the gallery. addModels always puts one extra tile before the paged
 * models. That tile is a camera shortcut when images exist, or a full-row empty placeholder that
 * also opens the camera when there are none. buildItemModel turns each loaded image into a tile
 * that hands its URI to the fragment and logs an analytics event, and turns each unloaded position
 * into a loading tile. Both listener casts assume the listener is a GalleryFragment.
 */
package ixvelio.app.magiccut.screen.editor.main.menu.sub.insertlayer.gallery

import android.os.Bundle

import androidx.paging.PagingData

import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.paging3.PagingDataEpoxyController
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import imagepicker.CameraViewModel_
import imagepicker.EmptyImageViewModel_
import imagepicker.ImageItemViewModel_
import imagepicker.LoadingImageViewModel_

import ixvelio.app.magiccut.data.SnapImage

class GalleryImagePickerController(private val listener: GalleryImagePickerListener) :
    PagingDataEpoxyController<SnapImage>() {
    public override fun addModels(models: List<EpoxyModel<*>>) {
        val newModels = mutableListOf<EpoxyModel<*>>()
        // An empty list occurs when the paging data holds no items, for example after
        // PagingData.empty() is submitted.
        if (models.isEmpty()) {
            newModels.add(
                EmptyImageViewModel_().apply {
                    id("EmptyImageEpoxyModel")
                    // Returns a fixed 3 spans regardless of the grid's total span count.
                    spanSizeOverride { _, _, _ -> FULL_ROW_SPAN_COUNT }
                    clickListener { _, _, _, _ ->
                        (listener as GalleryFragment).launchCamera()
                    }
                },
            )
        } else {
            newModels.add(
                CameraViewModel_().apply {
                    id("CameraModelView")
                    clickListener { _, _, _, _ ->
                        (listener as GalleryFragment).launchCamera()
                    }
                },
            )
        }
        // The extra tile always comes first, so paged model n ends up at adapter position n + 1.
        newModels.addAll(models)
        super.addModels(newModels.toList())
    }

    override fun buildItemModel(currentPosition: Int, item: SnapImage?): EpoxyModel<*> {
        // A null item is a placeholder for a position whose page has not loaded yet.
        return if (item != null) {
            ImageItemViewModel_().apply {
                imageUri(item.uri)
                id(item.id)
                clickListener { model, _, _, _ ->
                    (listener as GalleryFragment).onImageUriSelected(model.imageUri())
                    // The event is logged with an empty parameter bundle.
                    val bundle = Bundle()
                    Firebase.analytics.logEvent("IMAGE_PICKER_CLICK_IMAGE", bundle)
                }
            }
        } else {
            LoadingImageViewModel_().apply {
                id("LoadingEpoxyModel")
            }
        }
    }

    /**
     * Widened to public so GalleryCategoryCollectJob and GalleryPagingSubmitJob can push data from
     * outside.
     */
    public override suspend fun submitData(pagingData: PagingData<SnapImage>) {
        super.submitData(pagingData)
    }

    companion object {
        private const val FULL_ROW_SPAN_COUNT = 3
    }
}
