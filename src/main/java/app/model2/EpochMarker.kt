/*
 * Declares a class constructed from a single Long epoch value.
 */
package app.model2

class EpochMarker(epoch: Long)
