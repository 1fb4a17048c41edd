// Stand-in for the Firebase entry point; its analytics is a stand-in too.
package com.google.firebase.ktx

object Firebase
