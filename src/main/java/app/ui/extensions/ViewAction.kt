package app.ui.extensions

import android.view.View

/**
 * A click action on a view, as ActionClickListener and ViewClickAction run it.
 */
typealias ViewAction = (View) -> Unit
