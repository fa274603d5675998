/*
 * Builds the Cicerone screen for ReplenishmentSelectionFragment and passes it an optional
 * replenishment method as a Parcelable under the key "replenishmentMethod". When no method is
 * given, the fragment's arguments are left unset rather than set to an empty Bundle.
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.data.mapper.ApiModels
import com.gartebex.ui.main.paymentMethods.replenishment.selection.ReplenishmentSelectionFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class ReplenishmentSelectionScreen(private val replenishmentMethod: ApiModels.ReplenishmentMethod? = null) : SupportAppScreen() {

    override fun getFragment(): Fragment {
        val fragment: Fragment = ReplenishmentSelectionFragment()
        if (replenishmentMethod != null) {
            fragment.arguments = Bundle().apply {
                putParcelable("replenishmentMethod", replenishmentMethod)
            }
        }
        return fragment
    }
}
