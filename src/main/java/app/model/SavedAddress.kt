package app.model

import prefs.PrefsValue
import stream.ValueReader
import stream.ValueWriter

class SavedAddress(
    private var name: String? = null,
    private var kind: Int = -1,
    private var address: String? = null,
    private var comment: String? = null,
    private var entrance: String? = null
) : PrefsValue{
    fun getAddress(): String? {
        return address
    }

    fun getEntrance(): String? {
        return entrance
    }

    fun getKind(): Int {
        return kind
    }

    fun getName(): String? {
        return name
    }

    fun getComment(): String? {
        return comment
    }

    /**
     * Fields are read in the same order write stores them: name, kind, address, comment, entrance.
     * Reordering either method, or only one of them, misreads stored values.
     */
    override fun read(reader: ValueReader) {
        name = reader.readString()
        kind = reader.readInt()
        address = reader.readString()
        comment = reader.readString()
        entrance = reader.readString()
    }

    override fun write(writer: ValueWriter) {
        writer.writeString(name)
        writer.writeInt(kind)
        writer.writeString(address)
        writer.writeString(comment)
        writer.writeString(entrance)
    }

    /**
     * The copy is a new instance with the same field values.
     */
    override fun copy(): PrefsValue = SavedAddress(name, kind, address, comment, entrance)

}
