package mainscreen

import com.google.android.gms.tasks.OnFailureListener
import timber.log.Timber

/**
 * A dynamic link that can't be read only leaves a warning in the log; the app goes on without it.
 */
class DynamicLinkFailureListener private constructor() : OnFailureListener {

    override fun onFailure(e: Exception) {
        Timber.w(e)
    }

    companion object {
        @JvmField
        val INSTANCE = DynamicLinkFailureListener()
    }
}
