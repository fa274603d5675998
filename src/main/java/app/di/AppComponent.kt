/*
 * Declares the injector for App, built through Builder after setApplication supplies the
 * Application.
 */
package app.di

import android.app.Application
import com.gartebex.App
import dagger.android.AndroidInjector

interface AppComponent : AndroidInjector<App> {
    interface Builder {
        fun build() : AppComponent
        fun setApplication(application: Application) : Builder
    }
}
