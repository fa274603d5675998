/*
 * Base fragment that injects itself with Dagger on attach, inflates the subclass layout and offers
 * back-press hooks and a toolbar helper. BaseActivity asks each fragment whose isBackEnabled is
 * true to handle back; if any returns true, the default back action is skipped.
 */
package app.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import moxy.MvpAppCompatFragment
import uz.onlinetaxi.client.R

abstract class BaseFragment : MvpAppCompatFragment(), HasAndroidInjector {
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    protected val navigationIconRes: Int = R.drawable.ic_arrow_back_black_16dp
    protected val navigationIconWhiteRes: Int = R.drawable.ic_arrow_back_white

    /**
     * Found on first access in the host activity's views under R.id.toolbar, then kept.
     */
    private val activityToolbar: Toolbar by lazy { activity?.findViewById<View>(R.id.toolbar) as Toolbar }

    override fun androidInjector(): AndroidInjector<Any> = dispatchingAndroidInjector

    protected abstract fun getLayoutResId(): Int

    open fun handleBackPressed() = false

    open var isBackEnabled = true

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so injected fields are set before the rest of the
        // lifecycle.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(getLayoutResId(), container, false)
    }

    /**
     * The host must be an AppCompatActivity; the given toolbar becomes its action bar with the
     * title hidden.
     */
    protected fun setupToolbar(toolbar: Toolbar, navigationIcon: Int = R.drawable.ic_arrow_back, navigationOnClickListener: View.OnClickListener) {
        val appCompatActivity = activity as AppCompatActivity
        appCompatActivity.setSupportActionBar(toolbar)
        appCompatActivity.supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationIcon(navigationIcon)
        toolbar.setNavigationOnClickListener(navigationOnClickListener)
    }

}
