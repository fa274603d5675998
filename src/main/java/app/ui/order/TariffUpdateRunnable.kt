/*
 * Applies a captured tariff list and selected index to a TariffDescriptionView each time run is
 * called.
 */
package app.ui.order

import com.gartebex.ui.customView.tariffDescription.TariffDescriptionView
import com.gartebex.ui.main.oneScreenOrderCreation.OneScreenOrderCreationFragment
import com.gartebex.ui.main.orderCreation.OrderCreationMapFragment

// disturbance 0: one-screen order creation, otherwise: map order creation
class TariffUpdateRunnable(
    val tariffView: TariffDescriptionView,
    val options: List<*>,
    val selectedIndex: Int,
    val disturbance: Int
) : Runnable {

    override fun run() {
        // Both branches end in the same showTariffs(options, selectedIndex) call. For example,
        // disturbance 0 and disturbance 3 with index 2 both call showTariffs(options, 2); only the
        // fragment whose static value is read differs.
        when(this.disturbance) {
            0 -> {
                val input = OneScreenOrderCreationFragment.DEFAULT_STATE
                this.tariffView.showTariffs(this.options, this.selectedIndex)
            }
            else -> {
                val output = OrderCreationMapFragment.initialValue
                this.tariffView.showTariffs(this.options, this.selectedIndex)
            }
        }
    }
}
