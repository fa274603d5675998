package com.gartebex.ui.main.oneScreenOrderCreation

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Moxy binder that exposes one presenter field, named "presenter", on
 * OneScreenOrderCreationFragment.
 */
class `OneScreenOrderCreationFragment$$PresentersBinder`: PresenterBinder<OneScreenOrderCreationFragment>() {
    override fun getPresenterFields(): List<PresenterField<in OneScreenOrderCreationFragment>> {
        return mutableListOf<PresenterField<OneScreenOrderCreationFragment>>().apply {
            add(PresenterFieldBinding())
        }
    }

    inner class PresenterFieldBinding : PresenterField<OneScreenOrderCreationFragment>("presenter", null, OneScreenOrderCreationPresenter::class.java) {
        override fun bind(component: OneScreenOrderCreationFragment, presenter: MvpPresenter<*>) {
            component.presenter = presenter as OneScreenOrderCreationPresenter
        }

        /**
         * Reads the lateinit field, which the DI root sets before Moxy binds.
         */
        override fun providePresenter(component: OneScreenOrderCreationFragment): MvpPresenter<*> = component.presenter
    }
}
