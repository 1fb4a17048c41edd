/*
 * Collects a flow only while the owner is at least STARTED, ignoring the action's result.
 */
package observe

import androidx.lifecycle.LifecycleOwner
import extensions.observeIn
import kotlinx.coroutines.flow.Flow

fun <T> collectWithLifecycle(flow: Flow<T>, owner: LifecycleOwner, action: (T) -> Any) =
    flow.observeIn(owner) { action(it) }
