/*
 * Declares the web service's operations for Retrofit. Every method targets the same base URL and
 * selects the operation through the mode query parameter written into its relative path, and the
 * Gson converter turns each reply into the method's model type. Each method returns a Call, so
 * nothing is sent until the caller executes or enqueues it. Four modes have two overloads each
 * (signup, add_post, edit_post, edit_event): one sends only text parameters, and the other is
 * multipart and adds one or two file parts under the same mode.
 */
package com.zenlemex.live.api

import com.zenlemex.live.ux.model.AboutUsResponseModel
import com.zenlemex.live.ux.model.AddFollowerResponseModel
import com.zenlemex.live.ux.model.BlockResponseModel
import com.zenlemex.live.ux.model.BlockUserResponseModel
import com.zenlemex.live.ux.model.ChangePasswordResponseModel
import com.zenlemex.live.ux.model.CheckInUserResponseModel
import com.zenlemex.live.ux.model.CheckUserVisibilityModel
import com.zenlemex.live.ux.model.CommentAddResponseModel
import com.zenlemex.live.ux.model.CommentDeleteResponseModel
import com.zenlemex.live.ux.model.CommentEditResponseModel
import com.zenlemex.live.ux.model.ContactUsResponseModel
import com.zenlemex.live.ux.model.DeletePostModel
import com.zenlemex.live.ux.model.EditContactInfoResponseModel
import com.zenlemex.live.ux.model.EditPostModel
import com.zenlemex.live.ux.model.EditProfilePicResponseModel
import com.zenlemex.live.ux.model.EditProfileResponseModel
import com.zenlemex.live.ux.model.EventBookResponseModel
import com.zenlemex.live.ux.model.EventDataResponseModel
import com.zenlemex.live.ux.model.EventDetailsResponseModel
import com.zenlemex.live.ux.model.EventEditResponseModel
import com.zenlemex.live.ux.model.EventInterestedResponseModel
import com.zenlemex.live.ux.model.EventInviteResponseModel
import com.zenlemex.live.ux.model.EventListResponseModel
import com.zenlemex.live.ux.model.EventMyResponseModel
import com.zenlemex.live.ux.model.EventPaymentResponseModel
import com.zenlemex.live.ux.model.EventPriceResponseModel
import com.zenlemex.live.ux.model.EventViewResponseModel
import com.zenlemex.live.ux.model.FollowAcceptResponseModel
import com.zenlemex.live.ux.model.FollowRequestListResponseModel
import com.zenlemex.live.ux.model.FollowerUserResponseModel
import com.zenlemex.live.ux.model.FollowingUserResponseModel
import com.zenlemex.live.ux.model.ForgotResponseModel
import com.zenlemex.live.ux.model.HomePostResponseModel
import com.zenlemex.live.ux.model.LikePostResponseModel
import com.zenlemex.live.ux.model.LoginResponseModel
import com.zenlemex.live.ux.model.NotificationReadResponseModel
import com.zenlemex.live.ux.model.NotificationResponseModel
import com.zenlemex.live.ux.model.PostAddModel
import com.zenlemex.live.ux.model.PostDetailsResponseModel
import com.zenlemex.live.ux.model.PostLikesResponseModel
import com.zenlemex.live.ux.model.SearchResponseModel
import com.zenlemex.live.ux.model.SharePostResponseModel
import com.zenlemex.live.ux.model.ShareUserResponseModel
import com.zenlemex.live.ux.model.SignUpResponseModel
import com.zenlemex.live.ux.model.SocialSignUpResponseModel
import com.zenlemex.live.ux.model.SuggestionResponseModel
import com.zenlemex.live.ux.model.TrendsCategoriesResponseModel
import com.zenlemex.live.ux.model.UserActivityResponseModel
import com.zenlemex.live.ux.model.UserPostResponseModel
import com.zenlemex.live.ux.model.UserVisibilityResponseModel

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.QueryMap

interface ApiCall {



    /*Login*/
    @FormUrlEncoded
    @POST("?mode=login")
    fun doLogin(
            @FieldMap param: MutableMap<String, String>
    ): Call<LoginResponseModel>
    /*SignUp*/
    @FormUrlEncoded
    @POST("?mode=signup")
    fun doSignUp(
            @FieldMap param: MutableMap<String, String>
    ): Call<SignUpResponseModel>
    /*SignUp*/
    @Multipart
    @POST("?mode=signup")
    fun doSignUp(
            @PartMap param: MutableMap<String, RequestBody>,
            @Part file: MultipartBody.Part
    ): Call<SignUpResponseModel>


    /*Social SignUp*/
    @POST("?mode=social_signup")
    fun doSignUpSocial(
            @QueryMap param: MutableMap<String, String>
    ): Call<SocialSignUpResponseModel>


    /*Search User*/
    @GET("?mode=search_user")
    fun doSearchUsers(
            @QueryMap param: MutableMap<String, String>
    ): Call<SearchResponseModel>

