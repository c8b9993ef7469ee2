// Stand-in web service: posts, the home feed, likes, comments and shares.
package com.zenlemex.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

final class Posts {
    static final class Post {
        String id, userId, postType, description, location, lat, lng, eventId = "";
        String media = "", mediaType = "", mediaPath = "", thumb = "", createdAt, updatedAt;
        final Set<String> likes = new LinkedHashSet<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static final class Comment {
        String id, userId, comment, createdAt;
    }

    static final class Share {
        String fromUserId, toUserId, postId;
    }

    final List<Post> posts = new ArrayList<>();
    final List<Share> shares = new ArrayList<>();
    private final WebService service;
    private final Accounts accounts;
    private final Social social;
    private final Events events;
    private final Chat chat;
    private int nextId;

    Posts(WebService service, Accounts accounts, Social social, Events events, Chat chat) {
        this.service = service;
        this.accounts = accounts;
        this.social = social;
        this.events = events;
        this.chat = chat;
    }

    void register(Map<String, Function<WebService.Request, Map<String, Object>>> modes) {
        modes.put("home_post", this::homePost);
        modes.put("add_post", this::addPost);
        modes.put("edit_post", this::editPost);
        modes.put("delete_post", this::deletePost);
        modes.put("like_post", this::likePost);
        modes.put("post_likes", this::postLikes);
        modes.put("post_detail", this::postDetail);
        modes.put("add_comment", this::addComment);
        modes.put("delete_comment", this::deleteComment);
        modes.put("share_posts", this::sharePosts);
        modes.put("share_user_list", this::shareUserList);
        modes.put("user_post", this::userPost);
    }

    Post byId(String id) {
        for (Post post : posts) if (post.id.equals(id)) return post;
        return null;
    }

    /** The post's fields as post lists show them, with the viewer's like. */
    Map<String, Object> row(Post post, String me, boolean countsAsText) {
        Accounts.User owner = accounts.byId(post.userId);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", post.id);
        row.put("user_id", post.userId);
        row.put("username", owner.username);
        row.put("profile_pic", owner.profilePic);
        row.put("social_user", owner.socialType == null ? "" : owner.socialType);
        row.put("post_type", post.postType);
        row.put("description", post.description);
        row.put("location", post.location);
        row.put("lat", post.lat);
        row.put("lng", post.lng);
        row.put("media", post.media);
        row.put("media_type", post.mediaType);
        row.put("media_path", post.mediaPath);
        row.put("tumb_img", post.thumb);
        row.put("width", "");
        row.put("height", "");
        row.put("data_type", "post");
        row.put("status", "1");
        row.put("event_id", post.eventId);
        row.put("created_at", post.createdAt);
        row.put("updated_at", post.updatedAt);
        row.put("like", countsAsText ? String.valueOf(post.likes.size()) : post.likes.size());
        row.put("comment", countsAsText ? String.valueOf(post.comments.size()) : post.comments.size());
        row.put("is_like", post.likes.contains(me) ? "1" : "0");
        if ("event".equals(post.postType)) events.describe(row, post.eventId, me);
        return row;
    }

    private boolean visible(Post post, String me) {
        Accounts.User owner = accounts.byId(post.userId);
        return Accounts.ACTIVE.equals(owner.status) && (post.userId.equals(me) || social.follows(me, post.userId) && !social.blocked(me, post.userId));
    }

    /** My posts and those of users I follow, newest first, with suggestions and my unread count. */
    private Map<String, Object> homePost(WebService.Request request) {
        String me = request.param("user_id");
        if (accounts.byId(me) == null) return WebService.result(false, "No such user");
        List<Map<String, Object>> result = new ArrayList<>();
        for (int i = posts.size() - 1; i >= 0; i--) if (visible(posts.get(i), me)) result.add(row(posts.get(i), me, true));
        List<Map<String, Object>> suggestions = social.suggestions(me);
        Map<String, Object> answer = WebService.result(true, result.isEmpty() ? "No posts yet" : "Posts found");
        answer.put("total_noti", social.unread(me));
        answer.put("total_msg", chat.unread(me));
        answer.put("result", result);
        answer.put("event_result", events.feedRows(request, me));
        answer.put("suggestion_status", suggestions.isEmpty() ? "FALSE" : "TRUE");
        answer.put("suggestion_list", suggestions);
        return answer;
    }

