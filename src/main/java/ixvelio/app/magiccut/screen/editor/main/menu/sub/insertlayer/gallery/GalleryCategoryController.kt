/*
 * Shows the device albums as selectable rows. Both albums and selectedItem are delegated to
 * ModelRebuildObserver, so assigning either one rebuilds the rows. A click selects the album
 * locally and also publishes it as the selection in the picker view model's state.
 */
package ixvelio.app.magiccut.screen.editor.main.menu.sub.insertlayer.gallery

import com.airbnb.epoxy.EpoxyController

import kotlinx.coroutines.flow.update

import ixvelio.app.magiccut.data.SnapAlbum
import ixvelio.app.magiccut.screen.picker.PickerState

class GalleryCategoryController(private val listener: GalleryCategoryListener) : EpoxyController() {

    /**
     * Each assignment triggers requestModelBuild, even if the list is unchanged.
     */
    var albums: List<SnapAlbum> by ModelRebuildObserver(this, emptyList())
    var selectedItem: SnapAlbum? by ModelRebuildObserver(this, null)

    override fun buildModels() {
        albums.forEach { album ->
            add(
                GalleryCategoryViewModel_().apply {
                    id(album.id)
                    title(album.name)
                    itemSelected(selectedItem == album)
                    clickListener { _, _, _, _ ->
                        selectedItem = album
                        // The listener must really be a GalleryFragment, otherwise this cast
                        // throws ClassCastException on the first click.
                        val fragment = listener as GalleryFragment
                        // Keep the album list and mark the clicked album as selected
                        fragment.pickerViewModel.state.update { state ->
                            PickerState(state.allAlbums, album)
                        }
                    }
                },
            )
        }
    }
}
