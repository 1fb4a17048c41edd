/*
 * Two state flows for the main screen: whether an image should be picked, false at first, and an
 * incoming URI, null at first.
 */
package main

import android.app.Activity
import android.net.Uri
import base.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow

@Suppress("UNUSED_PARAMETER")
class MainViewModel(activity: Activity) : BaseViewModel() {
    val shouldPickImage = MutableStateFlow(false)
    val incomingUri = MutableStateFlow<Uri?>(null)
}
