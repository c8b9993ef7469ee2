// Stand-in web service: follows and follow requests, user search and notifications.
package com.zenlemex.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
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

    /** "blocker:blocked" pairs. */
    final Set<String> blocks = new HashSet<>();

    void register(Map<String, Function<WebService.Request, Map<String, Object>>> modes) {
        modes.put("add_follower", this::addFollower);
        modes.put("search_user", this::searchUser);
        modes.put("user_follower", request -> followList(request, true));
        modes.put("user_following", request -> followList(request, false));
        modes.put("follow_request_list", this::followRequestList);
        modes.put("follow_request_accept", request -> answerRequest(request, true));
        modes.put("follow_request_reject", request -> answerRequest(request, false));
        modes.put("suggestion_list", this::suggestionList);
        modes.put("notification_list", this::notificationList);
        modes.put("notification_read", this::notificationRead);
        modes.put("blocking_user_list", this::blockingUserList);
        modes.put("user_block", this::userBlock);
    }

    /** Whether either of the two blocks the other. */
    boolean blocked(String a, String b) {
        return blocks.contains(a + ":" + b) || blocks.contains(b + ":" + a);
    }

    private List<Accounts.User> others(String me) {
        List<Accounts.User> others = new ArrayList<>();
        for (Accounts.User user : accounts.users) if (!user.id.equals(me) && Accounts.ACTIVE.equals(user.status)) others.add(user);
        return others;
    }

    /** Active users I neither follow nor asked to follow, each with someone I follow who follows them. */
    List<Map<String, Object>> suggestions(String me) {
        List<Map<String, Object>> suggestions = new ArrayList<>();
        for (Accounts.User user : others(me)) {
            if (follow(me, user.id) != null || blocked(me, user.id)) continue;
            Map<String, Object> row = row(user, me);
            String followerName = "";
            for (Follow follow : follows)
                if (follow.accepted && follow.userId.equals(user.id) && follows(me, follow.followerId)) followerName = accounts.byId(follow.followerId).name;
            row.put("follower_name", followerName);
            suggestions.add(row);
        }
        return suggestions;
    }

    private Map<String, Object> suggestionList(WebService.Request request) {
        List<Map<String, Object>> suggestions = suggestions(request.param("user_id"));
        Map<String, Object> answer = WebService.result(!suggestions.isEmpty(), suggestions.isEmpty() ? "No suggestions" : "Suggestions found");
        answer.put("userData", suggestions);
        return answer;
    }

    /**
     * The accepted follows into (followers) or out of the profile owner; each row is the other
     * user, with my follow state towards them.
     */
    private Map<String, Object> followList(WebService.Request request, boolean followers) {
        String owner = request.param("user_id"), me = request.param("self_user_id");
        List<Map<String, Object>> result = new ArrayList<>();
        for (Follow follow : follows) {
            if (!follow.accepted || !(followers ? follow.userId : follow.followerId).equals(owner)) continue;
            Accounts.User other = accounts.byId(followers ? follow.followerId : follow.userId);
            Map<String, Object> row = row(other, me);
            row.put("id", follow.id);
            row.put("user_id", follow.userId);
            row.put("follower_id", follow.followerId);
            result.add(row);
        }
        Map<String, Object> answer = WebService.result(true, result.isEmpty() ? "Nobody yet" : "Users found");
        answer.put("result", result);
        return answer;
    }

    private Map<String, Object> followRequestList(WebService.Request request) {
        String me = request.param("user_id");
        List<Map<String, Object>> result = new ArrayList<>();
        for (Follow follow : follows) {
            if (follow.accepted || !follow.userId.equals(me)) continue;
            Map<String, Object> row = row(accounts.byId(follow.followerId), me);
            row.put("id", follow.id);
            row.put("follower_id", follow.followerId);
            result.add(row);
        }
        Map<String, Object> answer = WebService.result(!result.isEmpty(), result.isEmpty() ? "No requests" : "Requests found");
        answer.put("result", result);
        return answer;
    }

    /** Only the requested user answers a request; accepting makes the follow active. */
    private Map<String, Object> answerRequest(WebService.Request request, boolean accept) {
        String me = request.param("user_id");
        for (Follow follow : follows) {
            if (!follow.id.equals(request.param("id")) || follow.accepted || !follow.userId.equals(me)) continue;
            if (accept) {
                follow.accepted = true;
                notify(follow.followerId, me, "Accepted", accounts.byId(me).name + " accepted your follow request", null);
            } else {
                follows.remove(follow);
            }
            return WebService.result(true, accept ? "Request accepted" : "Request rejected");
        }
        return WebService.result(false, "No such request");
    }

    /** My notifications, newest first; user_id is who caused each. */
    private Map<String, Object> notificationList(WebService.Request request) {
        String me = request.param("user_id");
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = notifications.size() - 1; i >= 0; i--) {
            Notification notification = notifications.get(i);
            if (!notification.userId.equals(me)) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", notification.id);
            row.put("user_id", notification.fromUserId);
            row.put("msg", notification.msg);
            row.put("post_id", notification.postId == null ? "" : notification.postId);
            row.put("is_type", notification.type);
            row.put("is_read", notification.read ? "1" : "0");
            row.put("created_at", notification.createdAt);
            data.add(row);
        }
        Map<String, Object> answer = WebService.result(!data.isEmpty(), data.isEmpty() ? "No notifications" : "Notifications found");
        answer.put("total_noti", unread(me));
        answer.put("data", data);
        return answer;
    }

    private Map<String, Object> notificationRead(WebService.Request request) {
        for (Notification notification : notifications) {
            if (notification.id.equals(request.param("id")) && notification.userId.equals(request.param("user_id"))) {
                notification.read = true;
                return WebService.result(true, "Notification read");
            }
        }
        return WebService.result(false, "No such notification");
    }

    /** Every other active user, with whether I block them. */
    private Map<String, Object> blockingUserList(WebService.Request request) {
        String me = request.param("user_id");
        List<Map<String, Object>> data = new ArrayList<>();
        for (Accounts.User user : others(me)) {
            Map<String, Object> row = row(user, me);
            row.put("is_block", blocks.contains(me + ":" + user.id) ? "1" : "0");
            data.add(row);
        }
        Map<String, Object> answer = WebService.result(!data.isEmpty(), data.isEmpty() ? "No users" : "Users found");
        answer.put("data", data);
        return answer;
    }

    private Map<String, Object> userBlock(WebService.Request request) {
        String me = request.param("user_id"), other = request.param("block_user_id");
        if (accounts.byId(me) == null || accounts.byId(other) == null || me.equals(other)) return WebService.result(false, "No such user");
        boolean block = "1".equals(request.param("block"));
        if (block) blocks.add(me + ":" + other);
        else blocks.remove(me + ":" + other);
        Map<String, Object> answer = WebService.result(true, block ? "User blocked" : "User unblocked");
        answer.put("is_block", block ? "1" : "0");
        return answer;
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

    /** A user as the likes and check-in lists show them. */
    Map<String, Object> person(Accounts.User user, String me) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", user.id);
        row.put("name", user.name);
        row.put("username", user.username);
        row.put("profile_pic", user.profilePic);
        row.put("is_blocked", blocked(me, user.id) ? "1" : "0");
        return row;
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
            if (user.id.equals(me) || !Accounts.ACTIVE.equals(user.status) || blocked(me, user.id)) continue;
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
