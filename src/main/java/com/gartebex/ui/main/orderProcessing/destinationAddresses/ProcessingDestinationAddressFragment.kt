/*
 * Screen for editing an order's destination addresses: it loads the order id and addresses from
 * its arguments into the presenter, shows them in an editable, drag-reorderable list and forwards
 * moves and removals to the presenter. The floating button opens the address picker. Back presses
 * save through the presenter, which decides whether to exit at once or to finish the order first.
 */
package com.gartebex.ui.main.orderProcessing.destinationAddresses

import adapters.AddressAdapter
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import destinationview.ProcessingDestinationAddressView
import app.chat.ui.ClickListener
import app.model2.Address2
import app.model2.ClientAddress
import moxy.presenter.InjectPresenter
import touch.AddressTouchCallback
import uz.onlinetaxi.client.R
import app.ui.extensions.setOnClickAction

class ProcessingDestinationAddressFragment : BaseFragment(), ProcessingDestinationAddressView,
    AddressAdapter.Listener {

    @InjectPresenter
    lateinit var presenter: ProcessingDestinationAddressPresenter

    override fun getLayoutResId(): Int {
        return R.layout.fragment_destination_addresses
    }

    private val addressAdapter = AddressAdapter(this)
    /**
     * Drag helper bound to the same adapter; it is attached to the list in onViewCreated and
     * started from onStartDrag.
     */
    private val touchHelper =
        ItemTouchHelper(
            AddressTouchCallback(addressAdapter)
        )

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        touchHelper.startDrag(viewHolder)
    }

    /**
     * Editing is switched on before the items are set, and the adapter gets its own mutable copy
     * of the list.
     */
    override fun showAddresses(addresses: List<Address2>) {
        addressAdapter.setEditable(true)
        addressAdapter.setItems(addresses.toMutableList())
    }

    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        presenter.moveAddress(fromPosition, toPosition)
    }

    override fun onAddressClicked(address: Address2) {
        //no-op
    }

    override fun onAddressRemoved(position: Int) {
        presenter.removeAddress(position)
    }

    /**
     * Returns true to consume the back press; leaving the screen is handled by the presenter's
     * saveAddresses.
     */
    override fun handleBackPressed(): Boolean {
        presenter.saveAddresses()
        return true
    }


    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument bundle or orderId key falls back to 0.
        val orderId = arguments?.getLong("orderId", DEFAULT_INDEX.toLong()) ?: DEFAULT_INDEX.toLong()
        val clientAddressesAsParcelable = arguments?.getParcelableArray("addresses")
        // Without an addresses array the presenter gets no addresses; each element is cast to
        // ClientAddress, so any other Parcelable type throws.
        clientAddressesAsParcelable?.let { array ->
            presenter.setAddresses(
                orderId, array.map { parcelable -> parcelable as ClientAddress }
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(requireView().findViewById<Toolbar>(R.id.toolbar)!!, navigationOnClickListener = ClickListener(this))

        requireView().findViewById<RecyclerView>(R.id.fragmentDestinationAddressesRecyclerView)!!.apply {
            adapter = addressAdapter
        }
        touchHelper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.fragmentDestinationAddressesRecyclerView))
        requireView().findViewById<FloatingActionButton>(R.id.fragmentDestinationAddressesAddAddressImageView)!!
            .setOnClickAction {
                presenter.openAddressPicker()
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
