/*
 * Plain values for a media album and one image in it, each keyed by its MediaStore id.
 */
package ixvelio.app.magiccut.data

import android.net.Uri

data class SnapAlbum(val id: Long, val name: String)

data class SnapImage(val id: Long, val uri: Uri)
