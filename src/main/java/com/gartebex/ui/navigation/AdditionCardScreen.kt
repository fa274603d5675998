/*
 * Cicerone screen that opens a new AdditionCardFragment carrying the given CardAddition, which may
 * be null, in its arguments.
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.model2.CardAddition
import com.gartebex.ui.main.paymentMethods.additionCard.AdditionCardFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class AdditionCardScreen(private val cardAddition: CardAddition?) : SupportAppScreen() {
    override fun getFragment(): Fragment {
        return AdditionCardFragment().apply {
            arguments = Bundle().apply {
                // A null cardAddition is stored as a null entry under this key.
                putParcelable("cardAdditionRef", cardAddition)
            }
        }
    }
}
