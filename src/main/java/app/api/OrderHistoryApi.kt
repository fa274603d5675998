package app.api

import app.model2.ClientAddress
import app.model2.ShortOrderInfo
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.x_2

interface OrderHistoryApi {
    /**
     * Accepts null, and getActiveOrderId may return null, so callers must handle having no active
     * order.
     */
    fun setActiveOrderId(id: Long?)
    fun getActiveOrderId(): Long?
    fun loadOrders(startId: Long?, count: Int): x_2<List<ShortOrderInfo>>
    fun loadHistory(): x_2<List<ClientAddress>>
    fun deleteHistoryOrder(orderId: Long): Completable
}
