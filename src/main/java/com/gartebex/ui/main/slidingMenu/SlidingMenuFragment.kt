/*
 * The drawer menu screen behind SlidingMenuView: the injected presenter calls the show and hide
 * methods to change labels, visibility and the menu list, and onViewCreated wires each entry's
 * click either to the presenter or to a navigation action. Navigation clicks go through
 * postToView, so they run 130 ms later on the view's message queue. Some updates are sent to the
 * UI thread through activity?.runOnUiThread and are dropped when no activity is attached. The
 * others touch views directly, so they assume the caller is already on the main thread. Methods
 * that end a view?.findViewById chain with !! throw NullPointerException when the view no longer
 * exists.
 */
package com.gartebex.ui.main.slidingMenu

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.mapper.ApiModels
import app.base.BaseFragment
import app.ui.extensions.hideView
import app.ui.extensions.setOnClickAction
import app.ui.extensions.show
import app.model2.ClientInfo
import app.model2.PriceQuote
import app.model2.MenuItem
import moxy.presenter.InjectPresenter
import app.slidingmenu.SlidingMenuAdapter
import app.slidingmenu.SlidingMenuUpdater
import app.slidingmenu.SlidingMenuView
import uz.onlinetaxi.client.R

class SlidingMenuFragment : BaseFragment(), SlidingMenuView {

    @InjectPresenter
    lateinit var presenter: SlidingMenuPresenter
    override fun getLayoutResId() = R.layout.fragment_sliding_menu
    override var isBackEnabled: Boolean = false

    fun clearViewCache() {}

    /**
     * Sets the about-app underline and the version label; with the version string "Version" and
     * appVersion "1.2", the label reads "Version 1.2". Assigning paintFlags replaces any flags the
     * TextView already had.
     */
    override fun showMessage(appVersion: String) {
        view?.findViewById<TextView>(R.id.slidingMenuAboutAppTextView)!!.paintFlags =
            Paint.UNDERLINE_TEXT_FLAG
        view?.findViewById<TextView>(R.id.slidingMenuVersionTextView)!!.text =
            "${getString(R.string.version)} $appVersion"
    }

    override fun showLoading() {
        // The integer tells SlidingMenuUpdater which update to make; showCallDispatcher,
        // hideLoading and hideCallDispatcher pass 0, 1 and 2 to the same class.
        activity?.runOnUiThread(SlidingMenuUpdater(this, 3))
    }

    override fun hideLoading() {
        activity?.runOnUiThread(SlidingMenuUpdater(this, 1))
    }

    override fun showProfile(clientInfo: ClientInfo) {
        activity?.runOnUiThread {
            // The safe call covers a view destroyed between posting the runnable and running it.
            view?.findViewById<TextView>(R.id.slidingMenuClientNameTextView)?.text = clientInfo.name
        }
    }

    override fun showMenuItems(menuItems: List<MenuItem>) {
        view?.findViewById<RecyclerView>(R.id.slidingMenuRecyclerView)?.apply {
            // Each call installs a new adapter built from the given list instead of updating the
            // previous adapter.
            adapter = SlidingMenuAdapter(menuItems)
        }
    }

    override fun setCallDispatcherEnabled(enabled: Boolean) {
        // true shows the share_and_earn text and false shows bonus_for_client, on the same bonus
        // label.
        if (enabled) {
            view?.findViewById<TextView>(R.id.slidingMenuClientBonusTextView)!!
                .setText(R.string.share_and_earn)
        } else {
            view?.findViewById<TextView>(R.id.slidingMenuClientBonusTextView)!!
                .setText(R.string.bonus_for_client)
        }
    }

    override fun showCallDispatcher() {
        activity?.runOnUiThread(SlidingMenuUpdater(this, 0))
    }

    override fun hideCallDispatcher() {
        activity?.runOnUiThread(SlidingMenuUpdater(this, 2))
    }

    override fun showOrderStatus(typePaymentMethod: ApiModels.PaymentMethod) {
        activity?.runOnUiThread {
            view?.findViewById<TextView>(R.id.slidingMenuClientPayPreferDefaultTextView)?.text =
                typePaymentMethod.name ?: getString(typePaymentMethod.titleRes)
        }
    }

