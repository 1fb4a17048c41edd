/*
 * Handles taps from both lists. Type 0 is a category tap that scrolls the shape grid to that
 * category's shapes. Any other type passes the shape to onShapeSelected.
 */
package ixvelio.app.magiccut.screen.editor.main.menu.sub.insertlayer.graphic

import androidx.recyclerview.widget.GridLayoutManager
import kotlin.math.absoluteValue
import ixvelio.app.magiccut.data.editor.ImageGraphicCategory
import ixvelio.app.magiccut.data.editor.ImageGraphicShape

internal class GraphicSelectionCallback(
    private val fragment: GraphicPanel,
    private val type: Int,
) : (Any, Int) -> Unit {
    override fun invoke(item: Any, position: Int) {
        when (type) {
            0 -> {
                val category = item as ImageGraphicCategory
                // Stops the scroll listener from reselecting categories while the grid moves; it
                // is turned back on when scrolling goes idle.
                fragment.isCategorySyncEnabled = false
                // This reads the previous selection, because the category controller calls
                // callback before it stores the new selectedItem; 0 when nothing is selected or
                // the item is gone.
                val currentSelectedCategoryIndex =
                    fragment.categoryController().selectedItem?.let {
                        fragment.categoryController().items.indexOf(it).takeIf { it >= 0 }
                    }
                        ?: 0

                val spanCountPerRow = with(fragment.shapeRecyclerView().layoutManager as GridLayoutManager) { spanCount }

                // Find the index of the last shape for the item category
                fragment.shapeController().items.indexOfLast { shape ->
                    shape.category == category.id
                }.takeIf { it >= 0 }?.let { indexOfLastShapeForCategory ->
                    // find the index of the first shape for the item category
                    fragment.shapeController().items.indexOfFirst { shape ->
                        shape.category == category.id
                    }.takeIf { it >= 0 }?.let { firstIndex ->
                        // Middle of the category's shapes, one row earlier, but not before its first shape
                        val takeMiddle = (((firstIndex + indexOfLastShapeForCategory) / 2) - spanCountPerRow).coerceAtLeast(firstIndex)

                        // A neighbouring category (index distance 0 or 1, e.g. 2 to 3) scrolls
                        // smoothly; a farther one, e.g. 2 to 5, jumps at once.
                        if ((position - currentSelectedCategoryIndex).absoluteValue <= 1) {
                            fragment.shapeRecyclerView().smoothScrollToPosition(takeMiddle)
                        } else {
                            fragment.shapeRecyclerView().scrollToPosition(takeMiddle)
                        }
                    }
                }
            }
            else -> {
                fragment.onShapeSelected(item as ImageGraphicShape)
            }
        }
    }
}
