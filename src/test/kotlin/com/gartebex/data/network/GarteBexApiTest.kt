/*
 * Checks the taxi API client against a local TaxiServer over real HTTP. Each test starts a fresh
 * server and points the client at it through a system property. The client gets its session key
 * from a lambda, so a key that signIn stores reaches every later request. The tests cover refusal
 * before sign-in, a wrong confirmation code, and the path from address search through estimate and
 * order to order info.
 */
package com.gartebex.data.network

import app.booking.model.ApiErrorBody
import app.booking.model.ClientAddressNetworkModel
import app.booking.model.ConfirmationRequest
import app.booking.model.CreateOrderParams
import app.booking.model.EstimationParams
import app.booking.model.PaymentMethodDto
import app.booking.model.TariffOptionsRequest
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Completable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import retrofit2.HttpException
import taxiserver.TaxiServer

/** The client side of the taxi backend against the stand-in server. */
class GarteBexApiTest {

    private lateinit var server: TaxiServer
    private var sessionKey: String? = null
    private lateinit var api: GarteBexApi

    @Before
    fun setUp() {
        server = TaxiServer.start(0)
        // The property is set before create, so the client is built against this server's address.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url())
        api = ApiClient.create("https://taxi-service.example") { sessionKey }
    }

    @After
    fun tearDown() {
        // Clearing the property keeps this server's address out of other test classes run in the
        // same JVM.
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        server.stop()
    }

    /**
     * Only HttpException is caught, so the AssertionError for a call that completes, and any other
     * error, still fails the test.
     */
    private fun failure(call: Completable): HttpException =
        try {
            call.blockingAwait()
            throw AssertionError("the call did not fail")
        } catch (e: HttpException) {
            e
        }

    private fun errorOf(error: HttpException): ApiErrorBody =
        Gson().fromJson(error.response()!!.errorBody()!!.string(), ApiErrorBody::class.java)

    private fun signIn(phone: String) {
        // The siteId from the phone step is the client id that the confirm step expects, together
        // with the code the server issued.
        val clientId = api.registrationPhone(ConfirmationRequest("sms", phone)).blockingGet().siteId
        sessionKey = api.registrationConfirm(clientId, server.confirmationCode(phone)).blockingGet().key
    }

    @Test
    fun signInStoresASessionKeyThatLaterCallsCarry() {
        // ignoreElement turns the Single into a Completable so that failure() can take it.
        val refused = failure(api.getPaymentMethod().ignoreElement())
        assertEquals(-10001, errorOf(refused).code)

        signIn("+998901234567")

        assertEquals(listOf("cash", "personalAccount"), api.getPaymentMethod().blockingGet().map { it.type })
    }

    @Test
    fun wrongConfirmationCodeComesBackAsItsErrorCode() {
        val clientId = api.registrationPhone(ConfirmationRequest("sms", "+998907654321")).blockingGet().siteId
        // This picks a code that always differs from the issued one: "1111" if the real code is
        // "0000", otherwise "0000".
        val wrong = if (server.confirmationCode("+998907654321") == "0000") "1111" else "0000"

        val error = errorOf(failure(api.registrationConfirm(clientId, wrong).ignoreElement()))

        assertEquals(-10008, error.code)
        assertEquals("Incorrect confirmation code.", error.message)
    }

    @Test
    fun estimateAndOrderAnswersFillTheModels() {
        signIn("+998901111111")
        // single() fails unless each query matches exactly one address.
        val from = api.searchAddresses("amir temur").blockingGet().single()
        val to = api.searchAddresses("airport").blockingGet().single()
        val cash = PaymentMethodDto("cash", null, null, null)
        val estimate = api.getEstimations(
            EstimationParams(cash, listOf(from.coordinates!!, to.coordinates!!), listOf(TariffOptionsRequest(1, null)), null)
        ).blockingGet()
        assertTrue(estimate.distance!! > 5000)
        assertEquals(2, estimate.geometry!!.coordinates!!.size)

        // Every route point gets entrance "2", which the order info must echo back.
        val route = listOf(from, to).map { ClientAddressNetworkModel(it, "2", null, null, null) }
        val orderId = api.createOrder(
            CreateOrderParams("k1", cash, route, 1, null, null, null, null, null, null, true, estimate.features[0].estimationToken)
        ).blockingGet().id
        // Advancing the order on the server is what gives it the assignee checked below.
        server.advanceOrder(orderId)
        val order = api.getOrderInfo(orderId).blockingGet()

        assertEquals(estimate.features.single().cost.amount, order.cost!!.amount)
        assertEquals("2", order.route!![0].entrance)
        assertEquals(to.formattedName, order.route!![1].address.formattedName)
        assertTrue(order.assignee!!.name.regNum.isNotEmpty())
        assertEquals("cash", order.paymentMethod!!.type)
    }
}
