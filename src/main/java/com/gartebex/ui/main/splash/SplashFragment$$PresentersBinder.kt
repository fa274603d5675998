/*
 * Binds SplashFragment's presenter property for Moxy through one field description.
 */
package com.gartebex.ui.main.splash

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `SplashFragment$$PresentersBinder` : PresenterBinder<SplashFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in SplashFragment>> {
        return mutableListOf<PresenterField<in SplashFragment>>(PresenterFieldBinder())
    }

    /**
     * providePresenter returns the property as it stands and bind overwrites it, so both act on
     * the same field.
     */
    inner class PresenterFieldBinder :
            PresenterField<SplashFragment>("presenter", null, SplashPresenter::class.java) {

        override fun bind(view: SplashFragment, presenter: MvpPresenter<*>) {
            // Requires a SplashPresenter; any other class throws ClassCastException.
            view.presenter = presenter as SplashPresenter
        }

        override fun providePresenter(view: SplashFragment): MvpPresenter<*> {
            return view.presenter
        }
    }

}
