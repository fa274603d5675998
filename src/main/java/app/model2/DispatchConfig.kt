/*
 * Bundles a call text pair, a pooling mode, an optional allow list and maps.
 */
package app.model2

class DispatchConfig(
	flag: Boolean,
	val dispatcherCall: TextPair,
	val mainInterface: PoolingMode,
	val allowList: List<String>?,
	currency: TextPair,
	val maps: List<String>,
	code: Int,
	onlyGoogle: Boolean
)
