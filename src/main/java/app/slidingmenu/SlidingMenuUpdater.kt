/*
 * Applies one visibility change to a SlidingMenuFragment's views when run. Because it is a
 * Runnable, it can be posted and executed later. The fragment's view is looked up at run time and
 * each lookup is null-guarded. Running after the view is gone therefore changes nothing on screen,
 * though the option callbacks are still invoked.
 */
package app.slidingmenu

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.extensions.hideView
import app.ui.extensions.show
import com.gartebex.ui.main.slidingMenu.SlidingMenuFragment
import uz.onlinetaxi.client.R

// action 0 shows the call dispatcher, 1 hides the client options, 2 hides the call dispatcher, any other value shows the client options
class SlidingMenuUpdater(val fragment: SlidingMenuFragment, val action: Int) : Runnable {
    override fun run(){
        when (action){
            0 -> with(fragment){
                view?.findViewById<ImageView>(R.id.slidingMenuCallDispatcherImageView)?.show()
                view?.findViewById<TextView>(R.id.slidingMenuCallDispatcherTextView)?.show()
            }

            1 -> with(fragment){
                view?.findViewById<LinearLayout>(R.id.slidingMenuClientPayPreferDefaultLinerLayout)?.hideView()
                view?.findViewById<LinearLayout>(R.id.slidingMenuClientBonusLinerLayout)?.hideView()
                view?.findViewById<ImageView>(R.id.slidingMenuCallDispatcherImageView)?.hideView()
                view?.findViewById<TextView>(R.id.slidingMenuCallDispatcherTextView)?.hideView()
                view?.findViewById<ImageView>(R.id.slidingMenuClientBonusImageView)?.hideView()
                view?.findViewById<ImageView>(R.id.slidingMenuClientPayPreferImageView)?.hideView()
                // Called only after all six option views are hidden. It runs even when view is
                // null, because only the lookups are guarded.
                onOptionsHidden()
            }

            // Hides only the call dispatcher icon and label and leaves the bonus and payment views
            // unchanged.
            2 -> with(fragment){
                view?.findViewById<ImageView>(R.id.slidingMenuCallDispatcherImageView)?.hideView()
                view?.findViewById<TextView>(R.id.slidingMenuCallDispatcherTextView)?.hideView()
            }

            else -> with(fragment){
                view?.findViewById<LinearLayout>(R.id.slidingMenuClientPayPreferDefaultLinerLayout)?.show()
                view?.findViewById<LinearLayout>(R.id.slidingMenuClientBonusLinerLayout)?.show()
                view?.findViewById<ImageView>(R.id.slidingMenuCallDispatcherImageView)?.show()
                view?.findViewById<TextView>(R.id.slidingMenuCallDispatcherTextView)?.show()
                view?.findViewById<ImageView>(R.id.slidingMenuClientBonusImageView)?.show()
                view?.findViewById<ImageView>(R.id.slidingMenuClientPayPreferImageView)?.show()
                // Reverses action 1 by showing all six views and then calling onOptionsShown. For
                // example, action 3 or -1 ends up here.
                onOptionsShown()
            }
        }
    }
}
