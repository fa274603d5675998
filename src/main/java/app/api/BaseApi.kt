package app.api

/**
 * Marker type with no members; anything extending it gains no methods.
 */
interface BaseApi
