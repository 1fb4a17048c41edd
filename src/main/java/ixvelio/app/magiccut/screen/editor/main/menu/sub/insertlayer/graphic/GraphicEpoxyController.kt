/*
 * Builds one grid cell per shape with its thumbnail and pro label, and passes each tap with the
 * shape's position to callback.
 */
package ixvelio.app.magiccut.screen.editor.main.menu.sub.insertlayer.graphic

import common.asProLabel
import ixvelio.app.magiccut.data.editor.ImageGraphicShape

class GraphicEpoxyController : BaseListEpoxyController<ImageGraphicShape>() {
    override fun buildModels() {
        for ((index, shape) in items.withIndex()) {
            add(
                GraphicShapeModel_().apply {
                    // The id comes from toString, so two shapes with equal string forms would
                    // clash.
                    id(shape.toString())
                    // A shape without a thumbnail path fails the whole build with
                    // IllegalArgumentException.
                    url(shape.thumbnailPath ?: throw IllegalArgumentException("url cannot be null"))
                    isProLabelShown(shape.requiredPro.asProLabel())
                    onClickShape { _, _, _, _ -> callback?.invoke(shape, index) }
                    // Integer division: with 6 total spans and a controller spanCount of 3, each
                    // shape takes 2 spans.
                    spanSizeOverride { totalSpanCount, _, _ ->
                        totalSpanCount / this@GraphicEpoxyController.spanCount
                    }
                }
            )
        }
    }
}
