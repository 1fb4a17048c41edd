/*
 * Runs a collection block for one PickerState only while the fragment is at least STARTED, via
 * whenStarted.
 */
package ixvelio.app.magiccut.screen.editor.main.menu.sub.insertlayer.gallery

import androidx.lifecycle.whenStarted
import ixvelio.app.magiccut.screen.picker.PickerState

internal class GalleryStateCollector(
    private val fragment: GalleryFragment, private val state: PickerState
) {
    suspend fun collect() {
        fragment.whenStarted(CollectBlock(fragment, state, null))
    }
}
