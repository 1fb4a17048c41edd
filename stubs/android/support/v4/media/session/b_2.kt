// Stand-in for an obfuscated outside view lookup: hands on to ViewBindings.findChildViewById.
package android.support.v4.media.session

import android.view.View
import androidx.viewbinding.ViewBindings

object b_2 {
    fun q(id: Int, view: View): View? = ViewBindings.findChildViewById(view, id)
}
