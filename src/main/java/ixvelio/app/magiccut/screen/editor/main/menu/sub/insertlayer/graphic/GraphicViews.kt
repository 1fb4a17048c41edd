/*
 * Epoxy views for the graphic panel, built in code: a category chip with a thumbnail, a title and
 * a selected state, and a shape cell with an asset image and an optional pro label. The generated
 * models take their prop names from these setters, without the set prefix.
 */
package ixvelio.app.magiccut.screen.editor.main.menu.sub.insertlayer.graphic

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import common.loadAsset
import ixvelio.app.magiccut.R

@ModelView(autoLayout = ModelView.Size.WRAP_WIDTH_WRAP_HEIGHT)
class GraphicCategory(context: Context) : LinearLayout(context) {
    private val thumbnail = ImageView(context).also { addView(it) }
    private val titleView = TextView(context).also { addView(it) }

    init {
        setBackgroundResource(R.drawable.bg_editor_sub_menu_category)
    }

    @ModelProp
    fun setTitle(title: String) {
        titleView.text = title
    }

    @ModelProp
    fun setThumbnailPath(path: String?) = thumbnail.loadAsset(path)

    @ModelProp
    fun setIsSelected(selected: Boolean) {
        // Sets the view's own selected state, which state-aware drawables on the view can react
        // to.
        isSelected = selected
    }

    @CallbackProp
    fun setOnClickCategory(listener: OnClickListener?) = setOnClickListener(listener)
}

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class GraphicShape(context: Context) : FrameLayout(context) {
    private val image = ImageView(context).also { addView(it) }
    private val proLabel = TextView(context).also { it.setText(R.string.pro); addView(it) }

    @ModelProp
    fun setUrl(url: String) = image.loadAsset(url)

    @ModelProp
    fun setIsProLabelShown(shown: Boolean) {
        proLabel.isVisible = shown
    }

    @CallbackProp
    fun setOnClickShape(listener: OnClickListener?) = setOnClickListener(listener)
}
