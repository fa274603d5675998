package ui.map.osm

/**
 * Stand-in for the Google map that MapsFragment shows for every type but OSM. The Google Maps SDK
 * is not available to this build, so it draws the same osmdroid map as OsmMapFragment.
 */
class GoogleMapFragment : OsmMapFragment()
