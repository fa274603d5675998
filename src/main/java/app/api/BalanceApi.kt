package app.api

import app.model2.EstimationsOrder
import io.reactivex.rxjava3.core.x_2

interface BalanceApi {
    fun getTicket(id: Long): x_2<EstimationsOrder>
    /**
     * Takes a list of ids but yields one EstimationsOrder, not one per id.
     */
    fun getTickets(ids: List<Long>): x_2<EstimationsOrder>
    fun getTicketCount(id: Long): x_2<Int>
}
