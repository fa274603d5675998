package app.booking.model

import app.json.JsonField
import java.math.BigDecimal

class ScheduleInfo(
    @JsonField("id") val id: Long,
    @JsonField("name") val name: String,
    @JsonField("productId") val productId: Long,
    @JsonField("imageUrl") val imageUrl: String,
    @JsonField("description") val description: String,
    @JsonField("price") val price: BigDecimal,
    @JsonField("brand") val brand: String?,
    @JsonField("sku") val sku: String?
)
