/*
 * Builds one model per category, marking the selected one, and on a tap reports a newly chosen
 * category to callback before storing it as selected.
 */
package ixvelio.app.magiccut.screen.editor.main.menu.sub.insertlayer.graphic

import ixvelio.app.magiccut.data.editor.ImageGraphicCategory

class GraphicCategoryEpoxyController : BaseListEpoxyController<ImageGraphicCategory>() {
    override fun buildModels() {
        for ((index, category) in items.withIndex()) {
            add(
                GraphicCategoryModel_().apply {
                    // Epoxy expects model ids to be unique, so category ids must not repeat within
                    // items.
                    id(category.id)
                    title(category.title.orEmpty())
                    thumbnailPath(category.thumbnailPath)
                    isSelected(selectedItem == category)
                    onClickCategory { _, _, _, _ -> handleClickListener(category, index) }
                }
            )
        }
    }

    private fun handleClickListener(
        item: ImageGraphicCategory,
        index: Int
    ) {
        // Tapping the already selected category does nothing, and callback is not called.
        if (selectedItem == item) return
        callback?.invoke(item, index)
        selectedItem = item
    }
}
