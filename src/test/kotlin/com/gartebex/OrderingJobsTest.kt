/*
 * Robolectric tests that drive the ordering screens on a fixed 411×891 dp screen, from the
 * departure map through address search, stops, address details, options, time, tariff cards,
 * sending the order and paying with bonuses. Extension helpers on MainActivity wait for a control
 * to lie fully inside the window, read texts and wait for the pin's address. They also build
 * larger steps: accepting the departure, adding a destination and sending the order. Each of those
 * steps ends by waiting for a particular fragment, so it must start on the screen the one before
 * it left. Assertions read the orders and estimates the server keeps per phone and compare route
 * length, coordinates and fields with what was typed or picked; point unwraps a route entry's
 * coordinates.
 */
package com.gartebex

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.booking.model.AddressDto
import app.booking.model.GeoLocation
import app.dao.AppDatabase
import app.dao.MyAddressDao
import app.entity.SavedAddress
import app.data.mapper.toAddress
import com.gartebex.ui.main.MainActivity
import com.gartebex.ui.main.addressDetails.AddressDetailsEditFragment
import com.gartebex.ui.main.departureAddressMapScreen.DepartureMapFragment
import com.gartebex.ui.main.geocodingScreen.GeocodingFragment
import com.gartebex.ui.main.oneScreenOrderCreation.OneScreenOrderCreationFragment
import com.gartebex.ui.main.orderCreation.OrderCreationMapFragment
import com.gartebex.ui.main.orderCreation.destinationAddresses.DestinationAddressesFragment
import com.gartebex.ui.main.orderOptions.RangeOptionsFragment
import com.gartebex.ui.main.orderProcessing.OrderProcessingFragment
import com.gartebex.ui.main.searchOnMapScreen.SearchOnMapFragment
import com.gartebex.ui.main.timePicker.TimePickerFragment
import com.google.gson.JsonObject
import host.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import uz.onlinetaxi.client.R
import java.math.BigDecimal
import java.time.Duration

