package bus

// The events that travel on RxBus, one class each; a listener picks them out by class.

/** The Firebase token changed, so the main screen renews the Firebase session. */
class FirebaseTokenEvent

/** The side menu's "call the dispatcher" item was tapped; the main screen offers the call. */
class ActionEvent

class ClearRouteEvent

class ProfileChangedEvent

class ProfileRefreshEvent

class AuthStateChangedEvent

class RatingFinishedEvent

class SettingsChangedEvent

/** The service's information arrived: its access code and menu settings. */
class ServiceInfoEvent(val serviceInfo: ServiceInfo) {
    class ServiceInfo(val access: String?, val settings: Settings?)

    class Settings(val menuOption: MenuOption?)

    class MenuOption(val value: String?)
}

/** The order changed on the server; orderId is null when the change names no order. */
class OrderChangedEvent(val orderId: Long?) {
    val id: Long?
        get() = orderId
}

class OrderDeletedEvent(val id: Long?)

class OrderStatusEvent

/**
 * A chat request came in by push for the order at that chat location; the main screen shows the
 * chat bubble.
 */
class OrderLocationEvent(val orderId: Long?, val location: String?)

class OrderResetEvent

class PaymentRequiredEvent

class MapReadyEvent

class NavigateToOrderCreationEvent
