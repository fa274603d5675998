package com.gartebex

import app.model2.TripState
import uz.onlinetaxi.client.R

/**
 * An order's state. stateId is the server's state number; PRE_ORDER (a CREATE order with a set
 * time), START (nothing loaded yet) and DEFAULT (any unknown number) have none.
 */
enum class OrderState(val stateId: Int?) {
  CREATE(1),
  PRE_ORDER(null),
  RESERVED(7),
  SET(2),
  WAIT(3),
  WORK(4),
  START(null),
  DONE(5),
  CANCELED(6),
  DEFAULT(null),
  ;

  /** The state's icon. */
  val imageResource: Int
    get() = when (this) {
      CREATE -> R.drawable.ic_order_state_search
      PRE_ORDER, RESERVED -> R.drawable.ic_order_state_time
      SET -> R.drawable.ic_order_state_car
      WAIT -> R.drawable.ic_order_state_wait
      WORK -> R.drawable.ic_order_state_ride
      DONE -> R.drawable.ic_order_state_done
      CANCELED -> R.drawable.ic_order_state_canceled
      START, DEFAULT -> R.drawable.ic_order_state
    }

  /** The colour the icon is tinted with in the order lists. */
  val tintImageId: Int
    get() = when (this) {
      DONE -> R.color.order_state_done
      CANCELED -> R.color.order_state_canceled
      SET, WAIT, WORK -> R.color.order_state_active
      else -> R.color.order_state_pending
    }

  /** The state's name, null for a state not loaded or unknown. */
  val stateText: Int?
    get() = when (this) {
      CREATE -> R.string.order_state_search
      PRE_ORDER -> R.string.order_state_pre_order
      RESERVED -> R.string.order_state_reserved
      SET -> R.string.order_state_set
      WAIT -> R.string.order_state_wait
      WORK -> R.string.order_state_work
      DONE -> R.string.order_state_done
      CANCELED -> R.string.order_state_canceled
      START, DEFAULT -> null
    }

  /** A second line under the name; PRE_ORDER's takes the order time as its argument. */
  val stateAdditionalText: Int?
    get() = when (this) {
      CREATE -> R.string.order_state_search_additional
      PRE_ORDER -> R.string.order_state_pre_order_additional
      WAIT -> R.string.order_state_wait_additional
      else -> null
    }

  /** The search animation plays while a car is looked for. */
  val isShowAnimation: Boolean
    get() = this == CREATE

  /** The order may be cancelled until the ride starts. */
  val isShowButtonDeleteOrder: Boolean
    get() = this == CREATE || this == PRE_ORDER || this == RESERVED || this == SET || this == WAIT

  /** The map can be zoomed while something moves on it. */
  val isShowButtonZoomMaps: Boolean
    get() = this == CREATE || this == SET || this == WAIT || this == WORK

  /**
   * What the order screen's map shows in this state (start, route line, destination, drivers, car),
   * null where the map is left as it is. One instance per state, filled in with the order's points
   * by BaseApi.getMapCustomizing.
   */
  val defaultMapCustomizingOrderState: TripState? by lazy {
    when (this) {
      CREATE -> TripState(visible = true, rating = 15f, isFavorite = true, isActive = true, isRequired = true, isInstant = true, price = null, isScheduled = false)
      PRE_ORDER, RESERVED -> TripState(visible = true, rating = 14f, isFavorite = false, isActive = true, isRequired = true, isInstant = true, price = null, isScheduled = false)
      SET, WAIT -> TripState(visible = true, rating = 16f, isFavorite = false, isActive = true, isRequired = false, isInstant = false, price = null, isScheduled = true)
      WORK -> TripState(visible = false, rating = 14f, isFavorite = false, isActive = true, isRequired = true, isInstant = true, price = null, isScheduled = true)
      else -> null
    }
  }

  companion object {
    /**
     * DEFAULT when no state has this number, or when it is null.
     */
    fun fromId(id: Int?): OrderState = values().firstOrNull { it.stateId != null && it.stateId == id } ?: DEFAULT

    fun fromStateId(id: Int?): OrderState = fromId(id)

    fun of(id: Int?): OrderState = fromId(id)

    fun fromStatus(status: Int?): OrderState = fromId(status)
  }
}
