package ui.tariff

/** Told the position of the tariff card that became the selected one. */
fun interface TariffSelectionListener {
    fun onPositionChanged(newPosition: Int)
}
