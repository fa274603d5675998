/*
 * Adapts the data source to OrderHistoryApi: it loads paged order summaries and past client
 * addresses, mapped to UI models, and keeps the active order id in memory.
 */
package app.mapping

import app.api.OrderHistoryApi
import app.data.DataRepositoryImpl
import app.data.mapper.toAddress
import app.data.mapper.toUiModel
import app.model2.ClientAddress
import app.model2.ShortOrderInfo
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class HistoryOrderRepository(
    private val generalDataSource: DataRepositoryImpl,
) : OrderHistoryApi {

    /**
     * Held only in this instance; nothing here persists it.
     */
    private var selectedId: Long? = null

    override fun setActiveOrderId(id: Long?) {
        selectedId = id
    }

    override fun getActiveOrderId(): Long? {
        return selectedId
    }

    override fun loadOrders(page: Long?, size: Int): Single<List<ShortOrderInfo>> {
        // Demo accounts get an empty list without any data source request.
        if (generalDataSource.isDemoAccount()) {
            return Single.just(emptyList())
        }
        val orders = generalDataSource.getOrderHistory(page, size)
        return orders.map { list -> list.map { it.toUiModel() } }
    }

    override fun loadHistory(): Single<List<ClientAddress>> {
        val orders = generalDataSource.getClientAddresses()
        return orders.map { list -> list.map { ClientAddress(it.address.toAddress()) } }
    }

    /**
     * Delegates to removeChatNotification with the same id.
     */
    override fun deleteHistoryOrder(id: Long): Completable {
        return generalDataSource.removeChatNotification(id)
    }

}
