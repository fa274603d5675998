/*
 * Lets the user enter a referral code, by typing or by scanning a QR code, and hands it to
 * BonusesRegistrationPresenter. onViewCreated wires up the toolbar, the code field, the submit
 * button and the QR icon. The QR icon opens ScanQrCodeActivity, and its result comes back through
 * onActivityResult into the same field. Submitting reads the field at tap time, so scanned and
 * typed codes take the same path. hideKeyboard carries out the presenter's command when the user
 * navigates back.
 */
package com.gartebex.ui.main.bonuses.registration

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import app.base.BaseFragment
import bonusesregistration.BonusesRegistrationView
import com.gartebex.ui.scanQrCode.ScanQrCodeActivity
import app.ui.extensions.addAfterTextChangedListener
import app.ui.extensions.hasPermission
import app.ui.extensions.hideKeyboard
import app.ui.extensions.setOnClickAction
import app.chat.ui.ClickListener
import moxy.presenter.InjectPresenter
import uz.onlinetaxi.client.R

class BonusesRegistrationFragment : BaseFragment(), BonusesRegistrationView {

    companion object {
        /**
         * Request code for the scanner; onActivityResult acts only on results that carry this
         * value.
         */
        private const val SCAN_QR_CODE_REQUEST_CODE = 1004
        /**
         * Request code passed to requestPermissions with the camera permission prompt.
         */
        private const val CAMERA_PERMISSION = 6
    }

    override fun getLayoutResId() = R.layout.fragment_bonuses_registration

    @InjectPresenter
    lateinit var presenter: BonusesRegistrationPresenter

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        if (requestCode == SCAN_QR_CODE_REQUEST_CODE) {
            when (resultCode) {
                // Only an OK result with a qrCode extra fills the field. An OK result with a null
                // intent or no extra leaves the field unchanged. Any other result code, including
                // a cancel, shows an error toast.
                Activity.RESULT_OK -> intent?.let {
                    if (it.hasExtra("qrCode")) {
                        val text = it.getStringExtra("qrCode")
                        view!!.findViewById<EditText>(R.id.bonusesRegistrationReferralCodeEditText)!!.setText(text)
                    }
                }

                else -> Toast.makeText(context, R.string.profile_return_result_uri_error_message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(view.findViewById<Toolbar>(R.id.toolbar)!!, R.drawable.ic_arrow_back_white_24dp, ClickListener(this))

        view.findViewById<EditText>(R.id.bonusesRegistrationReferralCodeEditText)!!.requestFocus()

        // An empty field shows text at 14 sp and any text at 24 sp. The size is checked after
        // every edit, so text set by a scan also switches it.
        view.findViewById<EditText>(R.id.bonusesRegistrationReferralCodeEditText)!!.addAfterTextChangedListener { text: String ->
            if (text.isEmpty()) {
                view.findViewById<EditText>(R.id.bonusesRegistrationReferralCodeEditText)!!.textSize = 14f
            } else {
                view.findViewById<EditText>(R.id.bonusesRegistrationReferralCodeEditText)!!.textSize = 24f
            }
        }

        view.findViewById<TextView>(R.id.bonusesRegistrationButtonTextView)!!.setOnClickAction {
            it.hideKeyboard()

            presenter.submitReferralCode(view.findViewById<EditText>(R.id.bonusesRegistrationReferralCodeEditText)!!.text.toString())
        }

        view.findViewById<ImageView>(R.id.bonusesRegistrationQrCodeImageView)!!.setOnClickAction {
            activity?.let {
                // Without camera permission, this tap only asks for it and does not open the
                // scanner. With no attached activity, nothing happens.
                if (it.hasPermission(Manifest.permission.CAMERA)) {
                    startActivityForResult(Intent(activity, ScanQrCodeActivity::class.java), SCAN_QR_CODE_REQUEST_CODE)
                } else {
                    ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION)
                }
            }
        }
    }

    override fun hideKeyboard() {
        view?.let {
            it.hideKeyboard()
        }
    }
}
