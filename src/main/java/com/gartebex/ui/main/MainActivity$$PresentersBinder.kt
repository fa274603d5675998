/*
 * Binds MainActivity's presenter property for moxy. getPresenterFields returns one field tagged
 * "presenter". That field gets its presenter from the activity's requirePresenter and, in bind,
 * stores the presenter back into MainActivity.presenter. The cast in bind only works when the
 * presenter is a MainPresenter.
 */
package com.gartebex.ui.main

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

open class `MainActivity$$PresentersBinder` : PresenterBinder<MainActivity>() {

    open inner class PresenterBindingField : PresenterField<MainActivity>(PRESENTER_TAG, null, MainPresenter::class.java) {

        override fun bind(delegated: MainActivity, presenter: MvpPresenter<*>) {
            delegated.presenter = presenter as MainPresenter
        }

        override fun providePresenter(delegated: MainActivity): MvpPresenter<*> {
            return delegated.requirePresenter()
        }
    }

    companion object {
        private const val PRESENTER_TAG = "presenter"
    }

    override fun getPresenterFields(): List<PresenterField<in MainActivity>> {
        val fields = ArrayList<PresenterField<in MainActivity>>(1)
        val presenterField: PresenterField<MainActivity> = PresenterBindingField()
        fields.add(presenterField)
        return fields
    }

}