    /**
     * A profile: its owner as the viewer (second_user, else the owner) sees them, and their posts
     * unless the profile is private and the viewer does not follow it.
     */
    private Map<String, Object> userPost(WebService.Request request) {
        Accounts.User owner = accounts.byId(request.param("user_id"));
        if (owner == null) return WebService.result(false, "No such user");
        String me = request.param("second_user").isEmpty() ? owner.id : request.param("second_user");
        Map<String, Object> user = social.row(owner, me);
        user.put("followers", user.get("follower"));
        user.put("chat_block", social.blocked(me, owner.id) || chat.blocked(me, owner.id) ? "TRUE" : "FALSE");
        List<Map<String, Object>> result = new ArrayList<>();
        boolean open = me.equals(owner.id) || !"private".equalsIgnoreCase(owner.privacy) || social.follows(me, owner.id);
        for (int i = posts.size() - 1; i >= 0 && open; i--) if (posts.get(i).userId.equals(owner.id)) result.add(row(posts.get(i), me, false));
        Map<String, Object> answer = WebService.result(!result.isEmpty(), result.isEmpty() ? "No posts yet" : "Posts found");
        answer.put("user_data", user);
        answer.put("result", result);
        return answer;
    }

    /** Stores the post's file part; the thumbnail part is kept beside it. */
    private void attach(Post post, WebService.Request request) {
        WebService.Upload file = request.files.get("file");
        if (file == null) return;
        post.media = file.fileName;
        post.mediaType = file.contentType.startsWith("video") ? "video" : "image";
        post.mediaPath = service.store(file);
        WebService.Upload thumb = request.files.get("tumb_img");
        post.thumb = thumb == null ? "" : service.store(thumb);
    }

    private Map<String, Object> addPost(WebService.Request request) {
        String me = request.param("user_id");
        if (accounts.byId(me) == null) return WebService.result(false, "No such user");
        if (request.param("description").isEmpty() || request.param("location").isEmpty())
            return WebService.result(false, "Description and location are required");
        Post post = new Post();
        post.id = String.valueOf(++nextId);
        post.userId = me;
        post.postType = request.param("post_type").isEmpty() ? "single" : request.param("post_type");
        post.eventId = request.param("event_id");
        post.description = request.params.get("description");
        post.location = request.param("location");
        post.lat = request.param("lat");
        post.lng = request.param("lng");
        post.createdAt = post.updatedAt = Social.now();
        attach(post, request);
        posts.add(post);
        return WebService.result(true, "Post added successfully");
    }

    /** The owner's post, or null. */
    private Post own(WebService.Request request) {
        Post post = byId(request.param("post_id"));
        return post != null && post.userId.equals(request.param("user_id")) ? post : null;
    }

    /** Text, place and media change; the post keeps its type and event. */
    private Map<String, Object> editPost(WebService.Request request) {
        Post post = own(request);
        if (post == null) return WebService.result(false, "You can edit only your own post");
        post.description = request.params.get("description");
        post.location = request.param("location");
        post.lat = request.param("lat");
        post.lng = request.param("lng");
        post.updatedAt = Social.now();
        attach(post, request);
        return WebService.result(true, "Post updated successfully");
    }

    private Map<String, Object> deletePost(WebService.Request request) {
        Post post = own(request);
        if (post == null) return WebService.result(false, "You can delete only your own post");
        posts.remove(post);
        shares.removeIf(share -> share.postId.equals(post.id));
        return WebService.result(true, "Post deleted successfully");
    }

    private Map<String, Object> likePost(WebService.Request request) {
        Post post = byId(request.param("post_id"));
        String me = request.param("user_id");
        if (post == null || accounts.byId(me) == null) return WebService.result(false, "No such post");
        boolean like = "1".equals(request.param("like"));
        if (like && post.likes.add(me)) social.notify(post.userId, me, "Like", accounts.byId(me).name + " liked your post", post.id);
        if (!like) post.likes.remove(me);
        Map<String, Object> answer = WebService.result(true, like ? "Post liked" : "Post unliked");
        answer.put("is_like", like ? "1" : "0");
        return answer;
    }

    private Map<String, Object> postLikes(WebService.Request request) {
        Post post = byId(request.param("post_id"));
        if (post == null) return WebService.result(false, "No such post");
        List<Map<String, Object>> result = new ArrayList<>();
        for (String id : post.likes) result.add(social.person(accounts.byId(id), request.param("user_id")));
        Map<String, Object> answer = WebService.result(true, result.isEmpty() ? "No likes yet" : "Likes found");
        answer.put("result", result);
        return answer;
    }

