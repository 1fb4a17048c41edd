/*
 * Sets a click listener that hands the clicked view to action and ignores what action returns.
 */
package ui

import android.view.View

fun setClickListener(view: View, action: (View) -> Any) = view.setOnClickListener { action(it) }
