/*
 * Parses sample chat frames into the message models with Gson.
 */
package messaging.network

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The chat reads each WebSocket frame with Gson: "method" picks the model, "params" holds the payload. */
class JsonRpcParsingTest {

    /**
     * The sender id is larger than Int can hold, so it must parse as a Long.
     */
    private val found = """{"id":null,"method":"found","params":{"messages":[
        {"id":3,"sender":{"id":9000000001,"fullName":null,"callSign":"A7"},"text":"hi",
         "source":"driver","status":"sent","createdAt":"2026-12-17T10:00:00Z"}]}}"""

    @Test
    fun methodKeyIsReadIntoMethodName() {
        val message = Gson().fromJson(found, JsonRpcDefaultMessage::class.java)
        // The JSON key "method" has to map onto the methodName property, and a null id stays null.
        assertEquals("found", message.methodName)
        assertNull(message.id)
    }

    @Test
    fun messagesAndSentIdAreReadFromParams() {
        // The same frame parsed as the found model yields the message nested in params.messages.
        val message = Gson().fromJson(found, JsonRpcMessagesFoundNetworkModel::class.java).params.messages.single()
        assertEquals(3, message.id)
        assertEquals(9000000001L, message.sender.id)
        assertEquals("A7", message.sender.callSign)
        assertEquals("2026-12-17T10:00:00Z", message.createdAt)

        // A "sent" frame carries its own request id and the new message id inside params.
        val sent = Gson().fromJson("""{"id":42,"method":"sent","params":{"messageId":17}}""",
            JsonRpcMessagesSentNetworkModel::class.java)
        assertEquals(42, sent.id)
        assertEquals(17, sent.params.messageId)
    }
}