/** Departure map, address search, stops, options and time, both order screens and bonus payment (J11-J17). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class OrderingJobsTest : AppTest() {

    /** The control once it has come into the window (the departure map's footer slides in after the camera stops). */
    private fun MainActivity.view(id: Int): View = waitFor("view $id") {
        // settle runs on the whole window on each poll, so a control that is still moving is
        // checked again once it has moved further.
        settle(window.decorView)
        // Returns null until the view lies fully inside the window, which keeps waitFor polling.
        findViewById<View>(id)?.takeIf { it.inWindow() }
    }

    private fun View.inWindow(): Boolean {
        val at = IntArray(2).also { getLocationInWindow(it) }
        // The bottom edge has to lie inside the root view: with a root 1782 px high, a footer at y
        // = 1700 that is 100 px high ends at 1800, so it still counts as sliding in.
        return isShown && height > 0 && at[1] + height <= rootView.height
    }

    /**
     * The cast fails when the id belongs to a view that is not a TextView.
     */
    private fun MainActivity.text(id: Int): String = (findViewById<View>(id) as TextView).text.toString()

    /** The pin's image that shows, if one does. */
    private fun View.pinImage(): View? =
        listOf(R.id.backgroundPinImageView, R.id.smallPinImageView).map { findViewById<View>(it)!! }.firstOrNull { it.isShown && it.width > 0 }

    /** The departure map's address under the pin, once it is found. */
    private fun MainActivity.pinAddress() = waitFor("the pin address") {
        // Both an empty text and the point_to_maps string are rejected, so only a resolved address
        // ends the wait.
        text(R.id.departureMapFragmentAddressTextView).takeIf { it.isNotEmpty() && it != app.getString(R.string.point_to_maps) }
    }

    /** Waits for the departure map's pin address and accepts it. */
    private fun MainActivity.acceptDeparture() {
        // The address has to be resolved before the tap, so the accepted departure carries it into
        // order creation.
        pinAddress()
        tap(view(R.id.departureMapFragmentAcceptImageView))
        waitForScreen<OrderCreationMapFragment>()
    }

    /** Signs the phone in, starts the app and accepts the departure map's pin: order creation is open. */
    private fun startOnOrderCreation(phone: String): MainActivity {
        signIn(phone)
        // firstScreen is awaited before the pin is accepted, and the activity is returned while
        // order creation is open.
        return start().also { it.firstScreen(); it.acceptDeparture() }
    }

    /** Opens the search by the control, picks the query's first result and is back on order creation. */
    private fun MainActivity.addDestination(control: Int, query: String) {
        // The control opens search, and the first row that contains the query is picked; the step
        // ends back on order creation.
        tap(view(control))
        tap(searchResult(query))
        waitForScreen<OrderCreationMapFragment>()
    }

    /** Sends the order from order creation; order processing opens and the stand-in holds the order. */
    private fun MainActivity.sendOrder(phone: String): JsonObject {
        // After the send button the order processing screen has to appear, and the server's last
        // order for this phone must exist.
        tap(view(R.id.fragmentOrderCreationButtonLinearLayout))
        waitForScreen<OrderProcessingFragment>()
        return server.lastOrder(phone)!!
    }

    /** Types the query on the search screen as a person does and returns the first result row that names it. */
    private fun MainActivity.searchResult(query: String): View {
        // The search screen must be open before typing, or the field found may belong to another
        // screen.
        waitForScreen<GeocodingFragment>()
        (view(R.id.geocodingAddressEditText) as EditText).setText(query)
        val list = view(R.id.geocodingRecyclerView) as RecyclerView
        // Rows are matched by containment, so a row that names the query inside a longer address
        // counts.
        return waitFor("a result for $query") {
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { row -> texts(row).any { it.contains(query) } }
        }
    }

    /** Waits until the strip's cards of these tariffs show the stand-in's estimates for a route of [points] points. */
    private fun MainActivity.cardsPriced(strip: Int, phone: String, points: Int, vararg tariffs: String) {
        val list = view(strip) as RecyclerView
        // The cards are rebuilt as estimates arrive, so each poll checks every tariff again and
        // ends only when all of them match at once.
        waitFor("the cards of ${tariffs.toList()} priced for the route") {
            tariffs.all { name ->
                val estimate = server.lastEstimate(phone, name)?.takeIf { it.getAsJsonArray("route").size() == points }
                val card = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { name in texts(it) }
                // The card's digits are compared with the estimate's amount cut to an integer: an
                // amount of 12500.75 becomes "12500", which matches a card reading "12 500"
                // followed by a currency.
                estimate != null && card != null && card.findViewById<TextView>(R.id.tariffCostTextView)!!.text.filter { it.isDigit() }.toString() ==
                    estimate.getAsJsonObject("cost")["amount"].asBigDecimal.toBigInteger().toString()
            }.takeIf { it }
        }
    }

    /**
     * A route entry either nests its coordinates under address.coordinates or carries latitude and
     * longitude itself; both forms give back the object that holds latitude.
     */
    private fun JsonObject.point(i: Int): JsonObject = getAsJsonArray("route")[i].asJsonObject.let {
        if (it.has("address")) it.getAsJsonObject("address").getAsJsonObject("coordinates") else it
    }

    @Test
    fun j11TheDepartureMapShowsThePinAddressAndTheCarsAndAccepts() {
        val phone = "+998912000011"
        signIn(phone)
        val activity = start()
        assertTrue(activity.firstScreen() is DepartureMapFragment)

        // Each driver the server reports has a location with latitude and longitude.
        val cars = server.drivers().map { it.getAsJsonObject("location") }
        waitFor("the car markers") {
            // A car counts only when a marker sits at exactly its latitude and longitude, and at
            // least four must match before the wait ends.
            cars.filter { car -> activity.markers().any { it.position.latitude == car["latitude"].asDouble && it.position.longitude == car["longitude"].asDouble } }
                .takeIf { it.size >= 4 }
        }
        // Streets and cars are in view (a zoom of about 15), and the pin's tip stands on the map's centre, where the address is read.
        val map = activity.map()
        // Zoom is checked as a range and not as one value, because the map may settle anywhere in
        // it.
        assertTrue("zoom ${map.zoomLevelDouble}", map.zoomLevelDouble in 12.0..18.0)
        val pin = activity.findViewById<View>(R.id.stateablePin)!!
        // The pin's horizontal middle and bottom edge must lie within 1 px of the map's centre: a
        // 60 px wide pin at x = 180 centres at 210, as does a 420 px wide map at x = 0.
        waitFor("the pin's tip on the map's centre") {
            settle(pin.rootView)
            val tip = IntArray(2).also { pin.getLocationInWindow(it) }
            val centre = IntArray(2).also { map.getLocationInWindow(it) }
            // A pin with no image showing does not count, even when it is in the right place.
            val image = pin.pinImage()
            (image != null && Math.abs(tip[0] + pin.width / 2 - centre[0] - map.width / 2) <= 1 &&
                Math.abs(tip[1] + pin.height - centre[1] - map.height / 2) <= 1).takeIf { it }
        }
        activity.acceptDeparture()
        // The departure name on order creation must be the address read under the pin.
        assertEquals("Navoi Street, 16", activity.run { waitForScreen<OrderCreationMapFragment>(); text(R.id.fragmentOrderCreationAddressNameTextView) })
    }

    @Test
    fun j11AFavouriteChipPutsTheSavedAddressIntoTheOrder() {
        val phone = "+998912000111"
        signIn(phone)
        // The saved address is written to the local database before the app starts, so the
        // departure map can show its alias as a chip.
        val place = AddressDto("Uzbekistan, Tashkent, Tashkent Railway Station", null, null, GeoLocation(41.2921, 69.2868))
        MyAddressDao(AppDatabase(app)).insert(SavedAddress(alias = "Station", address = place))
        val activity = start()
        activity.firstScreen()
        activity.pinAddress()

        val chips = activity.view(R.id.departureMapFragmentFavoriteAddressesRecyclerView) as RecyclerView
        tap(waitFor("the chip") {
            settle(chips.rootView)
            (0 until chips.childCount).map { chips.getChildAt(it) }.firstOrNull { texts(it) == listOf("Station") && it.inWindow() }
        })
        activity.waitForScreen<OrderCreationMapFragment>()
        val order = activity.sendOrder(phone)
        // Route point 1 is the saved place, and the departure at point 0 stays within 0.01 of the
        // expected starting latitude.
        assertEquals(41.2921, order.point(1)["latitude"].asDouble, 0.0001)
        assertEquals(41.311081, order.point(0)["latitude"].asDouble, 0.01)
    }

    @Test
    fun j12TwoSearchesInARowBothFindAndThePickIsTheDestination() {
        val phone = "+998912000012"
        val activity = startOnOrderCreation(phone)

        tap(activity.view(R.id.fragmentOrderCreationAddressDestinationLinerLayout))
        // The first search shows results but picks none; going back has to leave the screen ready
        // for a second search.
        activity.searchResult("Airport")
        activity.onBackPressed()
        activity.waitForScreen<OrderCreationMapFragment>()
        // The second search must still find results, and its pick becomes the destination.
        activity.addDestination(R.id.fragmentOrderCreationAddressDestinationLinerLayout, "Railway Station")
        val order = activity.sendOrder(phone)
        assertEquals(41.2921, order.point(1)["latitude"].asDouble, 0.0001)
        assertEquals(41.311081, order.point(0)["latitude"].asDouble, 0.01)
    }

    @Test
    fun j12AnAddressFromTheRecentTabAndAPointChosenOnTheMapAreTheStops() {
        val phone = "+998912000112"
        val taxi = signIn(phone)
        // A past order to the first search result is placed through the signed-in client and
        // advanced five times, so the destination appears on the Recent tab.
        val past = placeOrder(taxi, taxi.searchAddresses("Railway Station").blockingGet().first().toAddress())
        repeat(5) { server.advanceOrder(past) }
        val activity = start()
        activity.firstScreen()
        activity.acceptDeparture()

        tap(activity.view(R.id.fragmentOrderCreationAddressDestinationLinerLayout))
        activity.waitForScreen<GeocodingFragment>()
        // The tab views are children of the TabLayout's first child, so that group is where tab
        // looks for them.
        val tabs = (activity.view(R.id.geocodingTabLayout) as ViewGroup).getChildAt(0) as ViewGroup
        fun tab(name: Int) = waitFor("the tab") { (0 until tabs.childCount).map { tabs.getChildAt(it) }.firstOrNull { app.getString(name) in texts(it) } }
        tap(tab(R.string.geocoding_tab_my_addresses))
        tap(tab(R.string.geocoding_tab_recent))
        // recentRow searches every page of the pager, keeps only lists that are shown and returns
        // the first row that contains the text and lies fully inside the window.
        fun recentRow(text: String): View = waitFor("the recent row $text") {
            activity.findViewById<ViewGroup>(R.id.geocodingViewPager)!!.let { pager ->
                (0 until pager.childCount).map { pager.getChildAt(it).findViewById<RecyclerView>(R.id.geocodingTabRecyclerView)!! }.filter { it.isShown }
                    .flatMap { list -> (0 until list.childCount).map { list.getChildAt(it) } }.firstOrNull { row -> texts(row).any { text in it } && row.inWindow() }
            }
        }
        tap(recentRow("Railway Station"))
        activity.waitForScreen<OrderCreationMapFragment>()

        tap(activity.view(R.id.fragmentOrderCreationAddDestinationAddressImageView))
        activity.waitForScreen<GeocodingFragment>()
        // The search-on-map entry is found among the shown list's rows by its string.
        tap(recentRow(app.getString(R.string.geocoding_search_on_map)))
        activity.waitForScreen<SearchOnMapFragment>()
        // Waits until the map's point has a resolved address, which rules out an empty text and
        // the placeholder string.
        val address = waitFor("the address of the map's point") {
            activity.text(R.id.fragmentMapDestinationAddressTextView).takeIf { it.isNotEmpty() && it != app.getString(R.string.point_to_maps) }
        }
        tap(activity.view(R.id.fragmentDestinationAddressDoneTextView))
        activity.waitForScreen<OrderCreationMapFragment>()

        val order = activity.sendOrder(phone)
        // The route has three points: the departure, the station from the Recent tab and the point
        // chosen on the map.
        assertEquals(3, order.getAsJsonArray("route").size())
        assertEquals(41.2921, order.point(1)["latitude"].asDouble, 0.0001)
        // The third point's formattedName must equal the address that the map screen showed.
        assertEquals(address, order.getAsJsonArray("route")[2].asJsonObject.getAsJsonObject("address")["formattedName"].asString)
    }

    @Test
    fun j13TheEntranceFlatAndCommentOfTheDepartureReachTheOrder() {
        val phone = "+998922000013"
        val activity = startOnOrderCreation(phone)

        tap(activity.view(R.id.fragmentOrderCreationEntranceTextView))
        activity.waitForScreen<AddressDetailsEditFragment>()
        (activity.view(R.id.addressDetailsFrontDoorNumberEditText) as EditText).setText("3")
        (activity.view(R.id.addressDetailsFlatNumberEditText) as EditText).setText("45")
        (activity.view(R.id.addressDetailsCommentEditText) as EditText).setText("Ring twice")
        tap(activity.view(R.id.addressDetailsEditDoneTextView))
        activity.waitForScreen<OrderCreationMapFragment>()
        // The comment line on order creation has to show all three values before the order is
        // sent.
        waitFor("the details shown") { activity.text(R.id.fragmentOrderCreationAddressCommentTextView).takeIf { it.contains("3") && it.contains("45") && it.contains("Ring twice") } }

        // Entrance, flat and comment are sent on the departure, route point 0, as strings.
        val departure = activity.sendOrder(phone).getAsJsonArray("route")[0].asJsonObject
        assertEquals("3", departure["entrance"].asString)
        assertEquals("45", departure["flat"].asString)
        assertEquals("Ring twice", departure["comment"].asString)
    }

    /** Drags a stop by its handle down over [by] rows and lets it go, as a person's finger does. */
    private fun drag(list: RecyclerView, from: Int, by: Int) {
        // The row's first child is the drag handle, and its third child is the remove control used
        // by the stops test.
        val row = list.getChildAt(from) as ViewGroup
        val handle = row.getChildAt(0)
        assertTrue("$handle is not shown", handle.isShown && handle.width > 0 && handle.height > 0)
        // Coordinates are in the list's frame: the row's offset plus the handle's offset to the
        // handle's centre.
        val x = row.left + handle.left + handle.width / 2f
        var y = row.top + handle.top + handle.height / 2f
        val down = SystemClock.uptimeMillis()
        fun send(action: Int) {
            // Every event keeps the same down time with the current uptime as its event time, as
            // one continuous gesture does.
            MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0).also { list.dispatchTouchEvent(it) }.recycle()
            // Each event is followed by 50 ms of main-looper time, so the drag handling sees time
            // pass between moves.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        send(MotionEvent.ACTION_DOWN)
        // Each move goes a quarter of a row, by × 4 + 1 times: for by = 2 that is 9 moves, 2.25
        // rows, a quarter row past the target.
        repeat(by * 4 + 1) { y += row.height / 4f; send(MotionEvent.ACTION_MOVE) }
        send(MotionEvent.ACTION_UP)
        // A second of looper time lets the dropped row settle before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * A stop's label is the first text in its row.
     */
    private fun stops(list: RecyclerView): List<String> = (0 until list.childCount).map { texts(list.getChildAt(it))[0] }

    @Test
    fun j13StopsInTownAreAddedReorderedAndRemovedAndTheRouteReachesTheOrder() {
        val phone = "+998912000113"
        val activity = startOnOrderCreation(phone)
        activity.addDestination(R.id.fragmentOrderCreationAddressDestinationLinerLayout, "Airport")
        activity.addDestination(R.id.fragmentOrderCreationAddDestinationAddressImageView, "Railway Station")

        // With two stops, tapping the destination opens the list of destinations rather than the
        // search.
        tap(activity.view(R.id.fragmentOrderCreationAddressDestinationLinerLayout))
        activity.waitForScreen<DestinationAddressesFragment>()
        tap(activity.view(R.id.fragmentDestinationAddressesAddAddressImageView))
        // Adding Bunyodkor makes three stops: Airport, Railway Station, Bunyodkor.
        tap(activity.searchResult("Bunyodkor"))
        activity.waitForScreen<DestinationAddressesFragment>()
        val list = activity.view(R.id.fragmentDestinationAddressesRecyclerView) as RecyclerView
        waitFor("three stops") { stops(list).takeIf { it.size == 3 } }
        // Dragging Airport down two rows gives Railway Station, Bunyodkor, Airport.
        drag(list, 0, 2)
        waitFor("the airport last") { stops(list).takeIf { it[2].contains("Airport") } }
        // Removing the first row removes Railway Station, which leaves Bunyodkor then Airport.
        tap((list.getChildAt(0) as ViewGroup).getChildAt(2))
        val left = waitFor("two stops") { stops(list).takeIf { it.size == 2 } }
        assertTrue(left.toString(), left[0].contains("Bunyodkor") && left[1].contains("Airport"))

        activity.onBackPressed()
        activity.waitForScreen<OrderCreationMapFragment>()
        val order = activity.sendOrder(phone)
        assertEquals(3, order.getAsJsonArray("route").size())
        // Route points 1 and 2 have to follow the reordered stops, Bunyodkor before Airport, after
        // the departure at point 0.
        assertEquals(41.2856, order.point(1)["latitude"].asDouble, 0.0001)
        assertEquals(41.2579, order.point(2)["latitude"].asDouble, 0.0001)
    }

    @Test
    fun j15TheTariffCardShowsTheEstimateAndTheOrderIsCreated() {
        val phone = "+998912000015"
        val activity = startOnOrderCreation(phone)
        activity.addDestination(R.id.fragmentOrderCreationAddressDestinationLinerLayout, "Airport")

        activity.cardsPriced(R.id.fragmentOrderCreationTariffsRecyclerView, phone, 2, "Economy")

        val order = activity.sendOrder(phone)
        // The order uses the tariff id of the Economy estimate that priced the card.
        assertEquals(server.lastEstimate(phone, "Economy")!!["tariffId"].asLong, order["tariff"].asLong)
        assertEquals(2, order.getAsJsonArray("route").size())
        assertEquals(41.2579, order.point(1)["latitude"].asDouble, 0.0001)
        assertEquals(41.311081, order.point(0)["latitude"].asDouble, 0.01)
    }

    @Test
    fun j15FromWhereToTheCardsShowTheRoutesEstimatesOnArrival() {
        val phone = "+998912000115"
        signIn(phone)
        val activity = start()
        activity.firstScreen()
        activity.pinAddress()
        // The destination is chosen straight from the departure map without accepting the pin
        // first, and order creation still has to open.
        tap(activity.view(R.id.departureMapFragmentChooseAddressRelativeLayout))
        tap(activity.searchResult("Airport"))
        activity.waitForScreen<OrderCreationMapFragment>()
        // Every card, not only the first, must show the estimate for the two-point route.
        activity.cardsPriced(R.id.fragmentOrderCreationTariffsRecyclerView, phone, 2, "Economy", "Comfort", "Cargo")
    }

    @Test
    fun j15AnOrderRefusedForADebtOffersToPayItOnEachTry() {
        val phone = "+998912000215"
        val activity = startOnOrderCreation(phone)
        // The debt is set after order creation opens, so the refusal comes on sending and not on
        // entering the screen.
        server.setDebt(phone, BigDecimal(500))
        activity.addDestination(R.id.fragmentOrderCreationAddressDestinationLinerLayout, "Airport")
        activity.cardsPriced(R.id.fragmentOrderCreationTariffsRecyclerView, phone, 2, "Economy")
        // Each send must show the dialog again: tapping its No button fails if a second try shows
        // no dialog.
        repeat(2) {
            tap(activity.view(R.id.fragmentOrderCreationButtonLinearLayout))
            tap(dialogView(R.id.dialogDefaultBuilderNo))
        }
    }

    @Test
    fun j14TickedOptionsTheCommentAndTheTimeReachTheOrder() {
        val phone = "+998912000014"
        val activity = startOnOrderCreation(phone)

        tap(activity.view(R.id.optionsLinearLayout))
        activity.waitForScreen<RangeOptionsFragment>()
        val options = activity.view(R.id.contOptionRecyclerView) as RecyclerView
        // Each option row is cast to CheckBox, so a row of another type fails the test.
        val childSeat = waitFor("the child seat option") {
            (0 until options.childCount).map { options.getChildAt(it) as CheckBox }.firstOrNull { it.text.contains("Child seat") }
        }
        tap(childSeat)
        (activity.view(R.id.rangeOptionsEditText) as EditText).setText("Blue gate")
        activity.onBackPressed()
        activity.waitForScreen<OrderCreationMapFragment>()

        tap(activity.view(R.id.fragmentOrderCreationTimeOrderImageView))
        activity.waitForScreen<TimePickerFragment>()
        (activity.view(R.id.timePickerDayNumberPicker) as NumberPicker).value = 1
        (activity.view(R.id.timePickerHourNumberPicker) as NumberPicker).value = 9
        (activity.view(R.id.timePickerMinuteNumberPicker) as NumberPicker).value = 3
        tap(activity.view(R.id.timePickerReadyTextView))
        activity.waitForScreen<OrderCreationMapFragment>()
        waitFor("the time shown") { activity.text(R.id.fragmentOrderCreationTimerTimeTextView).takeIf { it == "09:30" } }

        val order = activity.sendOrder(phone)
        // The ticked option is sent as a one-item array of option ids.
        assertEquals("[11]", order.getAsJsonArray("options").toString())
        assertEquals("Blue gate", order["comment"].asString)
        // The time is sent as a date-time whose text has to contain "T09:30".
        assertTrue(order.getAsJsonObject("time")["value"].asString, order.getAsJsonObject("time")["value"].asString.contains("T09:30"))
    }

    @Test
    fun j16TheOneScreenVariantOpensFromTheStartShowsTheTariffsAndCreatesTheOrder() {
        val phone = "+998922000016"
        signIn(phone)
        // With this server flag set, the app starts on the one-screen variant; finally clears it,
        // so a failure here still leaves it off.
        server.oneScreen = true
        try {
            val activity = start()
            assertTrue(activity.firstScreen() is OneScreenOrderCreationFragment)

            // The first estimate is requested for the departure alone, before any destination is
            // added.
            val estimate = waitFor("the estimate") { server.lastEstimate(phone) }
            val first = estimate.getAsJsonArray("features")[0].asJsonObject
            val cost = first.getAsJsonObject("cost")["amount"].asBigDecimal.toBigInteger().toString()
            val strip = activity.view(R.id.fragmentOneScreenOrderCreationTariffsRecyclerView) as RecyclerView
            // Polls until both tariff names show and some text's digits equal the first feature's
            // amount cut to an integer.
            waitFor("the tariffs with the estimate") {
                (0 until strip.childCount).flatMap { texts(strip.getChildAt(it)) }
                    .takeIf { shown -> listOf("Economy", "Comfort").all { it in shown } && shown.any { it.filter { c -> c.isDigit() } == cost } }
            }

            // "Where to?" adds the destination; back on the screen the cards show the trip's estimates, and the order is priced by them.
            assertEquals(app.getString(R.string.ordering_where_to), activity.text(R.id.fragmentOneScreenOrderCreationAddressDestinationNameTextView))
            tap(activity.view(R.id.fragmentOneScreenOrderCreationDestinationAddressImageView))
            tap(activity.searchResult("Airport"))
            activity.waitForScreen<OneScreenOrderCreationFragment>()
            // Once the destination is added the estimates must cover two points, and both cards
            // must show them.
            activity.cardsPriced(R.id.fragmentOneScreenOrderCreationTariffsRecyclerView, phone, 2, "Economy", "Comfort")
            // The pin marks the departure: shown, opaque and at full size, with its image.
            val pin = activity.view(R.id.stateablePin)
            settle(pin.rootView)
            // The values are compared exactly, so any animation on the pin must have finished
            // after settle.
            assertTrue("pin alpha ${pin.alpha}, scale ${pin.scaleX}", pin.alpha == 1f && pin.scaleX == 1f && pin.scaleY == 1f)
            assertTrue(pin.pinImage() != null)

            tap(activity.view(R.id.fragmentOneScreenOrderCreationButtonLinearLayout))
            activity.waitForScreen<OrderProcessingFragment>()
            val order = server.lastOrder(phone)!!
            // The order is priced by the first feature, so it carries that feature's tariff id.
            assertEquals(first["tariffId"].asLong, order["tariff"].asLong)
            assertEquals(41.311081, order.point(0)["latitude"].asDouble, 0.01)
            assertEquals(41.2579, order.point(1)["latitude"].asDouble, 0.0001)
        } finally {
            server.oneScreen = false
        }
    }

    @Test
    fun j17ABonusAmountWithinTheLimitsIsSentAndOneOutOfRangeRefused() {
        val phone = "+998922000017"
        signIn(phone)
        server.setBonus(phone, BigDecimal(5000))
        val activity = start()
        activity.firstScreen()
        activity.acceptDeparture()

        // Sending with a bonus balance opens the bonus sheet instead of sending the order straight
        // away.
        tap(activity.view(R.id.fragmentOrderCreationButtonLinearLayout))
        val sheet = waitFor("the bonus sheet") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        // Only the digits of the balance are compared, so grouping and currency text are ignored.
        waitFor("the balance") { (sheet.findViewById<TextView>(R.id.talsaNorIntPartOfBalanceTextView)!!).text.filter { it.isDigit() }.toString().takeIf { it == "5000" } }
        val amount = sheet.findViewById<EditText>(R.id.talsaNorBonusForPayEditText)!!
        val use = sheet.findViewById<TextView>(R.id.talsaNorUseBonusesTextView)!!
        amount.setText("9000")
        // An amount above the 5000 balance is cleared, and the button falls back to ordering
        // without bonuses.
        assertEquals("", amount.text.toString())
        assertEquals(app.getString(R.string.next_to_order_without_bonus_pay), use.text.toString())
        amount.setText("30.25")
        // Typed over as a keyboard does: the whole amount with its two decimals gives way to the new one.
        amount.text.replace(0, amount.text.length, "3000")
        // The field keeps the typed 3000, since it is within the balance.
        assertEquals("3000", amount.text.toString())
        // A valid amount switches the button to using bonuses.
        assertEquals(app.getString(R.string.use_bonuses), use.text.toString())
        tap(use)

        activity.waitForScreen<OrderProcessingFragment>()
        // The server's order must carry the typed amount as usedBonuses.
        assertEquals(BigDecimal(3000), server.lastOrder(phone)!!["usedBonuses"].asBigDecimal)
    }
}
