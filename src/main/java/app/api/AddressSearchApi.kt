package app.api

/**
 * The address search of the geocoding screen (implemented by AddressSearchRepository).
 */
interface AddressSearchApi
