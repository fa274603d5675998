/*
 * Contract of the create-ticket screen; its members match TicketView except that
 * readyForCreateTicket takes the place of readyForSaveTicket. Origin and destination lists,
 * pickers, field setters and the tags, price and comment dialogs, whose values may be null, work
 * the same way.
 */
package ui.tickets

import app.model2.NamedItem
import java.math.BigDecimal
import moxy.MvpView

interface TelronoCreateTicketView : MvpView {
    fun readyForCreateTicket()
    fun clearOriginAddresses()
    fun insertOriginAddresses(list: List<NamedItem>)
    fun clearDestinationAddresses()
    fun insertDestinationAddresses(list: List<NamedItem>)
    fun showTimePicker(hour: Int, minute: Int)
    fun setTimeForTicket(time: String)
    fun showDayPicker(year: Int, month: Int, day: Int)
    fun setDayForTicket(day: Int, timeInMillis: Int)
    fun setOriginAddressForTicket(originAddress: String)
    fun setDestinationAddressForTicket(destinationAddress: String)
    fun setCommentForTicket(comment: String)
    fun setTagsForTicket(tagsForTicket: String?)
    fun setPriceForTicket(priceForm: String)
    fun showTagsDialog(text: String?)
    fun showPriceDialog(price: BigDecimal?)
    fun showCommentDialog(text: String?)
}
