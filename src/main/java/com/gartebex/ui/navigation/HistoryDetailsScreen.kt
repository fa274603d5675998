/*
 * Builds a HistoryDetailsFragment and passes the ShortOrderInfo to it under the key
 * "shortOrderInfo".
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.history.historyDetails.HistoryDetailsFragment
import app.model2.ShortOrderInfo
import ru.terrakok.cicerone.android.support.SupportAppScreen

class HistoryDetailsScreen(private val shortOrderInfo: ShortOrderInfo?) : SupportAppScreen() {
    override fun getFragment(): Fragment {
        return HistoryDetailsFragment().apply {
            arguments = Bundle().apply {
                // This key is set even when shortOrderInfo is null, so the fragment always has
                // arguments.
                putParcelable("shortOrderInfo", shortOrderInfo)
            }
        }
    }
}
