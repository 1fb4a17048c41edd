/*
 * Property delegate that requests a model rebuild on its controller after every assignment, even
 * when the new value equals the old one.
 */
package ixvelio.app.magiccut.screen.editor.main.menu.sub.insertlayer.gallery

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class ModelRebuildObserver<T>(
    private val controller: GalleryCategoryController,
    initialValue: T,
) : ObservableProperty<T>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
        controller.requestModelBuild()
    }
}
