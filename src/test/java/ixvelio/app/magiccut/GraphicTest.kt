/*
 * Robolectric tests for the graphic insert panel and its two Epoxy lists, the category row and the
 * shape grid. Each test hosts views in a bare FragmentActivity and drives them with clicks and
 * scrolls. After each step, idle drains the main looper so posted scrolls, layouts and callbacks
 * have run before the asserts. The helpers read an item's children by index: child 0 is the image
 * and child 1 the title or an indicator view, so they depend on that item layout. The tests check,
 * in turn, that selection and grid position stay in step, that bad input changes nothing, and how
 * the bare controllers behave.
 */
package ixvelio.app.magiccut

import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.epoxy.EpoxyRecyclerView
import ixvelio.app.magiccut.data.editor.ImageGraphicCategory
import ixvelio.app.magiccut.data.editor.ImageGraphicShape
import ixvelio.app.magiccut.screen.editor.main.menu.sub.insertlayer.collection.*
import ixvelio.app.magiccut.screen.editor.main.menu.sub.insertlayer.graphic.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import shared.EditorViewModel

// 100dp high: the grid shows one row of 48px shapes.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h100dp")
class GraphicTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Throws when the position has no laid-out view holder, so only items inside the visible
     * window can be read.
     */
    private fun EpoxyRecyclerView.at(i: Int) = findViewHolderForAdapterPosition(i)!!.itemView as ViewGroup

    private fun EpoxyRecyclerView.texts(n: Int) = (0 until n).map { (at(it).getChildAt(1) as TextView).text }

    /**
     * A position counts as showing an image when its drawable has a positive intrinsic width, so
     * an empty or zero-sized drawable reads as false.
     */
    private fun EpoxyRecyclerView.images(n: Int) = (0 until n).map { (at(it).getChildAt(0) as ImageView).drawable.intrinsicWidth > 0 }

    private fun ViewGroup.tap() = performClick().also { idle() }

    /**
     * commitNow attaches the fragment synchronously; the idle that follows lets its lists lay out
     * so at() can find their view holders.
     */
    private fun panel() = GraphicPanel().also {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
        idle()
    }

    @Test
    fun panelShowsSyncsAndPicks() {
        val panel = panel()
        val (row, grid) = panel.categoryRecyclerView() to panel.shapeRecyclerView()
        val lm = grid.layoutManager as GridLayoutManager
        assertEquals(listOf("Basic", "Round", "Pointed"), row.texts(3))
        // Only the shape at position 3 shows its second child; the one at position 0 keeps it
        // hidden.
        assertEquals(listOf(false, true), listOf(0, 3).map { grid.at(it).getChildAt(1).isShown })
        assertTrue(row.at(0).isSelected)

        row.at(1).performClick() // adjacent: smooth scroll, no sync till idle
        // Sync is expected to be off while the smooth scroll started by the click is still
        // pending.
        assertFalse(panel.isCategorySyncEnabled)
        idle()
        assertTrue(panel.isCategorySyncEnabled)
        // Clicking the second category brings grid position 4 to the top once the scroll settles.
        assertEquals(4, lm.findFirstCompletelyVisibleItemPosition())
        assertTrue(row.at(1).isSelected)

        // A 60 px drag moves past more than one 48 px row, and the row selection follows the grid
        // to the third category.
        grid.scrollBy(0, 60)
        idle()
        assertTrue(row.at(2).isSelected)

        row.at(0).tap() // far: jumps
        assertEquals(0, lm.findFirstCompletelyVisibleItemPosition())
        assertTrue(row.at(0).isSelected)

        grid.at(3).tap()
        // The grid callback stores the tapped item in the activity-scoped EditorViewModel, read
        // here through a ViewModelProvider on the same activity.
        assertEquals(panel.shapeController().items[3], ViewModelProvider(activity)[EditorViewModel::class.java].pickedShape.value)
    }

    @Test
    fun panelIgnoresEmptyCategoryAndOutOfRangePosition() {
        val panel = panel()
        val (cats, grid) = panel.categoryController() to panel.shapeRecyclerView()
        grid.scrollBy(0, 40)
        val selected = cats.selectedItem
        // A category that is not in the list is handed to the callback at index 2; the offset
        // stays at 40, so no scroll follows.
        cats.callback!!(ImageGraphicCategory("none", "None", null), 2)
        idle()
        assertEquals(40, grid.computeVerticalScrollOffset())
        // Syncing from a grid position before the start or past the last shape leaves the selected
        // category as it was.
        listOf(-1, 9).forEach { CategorySyncCoroutine(it, panel).sync() }
        assertEquals(selected, cats.selectedItem)
    }

    @Test
    fun collectionControllersShowAndCallBack() {
        // The second category has neither title nor image, which the row shows as empty text and
        // no drawable.
        val cats = listOf(ImageGraphicCategory("a", "A", "graphic/square.png"), ImageGraphicCategory("b", null, null))
        val shapes = listOf(ImageGraphicShape("a", "graphic/circle.png", false), ImageGraphicShape("a", null, true))
        val calls = mutableListOf<Any?>()
        val row = EpoxyRecyclerView(activity).apply {
            setController(CollectionCategoryEpoxyController().apply {
                items = cats
                selectedItem = cats[0]
                // Records the selection as seen inside the callback, so the test can tell whether
                // it changes before or after the callback runs.
                callback = { c, i -> calls.addAll(listOf(c, i, selectedItem)) }
            })
        }
        val grid = EpoxyRecyclerView(activity).apply {
            layoutManager = GridLayoutManager(activity, 2)
            setController(CollectionEpoxyController().apply { items = shapes; callback = { s, i -> calls.addAll(listOf(s, i)) } })
        }
        activity.setContentView(LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL; addView(row); addView(grid) })
        idle()
        assertEquals(listOf("A", ""), row.texts(2))
        assertEquals(listOf(true, false, true, false), row.images(2) + grid.images(2))
        assertEquals(listOf(false, true), (0..1).map { grid.at(it).getChildAt(1).isShown })

        row.at(1).tap()
        row.at(1).tap()
        grid.at(1).tap()
        // Trace: the first tap on b records b, 1 and a, because the selection still holds a while
        // the callback runs; the second tap on the now selected b records nothing; the shape tap
        // records the shape and 1.
        assertEquals(listOf(cats[1], 1, cats[0], shapes[1], 1), calls)
        assertEquals(listOf(false, true), (0..1).map { row.at(it).isSelected })
    }
}