    /*User Follower*/
    @GET("?mode=user_follower")
    fun fetchFollowerUser(
            @QueryMap param: MutableMap<String, String>
    ): Call<FollowerUserResponseModel>

    /*User Following*/
    @GET("?mode=user_following")
    fun fetchFollowingUser(
            @QueryMap param: MutableMap<String, String>
    ): Call<FollowingUserResponseModel>

    /*Edit Profile Pic*/
    @Multipart
    @POST("?mode=edit_profile_pic")
    fun doEditProfilePic(
            @QueryMap param: MutableMap<String, String>,
            @Part file: MultipartBody.Part
    ): Call<EditProfilePicResponseModel>

    /*Edit Profile*/
    @POST("?mode=edit_profile")
    fun doEditProfile(
            @QueryMap param: MutableMap<String, String>
    ): Call<EditProfileResponseModel>

    /*Edit Contact Info*/
    @POST("?mode=edit_contact_info")
    fun doEditContactInfo(
            @QueryMap param: MutableMap<String, String>
    ): Call<EditContactInfoResponseModel>

    /*User Visibility*/
    @POST("?mode=user_visibility")
    fun doUserVisibility(
            @QueryMap param: MutableMap<String, String>
    ): Call<UserVisibilityResponseModel>

    /*User Activity*/
    @POST("?mode=user_activity")
    fun doUserActivity(
            @QueryMap param: MutableMap<String, String>
    ): Call<UserActivityResponseModel>

    /*User Post*/
    @POST("?mode=user_post")
    fun fetchUserPost(
            @QueryMap param: MutableMap<String, String>
    ): Call<UserPostResponseModel>

    /*Forgot Password*/
    @POST("?mode=forget_password")
    fun doForgotPassword(
            @QueryMap param: MutableMap<String, String>
    ): Call<ForgotResponseModel>

    /*Change Password*/
    @FormUrlEncoded
    @POST("?mode=change_password")
    fun doChangePassword(
            @FieldMap param: MutableMap<String, String>
    ): Call<ChangePasswordResponseModel>

    /*Follow Request Accept*/
    @GET("?mode=follow_request_accept")
    fun doFollowRequestAccept(
            @QueryMap param: MutableMap<String, String>
    ): Call<FollowAcceptResponseModel>
    /*Follow Request Reject*/
    @GET("?mode=follow_request_reject")
    fun doFollowRequestReject(
            @QueryMap param: MutableMap<String, String>
    ): Call<FollowAcceptResponseModel>
    /*Follow Request List*/
    @GET("?mode=follow_request_list")
    fun fetchFollowRequestList(
            @QueryMap param: MutableMap<String, String>
    ): Call<FollowRequestListResponseModel>

    /*Block User*/
    @POST("?mode=user_block")
    fun doBlockUser(
            @QueryMap param: MutableMap<String, String>
    ): Call<BlockResponseModel>

    /*Block User List*/
    @POST("?mode=blocking_user_list")
    fun fetchBlockUser(
            @QueryMap param: MutableMap<String, String>
    ): Call<BlockUserResponseModel>

    /*Notification List*/
    @POST("?mode=notification_list")
    fun fetchNotification(
            @QueryMap param: MutableMap<String, String>
    ): Call<NotificationResponseModel>

    /*Notification Read*/
    @POST("?mode=notification_read")
    fun doNotificationRead(
            @QueryMap param: MutableMap<String, String>
    ): Call<NotificationReadResponseModel>

    /*Contact Us*/
    @POST("?mode=contactUsData")
    fun fetchContactUs(
            @QueryMap param: MutableMap<String, String>
    ): Call<ContactUsResponseModel>

    /*About Us*/
    @POST("?mode=aboutUs")
    fun fetchAboutUs(
            @QueryMap param: MutableMap<String, String>
    ): Call<AboutUsResponseModel>

    /*Post*/
    @POST("?mode=add_post")
    fun doPost(
            @QueryMap param: MutableMap<String, String>
    ): Call<PostAddModel>
    /*Post*/
    @Multipart
    @POST("?mode=add_post")
    fun doPost(
            @QueryMap param: MutableMap<String, String>,
            @Part file: MultipartBody.Part,
            @Part file1: MultipartBody.Part
    ): Call<PostAddModel>

    /*Like Post*/
    @POST("?mode=like_post")
    fun doLikePost(
            @QueryMap param: MutableMap<String, String>
    ): Call<LikePostResponseModel>

    /*Share Post*/
    @POST("?mode=share_posts")
    fun doSharePost(
            @QueryMap param: MutableMap<String, String>
    ): Call<SharePostResponseModel>

    /*Add Follower*/
    @GET("?mode=add_follower")
    fun doFollower(
            @QueryMap param: MutableMap<String, String>
    ): Call<AddFollowerResponseModel>

    /*Post Likes*/
    @POST("?mode=post_likes")
    fun fetchPostLikes(
            @QueryMap param: MutableMap<String, String>
    ): Call<PostLikesResponseModel>

