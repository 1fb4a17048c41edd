package ixvelio.app.magiccut.screen.editor.main.menu.sub.insertlayer.gallery

import androidx.lifecycle.y0_2
import ixvelio.app.magiccut.screen.picker.PickerState

internal class GalleryStateCollector(
    private val fragment: GalleryFragment, private val state: PickerState
) {
    suspend fun collect() {
        // Passes this fragment and the picker state to CollectBlock.
        y0_2.l(fragment, CollectBlock(fragment, state, null))
    }
}
