/*
 * Declares the request side: each method starts one server operation from a map of string fields,
 * sometimes with multipart file parts or an Int position. No method returns a value, so results do
 * not come back through these calls. The shown ResponseListener has an onSuccess overload for each
 * result, with matching extra arguments.
 */
package com.zenlemex.live.ux.intractor

import com.zenlemex.live.ux.presenterImpl.SagPresenterImpl

import java.util.HashMap

import okhttp3.MultipartBody

interface SagIntractor {

    /**
     * Every map parameter is typed as java.util.HashMap rather than Map. Callers therefore have to
     * pass a HashMap, for example one built with hashMapOf, and not a read-only mapOf.
     */
    fun doLogin(map: HashMap<String, String>)
    fun fetchTrendsCategories(map: HashMap<String, String>)
    /**
     * The image part is nullable, so a sign-up can be sent with no file.
     */
    fun doSignUp(map: HashMap<String, String>, image: MultipartBody.Part?)
    fun doSignUpSocial(map: HashMap<String, String>)
    fun doForgotPassword(map: HashMap<String, String>)
    fun doChangePassword(map: HashMap<String, String>)
    fun fetchSuggestion(map: HashMap<String, String>)


    fun fetchHomePost(map: HashMap<String, String>)
    fun fetchPostLikes(map: HashMap<String, String>)
    /**
     * Both file parts are nullable, so an edit can go out with neither, either or both. thumbnail
     * is a separate part from the main file.
     */
    fun doEditPost(
        map: HashMap<String, String>,
        file: MultipartBody.Part?,
        thumbnail: MultipartBody.Part?
    )

    /**
     * The part is nullable, so an event edit can go out with text fields only.
     */
    fun doEventEdit(map: HashMap<String, String>, part: MultipartBody.Part?)
    fun fetchNotification(map: HashMap<String, String>)
    fun fetchAboutUs(map: HashMap<String, String>)
    fun fetchBlockUser(map: HashMap<String, String>)
    fun fetchContactUs(map: HashMap<String, String>)
    fun doPostDetails(map: HashMap<String, String>)
    fun fetchEventList(map: HashMap<String, String>)
    fun fetchEventData(map: HashMap<String, String>)
    fun fetchEventPrice(map: HashMap<String, String>)
    fun doEventInvite(map: HashMap<String, String>)
    fun doLikePost(map: HashMap<String, String>, position: Int)
    fun doSharePost(map: HashMap<String, String>, position: Int)
    fun doDeletePost(map: HashMap<String, String>, position: Int)
    fun doEventView(map: HashMap<String, String>)
    fun doEventPayment(map: HashMap<String, String>)
    fun fetchCheckInUser(map: HashMap<String, String>)
    /**
     * Takes the same pair of nullable parts as doEditPost, so a new post may carry a file, a
     * thumbnail, both or neither.
     */
    fun doPost(
        map: HashMap<String, String>,
        file: MultipartBody.Part?,
        thumbnail: MultipartBody.Part?
    )

    fun fetchEventMyList(map: HashMap<String, String>)
    fun doCommentEdit(map: HashMap<String, String>, position: Int)
    fun doDeleteComment(map: HashMap<String, String>, position: Int)
    /**
     * Accept and reject take the same arguments and differ only by the method chosen.
     */
    fun doFollowRequestAccept(map: HashMap<String, String>, position: Int)
    fun doFollowRequestReject(map: HashMap<String, String>, position: Int)
    fun fetchEventDetails(map: HashMap<String, String>)
    fun doEventInterested(map: HashMap<String, String>, position: Int)
    fun fetchFollowRequestList(map: HashMap<String, String>)
    /**
     * Unlike the edit methods, this part is non-null, so a booking always carries a file part.
     */
    fun doEventBook(map: HashMap<String, String>, part: MultipartBody.Part)
    fun doFollower(map: HashMap<String, String>, position: Int)
    fun fetchFollowerUser(map: HashMap<String, String>)
    fun fetchUserPost(map: HashMap<String, String>)
    fun doNotificationRead(map: HashMap<String, String>)
    fun fetchFollowingUser(map: HashMap<String, String>)
    fun doCommentAdd(map: HashMap<String, String>)
    fun doSearchUsers(map: HashMap<String, String>)
    fun doUserActivity(map: HashMap<String, String>)
    /**
     * Overloads doFollower by argument count. The extra position_sub selects the three-argument
     * variant, which pairs with the matching ResponseListener overload.
     */
    fun doFollower(map: HashMap<String, String>, position: Int, position_sub: Int)
    /**
     * Both the part and the action are required, and the action type is the same one that the
     * matching onSuccess receives.
     */
    fun doEditProfilePic(
        map: HashMap<String, String>,
        part: MultipartBody.Part,
        action: SagPresenterImpl.Action
    )

    fun doEditProfile(map: HashMap<String, String>)
    fun doEditContactInfo(map: HashMap<String, String>)
    fun fetchShareUsers(map: HashMap<String, String>)
    fun doBlockUser(map: HashMap<String, String>, position: Int)
    fun doCheckUser(map: HashMap<String, String>)
    fun doUserVisibility(map: HashMap<String, String>)

}
