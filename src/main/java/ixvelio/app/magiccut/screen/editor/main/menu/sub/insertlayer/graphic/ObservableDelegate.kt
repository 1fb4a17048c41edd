/*
 * A property delegate for an Epoxy controller. afterChange runs on every assignment with no
 * equality check, so even reassigning the same list triggers a rebuild. The starting value is cast
 * unchecked to T, which suits list properties for index 0 and nullable properties for any other
 * index.
 */
package ixvelio.app.magiccut.screen.editor.main.menu.sub.insertlayer.graphic

import com.airbnb.epoxy.EpoxyController
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Every assignment requests a model build, like ModelRebuildObserver. Index 0 starts as an empty
 * list, any other index as null.
 */
@Suppress("UNCHECKED_CAST")
internal class ObservableDelegate<T>(
    private val controller: EpoxyController,
    index: Int = 0,
) : ObservableProperty<T>((if (index == 0) emptyList<Any>() else null) as T) {
    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
        controller.requestModelBuild()
    }
}
