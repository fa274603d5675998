/*
 * After the view is created, the layout's toolbar gets a back arrow icon and the bonus program
 * title; Moxy injects the presenter into the annotated field.
 */
package com.gartebex.ui.main.bonuses.typeVip.bonusInfo

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.base.BaseFragment
import app.chat.ui.ClickListener
import moxy.presenter.InjectPresenter
import uz.onlinetaxi.client.R

/**
 * The rules of the bonus program, with a back arrow.
 */
class BonusInfoFragment : BaseFragment(), BonusInfoView {

    @InjectPresenter
    lateinit var presenter: BonusInfoPresenter

    override fun getLayoutResId() = R.layout.fragment_bonus_info

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws NullPointerException if fragment_bonus_info lacks either the toolbar or
        // the title view.
        setupToolbar(view.findViewById<Toolbar>(R.id.toolbar)!!, R.drawable.ic_arrow_back, ClickListener(this))
        view.findViewById<TextView>(R.id.toolbarTitleTextView)!!.setText(R.string.bonus_program)
    }
}
