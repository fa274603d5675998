package app.domain

/**
 * The client's registration and language settings that outlive the process.
 */
interface ClientSettings {
    var regIdClient: Long
    var regKeyClient: String
    var languageAcronym: String
}
