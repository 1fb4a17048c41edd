/*
 * Builds one grid tile per shape in the inherited item list, each with its thumbnail and a pro
 * flag derived by toIsPro. A click on a tile passes the shape and its index to the inherited
 * callback.
 */
package ixvelio.app.magiccut.screen.editor.main.menu.sub.insertlayer.collection

import collectionitem.CollectionItemViewModel_

import extensions.toIsPro

import ixvelio.app.magiccut.data.editor.ImageGraphicShape
import ixvelio.app.magiccut.screen.editor.main.menu.sub.insertlayer.graphic.BaseListEpoxyController

class CollectionEpoxyController :
    BaseListEpoxyController<ImageGraphicShape>() {

    override fun buildModels() {
        items.forEachIndexed { index, item ->
            add(
                CollectionItemViewModel_().apply {
                    // The model id is the item's string form, so tiles are matched across rebuilds
                    // by that text.
                    id(item.toString())
                    url(item.thumbnailPath)
                    requiredPro(item.requiredPro.toIsPro())
                    // In the span override below, a grid of 6 total spans with spanCount 3 gives
                    // each tile 6 / 3 = 2 spans.
                    clickListener { _, _, _, _ ->
                        callback?.invoke(item, index)
                    }
                    // Each item spans an equal share of the grid row
                    spanSizeOverride { totalSpanCount, _, _ -> totalSpanCount / spanCount }
                },
            )
        }
    }
}
