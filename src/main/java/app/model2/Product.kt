/*
 * Holds product details where every field is mutable, nullable and defaults to null.
 */
package app.model2

import java.math.BigDecimal

class Product(
    var id: Long? = null,
    var name: String? = null,
    var productId: Long? = null,
    var imageUrl: String? = null,
    var description: String? = null,
    var price: BigDecimal? = null,
    var brand: String? = null,
    var sku: String? = null,
)
