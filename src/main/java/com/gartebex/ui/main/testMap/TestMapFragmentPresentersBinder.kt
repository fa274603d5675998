/*
 * Binds the presenter for TestMapFragment under Moxy. It declares the single field "presenter" of
 * type TestMapPresenter. bind stores the created presenter into that field with a cast, and
 * providePresenter reads it back.
 */
package com.gartebex.ui.main.testMap

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `TestMapFragment$$PresentersBinder` : PresenterBinder<TestMapFragment>() {

    inner class TestMapPresenterField : PresenterField<TestMapFragment>(
        "presenter",
        null,
        TestMapPresenter::class.java
    ) {
        override fun bind(target: TestMapFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as TestMapPresenter
        }

        override fun providePresenter(target: TestMapFragment): MvpPresenter<*> = target.presenter
    }

    override fun getPresenterFields(): MutableList<PresenterField<in TestMapFragment>> =
        mutableListOf(TestMapPresenterField())
}
