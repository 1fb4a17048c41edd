/*
 * Two LiveData slots that can be set through post from any thread. Each slot holds its latest
 * pick, which an observer also receives when it becomes active.
 */
package shared

import android.net.Uri
import androidx.lifecycle.LiveData
import base.BaseViewModel
import ixvelio.app.magiccut.data.editor.ImageGraphicShape

/** What the editor's panels pick, handed on to the editor. */
class EditorViewModel : BaseViewModel() {
    val pickedImageUri = Picked<Uri>()
    val pickedShape = Picked<ImageGraphicShape>()

    class Picked<T> : LiveData<T>() {
        fun post(value: T) = postValue(value)
    }
}
