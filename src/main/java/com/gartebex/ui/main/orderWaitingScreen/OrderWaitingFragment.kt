/*
 * Shows the car assigned to a waiting order and lets the user cancel the order. The screen only
 * forwards its argument and button click to OrderWaitingPresenter, and writes whatever showCarInfo
 * receives into three text views.
 */
package com.gartebex.ui.main.orderWaitingScreen

import android.os.Bundle
import android.view.View
import app.base.BaseFragment
import app.model2.WaitingCarInfo
import app.orderwaiting.OrderWaitingView
import app.ui.extensions.setOnClickAction
import kotlinx.android.synthetic.main.fragment_taxi_waiting.*
import moxy.presenter.InjectPresenter
import uz.onlinetaxi.client.R

class OrderWaitingFragment : BaseFragment(), OrderWaitingView {

    @InjectPresenter
    lateinit var presenter: OrderWaitingPresenter

    override fun getLayoutResId() = R.layout.fragment_taxi_waiting

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a "carInfo" argument setCarInfo is skipped, so the presenter's carInfo stays
        // null and its loading and cancel paths do nothing.
        arguments?.run {
            getParcelable<WaitingCarInfo>("carInfo")?.let { presenter.setCarInfo(it) }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        taxiWaitingReportExitButton.setOnClickAction {
            presenter.cancelOrder()
        }

    }

    override fun showCarInfo(carInfoWithOrderId: WaitingCarInfo) {
        taxiWaitingCarColorTextView.text = carInfoWithOrderId.carColor
        taxiWaitingCarBrandTextView.text = carInfoWithOrderId.carBrand
        taxiWaitingCarRegNumTextView.text = carInfoWithOrderId.carRegNum
    }
}
