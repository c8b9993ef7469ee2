/*
 * Declares the requests a screen can make. Each member takes its parameters as a HashMap of string
 * keys and values, and members that upload content also take okhttp MultipartBody parts, which are
 * nullable where the part may be left out. Some members also take an Int position that travels
 * outside the map. Several of SagListener's onSuccess overloads in SagActivity receive a position
 * in the same way.
 */
package com.zenlemex.live.ux.presenter

import com.zenlemex.live.ux.presenterImpl.SagPresenterImpl
import java.util.HashMap
import okhttp3.MultipartBody

interface SagPresenter {

    fun doLogin(map: HashMap<String, String>)

    /**
     * image is nullable, so sign-up can be sent with or without a picture part.
     */
    fun doSignUp(map: HashMap<String, String>, image: MultipartBody.Part?)

    fun doSignUpSocial(map: HashMap<String, String>)

    fun doForgotPassword(map: HashMap<String, String>)

    fun fetchCheckInUser(map: HashMap<String, String>)

    fun fetchAboutUs(map: HashMap<String, String>)

    fun fetchBlockUser(map: HashMap<String, String>)

    fun fetchContactUs(map: HashMap<String, String>)

    fun fetchFollowerUser(map: HashMap<String, String>)

    fun fetchFollowingUser(map: HashMap<String, String>)

    fun fetchNotification(map: HashMap<String, String>)

    fun doNotificationRead(map: HashMap<String, String>)

    fun fetchUserPost(map: HashMap<String, String>)

    fun fetchHomePost(map: HashMap<String, String>)

    fun fetchEventData(map: HashMap<String, String>)

    fun fetchEventList(map: HashMap<String, String>)

    fun fetchTrendsCategories(map: HashMap<String, String>)

    fun doUserActivity(map: HashMap<String, String>)

    fun doEditProfile(map: HashMap<String, String>)

    fun doEditContactInfo(map: HashMap<String, String>)

    fun doChangePassword(map: HashMap<String, String>)

    /**
     * file and thumbnail are each nullable on their own, so a post may carry either part, both, or
     * neither.
     */
    fun doPost(map: HashMap<String, String>, file: MultipartBody.Part?, thumbnail: MultipartBody.Part?)

    fun doEventInvite(map: HashMap<String, String>)

    fun fetchSuggestion(map: HashMap<String, String>)

    fun doFollower(map: HashMap<String, String>, position: Int)

    fun doFollowRequestAccept(map: HashMap<String, String>, position: Int)

    fun doFollowRequestReject(map: HashMap<String, String>, position: Int)

    fun fetchFollowRequestList(map: HashMap<String, String>)

    fun doLikePost(map: HashMap<String, String>, position: Int)

    fun fetchPostLikes(map: HashMap<String, String>)

    fun doCommentAdd(map: HashMap<String, String>)

    fun doEventInterested(map: HashMap<String, String>, position: Int)

    fun doSharePost(map: HashMap<String, String>, position: Int)

    fun fetchShareUsers(map: HashMap<String, String>)

    fun doPostDetails(map: HashMap<String, String>)

    /**
     * The only member that takes no parameter map.
     */
    fun onDestroy()

    /**
     * Overloads the two-argument doFollower; the call resolves by argument count, so passing
     * position_sub selects this form.
     */
    fun doFollower(map: HashMap<String, String>, position: Int, position_sub: Int)

    /**
     * Unlike doEventEdit and doPost, file here is non-null, so a booking cannot be sent without
     * its part.
     */
    fun doEventBook(map: HashMap<String, String>, file: MultipartBody.Part)


    fun fetchEventMyList(map: HashMap<String, String>)

    fun fetchEventPrice(map: HashMap<String, String>)

    fun fetchEventDetails(map: HashMap<String, String>)

    fun doEventView(map: HashMap<String, String>)

    fun doEventPayment(map: HashMap<String, String>)

    fun doEventEdit(map: HashMap<String, String>, file: MultipartBody.Part?)


    fun doEditPost(map: HashMap<String, String>, file: MultipartBody.Part?, thumbnail: MultipartBody.Part?)

    fun doSearchUsers(map: HashMap<String, String>)

    fun doUserVisibility(map: HashMap<String, String>)

    fun doCheckUser(map: HashMap<String, String>)

    fun doCommentEdit(map: HashMap<String, String>, position: Int)

    fun doBlockUser(map: HashMap<String, String>, position: Int)

    fun doDeletePost(map: HashMap<String, String>, position: Int)

    fun doDeleteComment(map: HashMap<String, String>, position: Int)

    /**
     * file is required here, and action is a SagPresenterImpl.Action, the same type that
     * showProgress and hideProgress receive in SagActivity.
     */
    fun doEditProfilePic(map: HashMap<String, String>, file: MultipartBody.Part, action: SagPresenterImpl.Action)

}
