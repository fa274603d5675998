/*
 * Maps string screen keys to Cicerone SupportAppScreen objects for the app's router. A caller
 * passes a key constant and an optional payload to createFrom. It matches the key by string value,
 * casts the payload to the type that screen's constructor takes, and returns a new screen on each
 * call. Screens such as SearchOnMapScreen later put that payload into their fragment's arguments.
 * The key constants and the when branches must be kept in step, because a constant alone does not
 * make a screen reachable.
 */
package com.gartebex.ui.navigation

import app.data.mapper.ApiModels
import app.model2.CardAddition
import app.model2.ClientAddress
import app.model2.Order
import app.model2.OrderComment
import app.model2.OptionsWithOrderId
import app.model2.SavedAddress
import app.model2.ShortOrderInfo
import app.model2.WaitingCarInfo
import ru.terrakok.cicerone.android.support.SupportAppScreen

/**
 * Holds only constants and one factory function with no stored state, so callers need no setup
 * before using it.
 */
object Screens {

    /**
     * Callers and createFrom match on the string value, not the constant name, and the two can
     * differ. For example, ORDER_WAITING_SCREEN is "taxiWaitingFragment" and BONUS_PAYMENT_SCREEN
     * is "talsaNorFragment".
     */
    const val MAIN_ACTIVITY = "MainActivity"
    const val ONE_SCREEN_ORDER_CREATION = "oneScreenOrderCreationFragment"
    const val ORDER_CREATION_SCREEN = "orderCreationScreenFragment"
    const val REPLENISHMENT_SCREEN = "replenishmentFragment"
    const val DESTINATION_ADDRESSES_SCREEN = "destinationAddressesFragment"
    const val PROCESSING_DESTINATION_ADDRESSES_SCREEN = "processingDestinationAddressesFragment"

    const val MY_ORDERS_SCREEN = "myOrdersScreen"

    const val DESTINATION_ADDRESS_GEOCODING_SCREEN = "addressDestinationFragment"
    const val PROCESSING_DESTINATION_ADDRESS_GEOCODING_SCREEN = "processingAddressDestinationFragment"


    const val DEPARTURE_ADDRESS_GEOCODING_SCREEN = "addressDepartureFragment"

    const val SETTINGS_SCREEN = "settingsFragment"
    const val ABOUT_APP_SCREEN = "AboutAppFragment"
    const val AGREEMENT_SCREEN = "agreementFragment"

    const val QR_CODE_GENERATE_SCREEN = "qrCodeGenerateFragment"
    const val SEARCH_ON_MAP_SCREEN = "searchOnMapFragment"

    const val BONUS_INFO_SCREEN = "bonusInfoFragment"
    const val BONUSES_REGISTRATION_SCREEN = "bonusesRegistrationFragment"
    const val ADDRESS_DETAILS_EDIT_SCREEN = "addressDetailsEditFragment"
    const val PROFILE_SCREEN = "profileFragment"
    const val LOGIN_SCREEN = "loginFragment"
    const val REPLENISHMENT_SELECTION_SCREEN = "replenishmentSelectionFragment"
    const val PAYMENT_SELECTION_SCREEN = "paymentSelectionFragment"
    const val ADDITION_CARD_SCREEN = "additionCardFragment"
    const val FAIL_SCREEN_FRAGMENT = "failScreenFragment"
    const val ORDER_WAITING_SCREEN = "taxiWaitingFragment"
    const val EDIT_ORDER_COMMENT_SCREEN = "editOrderCommentFragment"
    const val BONUSES_TYPE_BASIC_SCREEN = "bonusesTypeBasicFragment"
    const val BONUSES_TYPE_VIP_SCREEN = "bonusesTypeVipFragment"
    const val EDIT_PROFILE_NAME_SCREEN = "editProfileNameFragment"
    const val EDIT_PROFILE_EMAIL_SCREEN = "editProfileEmailFragment"
    const val SERVICE_NOT_SUPPORTED_OVERLAY_SCREEN = "serviceNotSupportedOverlayFragment"
    const val NO_SERVICE_ZONE_OVERLAY_SCREEN = "noServiceZoneOverlayFragment"

    const val DEPARTURE_MAP_SCREEN = "departureMapFragment"
    const val MY_ADDRESS_GEOCODING_SCREEN = "myAddressGeocodingFragment"
    const val MY_ADDRESS_DETAILS_SCREEN = "myAddressDetailsFragment"
    const val MY_ADDRESS_SCREEN = "myAddressFragment"
    const val CONFIRM_REGISTRATION_SCREEN = "confirmRegistrationFragment"
    const val HISTORY_SCREEN = "historyFragment"
    const val HISTORY_DETAILS_SCREEN = "historyItemDetailsFragment"
    const val EDIT_ORDER_OPTIONS_SCREEN = "editOrderOptionsFragment"
    const val RANGE_OPTIONS_SCREEN = "RangeOptionsFragment"
    const val ORDER_PROCESSING_SCREEN = "orderProcessingFragment"
    const val ORDER_PROLONGATION_SCREEN = "orderProlongationFragment"
    const val ORDERS_LIST_SCREEN = "orderStatusList"
    const val TIME_PICKER_SCREEN = "timePickerFragment"
    const val ORDER_COMPLETION = "orderCompletionFragment"
    const val RATING_SCREEN = "ratingScreen"
    const val BONUS_PAYMENT_SCREEN = "talsaNorFragment"
    /**
     * These telrono keys and the processing-destination keys have no branch in createFrom, so
     * passing them yields null.
     */
    const val TELRONO_EDIT_TICKET = "TelronoEditTicket"
    const val TELRONO_CREATE_TICKET = "TelronoCreateTicket"
    const val TELRONO_FILTER_SCREEN = "telronoFilterFragment"



