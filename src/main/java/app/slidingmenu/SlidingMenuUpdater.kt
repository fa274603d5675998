package app.slidingmenu

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.extensions.hideViewDefault
import app.ui.extensions.show2
import com.gartebex.ui.main.slidingMenu.SlidingMenuFragment
import uz.onlinetaxi.client.R

// action 0 shows the call dispatcher, 1 hides the client options, 2 hides the call dispatcher, any other value shows the client options
class SlidingMenuUpdater(val fragment: SlidingMenuFragment, val action: Int) : Runnable {
    override fun run(){
        // Actions 1 and else also switch the call dispatcher, so running 1 after 0 hides it again.
        when (action){
            0 -> with(fragment){
                // view is null once the fragment's view is gone, and these calls then do nothing.
                view?.findViewById<ImageView>(R.id.slidingMenuCallDispatcherImageView)?.show2()
                view?.findViewById<TextView>(R.id.slidingMenuCallDispatcherTextView)?.show2()
            }

            1 -> with(fragment){
                view?.findViewById<LinearLayout>(R.id.slidingMenuClientPayPreferDefaultLinerLayout)?.hideViewDefault()
                view?.findViewById<LinearLayout>(R.id.slidingMenuClientBonusLinerLayout)?.hideViewDefault()
                view?.findViewById<ImageView>(R.id.slidingMenuCallDispatcherImageView)?.hideViewDefault()
                view?.findViewById<TextView>(R.id.slidingMenuCallDispatcherTextView)?.hideViewDefault()
                view?.findViewById<ImageView>(R.id.slidingMenuClientBonusImageView)?.hideViewDefault()
                view?.findViewById<ImageView>(R.id.slidingMenuClientPayPreferImageView)?.hideViewDefault()
                // This still runs when view is null, so the callback can fire with no views
                // changed.
                onOptionsHidden()
            }

            2 -> with(fragment){
                view?.findViewById<ImageView>(R.id.slidingMenuCallDispatcherImageView)?.hideViewDefault()
                view?.findViewById<TextView>(R.id.slidingMenuCallDispatcherTextView)?.hideViewDefault()
            }

            else -> with(fragment){
                view?.findViewById<LinearLayout>(R.id.slidingMenuClientPayPreferDefaultLinerLayout)?.show2()
                view?.findViewById<LinearLayout>(R.id.slidingMenuClientBonusLinerLayout)?.show2()
                view?.findViewById<ImageView>(R.id.slidingMenuCallDispatcherImageView)?.show2()
                view?.findViewById<TextView>(R.id.slidingMenuCallDispatcherTextView)?.show2()
                view?.findViewById<ImageView>(R.id.slidingMenuClientBonusImageView)?.show2()
                view?.findViewById<ImageView>(R.id.slidingMenuClientPayPreferImageView)?.show2()
                // This still runs when view is null, so the callback can fire with no views
                // changed.
                onOptionsShown()
            }
        }
    }
}
