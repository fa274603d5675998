package views

import app.model2.ClientAddress
import app.model2.OrderReceipt
import app.model2.PricedItem
import bus.DetailsViewState
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import java.util.ArrayList

/**
 * One order of the history: the route on the map, the date, addresses, comment, check and payment
 * are replayed; a message is not.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface HistoryDetailsView : MvpView {

    fun showMapFrameAfterLayout()

    fun hideMapFrame()

    fun setMapCustomizing(mapCustomizing: DetailsViewState)

    fun showMap()

    fun setOrderDateTime(dateAndTime: String)

    fun showAddresses(addressesList: ArrayList<ClientAddress>)

    fun showPayment(firstValue: String?, secondValue: String?, toPay: String)

    fun showOrderComment(comment: String)

    fun showOrderCheck(checkList: ArrayList<PricedItem>, orderInfoFinished: OrderReceipt)

    @StateStrategyType(SkipStrategy::class)
    fun showMessage(message: String)
}
