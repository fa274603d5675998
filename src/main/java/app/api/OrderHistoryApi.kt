/*
 * Tracks a nullable active order id, and loads short order info from an optional start id and a
 * count.
 */
package app.api

import app.model2.ClientAddress
import app.model2.ShortOrderInfo
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface OrderHistoryApi {
    fun setActiveOrderId(id: Long?)
    fun getActiveOrderId(): Long?
    fun loadOrders(startId: Long?, count: Int): Single<List<ShortOrderInfo>>
    fun loadHistory(): Single<List<ClientAddress>>
    fun deleteHistoryOrder(orderId: Long): Completable
}
