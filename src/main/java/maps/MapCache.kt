package maps

import org.osmdroid.config.Configuration

/**
 * The map's tile cache. Clearing it makes a newly chosen map load its tiles afresh.
 */
object MapCache {

    fun clear() {
        Configuration.getInstance().osmdroidTileCache?.listFiles()?.forEach { it.deleteRecursively() }
    }
}
