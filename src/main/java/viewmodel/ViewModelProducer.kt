/*
 * Produces the PickerViewModel held by the owner that ownerProducer returns, creating it on the
 * first request with a repository over the application context.
 */
package viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import ixvelio.app.magiccut.screen.picker.PickerRepository
import ixvelio.app.magiccut.screen.picker.PickerViewModel

/** Gives the PickerViewModel of the owner that ownerProducer names. */
@Suppress("UNUSED_PARAMETER")
class ViewModelProducer(
    type: Int,
    private val fragment: Fragment,
    private val ownerProducer: () -> Any
) : () -> Any {
    override fun invoke(): Any {
        val factory = viewModelFactory {
            // The application context is used because the view model can outlive the fragment.
            initializer { PickerViewModel(PickerRepository(fragment.requireContext().applicationContext)) }
        }
        // If ownerProducer returns something that is not a ViewModelStoreOwner, the cast throws.
        return ViewModelProvider(ownerProducer() as ViewModelStoreOwner, factory)[PickerViewModel::class.java]
    }
}
