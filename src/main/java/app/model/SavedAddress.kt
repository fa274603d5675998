package app.model

import prefs.PrefsValue
import stream.ValueReader
import stream.ValueWriter

class SavedAddress(
    var name: String? = null,
    var gender: Int = -1,
    var birthDate: String? = null,
    var photoPath: String? = null,
    var email: String? = null
) : PrefsValue{
    /**
     * Fields are read in the same order write stores them: name, gender, birthDate, photoPath, email.
     * Reordering either method, or only one of them, misreads stored values.
     */
    override fun read(reader: ValueReader) {
        name = reader.readString()
        gender = reader.readInt()
        birthDate = reader.readString()
        photoPath = reader.readString()
        email = reader.readString()
    }

    override fun write(writer: ValueWriter) {
        writer.writeString(name)
        writer.writeInt(gender)
        writer.writeString(birthDate)
        writer.writeString(photoPath)
        writer.writeString(email)
    }

    /**
     * The copy is a new instance with the same field values.
     */
    override fun copy(): PrefsValue = SavedAddress(name, gender, birthDate, photoPath, email)

}
