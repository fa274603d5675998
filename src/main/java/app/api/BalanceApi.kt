/*
 * Fetches EstimationsOrder by one id or by several ids, and an Int count for an id, each as a
 * Single.
 */
package app.api

import app.model2.EstimationsOrder
import io.reactivex.rxjava3.core.Single

interface BalanceApi {
    fun getTicket(id: Long): Single<EstimationsOrder>
    fun getTickets(ids: List<Long>): Single<EstimationsOrder>
    fun getTicketCount(id: Long): Single<Int>
}
