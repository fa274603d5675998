/*
 * Tests TaxiRepository against a TaxiServer started for each test, with ApiClient pointed at it
 * through a system property that tearDown clears. The session-key lambda reads the sessionKey
 * field each time it runs. The first test calls with no key. The second signs in first, so its
 * later calls carry the confirmed key.
 */
package app.data

import android.app.Application
import app.data.mapper.ApiModels
import app.ui.extensions.parseApiError
import com.gartebex.data.network.ApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.HttpException
import taxiserver.TaxiServer
import java.net.URL

/** The repository over the backend client, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TaxiRepositoryTest {

    private lateinit var server: TaxiServer
    private var sessionKey: String? = null
    private lateinit var repository: TaxiRepository

    @Before
    fun setUp() {
        server = TaxiServer.start(0)
        // The property is set before ApiClient.create runs and is cleared in tearDown, so no later
        // test inherits this server's address.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url())
        repository = TaxiRepository(
            RuntimeEnvironment.getApplication(),
            ApiClient.create("https://taxi-service.example") { sessionKey }
        )
    }

    @After
    fun tearDown() {
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        server.stop()
    }

    @Test
    fun aRefusedCallTurnsIntoTheServersErrorCode() {
        val error = try {
            repository.getPaymentMethods().blockingGet()
            // AssertionError is not an HttpException, so it escapes the catch and fails the test
            // if the call succeeds.
            throw AssertionError("the call did not fail")
        } catch (e: HttpException) {
            e
        }

        assertEquals(-10001, error.parseApiError()!!.code)
    }

    @Test
    fun anAddedCardComesBackAsAPaymentMethodOfItsKind() {
        val phone = "+998901212121"
        val clientId = repository.submitRegistrationPhone(phone, "sms", null).blockingGet().siteId
        sessionKey = repository.confirmRegistration(clientId, server.confirmationCode(phone)).blockingGet().key
        // The card's redirect page is fetched before the methods are read; the assertions below
        // expect the card as the third method.
        URL(repository.addCreditCard().blockingGet().redirectUrl).readText()

        val methods = repository.getPaymentMethods().blockingGet()

        // The order is cash, personal account, then the card, and each label comes with its own
        // ApiModels type.
        assertEquals(listOf("cash", "personalAccount", "replenishment"), methods.map { it.label })
        assertTrue(methods[0] is ApiModels.CashAccount)
        assertTrue(methods[1] is ApiModels.PersonalAccount)
        val card = methods[2] as ApiModels.ReplenishmentMethod
        assertTrue(card.name!!.startsWith("4276"))
    }
}
