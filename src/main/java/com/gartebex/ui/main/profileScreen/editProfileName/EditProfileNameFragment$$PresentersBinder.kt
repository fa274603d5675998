/*
 * Connects EditProfileNameFragment to Moxy's presenter delivery. getPresenterFields yields one
 * field descriptor. Its bind assigns the supplied presenter to the fragment's presenter property,
 * and its providePresenter returns that property.
 */
package com.gartebex.ui.main.profileScreen.editProfileName

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `EditProfileNameFragment$$PresentersBinder` : PresenterBinder<EditProfileNameFragment>() {

    inner class NamePresenterField :
            PresenterField<EditProfileNameFragment>("presenter", null, EditProfileNamePresenter::class.java) {

        override fun bind(target: EditProfileNameFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy supplies a presenter of any other class.
            target.presenter = presenter as EditProfileNamePresenter
        }

        override fun providePresenter(delegated: EditProfileNameFragment): MvpPresenter<*> {
            return delegated.presenter
        }
    }

    override fun getPresenterFields(): List<PresenterField<in EditProfileNameFragment>> {
        // Sized for the single field added on the next line.
        val list = ArrayList<PresenterField<in EditProfileNameFragment>>(1)
        list.add(NamePresenterField())
        return list
    }
}
