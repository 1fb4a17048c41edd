/*
 * Base for list controllers that hold items, a click callback and a selected item, each stored
 * through ObservableDelegate.
 */
package ixvelio.app.magiccut.screen.editor.main.menu.sub.insertlayer.graphic

import com.airbnb.epoxy.EpoxyController

abstract class BaseListEpoxyController<T> : EpoxyController() {

    var items: List<T> by ObservableDelegate(this)

    var callback: ((T, Int) -> Unit)? by ObservableDelegate(this, 1)

    var selectedItem: T? by ObservableDelegate(this, 2)
}
