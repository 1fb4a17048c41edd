package ixvelio.app.magiccut.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** An indeterminate progress spinner. */
class ProgressView(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs)
