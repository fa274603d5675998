package com.gartebex.data.network

/**
 * An error the taxi server answered with: its code (for example -10008, a wrong confirmation
 * code) and its message.
 */
class HiveApiException(val code: Int, message: String) : Exception(message)
