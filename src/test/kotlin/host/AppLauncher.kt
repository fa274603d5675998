package host

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.chat.core.ChatSession
import chatserver.ChatServer
import com.gartebex.data.network.ApiClient
import com.gartebex.ui.main.MainActivity
import com.gartebex.ui.main.splash.SplashFragment
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import taxiserver.TaxiServer
import uz.onlinetaxi.client.R
import java.time.Duration

/**
 * Starts the app on the Robolectric host against the stand-in server (or the one that
 * -Dtaxi.api.url names) and prints the first screen: its fragment and its visible texts.
 * Not part of the test suite: `mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {

    companion object {
        private var server: TaxiServer? = null
        private var chat: ChatServer? = null

        /** Before the app is created: the app reads the server's address once, at its start. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            if (System.getProperty(ApiClient.BASE_URL_PROPERTY) == null) {
                server = TaxiServer.start(0).also { System.setProperty(ApiClient.BASE_URL_PROPERTY, it.url()) }
            }
            if (System.getProperty(ChatSession.CHAT_URL_PROPERTY) == null) {
                chat = ChatServer.start(0).also { System.setProperty(ChatSession.CHAT_URL_PROPERTY, it.url()) }
            }
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.stop()
            chat?.stop()
        }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + 30_000
        var screen = activity.supportFragmentManager.findFragmentById(R.id.main_container)
        while ((screen == null || screen is SplashFragment) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            screen = activity.supportFragmentManager.findFragmentById(R.id.main_container)
        }
        println("First screen: ${screen?.javaClass?.name}")
        screen?.view?.let { view -> texts(view).forEach { println("  $it") } }
    }
}
