/*
 * Wraps each server request in one method that checks connectivity, builds a Retrofit call through
 * Api.client and ApiCall, and enqueues it without waiting. Every outcome goes to the single
 * ResponseListener given to the constructor. A 2xx reply hands its parsed model to an onSuccess
 * overload, sometimes together with a list position or action that the caller passed in and that
 * is returned unchanged. A transport error or a non-2xx status goes to onFailure with
 * ERROR_SERVER. When no network is available, onFailure gets ERROR_NETWORK before the method
 * returns and no request is built. Most methods first pass their map through setUser, which writes
 * the signed-in user's ID from Preference into the caller's own map.
 */
package com.zenlemex.live.ux.intractorImpl

import android.content.Context

import com.zenlemex.live.api.Api
import com.zenlemex.live.api.ApiCall
import com.zenlemex.live.common.Constant
import com.zenlemex.live.common.Preference
import com.zenlemex.live.common.Utility
import com.zenlemex.live.ux.intractor.ResponseListener
import com.zenlemex.live.ux.intractor.SagIntractor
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
import com.zenlemex.live.ux.presenterImpl.SagPresenterImpl

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Instances keep no per-request state, so any number of requests may be in flight at once. Their
 * results reach the one listener in whatever order the server answers them. The only signs of
 * which request finished are the model type passed to onSuccess and any position or action handed
 * back with it.
 */
class SagIntractorImpl : SagIntractor {


    /**
     * Receives every success and failure from every method of this class. It is assigned only in
     * the constructor, so all requests started on one instance report to the same listener.
     */
    private var listener: ResponseListener
    /**
     * Used by every method for the connectivity check and the no-internet notice, and once in the
     * constructor to build preference.
     */
    private val context: Context
    /**
     * Built once per instance. setUser reads the session state and stored user ID from it each
     * time a request is built, not when this object was created.
     */
    private val preference: Preference

    /**
     * The only constructor. The context and listener given here serve every request method, so
     * they must be valid for as long as requests may still be answered.
     */
    constructor(context: Context, listener: ResponseListener) {
        this.listener = listener
        this.context = context
        preference = Preference.build(context)
    }


