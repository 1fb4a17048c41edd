/*
 * Entries of the graphics asset: a category, and a shape tagged with its category's id.
 */
package ixvelio.app.magiccut.data.editor

data class ImageGraphicCategory(val id: String, val title: String?, val thumbnailPath: String?)

data class ImageGraphicShape(val category: String, val thumbnailPath: String?, val requiredPro: Boolean)
