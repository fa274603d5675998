package app.locale

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import app.prefs.PrefsBuilder
import java.util.Locale

/**
 * A context whose resources use the app's chosen language, the "language acronyme" that
 * BaseActivity stores; before the first choice the context is left as it is.
 */
class LocaleContextWrapper(base: Context) : ContextWrapper(base) {

    companion object {
        fun wrap(context: Context): ContextWrapper {
            val language = PrefsBuilder(context).build().getString("language acronyme", null)
                ?: return LocaleContextWrapper(context)
            val config = Configuration(context.resources.configuration)
            config.setLocale(Locale(language))
            return LocaleContextWrapper(context.createConfigurationContext(config))
        }
    }
}
