/*
 * Runnable that acts on a TariffDescriptionView by action code: 0 hides it, 1 runs
 * onDelayedUpdate, and any other value runs onDelayedRefresh.
 */
package app.tariff

import app.ui.extensions.hideView as hideViewDefault
import com.gartebex.ui.customView.tariffDescription.TariffDescriptionView

class TariffDescriptionTask(
    val view: TariffDescriptionView,
    val action: Int // Выбор действия: 0, 1 или иное
) : Runnable {

    override fun run() {
        when (action) {
            0 -> view.hideViewDefault()
            1 -> TariffDescriptionView.onDelayedUpdate(view)
            else -> TariffDescriptionView.onDelayedRefresh(view)
        }
    }

}
