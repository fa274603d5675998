package tariff

import androidx.recyclerview.widget.LinearSnapHelper

/** Stops the tariff strip with a card centred. */
class TariffSnapHelper : LinearSnapHelper()
