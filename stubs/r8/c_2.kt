// Stand-in for an obfuscated application holder: the app's Application, which holds itself.
package r8

import android.app.Application
import android.content.Context

class c_2 : Application() {
    init {
        instance = this
    }

    companion object {
        private lateinit var instance: c_2

        fun y(): Context = instance
    }
}
