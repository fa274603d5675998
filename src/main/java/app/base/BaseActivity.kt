/*
 * Base activity that injects itself with Dagger, applies a saved or detected language, inflates
 * the subclass layout and routes back presses through the drawer and fragments. In onCreate,
 * injection runs first, then the locale is set on a fresh start, then super.onCreate, then
 * setContentView. The Cicerone navigator is attached in onResumeFragments and removed in onPause,
 * so it exists only while the activity is resumed.
 */
package app.base

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.core.view.GravityCompat
import app.config.DefaultCoordinates
import app.locale.LocaleContextWrapper
import app.prefs.PrefsBuilder
import com.gartebex.ui.main.MainActivity
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import dagger.internal.Preconditions
import java.util.Locale
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_main.*
import moxy.MvpAppCompatActivity
import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.NavigatorHolder

abstract class BaseActivity : MvpAppCompatActivity(), HasAndroidInjector {
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var navigatorHolder: NavigatorHolder

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase))
    }

    override fun androidInjector(): AndroidInjector<Any> = dispatchingAndroidInjector

    protected abstract fun getLayoutResId(): Int

    protected abstract fun createNavigator(): Navigator

    override fun onBackPressed() {
        // The drawer lives in MainActivity's layout
        val mainActivity = this as MainActivity
        if (mainActivity.activityMainDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mainActivity.activityMainDrawerLayout.closeDrawer(GravityCompat.START)
        } else {
            var manageTaken = false
            // Every back-enabled BaseFragment is asked in turn, and if any of them consumes back,
            // the default back action does not run.
            supportFragmentManager.fragments.forEach {
                // Iteration does not stop at the first consumer, so later back-enabled fragments
                // still receive handleBackPressed after one has returned true.
                if (it is BaseFragment && it.isBackEnabled) {
                    if (it.handleBackPressed()) manageTaken = true
                }
            }
            if (manageTaken.not()) super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val application = application
        // The application must implement HasAndroidInjector; otherwise creation fails with a
        // RuntimeException naming both classes.
        if (application !is HasAndroidInjector) {
            throw RuntimeException(String.format("%s does not implement %s", application.javaClass.canonicalName, HasAndroidInjector::class.java.canonicalName))
        }
        val injector: AndroidInjector<*> = (application as HasAndroidInjector).androidInjector()
        Preconditions.checkNotNull(injector, "%s.androidInjector() returned null", application.javaClass)
        (injector as AndroidInjector<Any>).inject(this)

        // The language is applied only on a fresh start; a recreation with saved state skips this
        // block.
        if (savedInstanceState == null) {
            val preferences = PrefsBuilder(this).build()
            val languageAcronyme = preferences.getString("language acronyme", null)
            val locale = if (languageAcronyme == null) {
                val list = resources.configuration.locale.toString()
                val locales = DefaultCoordinates.availableLanguages
                var ls = "en"
                // Each available code found as a substring of the system locale string overwrites
                // ls, so the last match wins; for example "ru_RU" with "ru" available gives "ru",
                // and no match keeps "en".
                locales.forEach { if (list.contains(it)) ls = it }

                // Saving the choice makes later fresh starts take the else branch and reuse it.
                preferences.edit().putString("language acronyme", ls).apply()

                Locale(ls)
            } else {
                Locale(languageAcronyme)
            }
            val config = Configuration()
            config.setLocale(locale)
            // The new Configuration carries only the locale, and it is applied to this activity's
            // resources before the layout is inflated.
            resources.updateConfiguration(config, resources.displayMetrics)
        }
        super.onCreate(savedInstanceState)


        setContentView(getLayoutResId())
    }

    override fun onPause() {
        // Commands sent while no navigator is set wait in Cicerone's buffer until the next
        // setNavigator.
        navigatorHolder.removeNavigator()
        super.onPause()
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // A new navigator is made on each resume, after fragments have resumed.
        navigatorHolder.setNavigator(createNavigator())
    }

}
