/*
 * Compares the modification times of files in the projects folder from one refresh to the next and
 * reports the differences through two flows.
 */
package ixvelio.app.magiccut.screen.home.project

import android.app.Activity
import base.BaseViewModel
import java.io.File
import kotlinx.coroutines.flow.MutableSharedFlow

/** Watches the project files in filesDir/projects: each refresh tells what is new or changed since the last. */
class ProjectViewModel(activity: Activity) : BaseViewModel() {
    private val directory = File(activity.filesDir, "projects")
    /**
     * Taken at construction, so files already present then are never reported as loaded.
     */
    private var known = scan()

    val loadedProject = MutableSharedFlow<File>(extraBufferCapacity = 64)
    val lastOpenedProject = MutableSharedFlow<File>(extraBufferCapacity = 64)

    private fun scan() = directory.listFiles().orEmpty().associateWith { it.lastModified() }

    fun refreshProjects() {
        val current = scan()
        current.forEach { (file, modified) ->
            when (known[file]) {
                null -> loadedProject.tryEmit(file)
                modified -> Unit
                else -> lastOpenedProject.tryEmit(file)
            }
        }
        known = current
    }
}
