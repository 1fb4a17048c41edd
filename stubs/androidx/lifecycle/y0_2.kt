// Stand-in for an obfuscated lifecycle helper: runs a block once the owner is started (whenStarted).
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope

object y0_2 {
    @Suppress("DEPRECATION")
    suspend fun <T> l(owner: LifecycleOwner, block: suspend CoroutineScope.() -> T): T = owner.whenStarted(block)
}
