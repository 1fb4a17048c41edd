/*
 * Shared helpers: a null-safe Boolean check, a content URI for a private file, and showing an
 * asset image in an ImageView.
 */
package common

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.ImageView
import androidx.core.content.FileProvider
import java.io.File
import util.isTrue

fun Boolean?.asProLabel() = isTrue()

/**
 * The authority is the package name plus .provider, and it must match the FileProvider the app
 * declares.
 */
fun fileProviderUri(context: Context, file: File): Uri =
    FileProvider.getUriForFile(context, "${context.packageName}.provider", file)

/** Shows the image at an asset path, or nothing for a null path. */
fun ImageView.loadAsset(path: String?) =
    setImageBitmap(path?.let { context.assets.open(it).use(BitmapFactory::decodeStream) })