    /*Share User List*/
    @POST("?mode=share_user_list")
    fun doShareUsers(
            @QueryMap param: MutableMap<String, String>
    ): Call<ShareUserResponseModel>

    /*Post Comment Add*/
    @POST("?mode=add_comment")
    fun doCommentAdd(
            @QueryMap param: MutableMap<String, String>
    ): Call<CommentAddResponseModel>

    /*Post Comment Edit*/
    @POST("?mode=edit_comment")
    fun doCommentEdit(
            @QueryMap param: MutableMap<String, String>
    ): Call<CommentEditResponseModel>
    /*Delete Comment*/
    @POST("?mode=delete_comment")
    fun doDeleteComment(
            @QueryMap param: MutableMap<String, String>
    ): Call<CommentDeleteResponseModel>

    /*Post Details*/
    @GET("?mode=post_detail")
    fun fetchPostDetails(
            @QueryMap param: MutableMap<String, String>
    ): Call<PostDetailsResponseModel>
   /*Post Edit*/
    @POST("?mode=edit_post")
    fun doEditPost(
            @QueryMap param: MutableMap<String, String>
    ): Call<EditPostModel>
    /*Post Edit*/
   @Multipart
   @POST("?mode=edit_post")
   fun doEditPost(
           @QueryMap param: MutableMap<String, String>,
           @Part imageFile: MultipartBody.Part,
           @Part compressedFile: MultipartBody.Part
   ): Call<EditPostModel>
    /*Delete Post*/
   @POST("?mode=delete_post")
   fun doDeletePost(
           @QueryMap param: MutableMap<String, String>
   ): Call<DeletePostModel>
    /*Home Post*/
    @GET("?mode=home_post")
    fun fetchHomePost(
            @QueryMap param: MutableMap<String, String>
    ): Call<HomePostResponseModel>

/*Check Username*/
    @POST("?mode=check_username")
    fun doCheckUsername(
            @QueryMap param: MutableMap<String, String>
    ): Call<CheckUserVisibilityModel>
    /*Check In User*/
    @POST("?mode=checkin_users")
    fun fetchCheckInUser(
            @QueryMap param: MutableMap<String, String>
    ): Call<CheckInUserResponseModel>
    
  /*Event*/
    /*Event list*/
    @GET("?mode=event_list")
    fun fetchEventList(
            @QueryMap param: MutableMap<String, String>
    ): Call<EventListResponseModel>
    /*Event detail*/
    @POST("?mode=event_detail")
    fun fetchEventDetails(
            @QueryMap param: MutableMap<String, String>
    ): Call<EventDetailsResponseModel>
    /*Event pricing*/
    @GET("?mode=event_price")
    fun fetchEventPrice(
            @QueryMap param: MutableMap<String, String>
    ): Call<EventPriceResponseModel>
    /*Event data*/
    @GET("?mode=event_data")
    fun fetchEventData(
            @QueryMap param: MutableMap<String, String>
    ): Call<EventDataResponseModel>
    /*Event Edit*/
    @POST("?mode=edit_event")
    fun doEventEdit(
            @QueryMap param: MutableMap<String, String>
    ): Call<EventEditResponseModel>
    /*Event Edit*/
    @Multipart
    @POST("?mode=edit_event")
    fun doEventEdit(
            @QueryMap param: MutableMap<String, String>,
            @Part file: MultipartBody.Part
    ): Call<EventEditResponseModel>
    /*Event Book*/
    @Multipart
    @POST("?mode=book_event")
    fun doEventBook(
            @QueryMap param: MutableMap<String, String>,
            @Part file: MultipartBody.Part
    ): Call<EventBookResponseModel>
    /*Event Invite*/
    @POST("?mode=event_invites")
    fun doEventInvite(
            @QueryMap param: MutableMap<String, String>
    ): Call<EventInviteResponseModel>
    /*Event Interested*/
    @GET("?mode=event_interested")
    fun doEventInterested(
            @QueryMap param: MutableMap<String, String>
    ): Call<EventInterestedResponseModel>
    /*Event Payment*/
    @POST("?mode=event_payment")
    fun doEventPayment(
            @QueryMap param: MutableMap<String, String>
    ): Call<EventPaymentResponseModel>
    /*Event User View*/
    @GET("?mode=event_user_view")
    fun doEventView(
            @QueryMap param: MutableMap<String, String>
    ): Call<EventViewResponseModel>

    /*User Event List*/
    @GET("?mode=user_event_list")
    fun fetchEventMyList(
            @QueryMap param: MutableMap<String, String>
    ): Call<EventMyResponseModel>

    /*Trends Categories*/
    @GET("?mode=trends_categories")
    fun fetchTrendsCategories(
            @QueryMap param: MutableMap<String, String>
    ): Call<TrendsCategoriesResponseModel>

    /*Suggestion List*/
    @POST("?mode=suggestion_list")
    fun fetchSuggestion(
            @QueryMap param: MutableMap<String, String>
    ): Call<SuggestionResponseModel>
    
    
}// Define the interface of the rest service
