/*
 * Holders for a layout's root and the child views a screen works with. Only ActivityMainBinding
 * inflates its own layout, and it looks up its bottom navigation once at that point; the other two
 * are built from views the caller supplies.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import ixvelio.app.magiccut.R

class ActivityMainBinding(val root: View, val navBottom: BottomNavigationView) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityMainBinding {
            // Inflated without a parent, so the root's layout params stay unresolved until the
            // caller attaches it.
            val root = inflater.inflate(R.layout.activity_main, null, false)
            return ActivityMainBinding(root, root.findViewById(R.id.navBottom))
        }
    }
}

/** A layout's root and the one child view that its screen keeps. */
class SingleChildBinding(val type: Int, private val rootView: View, val child: View) : ViewBinding {
    override fun getRoot() = rootView
}

class FragmentLayoutBinding(
    val root: FrameLayout,
    val llPermission: LinearLayout,
    val rcvCategory: EpoxyRecyclerView,
    val rcvList: EpoxyRecyclerView,
    val vGoSetting: TextView,
    val type: Int
)