    /**
     * Sends map exactly as given, without setUser, so no user_id is added even when a session is
     * active. This method shows the pattern nearly every method below repeats: network check, a
     * fresh ApiCall service, enqueue, and a callback with one failure branch and two response
     * branches.
     */
    override fun doCheckUser(map: HashMap<String, String>) {
        // When offline, the listener hears ERROR_NETWORK synchronously, inside this call, and the
        // user is also shown the notice. Returning here means no Call exists, so no onSuccess or
        // second onFailure can follow for this request.
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        // Api.client.create builds a new ApiCall proxy on every request; this class keeps no
        // service instance between calls.
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.doCheckUsername(map).enqueue(object : Callback<CheckUserVisibilityModel> {
            // Any Throwable Retrofit reports here, such as a timeout, an unreachable host or a
            // body the converter could not parse, becomes the same ERROR_SERVER text; t itself is
            // not passed on.
            override fun onFailure(call: Call<CheckUserVisibilityModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<CheckUserVisibilityModel>?, response: Response<CheckUserVisibilityModel>?) {
                // Only a 2xx response reaches onSuccess; any other status is reported as
                // ERROR_SERVER, as a transport error is. A 2xx response must carry a body, because
                // body() is asserted non-null.
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * Adds user_id through setUser, then enqueues either the text-only request or the one carrying
     * the media and thumbnail parts. The listener receives a PostAddModel in both cases, with no
     * position attached.
     */
    override fun doPost(map: HashMap<String, String>, file: MultipartBody.Part?, thumbnail: MultipartBody.Part?) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        // The media-less call is always built first and is replaced below when file is given. A
        // Retrofit Call sends nothing until it is enqueued, so the replaced one never reaches the
        // server. The second setUser leaves the map as it is, because the first call already added
        // user_id.
        var call = callApi.doPost(setUser(map))
        if (file != null) {
            // thumbnail is asserted non-null here, so a caller that passes file must also pass
            // thumbnail. thumbnail given without file is dropped and the text-only request is sent.
            call = callApi.doPost(setUser(map), file, thumbnail!!)
        }
        // Only the Call held in call at this point is enqueued, so exactly one request leaves this
        // method.
        call.enqueue(object : Callback<PostAddModel> {
            override fun onFailure(call: Call<PostAddModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<PostAddModel>?, response: Response<PostAddModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * setUser adds user_id when a session is active. For example, a map with one key goes out with
     * two, and the caller's map also holds user_id afterwards, because setUser edits it in place.
     */
    override fun fetchHomePost(map: HashMap<String, String>) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        // setUser runs before the call is built, so the added user_id is part of this request and
        // not only of later ones.
        callApi.fetchHomePost(setUser(map))
                .enqueue(object : Callback<HomePostResponseModel> {
                    override fun onFailure(call: Call<HomePostResponseModel>?, t: Throwable?) {
                        listener.onFailure(ERROR_SERVER)
                    }

                    override fun onResponse(call: Call<HomePostResponseModel>?, response: Response<HomePostResponseModel>?) {
                        if (response!!.isSuccessful) {
                            listener.onSuccess(response.body()!!)
                        } else listener.onFailure(ERROR_SERVER)
                    }
                })
    }

    /**
     * Sends map without setUser. With no picture, the plain String map is sent. With a picture,
     * the request takes a map of RequestBody parts instead, so each value is wrapped first. The
     * listener receives SignUpResponseModel either way.
     */
    override fun doSignUp(map: HashMap<String, String>, profile_pic: MultipartBody.Part?) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        // Built first and replaced below when profile_pic is present; an unenqueued Call sends
        // nothing, so only the final assignment reaches the server.
        var call = callApi.doSignUp(map)
        if (profile_pic != null) {
            // Each value becomes a RequestBody with no media type. For example, an entry whose
            // value is "abc" becomes a part holding those three characters as UTF-8 bytes.
            // toMutableMap copies into a new map, so the caller's HashMap keeps its String values.
            call = callApi.doSignUp(map.mapValues { RequestBody.create(null, it.value) }.toMutableMap(), profile_pic)
        }
        // Enqueued with whichever of the two calls above was kept.
        call.enqueue(object : Callback<SignUpResponseModel> {
            override fun onFailure(call: Call<SignUpResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<SignUpResponseModel>?, response: Response<SignUpResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * Sends map as given, with no user_id added, and reports SocialSignUpResponseModel on a 2xx
     * reply.
     */
    override fun doSignUpSocial(map: HashMap<String, String>) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.doSignUpSocial(map).enqueue(object : Callback<SocialSignUpResponseModel> {
            override fun onFailure(call: Call<SocialSignUpResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<SocialSignUpResponseModel>?, response: Response<SocialSignUpResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * No setUser here, so the request carries only what the caller put in map; a stored session
     * adds nothing to it.
     */
    override fun doLogin(map: HashMap<String, String>) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        // The listener receives LoginResponseModel through the same onSuccess path as every other
        // single-argument result.
        callApi.doLogin(map).enqueue(object : Callback<LoginResponseModel> {
            override fun onFailure(call: Call<LoginResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<LoginResponseModel>?, response: Response<LoginResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * Edits map in place and returns the same instance, so the caller's HashMap keeps user_id
     * after the request. The key is added only when a session is active and map has no user_id
     * yet. With a session and map {post_id=7}, the result is {post_id=7, user_id=stored ID}. A map
     * already holding {user_id=3} keeps 3. With no session, nothing is added. A second call on the
     * same map therefore changes nothing.
     */
    private fun setUser(map: HashMap<String, String>): HashMap<String, String> {
        if (preference.isSessionActive() && !map.containsKey("user_id")) {
            // Read at the moment the request is built, so a login or logout between two calls
            // changes what later requests carry.
            map["user_id"] = preference.get(Constant.Pref.User.ID, "")
        }
        return map
    }

    /**
     * Sends map unchanged, without user_id, and hands ForgotResponseModel to the listener on a 2xx
     * reply.
     */
    override fun doForgotPassword(map: HashMap<String, String>) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.doForgotPassword(map).enqueue(object : Callback<ForgotResponseModel> {
            override fun onFailure(call: Call<ForgotResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<ForgotResponseModel>?, response: Response<ForgotResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * setUser adds user_id when a session is active, so the search request carries the current
     * user's ID alongside the caller's keys.
     */
    override fun doSearchUsers(map: HashMap<String, String>) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.doSearchUsers(setUser(map)).enqueue(object : Callback<SearchResponseModel> {
            override fun onFailure(call: Call<SearchResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<SearchResponseModel>?, response: Response<SearchResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * No setUser call; the map is sent exactly as the caller built it, and
     * TrendsCategoriesResponseModel comes back on success.
     */
    override fun fetchTrendsCategories(map: HashMap<String, String>) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.fetchTrendsCategories(map).enqueue(object : Callback<TrendsCategoriesResponseModel> {
            override fun onFailure(call: Call<TrendsCategoriesResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<TrendsCategoriesResponseModel>?, response: Response<TrendsCategoriesResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * position is never sent to the server. It only comes back with AddFollowerResponseModel so
     * the listener can match the reply to the item it came from. map is sent without setUser, so
     * any user_id the server needs must already be in map.
     */
    override fun doFollower(map: HashMap<String, String>, position: Int) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.doFollower(map).enqueue(object : Callback<AddFollowerResponseModel> {
            override fun onFailure(call: Call<AddFollowerResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<AddFollowerResponseModel>?, response: Response<AddFollowerResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!, position)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * Sends the same request as the two-argument overload. The only difference is that position
     * and positionSub both come back unchanged through the three-argument onSuccess. Neither index
     * is sent.
     */
    override fun doFollower(map: HashMap<String, String>, position: Int, positionSub: Int) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.doFollower(map).enqueue(object : Callback<AddFollowerResponseModel> {
            override fun onFailure(call: Call<AddFollowerResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<AddFollowerResponseModel>?, response: Response<AddFollowerResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!, position, positionSub)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * Sent without setUser, so only the caller's keys make up the request; an active session does
     * not add user_id here.
     */
    override fun fetchUserPost(map: HashMap<String, String>) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.fetchUserPost(map).enqueue(object : Callback<UserPostResponseModel> {
            override fun onFailure(call: Call<UserPostResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<UserPostResponseModel>?, response: Response<UserPostResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * setUser adds the current user's ID. position comes back with LikePostResponseModel on
     * success and is never sent. onFailure carries no position, so this class does not tie a
     * failure to any item.
     */
    override fun doLikePost(map: HashMap<String, String>, position: Int) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.doLikePost(setUser(map)).enqueue(object : Callback<LikePostResponseModel> {
            override fun onFailure(call: Call<LikePostResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<LikePostResponseModel>?, response: Response<LikePostResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!, position)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * Adds user_id through setUser and returns position with DeletePostModel on a 2xx reply. As
     * with the other position-carrying methods, only the success path returns the index.
     */
    override fun doDeletePost(map: HashMap<String, String>, position: Int) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.doDeletePost(setUser(map)).enqueue(object : Callback<DeletePostModel> {
            override fun onFailure(call: Call<DeletePostModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<DeletePostModel>?, response: Response<DeletePostModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!, position)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * Follows doPost: a text-only call by default, replaced by the multipart call when file is
     * given. The result is reported as EditPostModel without a position.
     */
    override fun doEditPost(map: HashMap<String, String>, file: MultipartBody.Part?, thumbnail: MultipartBody.Part?) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        // setUser runs here and again below when file is given; the second run finds user_id
        // already present and leaves the map unchanged.
        var call = callApi.doEditPost(setUser(map))
        if (file != null) {
            // thumbnail is asserted non-null, so it is required whenever file is given.
            // thumbnail alone is ignored.
            call = callApi.doEditPost(setUser(map), file, thumbnail!!)
        }
        call.enqueue(object : Callback<EditPostModel> {
            override fun onFailure(call: Call<EditPostModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<EditPostModel>?, response: Response<EditPostModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * setUser adds user_id. position is returned with SharePostResponseModel so the listener can
     * update the matching item; the server never sees it.
     */
    override fun doSharePost(map: HashMap<String, String>, position: Int) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.doSharePost(setUser(map)).enqueue(object : Callback<SharePostResponseModel> {
            override fun onFailure(call: Call<SharePostResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<SharePostResponseModel>?, response: Response<SharePostResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!, position)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * Calls ApiCall.doShareUsers, whose name differs from this method's, with user_id added
     * through setUser, and reports ShareUserResponseModel.
     */
    override fun fetchShareUsers(map: HashMap<String, String>) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.doShareUsers(setUser(map)).enqueue(object : Callback<ShareUserResponseModel> {
            override fun onFailure(call: Call<ShareUserResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<ShareUserResponseModel>?, response: Response<ShareUserResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * setUser adds user_id when a session is active; ContactUsResponseModel goes to the listener
     * on a 2xx reply.
     */
    override fun fetchContactUs(map: HashMap<String, String>) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.fetchContactUs(setUser(map)).enqueue(object : Callback<ContactUsResponseModel> {
            override fun onFailure(call: Call<ContactUsResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<ContactUsResponseModel>?, response: Response<ContactUsResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }


    /**
     * Same flow as fetchContactUs, but it uses fetchAboutUs and reports AboutUsResponseModel.
     */
    override fun fetchAboutUs(map: HashMap<String, String>) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.fetchAboutUs(setUser(map)).enqueue(object : Callback<AboutUsResponseModel> {
            override fun onFailure(call: Call<AboutUsResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<AboutUsResponseModel>?, response: Response<AboutUsResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * Adds user_id through setUser and passes BlockUserResponseModel to the listener. Unlike
     * doBlockUser, no position is involved.
     */
    override fun fetchBlockUser(map: HashMap<String, String>) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.fetchBlockUser(setUser(map)).enqueue(object : Callback<BlockUserResponseModel> {
            override fun onFailure(call: Call<BlockUserResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<BlockUserResponseModel>?, response: Response<BlockUserResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }


    /**
     * Adds user_id through setUser. Unlike doCommentEdit and doDeleteComment, no position is
     * passed back, so the listener gets CommentAddResponseModel alone.
     */
    override fun doCommentAdd(map: HashMap<String, String>) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.doCommentAdd(setUser(map)).enqueue(object : Callback<CommentAddResponseModel> {
            override fun onFailure(call: Call<CommentAddResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<CommentAddResponseModel>?, response: Response<CommentAddResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * Adds user_id through setUser. position comes back with CommentEditResponseModel on success
     * and is never part of the request.
     */
    override fun doCommentEdit(map: HashMap<String, String>, position: Int) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.doCommentEdit(setUser(map)).enqueue(object : Callback<CommentEditResponseModel> {
            override fun onFailure(call: Call<CommentEditResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<CommentEditResponseModel>?, response: Response<CommentEditResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!, position)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * Adds user_id through setUser and returns position with BlockResponseModel, so the listener
     * can act on the item that was blocked.
     */
    override fun doBlockUser(map: HashMap<String, String>, position: Int) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.doBlockUser(setUser(map)).enqueue(object : Callback<BlockResponseModel> {
            override fun onFailure(call: Call<BlockResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<BlockResponseModel>?, response: Response<BlockResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!, position)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * Adds user_id through setUser and reports NotificationResponseModel through the
     * single-argument onSuccess.
     */
    override fun fetchNotification(map: HashMap<String, String>) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.fetchNotification(setUser(map)).enqueue(object : Callback<NotificationResponseModel> {
            override fun onFailure(call: Call<NotificationResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<NotificationResponseModel>?, response: Response<NotificationResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * Marking as read still runs the network check, so when offline the listener does get
     * ERROR_NETWORK and the notice is shown, even though a server reply is never reported.
     */
    override fun doNotificationRead(map: HashMap<String, String>) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        // DoNotificationReadCallback infers its type from doNotificationRead, so whatever that
        // call returns is accepted and dropped. Neither onSuccess nor ERROR_SERVER reaches the
        // listener from this request.
        callApi.doNotificationRead(setUser(map)).enqueue(DoNotificationReadCallback())
    }


    /**
     * Adds user_id through setUser and reports EditProfileResponseModel; the profile picture is
     * changed separately through doEditProfilePic.
     */
    override fun doEditProfile(map: HashMap<String, String>) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.doEditProfile(setUser(map)).enqueue(object : Callback<EditProfileResponseModel> {
            override fun onFailure(call: Call<EditProfileResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<EditProfileResponseModel>?, response: Response<EditProfileResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * part is non-null here, unlike the optional media of doPost and doSignUp, so the multipart
     * request is always sent. action is not sent. It returns unchanged with
     * EditProfilePicResponseModel so the listener can tell which SagPresenterImpl.Action started
     * the upload.
     */
    override fun doEditProfilePic(map: HashMap<String, String>, part: MultipartBody.Part, action: SagPresenterImpl.Action) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        // The map from setUser and the single part travel in one multipart request.
        callApi.doEditProfilePic(setUser(map), part).enqueue(object : Callback<EditProfilePicResponseModel> {
            override fun onFailure(call: Call<EditProfilePicResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<EditProfilePicResponseModel>?, response: Response<EditProfilePicResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!, action)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * Adds user_id through setUser and hands EditContactInfoResponseModel to the listener on a 2xx
     * reply.
     */
    override fun doEditContactInfo(map: HashMap<String, String>) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.doEditContactInfo(setUser(map)).enqueue(object : Callback<EditContactInfoResponseModel> {
            override fun onFailure(call: Call<EditContactInfoResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<EditContactInfoResponseModel>?, response: Response<EditContactInfoResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * Adds user_id through setUser and returns position with CommentDeleteResponseModel; a failure
     * carries only ERROR_SERVER.
     */
    override fun doDeleteComment(map: HashMap<String, String>, position: Int) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.doDeleteComment(setUser(map)).enqueue(object : Callback<CommentDeleteResponseModel> {
            override fun onFailure(call: Call<CommentDeleteResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<CommentDeleteResponseModel>?, response: Response<CommentDeleteResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!, position)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * Adds user_id through setUser and reports UserActivityResponseModel through the
     * single-argument onSuccess.
     */
    override fun doUserActivity(map: HashMap<String, String>) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.doUserActivity(setUser(map)).enqueue(object : Callback<UserActivityResponseModel> {
            override fun onFailure(call: Call<UserActivityResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<UserActivityResponseModel>?, response: Response<UserActivityResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * Adds user_id through setUser and reports UserVisibilityResponseModel. doCheckUser, by
     * contrast, sends its map unchanged and returns CheckUserVisibilityModel.
     */
    override fun doUserVisibility(map: HashMap<String, String>) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.doUserVisibility(setUser(map)).enqueue(object : Callback<UserVisibilityResponseModel> {
            override fun onFailure(call: Call<UserVisibilityResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<UserVisibilityResponseModel>?, response: Response<UserVisibilityResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * setUser adds user_id, so the request identifies the signed-in user even if the caller's map
     * carries only the password fields.
     */
    override fun doChangePassword(map: HashMap<String, String>) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.doChangePassword(setUser(map)).enqueue(object : Callback<ChangePasswordResponseModel> {
            override fun onFailure(call: Call<ChangePasswordResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<ChangePasswordResponseModel>?, response: Response<ChangePasswordResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * Adds user_id through setUser and reports EventPriceResponseModel on a 2xx reply.
     */
    override fun fetchEventPrice(map: HashMap<String, String>) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.fetchEventPrice(setUser(map)).enqueue(object : Callback<EventPriceResponseModel> {
            override fun onFailure(call: Call<EventPriceResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<EventPriceResponseModel>?, response: Response<EventPriceResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * part is required, so this is always a multipart request built from the setUser map plus that
     * one part. EventBookResponseModel is reported with no position.
     */
    override fun doEventBook(map: HashMap<String, String>, part: MultipartBody.Part) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.doEventBook(setUser(map), part).enqueue(object : Callback<EventBookResponseModel> {
            override fun onFailure(call: Call<EventBookResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<EventBookResponseModel>?, response: Response<EventBookResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * Adds user_id through setUser and reports EventPaymentResponseModel; any non-2xx status ends
     * in ERROR_SERVER like every other method.
     */
    override fun doEventPayment(map: HashMap<String, String>) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.doEventPayment(setUser(map)).enqueue(object : Callback<EventPaymentResponseModel> {
            override fun onFailure(call: Call<EventPaymentResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<EventPaymentResponseModel>?, response: Response<EventPaymentResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * Adds user_id through setUser and reports EventMyResponseModel, which is a different model
     * type from fetchEventList's result.
     */
    override fun fetchEventMyList(map: HashMap<String, String>) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.fetchEventMyList(setUser(map)).enqueue(object : Callback<EventMyResponseModel> {
            override fun onFailure(call: Call<EventMyResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<EventMyResponseModel>?, response: Response<EventMyResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * Adds user_id through setUser and passes EventListResponseModel to the listener.
     */
    override fun fetchEventList(map: HashMap<String, String>) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.fetchEventList(setUser(map)).enqueue(object : Callback<EventListResponseModel> {
            override fun onFailure(call: Call<EventListResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<EventListResponseModel>?, response: Response<EventListResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * Adds user_id through setUser and reports EventInviteResponseModel with no position.
     */
    override fun doEventInvite(map: HashMap<String, String>) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.doEventInvite(setUser(map)).enqueue(object : Callback<EventInviteResponseModel> {
            override fun onFailure(call: Call<EventInviteResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<EventInviteResponseModel>?, response: Response<EventInviteResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * Adds user_id through setUser and passes FollowRequestListResponseModel to the listener.
     */
    override fun fetchFollowRequestList(map: HashMap<String, String>) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.fetchFollowRequestList(setUser(map)).enqueue(object : Callback<FollowRequestListResponseModel> {
            override fun onFailure(call: Call<FollowRequestListResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<FollowRequestListResponseModel>?, response: Response<FollowRequestListResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }


    /**
     * Adds user_id through setUser and returns position with FollowAcceptResponseModel on success.
     */
    override fun doFollowRequestAccept(map: HashMap<String, String>, position: Int) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.doFollowRequestAccept(setUser(map)).enqueue(object : Callback<FollowAcceptResponseModel> {
            override fun onFailure(call: Call<FollowAcceptResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<FollowAcceptResponseModel>?, response: Response<FollowAcceptResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!, position)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * Uses a different ApiCall endpoint from doFollowRequestAccept but reports the same
     * FollowAcceptResponseModel type with position. The listener therefore receives accept and
     * reject results through the same onSuccess overload and cannot tell them apart by type.
     */
    override fun doFollowRequestReject(map: HashMap<String, String>, position: Int) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.doFollowRequestReject(setUser(map)).enqueue(object : Callback<FollowAcceptResponseModel> {
            override fun onFailure(call: Call<FollowAcceptResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<FollowAcceptResponseModel>?, response: Response<FollowAcceptResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!, position)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * Adds user_id through setUser and reports FollowingUserResponseModel.
     */
    override fun fetchFollowingUser(map: HashMap<String, String>) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.fetchFollowingUser(setUser(map)).enqueue(object : Callback<FollowingUserResponseModel> {
            override fun onFailure(call: Call<FollowingUserResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<FollowingUserResponseModel>?, response: Response<FollowingUserResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * Adds user_id through setUser and reports FollowerUserResponseModel, the counterpart of
     * fetchFollowingUser.
     */
    override fun fetchFollowerUser(map: HashMap<String, String>) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.fetchFollowerUser(setUser(map)).enqueue(object : Callback<FollowerUserResponseModel> {
            override fun onFailure(call: Call<FollowerUserResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<FollowerUserResponseModel>?, response: Response<FollowerUserResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * Adds user_id through setUser. position is handed back with EventInterestedResponseModel and
     * never sent.
     */
    override fun doEventInterested(map: HashMap<String, String>, position: Int) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.doEventInterested(setUser(map)).enqueue(object : Callback<EventInterestedResponseModel> {
            override fun onFailure(call: Call<EventInterestedResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<EventInterestedResponseModel>?, response: Response<EventInterestedResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!, position)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * Calls ApiCall.fetchPostDetails, despite this method's do prefix, with user_id added, and
     * reports PostDetailsResponseModel.
     */
    override fun doPostDetails(map: HashMap<String, String>) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.fetchPostDetails(setUser(map)).enqueue(object : Callback<PostDetailsResponseModel> {
            override fun onFailure(call: Call<PostDetailsResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<PostDetailsResponseModel>?, response: Response<PostDetailsResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * Adds user_id through setUser and reports EventViewResponseModel on a 2xx reply.
     */
    override fun doEventView(map: HashMap<String, String>) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.doEventView(setUser(map)).enqueue(object : Callback<EventViewResponseModel> {
            override fun onFailure(call: Call<EventViewResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<EventViewResponseModel>?, response: Response<EventViewResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * Adds user_id through setUser and passes EventDataResponseModel to the listener.
     */
    override fun fetchEventData(map: HashMap<String, String>) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.fetchEventData(setUser(map)).enqueue(object : Callback<EventDataResponseModel> {
            override fun onFailure(call: Call<EventDataResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<EventDataResponseModel>?, response: Response<EventDataResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * map is sent without setUser, so user_id is included only if the caller put it there. The
     * text-only call is replaced by the multipart call when event_image is given. Either way the
     * listener receives EventEditResponseModel.
     */
    override fun doEventEdit(map: HashMap<String, String>, event_image: MultipartBody.Part?) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        // Built first and dropped when event_image is present. Only the final value of call is
        // enqueued, so one request is sent.
        var call = callApi.doEventEdit(map)
        if (event_image != null) {
            call = callApi.doEventEdit(map, event_image)
        }
        call.enqueue(object : Callback<EventEditResponseModel> {
            override fun onFailure(call: Call<EventEditResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<EventEditResponseModel>?, response: Response<EventEditResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * Adds user_id through setUser and reports SuggestionResponseModel.
     */
    override fun fetchSuggestion(map: HashMap<String, String>) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.fetchSuggestion(setUser(map)).enqueue(object : Callback<SuggestionResponseModel> {
            override fun onFailure(call: Call<SuggestionResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<SuggestionResponseModel>?, response: Response<SuggestionResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * Adds user_id through setUser and reports PostLikesResponseModel. Liking itself goes through
     * doLikePost, which also returns a position.
     */
    override fun fetchPostLikes(map: HashMap<String, String>) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.fetchPostLikes(setUser(map)).enqueue(object : Callback<PostLikesResponseModel> {
            override fun onFailure(call: Call<PostLikesResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<PostLikesResponseModel>?, response: Response<PostLikesResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * Adds user_id through setUser and reports EventDetailsResponseModel through the
     * single-argument onSuccess.
     */
    override fun fetchEventDetails(map: HashMap<String, String>) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.fetchEventDetails(setUser(map)).enqueue(object : Callback<EventDetailsResponseModel> {
            override fun onFailure(call: Call<EventDetailsResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<EventDetailsResponseModel>?, response: Response<EventDetailsResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    /**
     * Adds user_id through setUser and reports CheckInUserResponseModel; failures follow the same
     * two texts as every other method.
     */
    override fun fetchCheckInUser(map: HashMap<String, String>) {
        if (!Utility.isNetworkAvailable(context)) {
            listener.onFailure(ERROR_NETWORK)
            Utility.showInternetNotConnect(context)
            return
        }
        val callApi = Api.client.create(ApiCall::class.java)
        callApi.fetchCheckInUser(setUser(map)).enqueue(object : Callback<CheckInUserResponseModel> {
            override fun onFailure(call: Call<CheckInUserResponseModel>?, t: Throwable?) {
                listener.onFailure(ERROR_SERVER)
            }

            override fun onResponse(call: Call<CheckInUserResponseModel>?, response: Response<CheckInUserResponseModel>?) {
                if (response!!.isSuccessful) {
                    listener.onSuccess(response.body()!!)
                } else listener.onFailure(ERROR_SERVER)
            }
        })
    }

    // Marking notifications as read reports nothing back to the listener.
    private class DoNotificationReadCallback<T> : Callback<T> {
        /**
         * Empty body, so a failed read-mark leaves no trace: no ERROR_SERVER and no log.
         */
        override fun onFailure(call: Call<T>?, t: Throwable?) {
        }

        /**
         * Empty for every status code; the body is never read, so any reply, 2xx or not, is
         * discarded.
         */
        override fun onResponse(call: Call<T>?, response: Response<T>?) {
        }
    }

    /**
     * Both texts are private to this class; the listener receives them as its only detail about a
     * failure.
     */
    companion object {
        /**
         * Sent only from the connectivity check at the top of each method, always together with
         * the no-internet notice and before any request is built.
         */
        private const val ERROR_NETWORK = "No Network available"
        /**
         * Sent when Retrofit calls onFailure, and for every non-2xx response.
         */
        private const val ERROR_SERVER = "Server not response !!!"
    }
}
