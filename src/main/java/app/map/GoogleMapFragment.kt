package app.map

/**
 * The map that BaseMapFragment shows for the "google" provider. The Google Maps SDK is not
 * available to this build, so it draws the same osmdroid map as OsmMapFragment.
 */
class GoogleMapFragment : OsmMapFragment()
