/*
 * Suspend functions written as classes. Each holds the gallery fragment and forwards to a gallery
 * helper when it runs inside a coroutine.
 */
package ixvelio.app.magiccut.screen.editor.main.menu.sub.insertlayer.gallery

import ixvelio.app.magiccut.screen.picker.PickerState
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Run while permission is missing: clears the grid down to its empty view. */
@Suppress("UNUSED_PARAMETER")
internal class PermissionCheckBlock(
    private val fragment: GalleryFragment,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = GalleryPagingSubmitJob(fragment).submit()
}

/** Applies a picker state to the gallery, as GalleryActions(fragment, 2) does. */
@Suppress("UNUSED_PARAMETER")
internal class CollectBlock(
    private val fragment: GalleryFragment,
    private val state: PickerState,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Index 2 lands in GalleryActions' picker-state branch, as any index other than 0 or 1
        // would.
        GalleryActions(fragment, 2).invoke(state)
    }
}
