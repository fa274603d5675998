package com.gartebex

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
