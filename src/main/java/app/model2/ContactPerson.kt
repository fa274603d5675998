package app.model2

// id and middleName are accepted but not kept
class ContactPerson(
    id: Long,
    val firstName: String,
    middleName: String?,
    val lastName: String,
    val phone: String,
)
