/*
 * Keeps the category strip in step with the shape grid while the user scrolls.
 * GraphicSelectionCallback turns isCategorySyncEnabled off before it scrolls the grid for a
 * category tap. This listener turns it back on once scrolling goes idle, so that scroll doesn't
 * reselect categories on the way.
 */
package ixvelio.app.magiccut.screen.editor.main.menu.sub.insertlayer.graphic

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch

internal class GraphicScrollListener(
    private val fragment: GraphicPanel
) : RecyclerView.OnScrollListener() {
    /**
     * Starts at -1 so the first scroll event always schedules a sync.
     */
    private var lastVisiblePosition = -1

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Allow to sync the category
            fragment.isCategorySyncEnabled = true
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (!fragment.isCategorySyncEnabled) {
            return
        }

        (fragment.shapeRecyclerView().layoutManager as? GridLayoutManager)?.let { manager ->
            val currentVisiblePosition = if (dy > 0) {
                manager.findLastCompletelyVisibleItemPosition()
            } else {
                manager.findFirstCompletelyVisibleItemPosition()
            }
            if (lastVisiblePosition != currentVisiblePosition) {
                lastVisiblePosition = currentVisiblePosition
                // A newer position cancels the pending sync, so a sync not yet run for an older
                // position is dropped.
                fragment.categorySyncJob?.cancel(null)
                fragment.categorySyncJob = fragment.lifecycleScope.launch {
                    CategorySyncCoroutine(
                        shapeIndex = currentVisiblePosition,
                        fragment = fragment
                    ).sync()
                }
            }
        }
    }
}
