package com.gartebex.ui.main.confirmRegistration

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.base.BaseFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gartebex.ui.customView.PinView
import com.gartebex.ui.navigation.ConfirmRegistrationScreenData
import confirmscreen.ConfirmRegistrationView
import com.gartebex.ui.main.confirmRegistration.SmsFallbackAction
import app.ui.extensions.focusEditText
import app.ui.extensions.hideKeyboard
import app.ui.extensions.hideView
import app.ui.extensions.setOnClickAction
import app.ui.extensions.show
import kotlinx.android.synthetic.main.fragment_confirm_registration.view.*
import moxy.presenter.InjectPresenter
import uz.onlinetaxi.client.R
import app.chat.ui.ClickListener

class ConfirmRegistrationFragment : BaseFragment(), ConfirmRegistrationView {

    companion object {
        const val defaultValue = 0
    }

    @InjectPresenter
    lateinit var presenter: ConfirmRegistrationPresenter

    override fun getLayoutResId() = R.layout.fragment_confirm_registration


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // Without the parcelable, setData2 is skipped silently and the presenter gets no data.
            getParcelable<ConfirmRegistrationScreenData>("confirmationInfo")?.let { presenter.setData(it) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Focuses the PIN field each time the fragment starts, including after returning to it.
        requireView().findViewById<PinView>(R.id.confirmRegistrationSMSCodePinview)!!.focusEditText()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar!!, navigationOnClickListener = ClickListener(this))
        val confirmRegistrationSMSCodePinview = view.findViewById<PinView>(R.id.confirmRegistrationSMSCodePinview)
        // Verification runs only when the PIN view reports completion, so the presenter never sees
        // a partial code.
        confirmRegistrationSMSCodePinview!!.setOnPinCompleteListener { presenter.verifyCode(it) }
        val confirmRegistrationRequestSMSTextView = view.findViewById<TextView>(R.id.confirmRegistrationRequestSMSTextView)
        confirmRegistrationRequestSMSTextView!!.setOnClickAction {presenter.requestSmsCode() }
        val confirmRegistrationRequestCallTextView = view.findViewById<TextView>(R.id.confirmRegistrationRequestCallTextView)
        confirmRegistrationRequestCallTextView!!.setOnClickAction {presenter.requestVoiceCall() }
    }

    override fun showPhoneNumber(phoneNumber: String) {
        requireView().confirmRegistrationTargetPhoneTextView.text = phoneNumber
    }

    override fun hideKeyboard() {
        view?.hideKeyboard()
    }

    override fun hideSmsRequest() {
        requireView().confirmRegistrationRequestSMSTextView.hideView()
    }

    override fun showSmsRequest() {
        val confirmRegistrationRequestSMSTextView = requireView().confirmRegistrationRequestSMSTextView
        confirmRegistrationRequestSMSTextView.show()
    }

    override fun showWaitCountView() {
        requireView().confirmRegistrationRequestWaitCountTextView.show()
    }

    override fun showWaitCount(i: Int) {
        // Formats seconds as 00:SS, so 7 gives "00:07" and 42 gives "00:42". Values of 60 and up
        // are not carried into minutes: 75 gives "00:75".
        val info = if (i < 10) getString(R.string.request_wait_info, "00:0$i") else getString(R.string.request_wait_info, "00:$i")
        requireView().confirmRegistrationRequestWaitCountTextView.text = info
    }

    override fun hideWaitCountView() {
        requireView().confirmRegistrationRequestWaitCountTextView.hideView()
    }

    override fun hideCallRequest() {
        requireView().confirmRegistrationRequestCallTextView.hideView()
    }

    override fun showCallRequest() {
        requireView().confirmRegistrationRequestCallTextView.show()
    }

    override fun showErrorDialog(message: String, isToHome: Boolean) {
        // The entered PIN is cleared so the next attempt starts empty. invalidate and
        // requestLayout force the view to redraw.
        requireView().confirmRegistrationSMSCodePinview.run {
            setText("")
            invalidate()
            requestLayout()
        }
        hideKeyboard()
        // If the fragment is detached, the PIN is still cleared but no dialog appears.
        val context = context ?: return
        val dialog = BottomSheetDialog(context)
        layoutInflater.inflate(R.layout.dialog_confirm_error, null).run {
            findViewById<ImageView>(R.id.confirmErrorDialogDismissImageView)!!.setOnClickAction {
                dialog.dismiss()
                // Errors not marked isToHome run SmsFallbackAction 200 ms after the dismissal on
                // the main looper. Errors marked isToHome navigate back immediately.
                if (!isToHome) Handler().postDelayed(SmsFallbackAction(this@ConfirmRegistrationFragment), 200)
                else presenter.navigateBack()
            }
            findViewById<TextView>(R.id.confirmErrorDialogInfoTextView)!!.text = message
            dialog.setContentView(this)
            dialog.show()
        }
    }

    override fun showDefaultErrorDialog() {
        // The default error keeps the user on this screen (isToHome = false).
        showErrorDialog(getString(R.string.dialog_error_confirm_info), false)
    }
}
