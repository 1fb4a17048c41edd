// Stand-in for the Firebase analytics service: logs each event instead of sending it.
package com.google.firebase.analytics.ktx

import android.os.Bundle
import android.util.Log
import com.google.firebase.ktx.Firebase

object FirebaseAnalytics {
    fun logEvent(name: String, params: Bundle?) = Log.i("FirebaseAnalytics", "$name $params")
}

val Firebase.analytics get() = FirebaseAnalytics
