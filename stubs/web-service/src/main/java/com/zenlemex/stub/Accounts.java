// Stand-in web service: accounts (login, sign-up, social sign-in, username check, forgotten password).
package com.zenlemex.stub;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Keeps user accounts in memory and answers the account calls of the web service: register maps
 * each mode name to a handler, and most handlers read the request's params, body and files, find a
 * user by id, e-mail or username, change that user's fields and return a map made by
 * WebService.result. Login, sign-up, social sign-in, visibility and profile edits answer through
 * session, which adds the user's fields under "data". A new user's id is the list's size plus one,
 * and e-mail and username lookups ignore case. Deactivating or deleting an account only sets its
 * status, which login and social sign-in then check.
 */
final class Accounts {
    static final String ACTIVE = "1", INACTIVE = "0", DELETED = "2";

    static final class User {
        String id, name, username, email, mobile = "", address = "", dob = "", relationshipStatus = "";
        String password, privacy = "public", profilePic = "", status = ACTIVE, socialType, socialId;

        Map<String, Object> data() {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", id);
            data.put("name", name);
            data.put("username", username);
            data.put("email", email);
            data.put("mobile", mobile);
            data.put("address", address);
            data.put("dob", dob);
            data.put("relationship_status", relationshipStatus);
            data.put("privacy", privacy);
            data.put("profile_pic", profilePic);
            return data;
        }
    }

    /** Read by the chat server too, outside the web service's lock. */
    final List<User> users = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final WebService service;

    Accounts(WebService service) {
        this.service = service;
    }

    void register(Map<String, Function<WebService.Request, Map<String, Object>>> modes) {
        modes.put("login", this::login);
        modes.put("signup", this::signUp);
        modes.put("social_signup", this::socialSignUp);
        modes.put("check_username", this::checkUsername);
        modes.put("forget_password", this::forgetPassword);
        modes.put("edit_profile", this::editProfile);
        modes.put("edit_profile_pic", this::editProfilePic);
        modes.put("edit_contact_info", this::editContactInfo);
        modes.put("change_password", this::changePassword);
        modes.put("user_activity", this::userActivity);
        modes.put("user_visibility", this::userVisibility);
        modes.put("aboutUs", request -> page("about", "title", "content"));
        modes.put("contactUsData", request -> page("contact", "name", "email", "address", "phone_no"));
    }

