/*
 * Builds one selectable row per category in the inherited item list, marking the row equal to
 * selectedItem. A click reports the category and its position to the inherited callback, but only
 * when it differs from the current selection.
 */
package ixvelio.app.magiccut.screen.editor.main.menu.sub.insertlayer.collection

import collectionitem.CollectionCategoryViewModel_

import ixvelio.app.magiccut.data.editor.ImageGraphicCategory
import ixvelio.app.magiccut.screen.editor.main.menu.sub.insertlayer.graphic.BaseListEpoxyController

class CollectionCategoryEpoxyController :
    BaseListEpoxyController<ImageGraphicCategory>() {

    override fun buildModels() {
        items.forEachIndexed { index, item ->
            add(
                CollectionCategoryViewModel_().apply {
                    id(item.id)
                    // A missing title is shown as an empty string rather than passing null to the
                    // model.
                    title(item.title ?: "")
                    thumbnailPath(item.thumbnailPath)
                    itemSelected(selectedItem == item)
                    clickListener { _, _, _, _ ->
                        handleClickListener(item, index)
                    }
                },
            )
        }
    }

    private fun handleClickListener(item: ImageGraphicCategory, index: Int) {
        // Clicking the already selected row is ignored. Otherwise the callback runs before
        // selectedItem changes, so during the callback selectedItem still holds the previous
        // category.
        if (selectedItem == item) return
        callback?.invoke(item, index)
        selectedItem = item
    }
}
