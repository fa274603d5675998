/*
 * Shows the basic loyalty program's bonus balance and lets the user share an invite code. The
 * presenter pushes data in through showBonusBalance and shareInvite. The view sets up the toolbar
 * and passes the invite button tap to presenter.shareBonusMessage, which decides whether anything
 * is shared.
 */
package com.gartebex.ui.main.bonuses.typeBasic

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.TextViewCompat
import app.base.BaseFragment
import bonusestypebasic.BonusesTypeBasicView
import app.ui.extensions.formatCents
import app.ui.extensions.setOnClickAction
import app.ui.extensions.show
import app.chat.ui.ClickListener
import moxy.presenter.InjectPresenter
import uz.onlinetaxi.client.R
import java.math.BigDecimal

class BonusesTypeBasicFragment : BaseFragment(), BonusesTypeBasicView {

    override fun getLayoutResId() = R.layout.fragment_bonuses_type_basic

    @InjectPresenter
    lateinit var presenter: BonusesTypeBasicPresenter

    override fun showBonusBalance(bonusBalance: BigDecimal) {
        // toInt drops the fraction, so 12.75 shows 12 here, while the fractional part goes through
        // formatCents into its own view.
        view!!.findViewById<TextView>(R.id.bonusBalanceIntPartOfBalanceTextView)!!.text = bonusBalance.toInt().toString()

        view!!.findViewById<TextView>(R.id.bonusBalanceFractionalPartOfBalanceTextView)!!.text = bonusBalance.formatCents()
    }

    private val titleResId: Int = R.string.bonus_program

    override fun shareInvite(shareMessage: String) {
        val sendIntent = Intent()
        sendIntent.type = "text/plain"
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)

        // The chooser offers any app that accepts plain text, and the message is the only extra.
        startActivity(Intent.createChooser(sendIntent, resources.getText(R.string.send_to)))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Uniform autosizing shrinks the integer part so that large balances still fit in its
        // view.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(
                view.findViewById<TextView>(R.id.bonusBalanceIntPartOfBalanceTextView)!!,
                TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
        )

        setupToolbar(view.findViewById<Toolbar>(R.id.toolbar)!!, navigationIconWhiteRes, ClickListener(this))

        view.findViewById<TextView>(R.id.toolbarTitleTextView)!!.show()
        view.findViewById<TextView>(R.id.toolbarTitleTextView)!!.setText(titleResId)

        view.findViewById<View>(R.id.inviteFriendsButtonConstraintLayout)!!.setOnClickAction {
            presenter.shareBonusMessage()
        }
    }
}