    private Map<String, Object> page(String name, String... fields) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String field : fields) row.put(field, WebService.DATA.getProperty(name + "." + field, ""));
        Map<String, Object> answer = WebService.result(true, "");
        answer.put("data", java.util.Collections.singletonList(row));
        return answer;
    }

    /** An empty e-mail, or one that another account has. */
    private boolean emailTaken(User user, String email) {
        User other = byEmail(email);
        return email.isEmpty() || other != null && other != user;
    }

    private Map<String, Object> editProfile(WebService.Request request) {
        User user = byId(request.param("user_id"));
        if (user == null) return WebService.result(false, "No such user");
        if (emailTaken(user, request.param("email"))) return WebService.result(false, "This email is already registered");
        user.name = request.param("name").isEmpty() ? user.name : request.param("name");
        user.email = request.param("email");
        user.mobile = request.param("mobile");
        user.address = request.param("address");
        user.dob = request.param("dob");
        user.relationshipStatus = request.param("relationship_status");
        return session(user, "Profile updated successfully");
    }

    private Map<String, Object> editProfilePic(WebService.Request request) {
        User user = byId(request.param("user_id"));
        WebService.Upload picture = request.files.get("profile_pic");
        if (user == null || picture == null) return WebService.result(false, "Choose a picture");
        user.profilePic = service.store(picture);
        return session(user, "Profile picture updated");
    }

    private Map<String, Object> editContactInfo(WebService.Request request) {
        User user = byId(request.param("user_id"));
        if (user == null) return WebService.result(false, "No such user");
        if (emailTaken(user, request.param("email"))) return WebService.result(false, "This email is already registered");
        user.mobile = request.param("mobile");
        user.email = request.param("email");
        user.address = request.param("address");
        return session(user, "Contact information updated");
    }

    private Map<String, Object> changePassword(WebService.Request request) {
        User user = byId(request.param("user_id"));
        if (user == null || user.password == null || !user.password.equals(request.body.get("current_password")))
            return WebService.result(false, "Current password is wrong");
        String password = request.body.get("new_password");
        if (password == null || password.isEmpty() || !password.equals(request.body.get("confirm_password")))
            return WebService.result(false, "New password and confirmation do not match");
        user.password = password;
        return WebService.result(true, "Password changed successfully");
    }

    /** Deactivates ("0") or deletes ("2") the account. */
    private Map<String, Object> userActivity(WebService.Request request) {
        User user = byId(request.param("user_id"));
        String status = request.param("status");
        if (user == null || !INACTIVE.equals(status) && !DELETED.equals(status)) return WebService.result(false, "No such user");
        user.status = status;
        return WebService.result(true, DELETED.equals(status) ? "Your account has been deleted" : "Your account has been deactivated");
    }

    private Map<String, Object> userVisibility(WebService.Request request) {
        User user = byId(request.param("user_id"));
        String privacy = request.param("privacy").toLowerCase(java.util.Locale.ROOT);
        if (user == null || !privacy.equals("public") && !privacy.equals("private")) return WebService.result(false, "Choose public or private");
        user.privacy = privacy;
        return session(user, "Your profile is now " + privacy);
    }

    User byId(String id) {
        for (User user : users) if (user.id.equals(id)) return user;
        return null;
    }

    User byEmail(String email) {
        for (User user : users) if (user.email != null && user.email.equalsIgnoreCase(email)) return user;
        return null;
    }

    User byUsername(String username) {
        for (User user : users) if (user.username.equalsIgnoreCase(username)) return user;
        return null;
    }

    private User create(String name, String username, String email) {
        User user = new User();
        user.id = String.valueOf(users.size() + 1);
        user.name = name;
        user.username = username;
        user.email = email;
        users.add(user);
        return user;
    }

    private static Map<String, Object> session(User user, String message) {
        Map<String, Object> answer = WebService.result(true, message);
        answer.put("data", user.data());
        return answer;
    }

    private Map<String, Object> login(WebService.Request request) {
        User user = byEmail(request.param("email"));
        if (user == null || user.password == null || !user.password.equals(request.body.get("password")))
            return WebService.result(false, "Invalid email or password");
        if (!ACTIVE.equals(user.status))
            return WebService.result(false, DELETED.equals(user.status) ? "This account has been deleted" : "This account is inactive");
        return session(user, "Login successful");
    }

    private Map<String, Object> signUp(WebService.Request request) {
        String name = request.param("name"), username = request.param("username"), email = request.param("email");
        String password = request.body.get("password");
        if (name.isEmpty() || username.isEmpty() || email.isEmpty() || password == null || password.isEmpty())
            return WebService.result(false, "Name, username, email and password are required");
        if (byEmail(email) != null) return WebService.result(false, "This email is already registered");
        if (byUsername(username) != null) return WebService.result(false, "This username is already taken");
        User user = create(name, username, email);
        user.password = password;
        user.mobile = request.param("mobile");
        user.dob = request.param("dob");
        user.address = request.param("address");
        user.relationshipStatus = request.param("relationship_status");
        WebService.Upload picture = request.files.get("profile_pic");
        if (picture != null) user.profilePic = service.store(picture);
        return session(user, "Sign up successful");
    }

    /** Finds the user by social account, else by e-mail, else creates one. */
    private Map<String, Object> socialSignUp(WebService.Request request) {
        String type = request.param("socialType"), socialId = request.param("socialId");
        if (type.isEmpty() || socialId.isEmpty()) return WebService.result(false, "Social account is required");
        User user = null;
        for (User each : users) if (type.equals(each.socialType) && socialId.equals(each.socialId)) user = each;
        String email = request.param("email");
        if (user == null && !email.isEmpty()) user = byEmail(email);
        if (user == null) {
            String name = request.param("name").isEmpty() ? request.param("title") : request.param("name");
            String username = (name.isEmpty() ? type : name).replaceAll("[^A-Za-z0-9]", "").toLowerCase();
            for (int n = 1; byUsername(username) != null; n++) username = username.replaceAll("[0-9]+$", "") + n;
            user = create(name, username, email.isEmpty() ? null : email);
            user.profilePic = request.param("profile_pic");
        }
        if (!ACTIVE.equals(user.status)) return WebService.result(false, "This account is inactive");
        user.socialType = type;
        user.socialId = socialId;
        return session(user, "Login successful");
    }

    private Map<String, Object> checkUsername(WebService.Request request) {
        String username = request.param("username");
        if (username.isEmpty()) return WebService.result(false, "Username is required");
        if (byUsername(username) != null) return WebService.result(false, "This username is already taken");
        return WebService.result(true, "Username is available");
    }

    private Map<String, Object> forgetPassword(WebService.Request request) {
        if (byEmail(request.param("email")) == null) return WebService.result(false, "This email is not registered");
        return WebService.result(true, "Password reset instructions were sent to your email");
    }
}
