/*
 * Lifecycle-bound flow collection. The collector runs while the owner is at least at the given
 * state, is cancelled when the owner drops below it, and starts again from scratch when the state
 * is reached again. observeIn uses STARTED.
 */
package extensions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import util.isTrue

fun <T> Flow<T>.observeIn(owner: LifecycleOwner, action: (T) -> Unit) =
    collectWithState(owner, Lifecycle.State.STARTED, action)

fun <T> Flow<T>.collectWithState(owner: LifecycleOwner, state: Lifecycle.State, action: (T) -> Unit) =
    owner.lifecycleScope.launch { owner.repeatOnLifecycle(state) { collect { action(it) } } }

fun Boolean?.toIsPro() = isTrue()
