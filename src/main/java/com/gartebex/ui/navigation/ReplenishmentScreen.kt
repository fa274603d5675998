/*
 * Builds a ReplenishmentFragment and passes an optional ApiModels.ReplenishmentMethod.
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.paymentMethods.replenishment.ReplenishmentFragment
import app.data.mapper.ApiModels
import ru.terrakok.cicerone.android.support.SupportAppScreen

class ReplenishmentScreen(private val replenishmentMethod: ApiModels.ReplenishmentMethod? = null) : SupportAppScreen() {

    override fun getFragment(): Fragment {
        return ReplenishmentFragment().apply {
            // The method is stored under "replenishmentMethod" only when it is non-null. With
            // none, the fragment gets no Bundle and must handle null arguments.
            if (replenishmentMethod != null) {
                arguments = Bundle().apply {
                    putParcelable("replenishmentMethod", replenishmentMethod)
                }
            }
        }
    }
}
