/*
 * A single category row view that inflates its layout into itself, looks up the title TextView and
 * applies the category background. Epoxy generates GalleryCategoryViewModel_ from the annotated
 * setters, which push each prop straight onto the view.
 */
package ixvelio.app.magiccut.screen.editor.main.menu.sub.insertlayer.gallery

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

import databinding.SingleChildBinding

import ixvelio.app.magiccut.R

/**
 * Epoxy gives this view wrap_content width and height layout params.
 */
@ModelView(autoLayout = ModelView.Size.WRAP_WIDTH_WRAP_HEIGHT)
class GalleryCategoryView(context: Context) : FrameLayout(context) {

    private val binding: SingleChildBinding

    @set:ModelProp
    var itemSelected = false
        set(value) {
            field = value
            // Mirrors the prop into the view's selected state, which state-dependent drawables can
            // react to.
            isSelected = value
        }

    @set:ModelProp
    var title = ""
        set(value) {
            field = value
            (binding.child as TextView).text = value
        }

    @set:CallbackProp
    var clickListener: View.OnClickListener? = null
        set(value) {
            field = value
            // Registers the listener on the whole row, not only on the title text.
            setOnClickListener(value)
        }

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.editor_sub_menu_item_gallery_category, this)
        // Fails fast with the missing resource's name if the inflated layout has no view with that
        // id.
        val tvTitle = findViewById<TextView>(R.id.title)
            ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.title)}")
        // binding must be assigned here, because the title setter reads binding.child and Epoxy
        // calls setters only after construction.
        binding = SingleChildBinding(15, this, tvTitle)
        setBackgroundResource(R.drawable.bg_editor_sub_menu_category)
    }
}
