/*
 * Starts a timer keyed 1 when the first view attaches. The timer calls viewState.showMessage on
 * finish and then calls loadTestMap again, so the cycle repeats. Because of that, onDestroy must
 * cancel the timer by the same key.
 */
package com.gartebex.ui.main.testMap

import com.gartebex.ui.common.base.BasePresenter
import moxy.InjectViewState
import presentation.view.MessageView
import app.mapsupport.TimerRegistry

@InjectViewState
class TestMapPresenter :
    BasePresenter<MessageView>() {

    private fun loadTestMap(){
        // Cancelling first keeps each pass of the cycle down to a single start under key 1.
        TimerRegistry.TimerBuilder(1)
            .cancel()
        // Each finished timer shows the message and starts the cycle again
        TimerRegistry.TimerBuilder(1)
            .apply {
                setOnFinish {
                    viewState.showMessage()
                    loadTestMap()
                }
            }
            .start()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadTestMap()
    }

    override fun onDestroy() {
        TimerRegistry.TimerBuilder(1)
            .cancel()
        super.onDestroy()
    }
}
