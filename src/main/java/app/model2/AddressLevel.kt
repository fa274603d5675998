/*
 * Lists address levels: country, six numbered levels, street, house number and two alias kinds.
 */
package app.model2

enum class AddressLevel {
  COUNTRY,
  LEVEL_1,
  LEVEL_2,
  LEVEL_3,
  LEVEL_4,
  LEVEL_5,
  LEVEL_6,
  STREET,
  HOUSE_NUMBER,
  ALIAS,
  MY_ADDRESS_ALIAS;

  companion object {
  }
}
