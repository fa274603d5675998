/*
 * Holds an app version string together with its integer build number.
 */
package app.model2

data class AppInfo(
  val appVersion: String,
  val buildVersion: Int
)
