// Stand-in for an obfuscated logging library: hands on to android.util.Log.
package pq

import android.util.Log

object b_2 {
    val a get() = this
    private var tag = "MagicCut"

    fun i(tag: String) {
        this.tag = tag
    }

    fun d(t: Throwable?, message: String) = Log.d(tag, message, t)

    fun f(t: Throwable) = Log.e(tag, t.message, t)
}
