// Stand-in for the chat server, which can't be had: a small WebSocket JSON-RPC server on 127.0.0.1 (on
// org.java-websocket) for runs and tests. It keeps each order's messages (the socket path ends with the
// order id, as the taxi server's "orders/{id}/chat" gives it), sends the history on connect, confirms a
// passenger's message with its new id, and delivers a driver's message given with sendFromDriver.
package chatserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class ChatServer extends WebSocketServer {

    private final Map<Long, List<JsonObject>> messages = new HashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private int nextId = 1;
    private volatile boolean down;

    /** Starts the server on 127.0.0.1; port 0 takes a free one. */
    public static ChatServer start(int port) throws InterruptedException {
        ChatServer server = new ChatServer(port);
        server.setReuseAddr(true);
        server.start();
        if (!server.started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("The chat server did not start");
        return server;
    }

    public static void main(String[] args) throws InterruptedException {
        ChatServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in chat server on " + server.url() + " (set -Dtaxi.chat.url=" + server.url() + ")");
    }

    private ChatServer(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
    }

    /** The base URL that the app's chat path is put after. */
    public String url() { return "ws://127.0.0.1:" + getPort(); }

    /** The order's messages as "source: text", in order. */
    public synchronized List<String> messages(long orderId) {
        List<String> list = new ArrayList<>();
        for (JsonObject m : history(orderId)) list.add(m.get("source").getAsString() + ": " + m.get("text").getAsString());
        return list;
    }

    /** Keeps the driver's message and delivers it to the order's open chats. */
    public synchronized void sendFromDriver(long orderId, String text) {
        JsonObject message = message(orderId, text, "Driver", 500, "Driver", "A1");
        JsonObject params = new JsonObject();
        params.add("message", message);
        for (WebSocket socket : getConnections()) {
            if (Long.valueOf(orderId).equals(socket.getAttachment())) socket.send(frame("messageReceived", null, params));
        }
    }

    /** While down the server drops its open chats at once and refuses new ones, as an outage does. */
    public void setDown(boolean down) {
        this.down = down;
        if (down) for (WebSocket socket : getConnections()) socket.closeConnection(1006, "Chat server down");
    }

    @Override
    public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft, ClientHandshake request)
            throws InvalidDataException {
        if (down) throw new InvalidDataException(503, "Chat server down");
        return super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
    }

    @Override
    public synchronized void onOpen(WebSocket conn, ClientHandshake handshake) {
        String path = handshake.getResourceDescriptor();
        long orderId = Long.parseLong(path.substring(path.lastIndexOf('/') + 1).replaceAll("\\?.*", ""));
        conn.setAttachment(orderId);
        JsonObject params = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject m : history(orderId)) list.add(m);
        params.add("messages", list);
        conn.send(frame("messagesFound", null, params));
    }

    @Override
    public synchronized void onMessage(WebSocket conn, String text) {
        JsonObject request = JsonParser.parseString(text).getAsJsonObject();
        if (!"sendMessage".equals(request.get("method").getAsString())) return;
        JsonObject message = message(conn.<Long>getAttachment(),
            request.getAsJsonObject("params").get("text").getAsString(), "Passenger", 1, "Passenger", null);
        JsonObject params = new JsonObject();
        params.add("messageId", message.get("id"));
        conn.send(frame("messageSent", request.get("id").getAsInt(), params));
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) { }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) System.err.println("Chat server: " + ex);
    }

    @Override
    public void onStart() { started.countDown(); }

    private List<JsonObject> history(long orderId) {
        return messages.computeIfAbsent(orderId, id -> new ArrayList<>());
    }

    /** Keeps a message of the order; times are UTC, as the app reads them. */
    private JsonObject message(long orderId, String text, String source, long senderId, String name, String callSign) {
        JsonObject sender = new JsonObject();
        sender.addProperty("id", senderId);
        sender.addProperty("fullName", name);
        sender.addProperty("callSign", callSign);
        JsonObject message = new JsonObject();
        message.addProperty("id", nextId++);
        message.add("sender", sender);
        message.addProperty("text", text);
        message.addProperty("source", source);
        message.addProperty("status", "Received");
        message.addProperty("createdAt", LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS")));
        history(orderId).add(message);
        return message;
    }

    private static String frame(String method, Integer id, JsonObject params) {
        JsonObject frame = new JsonObject();
        frame.addProperty("jsonrpc", "2.0");
        frame.addProperty("method", method);
        if (id != null) frame.addProperty("id", id);
        frame.add("params", params);
        return new Gson().toJson(frame);
    }
}
