/*
 * Holds a price quote whose fields are all optional. Only the note can be reassigned.
 */
package app.model2

import java.math.BigDecimal

class PriceQuote(val amount: BigDecimal? = null, val seats: Int? = null,
                 val currency: String? = null, val code: String? = null,
                 var note: String? = null)
