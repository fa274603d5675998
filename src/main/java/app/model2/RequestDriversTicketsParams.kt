/*
 * Mutable query options for requesting tickets; limit defaults to 10, the rest to null.
 */
package app.model2

data class RequestDriversTicketsParams(
  var offset: Long? = null,
  var limit: Int? = 10,
  var originId: Long? = null,
  var destinationId: Long? = null,
  var desiredDateTime: String? = null,
  var tags: String? = null
)
