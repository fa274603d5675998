/*
 * Router screen for EditOrderOptionsFragment that puts the options with their order id, which may
 * be null, in a fresh Bundle under "dataToChangeOptions" on each getFragment call.
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.model2.OptionsWithOrderId
import com.gartebex.ui.main.orderOptions.editOrderOptions.EditOrderOptionsFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class EditOrderOptionsScreen(private val optionsWithOrderId: OptionsWithOrderId?) : SupportAppScreen() {
    override fun getFragment(): Fragment {
        return EditOrderOptionsFragment().apply {
            arguments = Bundle().apply {
                putParcelable("dataToChangeOptions", optionsWithOrderId)
            }
        }
    }
}
