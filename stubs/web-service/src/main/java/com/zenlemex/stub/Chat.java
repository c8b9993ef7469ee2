// Stand-in for the app's socket.io chat server, which cannot be had here: keeps conversations in
// memory and relays messages between the users' connected sockets.
package com.zenlemex.stub;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

final class Chat {
    static final class Message {
        int id, senderId, receiverId;
        String chatId, msg, type, createdAt;
        boolean read;
    }

    /** A thread's state: who blocked or pinged it, and up to which message each user deleted it. */
    static final class Thread {
        Integer blockUser, pingUser;
        final Map<String, Integer> deleted = new HashMap<>();
    }

    /** A connected socket: its user, and the conversation it has open (null on the thread list). */
    static final class Session {
        final SocketIOClient client;
        String userId, chatId;

        Session(SocketIOClient client) {
            this.client = client;
        }
    }

    private final List<Message> messages = new ArrayList<>();
    private final Map<String, Thread> threads = new HashMap<>();
    private final Map<UUID, Session> sessions = new HashMap<>();
    private final Accounts accounts;
    private final SocketIOServer server;

    Chat(Accounts accounts, int port) {
        this.accounts = accounts;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        server = new SocketIOServer(config);
        server.addConnectListener(client -> {
            synchronized (this) {
                sessions.put(client.getSessionId(), new Session(client));
            }
        });
        server.addDisconnectListener(this::leave);
        server.addMultiTypeEventListener("add user", (client, args, ack) -> open(client, args.get(0), args.size() > 1 ? args.get(1) : null), String.class, String.class);
        server.addEventListener("load", String.class, (client, userId, ack) -> load(client, userId));
        server.addEventListener("msg", Map.class, (client, data, ack) -> send(client, data, "text", "msg"));
        server.addEventListener("sendFile", Map.class, (client, data, ack) -> send(client, data, "image", "file"));
        server.addMultiTypeEventListener("removechat", (client, args, ack) -> remove(args.get(0), args.get(1)), String.class, String.class);
        server.addMultiTypeEventListener("addUserToBlock", (client, args, ack) -> toggle(args.get(0), String.valueOf((Object) args.get(1)), args.get(2), true), String.class, Object.class, String.class);
        server.addMultiTypeEventListener("addUserToPing", (client, args, ack) -> toggle(args.get(0), String.valueOf((Object) args.get(1)), args.get(2), false), String.class, Object.class, String.class);
    }

    void start() {
        server.start();
    }

    void stop() {
        server.stop();
    }

    int port() {
        return server.getConfiguration().getPort();
    }

    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private Thread thread(String chatId) {
        return threads.computeIfAbsent(chatId, id -> new Thread());
    }

    /** The other user of a chat id "a_b". */
    private static String other(String chatId, String me) {
        String[] ids = chatId.split("_");
        return ids.length == 2 ? (ids[0].equals(me) ? ids[1] : ids[0]) : "";
    }

    private static boolean member(String chatId, String user) {
        String[] ids = chatId.split("_");
        return ids.length == 2 && (ids[0].equals(user) || ids[1].equals(user));
    }

    /** Whether either user blocked the chat between them. */
    synchronized boolean blocked(String a, String b) {
        Thread thread = threads.get(Integer.parseInt(a) < Integer.parseInt(b) ? a + "_" + b : b + "_" + a);
        return thread != null && thread.blockUser != null;
    }

    synchronized int unread(String userId) {
        int count = 0;
        for (Message message : messages) if (!message.read && String.valueOf(message.receiverId).equals(userId)) count++;
        return count;
    }

    private List<Session> sessionsOf(String userId) {
        List<Session> found = new ArrayList<>();
        for (Session session : sessions.values()) if (userId.equals(session.userId)) found.add(session);
        return found;
    }

    private static Map<String, Object> peopleInChat(boolean online, List<Map<String, Object>> data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("flag", online ? "1" : "0");
        answer.put("data", data);
        return answer;
    }

    private boolean inChat(String userId, String chatId) {
        for (Session session : sessionsOf(userId)) if (chatId.equals(session.chatId)) return true;
        return false;
    }

    /** A chat screen opened: it gets the history and whether the other user is there too. */
    private synchronized void open(SocketIOClient client, String userId, String chatId) {
        Session session = sessions.get(client.getSessionId());
        session.userId = userId;
        session.chatId = chatId;
        if (chatId == null) return;
        List<Map<String, Object>> history = new ArrayList<>();
        Integer deleted = thread(chatId).deleted.get(userId);
        for (Message message : messages) {
            if (!message.chatId.equals(chatId) || deleted != null && message.id <= deleted) continue;
            if (String.valueOf(message.receiverId).equals(userId)) message.read = true;
            history.add(model(message));
        }
        String other = other(chatId, userId);
        client.sendEvent("peopleinchat", peopleInChat(inChat(other, chatId), history));
        for (Session peer : sessionsOf(other)) {
            if (chatId.equals(peer.chatId)) peer.client.sendEvent("peopleinchat", peopleInChat(true, Collections.emptyList()));
        }
    }

    private synchronized void leave(SocketIOClient client) {
        Session session = sessions.remove(client.getSessionId());
        if (session == null || session.chatId == null) return;
        for (Session peer : sessionsOf(other(session.chatId, session.userId))) {
            if (session.chatId.equals(peer.chatId)) peer.client.sendEvent("peopleinchat", peopleInChat(inChat(session.userId, session.chatId), Collections.emptyList()));
        }
    }

