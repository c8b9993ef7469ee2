// Stand-in web service: follows and follow requests, user search and notifications.
package com.zenlemex.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Function;

final class Social {
    static final class Follow {
        String id, followerId, userId;
        boolean accepted;
    }

    static final class Notification {
        String id, userId, fromUserId, type, msg, postId, createdAt;
        boolean read;
    }

    final List<Follow> follows = new ArrayList<>();
    final List<Notification> notifications = new ArrayList<>();
    private final Accounts accounts;
    private int nextId;

    Social(Accounts accounts) {
        this.accounts = accounts;
    }

    void register(Map<String, Function<WebService.Request, Map<String, Object>>> modes) {
        modes.put("add_follower", this::addFollower);
        modes.put("search_user", this::searchUser);
    }

    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    Follow follow(String followerId, String userId) {
        for (Follow follow : follows) if (follow.followerId.equals(followerId) && follow.userId.equals(userId)) return follow;
        return null;
    }

    /** Whether me follows the user, with the request accepted. */
    boolean follows(String me, String userId) {
        Follow follow = follow(me, userId);
        return follow != null && follow.accepted;
    }

    void notify(String userId, String fromUserId, String type, String msg, String postId) {
        if (userId.equals(fromUserId)) return;
        Notification notification = new Notification();
        notification.id = String.valueOf(++nextId);
        notification.userId = userId;
        notification.fromUserId = fromUserId;
        notification.type = type;
        notification.msg = msg;
        notification.postId = postId;
        notification.createdAt = now();
        notifications.add(notification);
    }

    int unread(String userId) {
        int count = 0;
        for (Notification notification : notifications) if (notification.userId.equals(userId) && !notification.read) count++;
        return count;
    }

    int count(String userId, boolean followers) {
        int count = 0;
        for (Follow follow : follows) if (follow.accepted && (followers ? follow.userId : follow.followerId).equals(userId)) count++;
        return count;
    }

    /** A user as a list row, with the viewer's follow state and both counts. */
    Map<String, Object> row(Accounts.User user, String me) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", user.id);
        row.put("name", user.name);
        row.put("username", user.username);
        row.put("email", user.email);
        row.put("profile_pic", user.profilePic);
        row.put("privacy", user.privacy);
        Follow follow = follow(me, user.id);
        row.put("is_follow", String.valueOf(follow != null && follow.accepted));
        row.put("is_requested", String.valueOf(follow != null && !follow.accepted));
        row.put("follower", count(user.id, true));
        row.put("following", count(user.id, false));
        return row;
    }

    private Map<String, Object> addFollower(WebService.Request request) {
        String me = request.param("follower_id");
        Accounts.User target = accounts.byId(request.param("user_id"));
        if (accounts.byId(me) == null || target == null || me.equals(target.id)) return WebService.result(false, "No such user");
        Follow follow = follow(me, target.id);
        String message;
        if ("0".equals(request.param("follow"))) {
            follows.remove(follow);
            message = "Unfollowed";
        } else if (follow != null) {
            message = follow.accepted ? "Already following" : "Already requested";
        } else {
            follow = new Follow();
            follow.id = String.valueOf(++nextId);
            follow.followerId = me;
            follow.userId = target.id;
            follow.accepted = !"private".equalsIgnoreCase(target.privacy);
            follows.add(follow);
            String name = accounts.byId(me).name;
            notify(target.id, me, follow.accepted ? "Follow" : "Requested", name + (follow.accepted ? " started following you" : " requested to follow you"), null);
            message = follow.accepted ? "Followed" : "Follow request sent";
        }
        Map<String, Object> answer = WebService.result(true, message);
        answer.put("user_data", row(target, me));
        return answer;
    }

    /** Active users other than me whose name or username contains the word; all of them for "". */
    private Map<String, Object> searchUser(WebService.Request request) {
        String me = request.param("user_id"), word = request.param("search_word").toLowerCase(Locale.ROOT);
        List<Map<String, Object>> data = new ArrayList<>();
        for (Accounts.User user : accounts.users) {
            if (user.id.equals(me) || !Accounts.ACTIVE.equals(user.status)) continue;
            if (user.name.toLowerCase(Locale.ROOT).contains(word) || user.username.toLowerCase(Locale.ROOT).contains(word)) {
                Map<String, Object> row = row(user, me);
                row.put("chat_block", "FALSE");
                data.add(row);
            }
        }
        Map<String, Object> answer = WebService.result(!data.isEmpty(), data.isEmpty() ? "No user found" : "Users found");
        answer.put("data", data);
        return answer;
    }
}
