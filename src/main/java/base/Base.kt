/*
 * Base classes for the app's screens: a ViewModel root, an activity, and a sub-menu fragment whose
 * lifecycle callbacks call setup hooks in a fixed order. Subclasses override only the hooks they
 * need, because every default is empty.
 */
package base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel()

abstract class BaseActivity : AppCompatActivity() {
    abstract val viewModel: BaseViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setupViews runs first, so the observers set up next find the views ready.
        setupViews()
        setupObservers()
    }

    open fun setupViews() {}

    open fun setupObservers() {}
}

abstract class BaseSubMenuFragment : Fragment() {
    abstract fun viewModel(): BaseViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setupRecyclerViews()
        observeViewModel()
    }

    open fun initViews() {}

    open fun setupRecyclerViews() {}

    open fun observeViewModel() {}
}
