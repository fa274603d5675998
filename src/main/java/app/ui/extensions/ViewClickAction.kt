/*
 * Wraps a view-taking action and its view as a no-argument function.
 */
package app.ui.extensions

import android.view.View

internal class ViewClickAction(
    private val action: (View) -> Unit,
    private val view: View
) : () -> Unit {
    override fun invoke() = action(view)
}
