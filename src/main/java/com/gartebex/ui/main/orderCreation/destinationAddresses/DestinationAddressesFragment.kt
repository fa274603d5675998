/*
 * Shows the order's destination list in a RecyclerView and hands each user action shown here
 * (move, select, delete, add, drag start) to DestinationAddressesPresenter, which holds the data
 * and calls showAddresses back with the list to draw. The adapter and its ItemTouchHelper are
 * created with the fragment, and onViewCreated connects them to the view. The helper's
 * DragTouchCallback works on the same adapter that reports moves and drag starts back to this
 * fragment.
 */
package com.gartebex.ui.main.orderCreation.destinationAddresses

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import destinations.DestinationAddressesAdapter
import destinations.DestinationAddressesView
import dragging.DragTouchCallback
import app.ui.extensions.setOnClickAction
import kotlinx.android.synthetic.main.fragment_destination_addresses.*
import app.chat.ui.ClickListener
import app.model2.Address2
import moxy.presenter.InjectPresenter
import uz.onlinetaxi.client.R

class DestinationAddressesFragment : BaseFragment(), DestinationAddressesView,
    DestinationAddressesAdapter.Listener {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    @InjectPresenter
    lateinit var presenter: DestinationAddressesPresenter

    override fun getLayoutResId() = R.layout.fragment_destination_addresses

    private val adapter: DestinationAddressesAdapter = DestinationAddressesAdapter(this)

    private val itemTouchHelper: ItemTouchHelper = ItemTouchHelper(
        DragTouchCallback(adapter)
    )

    /**
     * The two flags are set first and the items last. toMutableList makes a new list, so the
     * adapter holds a list separate from the one the presenter passed in.
     */
    override fun showAddresses(addresses: List<Address2>, editable: Boolean, modeTimeSlot: Boolean) {

        adapter.setEditable(editable)
        adapter.setDragEnabled(modeTimeSlot)
        adapter.setItems(addresses.toMutableList())
    }

    /**
     * The adapter's positions go to the presenter unchanged, and nothing is redrawn here.
     */
    override fun onAddressMoved(fromPosition: Int, toPosition: Int) {
        presenter.moveAddress(fromPosition, toPosition)
    }

    override fun onAddressSelected(address: Address2) {
        presenter.editAddress(address)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(toolbar, navigationOnClickListener = ClickListener(this))
        fragmentDestinationAddressesRecyclerView.adapter = adapter
        // startDrag only works once the helper is attached to a RecyclerView, so this line must
        // run before onStartDrag can be called.
        itemTouchHelper.attachToRecyclerView(fragmentDestinationAddressesRecyclerView)
        fragmentDestinationAddressesAddAddressImageView.setOnClickAction {
            presenter.addAddress()
        }
    }

    override fun onAddressDeleted(position: Int) {
        presenter.removeAddress(position)
    }

    /**
     * Lets the adapter start a drag on a row itself, through the helper attached in onViewCreated.
     */
    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper.startDrag(viewHolder)
    }


}
