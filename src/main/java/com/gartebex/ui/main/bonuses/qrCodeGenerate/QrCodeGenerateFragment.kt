/*
 * Renders a referral code as a QR image on a screen with a grey toolbar title. The code comes from
 * the fragment arguments and goes through the presenter's Moxy viewState, which passes showQrCode
 * on to the view once it is attached. Without the argument, no image is set.
 */
package com.gartebex.ui.main.bonuses.qrCodeGenerate

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.base.BaseFragment
import app.chat.ui.ClickListener
import app.ui.extensions.show
import moxy.presenter.InjectPresenter
import net.glxn.qrgen.android.QRCode
import qrcode.QrCodeGenerateView
import uz.onlinetaxi.client.R

class QrCodeGenerateFragment: BaseFragment(), QrCodeGenerateView {
    @InjectPresenter
    lateinit var presenter: QrCodeGeneratePresenter

    override fun getLayoutResId() = R.layout.fragment_generate_qr_code

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Calling showQrCode directly here would fail, because requireView throws before the view
        // exists; going through viewState defers the call.
        arguments?.getString("referralCode")?.let { presenter.viewState.showQrCode(referralCode = it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar: Toolbar = requireView().findViewById(R.id.toolbar)!!
        setupToolbar(toolbar, navigationOnClickListener = ClickListener(this))
        val titleToolbar: TextView =
            requireView().findViewById(R.id.toolbarTitleTextView)!!
        titleToolbar.show()
        titleToolbar.context?.let {
            titleToolbar.setTextColor(ContextCompat.getColor(it, R.color.colorGrey))
        }
        titleToolbar.setText(R.string.qr_code_title)
    }

    override fun showQrCode(referralCode: String) {
        // QRGen encodes the text into a bitmap at the library's default size.
        val bitmap = QRCode.from(referralCode).bitmap()

        val qrCodeImageView: ImageView = requireView().findViewById(R.id.generateQrCodeImageView)!!
        qrCodeImageView.setImageBitmap(bitmap)
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