    override fun showBalance() {
        view?.findViewById<ImageView>(R.id.slidingMenuTelronoImageView)?.show()
        view?.findViewById<TextView>(R.id.slidingMenuTelronoTextView)?.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOptionsShown() {
        view?.findViewById<ImageView>(R.id.slidingMenuPromoImageView)?.show()
        view?.findViewById<TextView>(R.id.slidingMenuPromoTextView)?.show()
    }

    override fun onOptionsHidden() {
        view?.findViewById<ImageView>(R.id.slidingMenuPromoImageView)?.hideView()
        view?.findViewById<TextView>(R.id.slidingMenuPromoTextView)?.hideView()
    }

    override fun showWarning(shareMessage: String) {
        // Opens the system share chooser with shareMessage as plain text. Fragment.startActivity
        // throws IllegalStateException when the fragment is not attached to an activity.
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, shareMessage)
        intent.type = "text/plain"
        val strChooser = Intent.createChooser(intent, resources.getText(R.string.send_to))
        startActivity(strChooser)
    }

    override fun showClientOptions() {
        view?.findViewById<ImageView>(R.id.slidingMenuSupportImageView)?.hideView()
        view?.findViewById<TextView>(R.id.slidingMenuSupportTextView)?.hideView()
        // Removing the listener keeps the hidden support entry from reacting to clicks.
        view?.findViewById<TextView>(R.id.slidingMenuSupportTextView)
            ?.setOnClickListener(null)
    }

    override fun hideClientOptions() {
        // Hides the same image and text pair that showBalance reveals.
        view?.findViewById<ImageView>(R.id.slidingMenuTelronoImageView)?.hideView()
        view?.findViewById<TextView>(R.id.slidingMenuTelronoTextView)?.hideView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Profile, addresses, history, payment, tickets and settings go through postToView with a
        // delay. Bonus, call dispatcher, about and promo call the presenter at once.
        requireView().findViewById<TextView>(R.id.slidingMenuClientNameTextView)!!.setOnClickAction {
            postToView(
                OpenProfileAction(
                    this
                )
            )
        }
        requireView().findViewById<TextView>(R.id.slidingMenuClientAddressTextView)!!
            .setOnClickAction { postToView(OpenMyAddressAction(this)) }
        requireView().findViewById<TextView>(R.id.slidingMenuClientHistoryTextView)!!
            .setOnClickAction { postToView(OpenHistoryAction(this)) }
        requireView().findViewById<LinearLayout>(R.id.slidingMenuClientPayPreferDefaultLinerLayout)!!
            .setOnClickAction { postToView(OpenPaymentSelectionAction(this)) }
        requireView().findViewById<TextView>(R.id.slidingMenuTelronoTextView)!!
            .setOnClickAction { postToView(OpenClientTicketsAction(this)) }
        // This row starts out without being revealed here; showDriverInfo shows it once the
        // presenter answers.
        requireView().findViewById<LinearLayout>(R.id.slidingMenuClientBonusLinerLayout)!!
            .setOnClickAction { presenter.fetchLoyaltyProgram() }
        requireView().findViewById<TextView>(R.id.slidingMenuCallDispatcherTextView)!!
            .setOnClickAction { presenter.postCommonEvent() }
        requireView().findViewById<TextView>(R.id.slidingMenuSettingsTextView)!!.setOnClickAction {
            postToView(
                OpenSettingsAction(this)
            )
        }
        requireView().findViewById<View>(R.id.slidingMenuAboutAppView)!!
            .setOnClickAction { presenter.openAboutApp() }
        requireView().findViewById<TextView>(R.id.slidingMenuPromoTextView)!!
            .setOnClickAction { presenter.openPromoCode() }
    }

    override fun showDriverInfo(loyaltyProgram: PriceQuote) {
        activity?.runOnUiThread {
            // Reveals the bonus row whose click onViewCreated wires to
            // presenter.fetchLoyaltyProgram.
            view?.findViewById<LinearLayout>(R.id.slidingMenuClientBonusLinerLayout)?.show()
        }
    }

    companion object {
        const val ZERO_VALUE = 0

        // Runs the action on the fragment's view after a short delay
        private fun SlidingMenuFragment.postToView(function: () -> Unit) {
            // A null view drops the action silently. Per View.postDelayed, the 130 is a delay in
            // milliseconds.
            view?.postDelayed({ function() }, 130)
        }
    }
}
