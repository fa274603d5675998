/*
 * Draws a map pin whose parts animate between the states passed to setPinState. States go through
 * a PublishSubject: Searching and Hidden are pushed at once, and any other state is held back so
 * it cannot arrive too soon after a Hidden one. While the view is attached, one subscription turns
 * each state into 200 ms scale and alpha animations of the info layout, image views and
 * waiting-time texts, handing numbered PinViewUpdater and WaitingTimeUpdater actions to the
 * animators. Detaching disposes that subscription and any pending delayed emissions, and attaching
 * subscribes again.
 */
package com.gartebex.ui.customView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import app.ui.extensions.hideView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import ui.pin.PinState
import ui.pin.PinTextAnimator
import ui.pin.PinViewUpdater
import ui.pin.WaitingTimeUpdater
import rxutil.RxUtils
import uz.onlinetaxi.client.R

class MapPinView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Time of the last Hidden state, or of construction if there has been none yet; only the
     * Hidden branch of setPinState updates it, and the delay for other states is measured from it.
     */
    private var lastStateChangeTime = System.currentTimeMillis()

    /**
     * Holds both the attach-time subscription and every pending delayed emission, so clearing it
     * on detach stops them all; clear leaves it usable for the next attach.
     */
    private val disposables = CompositeDisposable()

    /**
     * A PublishSubject keeps no history, so a state emitted while nothing is subscribed, such as
     * before attach or after detach, is lost and never replayed.
     */
    private val stateSubject = PublishSubject.create<PinState>()

    /**
     * Filled only by findCachedViewById. Because getOrPut treats a stored null as missing, an id
     * that is not found is searched again on each call; the branches in onAttachedToWindow use
     * plain findViewById.
     */
    private val viewCache = HashMap<Int, View?>()

    init {
        // Inflates the layout straight into this FrameLayout, so the ids looked up below are
        // children of this view.
        inflate(context, R.layout.view_pin_info_source, this)
    }

    /** Finds a child view once and keeps it for later calls. */
    fun findCachedViewById(id: Int): View? = viewCache.getOrPut(id) { findViewById(id) }

    /**
     * Searching and Hidden are emitted at once on the caller's thread, while other states are
     * emitted later on the main thread.
     */
    fun setPinState(state: PinState) {
        when (state) {
            PinState.Searching -> stateSubject.onNext(state)

            PinState.Hidden -> {
                lastStateChangeTime = System.currentTimeMillis()
                stateSubject.onNext(state)
            }

            else -> {
                // Other states are emitted no earlier than 700 ms after the last Hidden state
                val elapsed = System.currentTimeMillis() - lastStateChangeTime
                val delay = when {
                    elapsed < 700 -> {
                        700 - elapsed
                    }
                    else -> 0L
                }

                // The timer runs on the computation scheduler and the emission is moved to the
                // main thread. The pending emission sits in disposables, so it is dropped if the
                // view detaches before it fires.
                RxUtils.addDisposable(
                    disposables,
                    Completable.complete()
                        .delay(delay, TimeUnit.MILLISECONDS, Schedulers.computation())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy { stateSubject.onNext(state) }
                )
            }
        }
    }

    /**
     * Subscribes once per attach. Each state arriving on the main thread is matched by the when
     * below, and a state that matches no branch changes nothing.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The number passed to PinViewUpdater selects which view update it runs
        disposables.add(stateSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy { state ->
                when  {
                    // Brings the info layout back to full size and opacity over 200 ms, running
                    // the PinViewUpdater as the animation starts.
                    state == PinState.Hidden -> {
                        // The !! relies on the inflated layout holding this id; a missing view
                        // throws here, and the same holds for every lookup below.
                        with(findViewById<ConstraintLayout>(R.id.pinInfoConstraintLayout)!!) {
                            // A new animate() on the same properties cancels the one still
                            // running, so the layout is retargeted from wherever the previous
                            // state left it.
                            clearAnimation()
                            animate()
                                .withStartAction(
                                    PinViewUpdater(
                                        this@MapPinView,
                                        10
                                    )
                                )
                                .scaleX(1f)
                                .scaleY(1f)
                                .alpha(1f)
                                .setDuration(200)
                                .start()
                        }
                    }

                    // Shrinks the info layout to nothing. The end action runs only if the 200 ms
                    // animation finishes without being cancelled, so a Hidden arriving mid-shrink
                    // skips it.
                    state == PinState.Searching -> {
                        with(findViewById<ConstraintLayout>(R.id.pinInfoConstraintLayout)!!) {
                            clearAnimation()
                            animate()
                                .withStartAction(
                                    PinViewUpdater(
                                        this@MapPinView,
                                        5
                                    )
                                )
                                .withEndAction(
                                    PinViewUpdater(
                                        this@MapPinView,
                                        6
                                    )
                                )
                                .scaleX(0f)
                                .scaleY(0f)
                                .alpha(0f)
                                .setDuration(200)
                                .start()
                        }
                    }

                    // Waiting stops and hides the search animation, shrinks the image view and
                    // grows both waiting-time texts; its value goes to WaitingTimeUpdater when the
                    // text animation starts.
                    state is PinState.Waiting -> {
                        with(findViewById<LottieAnimationView>(R.id.pinSearchLottieAnimationView)!!) {
                            cancelAnimation()
                            hideView()
                        }

                        // This image's update action is attached as an end action, so it fires
                        // only once the shrink completes normally.
                        with(findViewById<ImageView>(R.id.pinSadImageView)!!) {
                            clearAnimation()
                            animate()
                                .scaleX(0f)
                                .scaleY(0f)
                                .alpha(0f)
                                .setDuration(200)
                                .withEndAction(
                                    PinViewUpdater(
                                        this@MapPinView,
                                        0
                                    )
                                )
                                .start()
                        }

                        with(findViewById<TextView>(R.id.pinWaitingTimeTextView)!!) {
                            clearAnimation()
                            PinTextAnimator
                                .animateText(
                                    this,
                                    scaleX = 1f,
                                    scaleY = 1f,
                                    alpha = 1f
                                )
                                .setDuration(200)
                                .withStartAction(
                                    WaitingTimeUpdater(
                                        this@MapPinView,
                                        state.value
                                    )
                                )
                                .start()
                        }

                        // Both texts get the same 200 ms grow, so they appear together.
                        with(findViewById<TextView>(R.id.pinWaitingTimeMinTextView)!!) {
                            clearAnimation()
                            PinTextAnimator
                                .animateText(
                                    this,
                                    scaleX = 1f,
                                    scaleY = 1f,
                                    alpha = 1f
                                )
                                .setDuration(200)
                                .withStartAction(
                                    PinViewUpdater(
                                        this@MapPinView,
                                        1
                                    )
                                )
                                .start()
                        }
                    }

                    // Contractor hides the search animation, grows pinSadImageView with a start
                    // action and shrinks both texts, with each text running its own PinViewUpdater
                    // only at the end of its shrink.
                    state == PinState.Contractor -> {
                        with(findViewById<LottieAnimationView>(R.id.pinSearchLottieAnimationView)!!) {
                            cancelAnimation()
                            hideView()
                        }

                        with(findViewById<ImageView>(R.id.pinSadImageView)!!) {
                            clearAnimation()
                            animate()
                                .scaleX(1f)
                                .scaleY(1f)
                                .alpha(1f)
                                .setDuration(200)
                                .withStartAction(
                                    PinViewUpdater(
                                        this@MapPinView,
                                        2
                                    )
                                )
                                .start()
                        }

                        // Because these updates are end actions, a new state that retargets the
                        // text mid-shrink prevents them from running.
                        with(findViewById<TextView>(R.id.pinWaitingTimeTextView)!!) {
                            clearAnimation()
                            PinTextAnimator
                                .animateText(
                                    this,
                                    scaleX = 0f,
                                    scaleY = 0f,
                                    alpha = 0f
                                )
                                .setDuration(200)
                                .withEndAction(
                                    PinViewUpdater(
                                        this@MapPinView,
                                        3
                                    )
                                )
                                .start()
                        }

                        with(findViewById<TextView>(R.id.pinWaitingTimeMinTextView)!!) {
                            clearAnimation()
                            PinTextAnimator
                                .animateText(
                                    this,
                                    scaleX = 0f,
                                    scaleY = 0f,
                                    alpha = 0f
                                )
                                .setDuration(200)
                                .withEndAction(
                                    PinViewUpdater(
                                        this@MapPinView,
                                        4
                                    )
                                )
                                .start()
                        }
                    }

                    // Sad follows the Contractor pattern but grows pinContractorImageView instead,
                    // passing different PinViewUpdater numbers for the image and the texts.
                    state == PinState.Sad -> {
                        with(findViewById<LottieAnimationView>(R.id.pinSearchLottieAnimationView)!!) {
                            cancelAnimation()
                            hideView()
                        }

                        with(findViewById<ImageView>(R.id.pinContractorImageView)!!) {
                            clearAnimation()
                            animate()
                                .scaleX(1f)
                                .scaleY(1f)
                                .alpha(1f)
                                .setDuration(200)
                                .withStartAction(
                                    PinViewUpdater(
                                        this@MapPinView,
                                        7
                                    )
                                )
                                .start()
                        }

                        with(findViewById<TextView>(R.id.pinWaitingTimeTextView)!!) {
                            clearAnimation()
                            PinTextAnimator
                                .animateText(
                                    this,
                                    scaleX = 0f,
                                    scaleY = 0f,
                                    alpha = 0f
                                )
                                .setDuration(200)
                                .withEndAction(
                                    PinViewUpdater(
                                        this@MapPinView,
                                        8
                                    )
                                )
                                .start()
                        }

                        with(findViewById<TextView>(R.id.pinWaitingTimeMinTextView)!!) {
                            clearAnimation()
                            PinTextAnimator
                                .animateText(
                                    this,
                                    scaleX = 0f,
                                    scaleY = 0f,
                                    alpha = 0f
                                )
                                .setDuration(200)
                                .withEndAction(
                                    PinViewUpdater(
                                        this@MapPinView,
                                        9
                                    )
                                )
                                .start()
                        }
                    }
                }
            })
    }

    /**
     * After clearing, states set while detached reach no subscriber, except a delayed one that
     * fires after the view is attached again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.clear()
    }

    companion object {
        const val STATE_NONE = 0
    }
}