    /** The thread list: answered with startChat, whose second argument carries it. */
    private synchronized void load(SocketIOClient client, String userId) {
        Session session = sessions.get(client.getSessionId());
        session.userId = userId;
        session.chatId = null;
        sendThreads(client, userId);
    }

    private void sendThreads(SocketIOClient client, String userId) {
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("MsgData", threadsOf(userId));
        client.sendEvent("startChat", "", list);
    }

    private Map<String, Object> model(Message message) {
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("id", message.id);
        model.put("sender_id", message.senderId);
        model.put("receiver_id", message.receiverId);
        model.put("msg", message.msg);
        model.put("msg_is", message.type);
        model.put("msg_type", message.type);
        // Images travel as data URIs, which the app draws from the message itself.
        model.put("isLocal", "image".equals(message.type) ? "2" : "0");
        model.put("chat_id", message.chatId);
        model.put("created_at", message.createdAt);
        return model;
    }

    /** One row a conversation: its last message, the other user and my unread count. */
    private List<Map<String, Object>> threadsOf(String userId) {
        Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
        Map<String, Integer> unread = new HashMap<>();
        for (Message message : messages) {
            if (!member(message.chatId, userId)) continue;
            Map<String, Object> row = model(message);
            String otherId = other(message.chatId, userId);
            Accounts.User other = accounts.byId(otherId);
            row.put("sender_id", Integer.parseInt(userId));
            row.put("receiver_id", Integer.parseInt(otherId));
            row.put("second_user_id", Integer.parseInt(otherId));
            row.put("second_user_name", other == null ? "" : other.name);
            row.put("profile_pic", other == null ? "" : other.profilePic);
            Thread thread = thread(message.chatId);
            row.put("block_user", thread.blockUser);
            row.put("ping_user", thread.pingUser);
            Integer deleted = thread.deleted.get(userId);
            if (deleted != null) {
                row.put("delete_user_id", Integer.parseInt(userId));
                row.put("last_deleted_id", deleted);
            }
            if (!message.read && String.valueOf(message.receiverId).equals(userId)) unread.merge(message.chatId, 1, Integer::sum);
            rows.remove(message.chatId);
            rows.put(message.chatId, row);
        }
        List<Map<String, Object>> list = new ArrayList<>(rows.values());
        Collections.reverse(list);
        for (Map<String, Object> row : list) row.put("unread", unread.getOrDefault((String) row.get("chat_id"), 0));
        return list;
    }

    /**
     * A text or image message: stored, then relayed live to the receiver's open chat, or as a
     * fresh thread list to the receiver's list screen.
     */
    private synchronized void send(SocketIOClient client, Map<?, ?> data, String type, String field) {
        String sender = String.valueOf(data.get("senderid")), receiver = String.valueOf(data.get("receiverid"));
        String chatId = String.valueOf(data.get("chat_Id"));
        Session session = sessions.get(client.getSessionId());
        session.userId = sender;
        if (session.chatId == null) session.chatId = chatId;
        if (!member(chatId, sender) || !member(chatId, receiver) || thread(chatId).blockUser != null) return;
        Message message = new Message();
        message.id = messages.size() + 1;
        message.chatId = chatId;
        message.senderId = Integer.parseInt(sender);
        message.receiverId = Integer.parseInt(receiver);
        message.msg = String.valueOf(data.get(field));
        message.type = type;
        message.createdAt = now();
        message.read = inChat(receiver, chatId);
        messages.add(message);
        for (Session peer : sessionsOf(receiver)) {
            if (chatId.equals(peer.chatId)) {
                Map<String, Object> live = new LinkedHashMap<>();
                live.put("msg", message.msg);
                live.put("senderid", message.senderId);
                live.put("receiverid", message.receiverId);
                live.put("fileType", type);
                live.put("chat_id", chatId);
                if ("text".equals(type)) {
                    peer.client.sendEvent("receive", live);
                } else {
                    live.put("isLocal", "2");
                    peer.client.sendEvent("receiveFile", Collections.singletonMap("data", live));
                }
            } else if (peer.chatId == null) {
                sendThreads(peer.client, receiver);
            }
        }
    }

    /** Hides the chat's messages so far from the user who deleted it. */
    private synchronized void remove(String chatId, String userId) {
        int last = 0;
        for (Message message : messages) if (message.chatId.equals(chatId)) last = message.id;
        if (!member(chatId, userId)) return;
        thread(chatId).deleted.put(userId, last);
        refreshLists(userId);
    }

    /** Sends the user's list screens their thread list as it is now. */
    private void refreshLists(String userId) {
        for (Session session : sessionsOf(userId)) if (session.chatId == null) sendThreads(session.client, userId);
    }

    /** Blocks or pings the chat, or undoes it; only the user who did it can undo it. */
    private synchronized void toggle(String me, String otherId, String chatId, boolean block) {
        if (!member(chatId, me)) return;
        Thread thread = thread(chatId);
        Integer current = block ? thread.blockUser : thread.pingUser;
        Integer next = current == null ? Integer.valueOf(me) : current.equals(Integer.valueOf(me)) ? null : current;
        if (block) thread.blockUser = next;
        else thread.pingUser = next;
        refreshLists(me);
        for (Session peer : sessionsOf(otherId)) peer.client.sendEvent(block ? "blockStatus" : "pingStatus", chatId);
    }
}