    private List<Map<String, Object>> comments(Post post) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Comment comment : post.comments) {
            Accounts.User user = accounts.byId(comment.userId);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", comment.id);
            row.put("comment_user_id", comment.userId);
            row.put("user_name", user.name);
            row.put("user_image", user.profilePic);
            row.put("comment", comment.comment);
            row.put("created_at", comment.createdAt);
            rows.add(row);
        }
        return rows;
    }

    private Map<String, Object> postDetail(WebService.Request request) {
        Post post = byId(request.param("post_id"));
        if (post == null) return WebService.result(false, "No such post");
        Map<String, Object> row = row(post, request.param("user_id"), false);
        row.put("comments", comments(post));
        Map<String, Object> answer = WebService.result(true, "Post found");
        List<Map<String, Object>> result = new ArrayList<>();
        result.add(row);
        answer.put("result", result);
        return answer;
    }

    /** Answers with all the post's comments, oldest first, so the new one is last. */
    private Map<String, Object> addComment(WebService.Request request) {
        Post post = byId(request.param("post_id"));
        String me = request.param("user_id");
        if (post == null || accounts.byId(me) == null) return WebService.result(false, "No such post");
        if (request.param("comment").isEmpty()) return WebService.result(false, "Comment is required");
        Comment comment = new Comment();
        comment.id = String.valueOf(++nextId);
        comment.userId = me;
        comment.comment = request.params.get("comment");
        comment.createdAt = Social.now();
        post.comments.add(comment);
        social.notify(post.userId, me, "Comment", accounts.byId(me).name + " commented on your post", post.id);
        Map<String, Object> answer = WebService.result(true, "Comment added");
        answer.put("comments", comments(post));
        answer.put("comment_count", String.valueOf(post.comments.size()));
        return answer;
    }

    /** The comment's author or the post's owner may delete it. */
    private Map<String, Object> deleteComment(WebService.Request request) {
        String me = request.param("user_id");
        for (Post post : posts) {
            for (Comment comment : post.comments) {
                if (!comment.id.equals(request.param("id"))) continue;
                if (!comment.userId.equals(me) && !post.userId.equals(me)) return WebService.result(false, "You can not delete this comment");
                post.comments.remove(comment);
                Map<String, Object> answer = WebService.result(true, "Comment deleted");
                answer.put("comments", comments(post));
                return answer;
            }
        }
        return WebService.result(false, "No such comment");
    }

    private Map<String, Object> sharePosts(WebService.Request request) {
        Post post = byId(request.param("post_id"));
        String me = request.param("user_id");
        if (post == null || accounts.byId(me) == null) return WebService.result(false, "No such post");
        int count = 0;
        for (String to : request.param("share_users").split(",")) {
            if (accounts.byId(to.trim()) == null) continue;
            Share share = new Share();
            share.fromUserId = me;
            share.toUserId = to.trim();
            share.postId = post.id;
            shares.add(share);
            social.notify(share.toUserId, me, "Share", accounts.byId(me).name + " shared a post with you", post.id);
            count++;
        }
        return count == 0 ? WebService.result(false, "Choose at least one user") : WebService.result(true, "Post shared");
    }

    /** One row per user who shared posts with me, with those posts. */
    private Map<String, Object> shareUserList(WebService.Request request) {
        String me = request.param("user_id");
        Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
        for (Share share : shares) {
            if (!share.toUserId.equals(me)) continue;
            Map<String, Object> row = rows.get(share.fromUserId);
            if (row == null) {
                Accounts.User from = accounts.byId(share.fromUserId);
                row = new LinkedHashMap<>();
                row.put("id", from.id);
                row.put("name", from.name);
                row.put("username", from.username);
                row.put("profile_pic", from.profilePic);
                row.put("post", new ArrayList<Map<String, Object>>());
                rows.put(share.fromUserId, row);
            }
            Map<String, Object> post = row(byId(share.postId), me, false);
            post.put("post_id", share.postId);
            @SuppressWarnings("unchecked") List<Map<String, Object>> list = (List<Map<String, Object>>) row.get("post");
            list.add(post);
        }
        Map<String, Object> answer = WebService.result(!rows.isEmpty(), rows.isEmpty() ? "Nothing shared with you yet" : "Shared posts found");
        answer.put("result", new ArrayList<>(rows.values()));
        return answer;
    }
}
