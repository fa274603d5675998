/*
 * Menu callback that asks the fragment's presenter to open the profile.
 */
package com.gartebex.ui.main.slidingMenu

internal class OpenProfileAction(private val fragment: SlidingMenuFragment) : () -> Unit {
    override fun invoke() {
        fragment.presenter.openProfile()
    }
}
