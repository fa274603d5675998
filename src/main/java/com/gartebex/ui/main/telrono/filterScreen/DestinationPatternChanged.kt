/*
 * Passes each destination search text the user types to the presenter's debounced address search.
 */
package com.gartebex.ui.main.telrono.filterScreen

class DestinationPatternChanged(
    private val fragment: TelronoFilterFragment
): Function1<String, Unit> {

    override fun invoke(addressDestinationPattern: String) {
        fragment.presenter.searchDestinationAddresses(addressDestinationPattern)
    }
}
