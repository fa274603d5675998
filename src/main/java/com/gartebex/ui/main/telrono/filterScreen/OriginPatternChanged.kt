/*
 * Passes each origin search text the user types to the presenter's debounced address search.
 */
package com.gartebex.ui.main.telrono.filterScreen

class OriginPatternChanged(
    private val fragment: TelronoFilterFragment
): Function1<String, Unit> {

    override fun invoke(addressOriginPattern: String) {
        fragment.presenter.searchOriginAddresses(addressOriginPattern)
    }
}
