package app.ui.order

import com.gartebex.ui.customView.tariffsRecycler.TariffRecycler

// variant 0: one-screen order creation, otherwise: map order creation
class TariffRecyclerScrollAction(
    val recycler: TariffRecycler,
    val variant: Int
) : Runnable {

    /**
     * Both screens scroll the strip to the selected tariff the same way.
     */
    override fun run() {
        this.recycler.scrollToSelectedItem()
    }
}
