/*
 * Tells the presenter-binding library that SettingsFragment has one presenter field, named
 * "presenter" and of type SettingsPresenter, and sets or reads that field on the fragment.
 */
package com.gartebex.ui.main.settings

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `SettingsFragment$$PresentersBinder` : PresenterBinder<SettingsFragment>() {
    
    override fun getPresenterFields(): MutableList<PresenterField<in SettingsFragment>> {
        return mutableListOf<PresenterField<in SettingsFragment>>(PresenterFieldBinder())
    }
    
    inner class PresenterFieldBinder : 
            PresenterField<SettingsFragment>("presenter", null, SettingsPresenter::class.java) {

        override fun bind(view: SettingsFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if any other presenter type is passed.
            view.presenter = presenter as SettingsPresenter
        }

        override fun providePresenter(view: SettingsFragment): MvpPresenter<*> {
            return view.presenter
        }
    }
    
}
