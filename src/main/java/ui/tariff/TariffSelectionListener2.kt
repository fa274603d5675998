/*
 * Receives the selected tariff id from TariffAdapter.selectTariff along with its manualSelect
 * flag.
 */
package ui.tariff

interface TariffSelectionListener2 {
    fun onTariffSelected(tariffId: Long, manualSelect: Boolean)
}
