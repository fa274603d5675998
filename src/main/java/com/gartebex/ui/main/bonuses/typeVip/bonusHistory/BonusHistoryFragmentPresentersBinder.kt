/*
 * Connects BonusHistoryFragment to Moxy through one presenter field named "presenter" of type
 * BonusHistoryPresenter. bind stores the presenter Moxy supplies in the fragment's lateinit field,
 * and providePresenter reads that field back.
 */
package com.gartebex.ui.main.bonuses.typeVip.bonusHistory

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `BonusHistoryFragment$$PresentersBinder` : PresenterBinder<BonusHistoryFragment>() {

    inner class BonusHistoryPresenterField : PresenterField<BonusHistoryFragment>(
            "presenter",
            null,
            BonusHistoryPresenter::class.java
    ) {
        override fun bind(target: BonusHistoryFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as BonusHistoryPresenter
        }

        override fun providePresenter(delegated: BonusHistoryFragment): MvpPresenter<*>
                = delegated.presenter
    }

    override fun getPresenterFields(): List<PresenterField<in BonusHistoryFragment>>
            = arrayListOf(BonusHistoryPresenterField())
}
