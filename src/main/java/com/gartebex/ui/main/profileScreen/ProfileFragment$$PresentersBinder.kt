/*
 * Moxy binder for ProfileFragment. It registers one presenter field. That field's binding writes
 * the presenter Moxy supplies into the fragment's presenter property and reads it back from there.
 */
package com.gartebex.ui.main.profileScreen

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `ProfileFragment$$PresentersBinder` : PresenterBinder<ProfileFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in ProfileFragment>> {
        return mutableListOf(ProfilePresenterFieldBinding())
    }

    class ProfilePresenterFieldBinding : PresenterField<ProfileFragment>(
        "presenter",
        null,
        ProfilePresenter::class.java
    ) {
        override fun bind(delegate: ProfileFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy passes any presenter that is not a
            // ProfilePresenter.
            delegate.presenter = presenter as ProfilePresenter
        }

        override fun providePresenter(delegate: ProfileFragment): MvpPresenter<*> {
            return delegate.presenter
        }
    }
}
