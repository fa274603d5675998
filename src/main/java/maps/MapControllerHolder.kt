package maps

/**
 * Holds the one screen that listens to the map. The map fragments report to whatever is held
 * here; null drops the events.
 */
object MapControllerHolder {

    var controller: MapController? = null

    fun attach(controller: MapController) {
        this.controller = controller
    }

    fun get(): MapController? = controller
}
