package com.gartebex

import android.content.Context
import android.os.Build
import android.os.StrictMode
import android.preference.PreferenceManager
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import constants.DefaultCoordinates
import dagger.android.AndroidInjector
import dagger.android.support.DaggerApplication
import app.data.ClientPreferences
import app.di.AppComponentImpl
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import mapconfig.MapConfig
import org.osmdroid.config.Configuration
import net.danlew.android.joda.JodaTimeAndroid
import timber.log.Timber
import uz.onlinetaxi.client.R

/**
 * The Dagger graph is built and injected during super.onCreate(), so injected fields can be read
 * only after that call.
 */
class App  : DaggerApplication() {

  /**
   * Injected inside super.onCreate(). Reading it any earlier throws
   * UninitializedPropertyAccessException.
   */
  lateinit var preferences: ClientPreferences

  companion object {
    /**
     * Lets Java callers use App.recordException(e) without going through the companion.
     */
    @JvmStatic
    fun recordException(e: Throwable) {
      FirebaseCrashlytics.getInstance().recordException(e)
    }
  }

  override fun applicationInjector(): AndroidInjector<out DaggerApplication> {
    return AppComponentImpl.builder()
      .setApplication(this)
      .build()
  }

  override fun attachBaseContext(base: Context?) {
    super.attachBaseContext(base)
    // Runs after super.attachBaseContext(base) because it needs the attached base context.
    MultiDex.install(this)
  }

  override fun onCreate() {
    val sp = PreferenceManager.getDefaultSharedPreferences(this)
    // Runs before super.onCreate(), so preferences are not yet injected here.
    Configuration.getInstance().load(this, sp)

    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

    super.onCreate()

    // If installation fails, the error is only printed and startup carries on with the existing
    // security provider.
    try {
      ProviderInstaller.installIfNeeded(applicationContext)
    } catch (e: GooglePlayServicesRepairableException) {
      e.printStackTrace()
    } catch (e: GooglePlayServicesNotAvailableException) {
      e.printStackTrace()
    }

    FirebaseApp.initializeApp(this)

    // Planted after Firebase is initialized because the tree reports to Crashlytics.
    Timber.plant(CrashlyticsTree())

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      val builder = StrictMode.VmPolicy.Builder()
      StrictMode.setVmPolicy(builder.build())
    }

    val defaultGoogleMapZoom = DefaultCoordinates.DEFAULT_GOOGLE_MAP_ZOOM

    val crashlytics = FirebaseCrashlytics.getInstance()

    val regIdClient: Long = preferences.regIdClient
    // Zero counts as no registered client, so no user id is set.
    if (regIdClient != 0L) {
      crashlytics.setUserId(regIdClient.toString())
    }

    val clientPhoneNumber: String? = preferences.regPhoneClient
    // Null or blank values are skipped so that no empty custom key is sent.
    if (!clientPhoneNumber.isNullOrBlank()) {
      crashlytics.setCustomKey("ClientPhoneNumber", clientPhoneNumber)
    }

    val clientEmailAddress: String? = preferences.clientInfo.email
    if (!clientEmailAddress.isNullOrBlank()) {
      crashlytics.setCustomKey("ClientEmailAddress", clientEmailAddress)
    }

    val myCalligraphyBuilder = ViewPump.builder()
    myCalligraphyBuilder.addInterceptor(
      CalligraphyInterceptor(
        CalligraphyConfig.Builder()
          .setDefaultFontPath("fonts/Roboto-RobotoRegular.ttf")
          .setFontAttrId(R.attr.fontPath)
          .build()
      )
    )

    ViewPump.init(myCalligraphyBuilder.build())

    JodaTimeAndroid.init(this)

    // The callback forwards every throwable to Crashlytics.
    RxJavaPlugins.setErrorHandler { t -> recordException(t) }

    MapConfig.apply {
      baseUrl = "https://taxi-service.example"
      setAttribution("© OpenStreetMap contributors", "")
      setTileSize(256, DefaultCoordinates.TILE_YANDEX_SIZE_PIXELS.toInt())
      setTileUrls("https://a.tile.openstreetmap.org/{z}/{x}/{y}.png",
        "https://tile0.maps.2gis.com/tiles?x={x}&y={y}&z={z}")
      setMaxZoom(20, DefaultCoordinates.TILE_YANDEX_MAX_ZOOM_LEVEL.toInt())
      setMinZoom(1, DefaultCoordinates.TILE_YANDEX_MIN_ZOOM_LEVEL.toInt())
      setDefaultZoom(DefaultCoordinates.DEFAULT_GOOGLE_MAP_ZOOM.toDouble(),
                     DefaultCoordinates.DEFAULT_OSM_MAP_ZOOM.toDouble())
      setZoomRange(DefaultCoordinates.MIN_ZOOM_LEVEL_OSM.toDouble(), DefaultCoordinates.MAX_ZOOM_LEVEL_OSM.toDouble())
    }
  }

  /**
   * Only ERROR priority reaches Crashlytics. Without a throwable, one is built from the tag and
   * message: tag "Net" with message "timeout" becomes "TAG: Net\ntimeout".
   */
  private class CrashlyticsTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
      if (priority == Log.ERROR) {
        val throwable = t ?: RuntimeException((if (tag != null) "TAG: $tag\n" else "") + message)
        FirebaseCrashlytics.getInstance().recordException(throwable)
      }
    }
  }
}
