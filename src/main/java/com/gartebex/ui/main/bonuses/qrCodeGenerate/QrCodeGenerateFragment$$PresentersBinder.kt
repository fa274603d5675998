/*
 * The one entry gives Moxy the presenter class to use; bind writes the presenter into the
 * fragment's field and providePresenter reads the same field back.
 */
package com.gartebex.ui.main.bonuses.qrCodeGenerate

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Tells Moxy which fragment field receives a presenter. There is only "presenter", with no tag.
 */
class `QrCodeGenerateFragment$$PresentersBinder` : PresenterBinder<QrCodeGenerateFragment>() {

    override fun getPresenterFields(): List<PresenterField<in QrCodeGenerateFragment>> {
        val setOfPresenterFields: MutableList<PresenterField<in QrCodeGenerateFragment>> =
            ArrayList(1)
        setOfPresenterFields.add(QrCodeGeneratePresenterField())
        return setOfPresenterFields
    }

    inner class QrCodeGeneratePresenterField :
        PresenterField<QrCodeGenerateFragment>("presenter", null, QrCodeGeneratePresenter::class.java) {

        override fun bind(o: QrCodeGenerateFragment, presenter: MvpPresenter<*>) {
            // Casting fails with ClassCastException unless Moxy passes a QrCodeGeneratePresenter,
            // the class given to PresenterField.
            o.presenter = presenter as QrCodeGeneratePresenter
        }

        override fun providePresenter(o: QrCodeGenerateFragment): MvpPresenter<*> {
            // The field is lateinit, so this throws UninitializedPropertyAccessException until
            // bind has run.
            return o.presenter
        }
    }
}
