/*
 * Router screen returning a new MyOrdersFragment, with no arguments, whenever getFragment is
 * called.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.main.telrono.myOrders.MyOrdersFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class MyOrdersScreen : SupportAppScreen() {
    override fun getFragment(): Fragment {
        return MyOrdersFragment()
    }
}
