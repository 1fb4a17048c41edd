// Stand-in for epoxy-paging3's PagingDataEpoxyController (not served): presents PagingData through
// an AsyncPagingDataDiffer and builds a model for each item, or a null item for a page not loaded yet.
package com.airbnb.epoxy.paging3

import androidx.paging.AsyncPagingDataDiffer
import androidx.paging.PagingData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import kotlinx.coroutines.Dispatchers

abstract class PagingDataEpoxyController<T : Any> : EpoxyController() {
    private val differ = AsyncPagingDataDiffer(
        object : DiffUtil.ItemCallback<T>() {
            override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem
            override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
        },
        object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) = requestModelBuild()
            override fun onRemoved(position: Int, count: Int) = requestModelBuild()
            override fun onMoved(fromPosition: Int, toPosition: Int) = requestModelBuild()
            override fun onChanged(position: Int, count: Int, payload: Any?) = requestModelBuild()
        },
        Dispatchers.Main,
        Dispatchers.Main
    )

    init {
        // Empty data is presented too, so the controller shows its leading models from the start.
        requestModelBuild()
    }

    /**
     * Every build calls buildItemModel afresh for every position, whereas the epoxy-paging3 class
     * keeps a per-position model cache and rebuilds only changed items.
     */
    override fun buildModels() {
        addModels(List(differ.itemCount) { buildItemModel(it, differ.getItem(it)) })
    }

    protected open fun addModels(models: List<EpoxyModel<*>>) {
        add(models)
    }

    abstract fun buildItemModel(currentPosition: Int, item: T?): EpoxyModel<*>

    open suspend fun submitData(pagingData: PagingData<T>) = differ.submitData(pagingData)
}
