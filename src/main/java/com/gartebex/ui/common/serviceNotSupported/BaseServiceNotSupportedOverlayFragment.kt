package com.gartebex.ui.common.serviceNotSupported

import android.os.Bundle
import android.view.View
import app.base.BaseFragment
import app.chat.ui.ClickListener
import moxy.presenter.InjectPresenter
import uz.onlinetaxi.client.R

/**
 * The overlay shown over a screen where the service can't be used: a warning message, which
 * each subclass sets, and a back arrow.
 */
abstract class BaseServiceNotSupportedOverlayFragment : BaseFragment(), ServiceNotSupportedOverlayView {

    @InjectPresenter
    lateinit var presenter: ServiceNotSupportedOverlayPresenter

    override fun getLayoutResId() = R.layout.fragment_service_not_supported_overlay

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.serviceNotSupportedBackImageView)!!.setOnClickListener(ClickListener(this))
    }
}
