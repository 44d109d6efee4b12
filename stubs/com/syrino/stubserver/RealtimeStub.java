/*
 * Stand-in for the realtime service the app's Pusher client talks to (its own host can't be had
 * here): a WebSocket server (Java-WebSocket's WebSocketServer) on 127.0.0.1 that speaks the part of
 * the Pusher protocol the client uses: connection established with a socket id, subscribe (private
 * and presence channels, checked against the signature StubServer's pusher/auth gave), ping/pong,
 * client events passed on to the channel's other sockets, and events StubServer sends on a channel
 * to the sockets of the members it names.
 */
package com.syrino.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class RealtimeStub extends WebSocketServer
{
    /** The secret the auth signatures are made with (the service's app secret stands here). */
    private static final byte[] SECRET = "stand-in-realtime-secret".getBytes(StandardCharsets.UTF_8);

    private final CountDownLatch started = new CountDownLatch(1);
    private final AtomicLong socketIds = new AtomicLong(1000);
    /** Each open socket's id, the member its channels were authorized for, and its channels. */
    private final Map<WebSocket, String> socketIdOf = new ConcurrentHashMap<>();
    private final Map<String, Long> memberOfSocket = new ConcurrentHashMap<>();
    private final Map<String, String> keyOfSocket = new ConcurrentHashMap<>();
    private final Map<WebSocket, Set<String>> channelsOf = new ConcurrentHashMap<>();
    /** Presence channel data of each socket on each presence channel. */
    private final Map<WebSocket, Map<String, JsonObject>> presenceOf = new ConcurrentHashMap<>();

    private RealtimeStub()
    {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
    }

    /**
     * Starts a server on a free port. It is made and started on a daemon thread, so its selector
     * and worker threads are daemons too (they take that from the thread that makes them) and
     * never keep a JVM from ending.
     */
    static RealtimeStub begin() throws Exception
    {
        FutureTask<RealtimeStub> task = new FutureTask<>(() -> {
            RealtimeStub stub = new RealtimeStub();
            stub.setReuseAddr(true);
            stub.setConnectionLostTimeout(0);
            stub.start();
            return stub;
        });
        Thread thread = new Thread(task, "realtime-stub-start");
        thread.setDaemon(true);
        thread.start();
        RealtimeStub stub = task.get(10, TimeUnit.SECONDS);
        if (!stub.started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("Realtime stand-in did not start");
        return stub;
    }

    void end()
    {
        try {
            stop(1000);
        } catch (InterruptedException | RuntimeException e) {
            Thread.currentThread().interrupt();
        }
    }

    String url()
    {
        return "ws://127.0.0.1:" + getPort();
    }

    /**
     * pusher/auth for [memberId]: the signature of open socket [socketId] on [channel] (and presence
     * [channelData]) as "key:hmac", the key the socket connected with; null for no such socket. The
     * socket's events are that member's from then on.
     */
    String authorize(String socketId, String channel, String channelData, long memberId)
    {
        String key = keyOfSocket.get(socketId);
        if (key == null) return null;
        memberOfSocket.put(socketId, memberId);
        return auth(key, socketId, channel, channelData);
    }

    private static String auth(String key, String socketId, String channel, String channelData)
    {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA256"));
            String signed = socketId + ":" + channel + (channelData == null ? "" : ":" + channelData);
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(signed.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return key + ":" + hex;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends [event] with [data] on [channel] to the subscribed sockets whose member [to] takes. */
    void send(String channel, String event, JsonObject data, Predicate<Long> to)
    {
        String frame = frame(event, channel, data.toString());
        channelsOf.forEach((socket, channels) -> {
            Long member = memberOfSocket.get(socketIdOf.getOrDefault(socket, ""));
            if (channels.contains(channel) && member != null && to.test(member) && socket.isOpen()) socket.send(frame);
        });
    }

    private static String frame(String event, String channel, String data)
    {
        JsonObject o = new JsonObject();
        o.addProperty("event", event);
        if (channel != null) o.addProperty("channel", channel);
        o.addProperty("data", data);
        return o.toString();
    }

    @Override
    public void onStart()
    {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket socket, ClientHandshake handshake)
    {
        String id = socketIds.incrementAndGet() + "." + socketIds.incrementAndGet();
        socketIdOf.put(socket, id);
        // The client connects to /app/<key>?protocol=...
        keyOfSocket.put(id, handshake.getResourceDescriptor().replaceAll("^/app/([^/?]*).*$", "$1"));
        channelsOf.put(socket, ConcurrentHashMap.newKeySet());
        presenceOf.put(socket, new ConcurrentHashMap<>());
        JsonObject data = new JsonObject();
        data.addProperty("socket_id", id);
        data.addProperty("activity_timeout", 120);
        socket.send(frame("pusher:connection_established", null, data.toString()));
    }

    @Override
    public void onClose(WebSocket socket, int code, String reason, boolean remote)
    {
        Set<String> channels = channelsOf.remove(socket);
        if (channels != null) channels.forEach(channel -> leave(socket, channel));
        presenceOf.remove(socket);
        String id = socketIdOf.remove(socket);
        if (id != null) {
            memberOfSocket.remove(id);
            keyOfSocket.remove(id);
        }
    }

    @Override
    public void onMessage(WebSocket socket, String message)
    {
        JsonObject o = JsonParser.parseString(message).getAsJsonObject();
        String event = o.get("event").getAsString();
        JsonObject data = o.has("data") && o.get("data").isJsonObject() ? o.getAsJsonObject("data") : new JsonObject();
        if (event.equals("pusher:ping")) socket.send(frame("pusher:pong", null, "{}"));
        else if (event.equals("pusher:subscribe")) subscribe(socket, data);
        else if (event.equals("pusher:unsubscribe")) {
            String channel = data.get("channel").getAsString();
            Set<String> channels = channelsOf.get(socket);
            if (channels != null && channels.remove(channel)) leave(socket, channel);
        } else if (event.startsWith("client-") && o.has("channel")) {
            // A client event goes to the channel's other sockets as it came.
            String channel = o.get("channel").getAsString();
            String payload = o.get("data").isJsonPrimitive() ? o.get("data").getAsString() : o.get("data").toString();
            channelsOf.forEach((other, channels) -> {
                if (other != socket && channels.contains(channel) && other.isOpen()) other.send(frame(event, channel, payload));
            });
        }
    }

    private void subscribe(WebSocket socket, JsonObject data)
    {
        String channel = data.get("channel").getAsString();
        String socketId = socketIdOf.get(socket);
        String channelData = data.has("channel_data") ? data.get("channel_data").getAsString() : null;
        String given = data.has("auth") ? data.get("auth").getAsString() : "";
        boolean signed = channel.startsWith("private-") || channel.startsWith("presence-");
        if (signed && (!memberOfSocket.containsKey(socketId) || !given.equals(auth(keyOfSocket.get(socketId), socketId, channel, channelData)))) {
            JsonObject error = new JsonObject();
            error.addProperty("type", "AuthError");
            error.addProperty("error", "Invalid signature for " + channel);
            error.addProperty("status", 401);
            socket.send(frame("pusher:subscription_error", channel, error.toString()));
            return;
        }
        channelsOf.get(socket).add(channel);
        JsonObject succeeded = new JsonObject();
        if (channel.startsWith("presence-") && channelData != null) {
            JsonObject member = JsonParser.parseString(channelData).getAsJsonObject();
            presenceOf.get(socket).put(channel, member);
            JsonArray ids = new JsonArray();
            JsonObject hash = new JsonObject();
            presenceOf.forEach((other, byChannel) -> {
                JsonObject m = byChannel.get(channel);
                if (m == null || hash.has(m.get("user_id").getAsString())) return;
                ids.add(m.get("user_id").getAsString());
                hash.add(m.get("user_id").getAsString(), m.has("user_info") ? m.get("user_info") : new JsonObject());
            });
            JsonObject presence = new JsonObject();
            presence.add("ids", ids);
            presence.add("hash", hash);
            presence.addProperty("count", ids.size());
            succeeded.add("presence", presence);
            presenceOf.forEach((other, byChannel) -> {
                if (other != socket && byChannel.containsKey(channel) && other.isOpen())
                    other.send(frame("pusher_internal:member_added", channel, member.toString()));
            });
        }
        socket.send(frame("pusher_internal:subscription_succeeded", channel, succeeded.toString()));
    }

    /** [socket] left [channel]: the other sockets on a presence channel hear the member went. */
    private void leave(WebSocket socket, String channel)
    {
        Map<String, JsonObject> byChannel = presenceOf.get(socket);
        JsonObject member = byChannel == null ? null : byChannel.remove(channel);
        if (member == null) return;
        JsonObject gone = new JsonObject();
        gone.add("user_id", member.get("user_id"));
        presenceOf.forEach((other, others) -> {
            if (other != socket && others.containsKey(channel) && other.isOpen())
                other.send(frame("pusher_internal:member_removed", channel, gone.toString()));
        });
    }

    @Override
    public void onError(WebSocket socket, Exception e)
    {
        // A socket's fault closes that socket only; the server goes on.
        if (socket != null) socket.close();
    }
}
