package mapper

import app.chat.MessageUiModel
import app.chat.core.TimeFormatter
import messaging.network.MessageNetworkModel

/**
 * Chat messages as the server sends them to the form the chat list shows, with local times.
 */
object MessageMapper {

    internal fun map(message: MessageNetworkModel): MessageUiModel = MessageUiModel(
        message.id,
        MessageUiModel.SenderUiModel(message.sender.id, message.sender.fullName, message.sender.callSign),
        message.text,
        message.source,
        message.status,
        TimeFormatter.format(message.createdAt)
    )
}
