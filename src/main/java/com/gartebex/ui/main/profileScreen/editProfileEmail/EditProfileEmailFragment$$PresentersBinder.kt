/*
 * Connects EditProfileEmailFragment to Moxy's presenter delivery. getPresenterFields returns one
 * field descriptor. Its bind stores the presenter Moxy supplies into the fragment's presenter
 * property, and its providePresenter reads that same property back.
 */
package com.gartebex.ui.main.profileScreen.editProfileEmail

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `EditProfileEmailFragment$$PresentersBinder` : PresenterBinder<EditProfileEmailFragment>() {

    inner class EmailPresenterField :
            PresenterField<EditProfileEmailFragment>("presenter", null, EditProfileEmailPresenter::class.java) {

        override fun bind(target: EditProfileEmailFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as EditProfileEmailPresenter
        }

        override fun providePresenter(delegated: EditProfileEmailFragment): MvpPresenter<*> {
            // presenter is lateinit, so reading it here before bind has run throws
            // UninitializedPropertyAccessException.
            return delegated.presenter
        }
    }

    override fun getPresenterFields(): List<PresenterField<in EditProfileEmailFragment>> {
        // Capacity 1 matches the single field added below.
        val list = ArrayList<PresenterField<in EditProfileEmailFragment>>(1)
        list.add(EmailPresenterField())
        return list
    }
}
