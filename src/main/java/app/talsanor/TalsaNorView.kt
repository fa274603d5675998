/*
 * Declares what the presenter sets on the screen: values, limits and button states. It also covers
 * errors, switching modes and hiding loading.
 */
package app.talsanor

import java.math.BigDecimal

interface TalsaNorView {

    fun setInputValue(value: BigDecimal)
    fun setBalance(balance: BigDecimal)
    fun setMinBonus(minBonus: BigDecimal)
    fun setMaxBonus(maxBonus: BigDecimal)
    fun setNextEnabled(nextEnabled: Boolean)
    fun setSelectionEnabled(selectionEnabled: Boolean)

    fun clearInput()

    fun showError(errorRes: Int)

    fun showFixedMode()
    fun showVoluntaryMode()

    fun hideLoading()
}
