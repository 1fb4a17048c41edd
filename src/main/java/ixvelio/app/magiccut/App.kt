/*
 * instance is set in the constructor, before onCreate, so context() works from then on; calling it
 * earlier throws on the unset lateinit field.
 */
package ixvelio.app.magiccut

import android.app.Application
import android.content.Context

/** The app's Application, which holds itself so that code without a context can reach it. */
class App : Application() {
    init {
        instance = this
    }

    companion object {
        private lateinit var instance: App

        fun context(): Context = instance
    }
}
