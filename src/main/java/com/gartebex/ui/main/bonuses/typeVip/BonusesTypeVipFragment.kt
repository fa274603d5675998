/*
 * Shows the VIP bonus screen: the bonus balance, a shortened count of invited friends and the
 * spaced-out referral code, all pushed in by the presenter through the view interface. The
 * fragment keeps no data of its own. Each tap on the info icon, invite button, QR image or history
 * link is handed to the presenter. The presenter either navigates or calls back into
 * shareReferralMessage to open the system share sheet.
 */
package com.gartebex.ui.main.bonuses.typeVip

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.base.BaseFragment
import app.ui.extensions.formatCents
import app.ui.extensions.setOnClickAction
import app.ui.extensions.show
import kotlinx.android.synthetic.main.fragment_bonuses_type_vip.*
import app.chat.ui.ClickListener
import moxy.presenter.InjectPresenter
import uz.onlinetaxi.client.R
import views.BonusesTypeVipView
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

class BonusesTypeVipFragment : BaseFragment(), BonusesTypeVipView {

    @InjectPresenter
    lateinit var presenter : BonusesTypeVipPresenter

    private val layoutRes = R.layout.fragment_bonuses_type_vip

    override fun showBonusBalance(bonusBalance: BigDecimal) {
        // The whole part and the fraction go to two separate text views; toInt drops the fraction,
        // so 12.75 shows "12" here and leaves the rest to formatCents.
        bonusBalanceIntPartOfBalanceTextView.text = bonusBalance.toInt().toString()
        bonusBalanceFractionalPartOfBalanceTextView.text = bonusBalance.formatCents()
    }

    // Large counts are shortened with thousand/million suffixes, rounded down
    override fun showFriendsCount(friendsCount: Int) {
        // Worked cases: 1250 becomes 1.25 and shows as "1.2" with the thousand suffix; 999999
        // becomes 999.999 and shows "999.9", not "1000". Negative counts clear the text, and
        // values from one billion up show a fixed label.
        bonusesTypeVipFriendsTextView.text =
            if (friendsCount < 0) {
                ""
            } else if (friendsCount < 1_000) {
                friendsCount.toString()
            } else if (friendsCount < 1_000_000) {
                DecimalFormat("#.#").also { it.roundingMode = RoundingMode.DOWN }.format(friendsCount / 1_000.0) + getString(R.string.rounding_thousand)
            } else if (friendsCount < 1_000_000_000) {
                DecimalFormat("#.#").also { it.roundingMode = RoundingMode.DOWN }.format(friendsCount / 1_000_000.0) + getString(R.string.rounding_million)
            } else {
                "999+M"
            }
    }

    override fun shareReferralMessage(shareMessage : String) {
        // Builds a plain-text ACTION_SEND intent and wraps it in a chooser, so the user picks the
        // target app on every share.
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, shareMessage)
            type = "text/plain"
        }
        val shareIntent = Intent.createChooser(sendIntent, resources.getText(R.string.send_to))
        startActivity(shareIntent)
    }

    override fun getLayoutResId() = layoutRes

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view : View, savedInstanceState : Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(toolbar, R.drawable.ic_arrow_back_white_24dp, ClickListener(this))
        toolbarTitleTextView.show()
        toolbarTitleTextView.setText(R.string.bonus_program)

        // Raises the info icon above overlapping siblings in its parent so it stays visible and
        // receives taps.
        bonusesTypeVipInfoImageView.bringToFront()
        // The handlers only delegate; any navigation or sharing happens in the presenter.
        bonusesTypeVipInfoImageView.setOnClickAction {
            presenter.openBonusInfo()
        }
        inviteFriendsButtonConstraintLayout.setOnClickAction {
            presenter.shareReferral()
        }
        bonusesTypeVipQrCodeImageView.setOnClickAction {
            presenter.openQrCode()
        }
        bonusesTypeVipHistoryTextView.setOnClickAction {
            presenter.openBonusHistory()
        }
    }

    // Characters of the code are separated by two spaces
    override fun showReferralCode(referralCode: String) {
        // Each character gets two trailing spaces, and trim removes the last pair: "AB1" becomes
        // "A  B  1".
        bonusesTypeVipReferralCodeTextView.text = referralCode.map { char -> "$char  " }.joinToString(separator = "").trim()
    }

    companion object {

        const val DEFAULT_VALUE = 0
    }
}
