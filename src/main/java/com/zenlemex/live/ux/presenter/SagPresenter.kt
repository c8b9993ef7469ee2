package com.zenlemex.live.ux.presenter

import com.zenlemex.live.ux.presenterImpl.SagPresenterImpl
import java.util.HashMap
import okhttp3.MultipartBody

/**
 * Request side of the screen contract. Each method takes its request fields as a string map, and
 * the methods with a MultipartBody.Part also carry a file. Results come back through SagListener
 * callbacks, which SagActivity stubs once per response model.
 */
interface SagPresenter {

    abstract fun doLogin(map: HashMap<String, String>)

    /**
     * The profile image is nullable here, while doEventBook and doEditProfilePic require a
     * non-null part.
     */
    abstract fun doSignUp(map: HashMap<String, String>, image: MultipartBody.Part?)

    abstract fun doSignUpSocial(map: HashMap<String, String>)

    abstract fun doForgotPassword(map: HashMap<String, String>)

    abstract fun fetchCheckInUser(map: HashMap<String, String>)

    abstract fun fetchAboutUs(map: HashMap<String, String>)

    abstract fun fetchBlockUser(map: HashMap<String, String>)

    abstract fun fetchContactUs(map: HashMap<String, String>)

    abstract fun fetchFollowerUser(map: HashMap<String, String>)

    abstract fun fetchFollowingUser(map: HashMap<String, String>)

    abstract fun fetchNotification(map: HashMap<String, String>)

    abstract fun doNotificationRead(map: HashMap<String, String>)

    abstract fun fetchUserPost(map: HashMap<String, String>)

    abstract fun fetchHomePost(map: HashMap<String, String>)

    abstract fun fetchEventData(map: HashMap<String, String>)

    abstract fun fetchEventList(map: HashMap<String, String>)

    abstract fun fetchTrendsCategories(map: HashMap<String, String>)

    abstract fun doUserActivity(map: HashMap<String, String>)

    abstract fun doEditProfile(map: HashMap<String, String>)

    abstract fun doEditContactInfo(map: HashMap<String, String>)

    abstract fun doChangePassword(map: HashMap<String, String>)

    abstract fun doPost(map: HashMap<String, String>, file: MultipartBody.Part?, thumbnail: MultipartBody.Part?)

    abstract fun doEventInvite(map: HashMap<String, String>)

    abstract fun fetchSuggestion(map: HashMap<String, String>)

    /**
     * position is an index chosen by the caller. The listener callbacks for follow, like, share,
     * block, delete, comment edit and interest results take a position as well.
     */
    abstract fun doFollower(map: HashMap<String, String>, position: Int)

    abstract fun doFollowRequestAccept(map: HashMap<String, String>, position: Int)

    abstract fun doFollowRequestReject(map: HashMap<String, String>, position: Int)

    abstract fun fetchFollowRequestList(map: HashMap<String, String>)

    abstract fun doLikePost(map: HashMap<String, String>, position: Int)

    abstract fun fetchPostLikes(map: HashMap<String, String>)

    abstract fun doCommentAdd(map: HashMap<String, String>)

    abstract fun doEventInterested(map: HashMap<String, String>, position: Int)

    abstract fun doSharePost(map: HashMap<String, String>, position: Int)

    abstract fun fetchShareUsers(map: HashMap<String, String>)

    abstract fun doPostDetails(map: HashMap<String, String>)

    abstract fun onDestroy()

    /**
     * Overload with a nested index; it pairs with the AddFollowerResponseModel callback that takes
     * both position and position_sub.
     */
    abstract fun doFollower(map: HashMap<String, String>, position: Int, position_sub: Int)

    abstract fun doEventBook(map: HashMap<String, String>, file: MultipartBody.Part)


    abstract fun fetchEventMyList(map: HashMap<String, String>)

    abstract fun fetchEventPrice(map: HashMap<String, String>)

    abstract fun fetchEventDetails(map: HashMap<String, String>)

    abstract fun doEventView(map: HashMap<String, String>)

    abstract fun doEventPayment(map: HashMap<String, String>)

    abstract fun doEventEdit(map: HashMap<String, String>, file: MultipartBody.Part?)


    abstract fun doEditPost(map: HashMap<String, String>, file: MultipartBody.Part?, thumbnail: MultipartBody.Part?)

    abstract fun doSearchUsers(map: HashMap<String, String>)

    abstract fun doUserVisibility(map: HashMap<String, String>)

    abstract fun doCheckUser(map: HashMap<String, String>)

    abstract fun doCommentEdit(map: HashMap<String, String>, position: Int)

    abstract fun doBlockUser(map: HashMap<String, String>, position: Int)

    abstract fun doDeletePost(map: HashMap<String, String>, position: Int)

    abstract fun doDeleteComment(map: HashMap<String, String>, position: Int)

    /**
     * action is the same Action type that showProgress and hideProgress receive.
     */
    abstract fun doEditProfilePic(map: HashMap<String, String>, file: MultipartBody.Part, action: SagPresenterImpl.Action)

}
