/*
 * Menu callback that asks the fragment's presenter to open my address.
 */
package com.gartebex.ui.main.slidingMenu

internal class OpenMyAddressAction(private val fragment: SlidingMenuFragment) : () -> Unit {
    override fun invoke() {
        fragment.presenter.openMyAddress()
    }
}
