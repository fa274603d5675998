/*
 * Groups a kind, an optional owner config, tariff items and a label.
 */
package app.model2

class Section(
	val kind: String,
	caption: String?,
	val owner: DispatchConfig?,
	point: GeoPoint?,
	val items: List<Tariff>?,
	val label: String?,
	footer: String?
)
