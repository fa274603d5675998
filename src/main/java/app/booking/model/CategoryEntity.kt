package app.booking.model

import app.json.JsonField
import java.math.BigDecimal

/**
 * The bonus amount a promo code gave.
 */
class CategoryEntity {
    @JsonField("amount")
    var category: BigDecimal = BigDecimal.ZERO
}