    // Returns null for keys that have no screen here
    fun createFrom(screenKey: String, data: Any? = null): SupportAppScreen? {

        // Branches that take no payload ignore data entirely. For example,
        // createFrom(SETTINGS_SCREEN, 7L) still returns a plain SettingsScreen.
        return when (screenKey) {

            MAIN_ACTIVITY -> MainActivityScreen()


            // This branch picks a constructor by the payload's runtime type. Unlike the cast
            // branches, it never throws: a payload of any other type, or null, falls through to
            // the no-argument constructor and is dropped.
            ADDRESS_DETAILS_EDIT_SCREEN -> {
                // For example, data = 42L selects AddressDetailsEditScreen(orderId = 42), while a
                // String payload yields AddressDetailsEditScreen() with no order or address.
                when (data) {
                    is Long -> AddressDetailsEditScreen(orderId = data)
                    is ClientAddress -> AddressDetailsEditScreen(clientAddress = data)
                    else -> AddressDetailsEditScreen()
                }

            }

            // Casts such as data as String? let null through, so the screen gets a null argument.
            // A non-null payload of any other type throws ClassCastException here instead of
            // returning null.
            QR_CODE_GENERATE_SCREEN -> QrCodeGenerateScreen(data as String?)

            ONE_SCREEN_ORDER_CREATION -> OneScreenOrderCreation()
            ORDER_CREATION_SCREEN -> OrderCreationScreen(data as String?)
            REPLENISHMENT_SCREEN -> ReplenishmentScreen(data as ApiModels.ReplenishmentMethod?)
            TIME_PICKER_SCREEN -> TimePickerScreen()
            DESTINATION_ADDRESSES_SCREEN -> DestinationAddressesScreen()

            // The destination, departure and my-address geocoding keys all take
            // GeocodingScreenData, so one payload object fits any of the three.
            DESTINATION_ADDRESS_GEOCODING_SCREEN -> AddressDestinationScreen(data as GeocodingScreenData?)
            DEPARTURE_ADDRESS_GEOCODING_SCREEN -> AddressDepartureScreen(data as GeocodingScreenData?)

            SETTINGS_SCREEN -> SettingsScreen()
            ABOUT_APP_SCREEN -> AboutAppScreen()
            AGREEMENT_SCREEN -> AgreementScreen(data as String?)

            SEARCH_ON_MAP_SCREEN -> SearchOnMapScreen(data as SearchOnMapScreenData?)

            BONUS_INFO_SCREEN -> BonusInfoScreen()
            BONUSES_REGISTRATION_SCREEN -> BonusesRegistrationScreen()
            PROFILE_SCREEN -> ProfileScreen()
            EDIT_PROFILE_NAME_SCREEN -> EditProfileNameScreen()
            EDIT_PROFILE_EMAIL_SCREEN -> EditProfileEmailScreen()

            MY_ADDRESS_SCREEN -> MyAddressScreen()
            LOGIN_SCREEN -> LoginScreen(data as String?)
            REPLENISHMENT_SELECTION_SCREEN -> ReplenishmentSelectionScreen(data as ApiModels.ReplenishmentMethod?)
            // The payment selection, order processing and order completion keys need a boxed Long.
            // Passing the Int 5 throws ClassCastException, while 5L works.
            PAYMENT_SELECTION_SCREEN -> PaymentSelectionScreen(data as Long?)
            ADDITION_CARD_SCREEN -> AdditionCardScreen(data as CardAddition?)
            FAIL_SCREEN_FRAGMENT -> FailScreen(data as FailScreenData?)
            ORDER_WAITING_SCREEN -> OrderWaitingScreen(data as WaitingCarInfo?)
            SERVICE_NOT_SUPPORTED_OVERLAY_SCREEN -> ServiceNotSupportedOverlayScreen()
            NO_SERVICE_ZONE_OVERLAY_SCREEN -> NoServiceZoneOverlayScreen()
            DEPARTURE_MAP_SCREEN -> DepartureMapScreen()
            MY_ADDRESS_GEOCODING_SCREEN -> MyAddressGeocodingScreen(data as GeocodingScreenData?)
            MY_ADDRESS_DETAILS_SCREEN -> MyAddressDetailsScreen(data as SavedAddress?)
            CONFIRM_REGISTRATION_SCREEN -> ConfirmRegistrationScreen(data as ConfirmRegistrationScreenData?)
            HISTORY_SCREEN -> HistoryScreen()
            HISTORY_DETAILS_SCREEN -> HistoryDetailsScreen(data as ShortOrderInfo?)
            EDIT_ORDER_OPTIONS_SCREEN -> EditOrderOptionsScreen(data as OptionsWithOrderId?)
            RANGE_OPTIONS_SCREEN -> RangeOptionsScreen()
            ORDER_PROCESSING_SCREEN -> OrderProcessingScreen(data as Long?)
            ORDER_PROLONGATION_SCREEN -> OrderProlongationScreen(data as Order?)
            ORDERS_LIST_SCREEN -> OrdersListScreen()
            MY_ORDERS_SCREEN -> MyOrdersScreen()
            ORDER_COMPLETION -> OrderCompletionScreen(data as Long?)
            EDIT_ORDER_COMMENT_SCREEN -> EditOrderCommentScreen(data as OrderComment?)
            BONUSES_TYPE_BASIC_SCREEN -> BonusesTypeBasicScreen()
            BONUSES_TYPE_VIP_SCREEN -> BonusesTypeVipScreen()
            BONUS_PAYMENT_SCREEN -> TalsaNorScreen()

            else -> null
        }
    }
}
