/*
 * Stores a label, timestamp, text and flag as a PrefsValue, read in the same order write stores
 * them. Write turns a null timestamp into 0 and a null flag into false, and read turns a null
 * label into "".
 */
package app.model

import prefs.PrefsValue
import stream.ValueReader
import stream.ValueWriter

class SavedLabel(
        var label: String? = null,
        var timestamp: Long? = null,
        var text: String? = null,
        var flag: Boolean? = null
) : PrefsValue{

    override fun read(reader: ValueReader) {
        label = reader.readString() ?: ""
        timestamp = reader.readLong()
        text = reader.readString()
        flag = reader.readBoolean()
    }

    override fun write(writer: ValueWriter) {
        writer.writeString(label)
        writer.writeLong(timestamp ?: 0)
        writer.writeString(text)
        writer.writeBoolean(flag ?: false)
    }

    override fun copy(): PrefsValue {
        return SavedLabel(label, timestamp, text, flag)
    }

}
