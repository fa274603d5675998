package app.ui.order

import com.gartebex.ui.customView.tariffsRecycler.TariffRecycler

// variant 0: one-screen order creation, otherwise: map order creation
class TariffRecyclerScrollAction(
    val recycler: TariffRecycler,
    val variant: Int
) : Runnable {

    /**
     * Both screens scroll the strip to the selected tariff the same way, and the cards now shown
     * are priced (the presenter asks for the estimates it does not hold).
     */
    override fun run() {
        this.recycler.scrollToSelectedItem()
        if (this.recycler.adapter?.itemCount ?: 0 > 0) this.recycler.notifyPresenter()
    }
}
