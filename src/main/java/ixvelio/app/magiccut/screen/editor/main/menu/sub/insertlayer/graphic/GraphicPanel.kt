/*
 * A fragment with a horizontal category row above a four-column shape grid, both filled by Epoxy
 * controllers from one JSON asset that is read during view setup. BaseSubMenuFragment fixes the
 * order: onCreateView builds both lists, then setupRecyclerViews wires the layout managers,
 * controllers, scroll listener and callbacks, and loads the data. The listener and callbacks
 * receive this fragment, whose public flag and job hold the state that keeps the two lists in
 * step. A picked shape goes to the activity-scoped EditorViewModel.
 */
package ixvelio.app.magiccut.screen.editor.main.menu.sub.insertlayer.graphic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseSubMenuFragment
import com.airbnb.epoxy.EpoxyRecyclerView
import ixvelio.app.magiccut.data.editor.ImageGraphicCategory
import ixvelio.app.magiccut.data.editor.ImageGraphicShape
import kotlinx.coroutines.Job
import org.json.JSONArray
import shared.EditorViewModel

/** The graphic categories in a row above a grid of all their shapes, from assets/graphics.json. */
class GraphicPanel : BaseSubMenuFragment() {
    /**
     * Scoped to the host activity, so the picked shape outlives this fragment.
     */
    private val editorViewModel by activityViewModels<EditorViewModel>()
    private val categoryEpoxyController = GraphicCategoryEpoxyController()
    private val shapeEpoxyController = GraphicEpoxyController()
    private lateinit var categoryList: EpoxyRecyclerView
    private lateinit var shapeList: EpoxyRecyclerView

    /** Off while a category tap scrolls the grid, until the grid is idle again. */
    var isCategorySyncEnabled = true
    var categorySyncJob: Job? = null

    /**
     * Public accessors for code that holds this fragment, such as the listener and callbacks
     * created in setupRecyclerViews.
     */
    fun categoryController() = categoryEpoxyController

    fun shapeController() = shapeEpoxyController

    fun categoryRecyclerView() = categoryList

    fun shapeRecyclerView() = shapeList

    override fun viewModel() = editorViewModel

    /**
     * postValue can be called from any thread. Observers receive the shape on the main thread, and
     * a second post made before delivery replaces the first.
     */
    fun onShapeSelected(shape: ImageGraphicShape) = editorViewModel.pickedShape.post(shape)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        categoryList = EpoxyRecyclerView(requireContext())
        shapeList = EpoxyRecyclerView(requireContext())
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(categoryList)
            // A height of 0 with weight 1 gives the grid all the height the category row leaves,
            // while the row keeps its default wrap height.
            addView(shapeList, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun setupRecyclerViews() {
        categoryList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        categoryList.setController(categoryEpoxyController)
        shapeList.setController(shapeEpoxyController)
        // Set after the controller, so the controller takes the grid's span count.
        shapeList.layoutManager = GridLayoutManager(requireContext(), SPAN_COUNT)
        shapeList.addOnScrollListener(GraphicScrollListener(this))
        // Index 0 serves the category row and index 1 the shape grid.
        categoryEpoxyController.callback = GraphicSelectionCallback(this, 0)
        shapeEpoxyController.callback = GraphicSelectionCallback(this, 1)
        // Loaded last, so the callbacks are already in place when the items arrive.
        loadGraphics()
    }

    private fun loadGraphics() {
        val json = JSONArray(requireContext().assets.open("graphics.json").bufferedReader().use { it.readText() })
        val categories = mutableListOf<ImageGraphicCategory>()
        val shapes = mutableListOf<ImageGraphicShape>()
        for (i in 0 until json.length()) {
            val category = json.getJSONObject(i)
            val id = category.getString("id")
            // id and shapes are required and throw JSONException when absent. title and
            // thumbnailPath use optString, which gives an empty string instead.
            categories += ImageGraphicCategory(id, category.optString("title"), category.optString("thumbnailPath"))
            val categoryShapes = category.getJSONArray("shapes")
            for (j in 0 until categoryShapes.length()) {
                val shape = categoryShapes.getJSONObject(j)
                // Shapes from every category go into one flat list in file order, each tagged with
                // its category id. For example, categories with 3 and 2 shapes give 5 grid items,
                // and the first 3 carry the first id. requiredPro defaults to false.
                shapes += ImageGraphicShape(id, shape.getString("thumbnailPath"), shape.optBoolean("requiredPro"))
            }
        }
        categoryEpoxyController.items = categories
        shapeEpoxyController.items = shapes
    }

    companion object {
        private const val SPAN_COUNT = 4
    }
}
