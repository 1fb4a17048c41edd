/*
 * Epoxy views for the image picker grid, all built in code: the camera tile, a placeholder for an
 * empty library, an image cell, and a plain grey cell for a position that has not loaded yet. Each
 * view has only the props its cell needs, and every click setter is a CallbackProp that takes a
 * nullable listener.
 */
package imagepicker

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import ixvelio.app.magiccut.R

/** The grid's leading tile: opens the camera. */
@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT, fullSpan = false)
class CameraView(context: Context) : TextView(context) {
    init {
        setText(R.string.gallery_camera)
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(0xFF37474F.toInt())
    }

    /**
     * Passing the width spec as the height spec makes the tile square: a cell 270 px wide is also
     * 270 px tall.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)

    @CallbackProp
    fun setClickListener(listener: OnClickListener?) = setOnClickListener(listener)
}

/** Shown in place of the camera tile when there are no images; opens the camera too. */
@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class EmptyImageView(context: Context) : TextView(context) {
    init {
        setText(R.string.gallery_empty)
        gravity = Gravity.CENTER
        // Only vertical padding is set, because the width fills the grid's whole row: fullSpan
        // keeps Epoxy's default here, while the other cells set it to false.
        setPadding(0, 48, 0, 48)
    }

    @CallbackProp
    fun setClickListener(listener: OnClickListener?) = setOnClickListener(listener)
}

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT, fullSpan = false)
class ImageItemView(context: Context) : ImageView(context) {
    init {
        // CENTER_CROP fills the square without stretching and cuts off whatever overflows.
        scaleType = ScaleType.CENTER_CROP
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)

    @ModelProp
    fun setImageUri(uri: Uri) = setImageURI(uri)

    @CallbackProp
    fun setClickListener(listener: OnClickListener?) = setOnClickListener(listener)
}

/** A position whose image has not loaded yet. */
@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT, fullSpan = false)
class LoadingImageView(context: Context) : View(context) {
    init {
        // The view has no props, so every unloaded position looks the same.
        setBackgroundColor(Color.LTGRAY)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
}
