/*
 * Maps loyalty program codes to their program types.
 */
package com.gartebex

enum class LoyaltyProgramType(val lpType: String) {
  NONE("none"),
  BASIC("basic-bonus"),
  VIP("ext-bonus-referral-vip"),
  UNREGISTERED("unregistered"),
  UNDEFINE("undefine"),
  ;

  companion object {
    /**
     * Throws NoSuchElementException when no entry's code matches; UNDEFINE is not used as a
     * fallback.
     */
    fun fromLpType(findLpType: String): LoyaltyProgramType = values().first { lpType -> lpType.lpType == findLpType }
  }
}
