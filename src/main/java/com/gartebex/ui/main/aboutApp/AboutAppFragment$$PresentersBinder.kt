/*
 * Tells Moxy that AboutAppFragment holds one presenter in its field named presenter. bind casts
 * the instance Moxy supplies to AboutAppPresenter and stores it there. providePresenter hands back
 * whatever that field currently holds.
 */
package com.gartebex.ui.main.aboutApp

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `AboutAppFragment$$PresentersBinder` : PresenterBinder<AboutAppFragment>() {
    override fun getPresenterFields(): List<PresenterField<in AboutAppFragment>> =
        arrayListOf(AboutAppPresenterField())

    inner class AboutAppPresenterField : PresenterField<AboutAppFragment>(
        "presenter", null, AboutAppPresenter::class.java
    ) {
        override fun bind(target: AboutAppFragment, presenter: MvpPresenter<*>) {
            // The cast throws if Moxy binds any presenter type other than AboutAppPresenter.
            target.presenter = presenter as AboutAppPresenter
        }

        override fun providePresenter(target: AboutAppFragment): MvpPresenter<*> =
            target.presenter
    }
}
