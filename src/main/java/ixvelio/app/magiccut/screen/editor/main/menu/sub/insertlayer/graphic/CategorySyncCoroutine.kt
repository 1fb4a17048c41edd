/*
 * Selects the category that owns the shape at a given grid position and scrolls the category strip
 * to show it.
 */
package ixvelio.app.magiccut.screen.editor.main.menu.sub.insertlayer.graphic

internal class CategorySyncCoroutine(
    private val shapeIndex: Int,
    private val fragment: GraphicPanel
) {

    fun sync() {
        // Out-of-range positions, including -1 when no item is completely visible, return without
        // changes.
        if (shapeIndex < 0 || shapeIndex >= fragment.shapeController().items.size) return
        val categoryIndex =
            fragment.categoryController().items.indexOfFirst { category ->
                category.id == fragment.shapeController().items[shapeIndex].category
            }
                .takeIf { it >= 0 }
                ?: return
        val currentCategory = fragment.categoryController().items[categoryIndex]
        // Only acts on a change, so scrolling within one category neither reassigns the selection
        // nor rescrolls the strip.
        if (fragment.categoryController().selectedItem != currentCategory) {
            fragment.categoryController().selectedItem = currentCategory
            fragment.categoryRecyclerView().scrollToPosition(categoryIndex)
        }
    }
}
