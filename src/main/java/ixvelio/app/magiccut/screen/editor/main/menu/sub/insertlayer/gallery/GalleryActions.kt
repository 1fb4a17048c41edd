/*
 * One callable serves several gallery events, chosen by the index fixed at construction: a
 * permission result, opening the settings page, or a new picker state. The picker-state branch
 * passes the albums and the selection to the category controller. It then restarts image
 * collection for the selected album, so only the newest collector stored in the fragment's job
 * field stays active.
 */
package ixvelio.app.magiccut.screen.editor.main.menu.sub.insertlayer.gallery

import android.content.Intent
import android.net.Uri
import android.provider.Settings

import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch

import ixvelio.app.magiccut.screen.picker.PickerState

class GalleryActions(
    private val fragment: GalleryFragment,
    private val index: Int
) : Function1<Any?, Any> {
    /**
     * Index 0 takes a Boolean permission result and 1 opens this app's system settings page. Any
     * other index takes a PickerState, and a p1 of the wrong type throws on the cast.
     */
    override fun invoke(p1: Any?): Any {
        when(index) {
            0 -> {
                // Only a granted result hides the permission panel and loads albums. A denial
                // changes nothing.
                if (p1 as Boolean) {
                    fragment.binding.llPermission.isVisible = false
                    fragment.pickerViewModel.loadAlbums()
                }
            }
            1 -> {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // The package-scheme URI tells the settings screen which app's details page to
                // open.
                val uri = Uri.fromParts("package", fragment.requireActivity().packageName, null)
                intent.data = uri
                fragment.startActivity(intent)
            }
            else -> {
                // Reading the Lazy's value creates the category controller the first time it is
                // used.
                val state = p1 as PickerState
                (fragment.categoryControllerLazy.value as GalleryCategoryController).albums = state.allAlbums
                (fragment.categoryControllerLazy.value as GalleryCategoryController).selectedItem = state.selectedAlbum

                // Images load only when an album is selected. Each selection cancels the previous
                // collector and starts a new one tied to the fragment's lifecycle.
                state.selectedAlbum?.let { album ->

                    fragment.job?.cancel()

                    fragment.job = fragment.lifecycleScope.launch {
                        GalleryCategoryCollectJob(fragment, album).collect()
                    }
                }
            }
        }
        // Returns Unit to satisfy the Any result this Function1 declares.
        return Unit
    }
}
