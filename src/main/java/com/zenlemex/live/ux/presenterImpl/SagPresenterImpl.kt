/*
 * Relays requests from a screen that implements SagListener to a SagIntractorImpl created here,
 * and relays the results back to that screen. Each request method usually shows a progress
 * indicator on the view. It then hands the parameter map, plus any multipart file parts or list
 * positions, to the interactor. The interactor reports back through onFailure or through one of
 * the overloaded onSuccess methods, chosen by the static type of the response model. Those methods
 * pass the model to the view and then hide the progress indicator. The only shared state is the
 * nullable view reference; onDestroy clears it, and from then on results are dropped instead of
 * reaching the screen.
 */
package com.zenlemex.live.ux.presenterImpl

import android.content.Context

import com.zenlemex.live.ux.intractor.ResponseListener
import com.zenlemex.live.ux.intractor.SagIntractor
import com.zenlemex.live.ux.intractorImpl.SagIntractorImpl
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
import com.zenlemex.live.ux.presenter.SagPresenter
import com.zenlemex.live.ux.view.SagListener

import java.util.HashMap

import okhttp3.MultipartBody

class SagPresenterImpl(context: Context, view: SagListener) : SagPresenter, ResponseListener
{
    // Tag carried through a profile-picture edit. The value given to doEditProfilePic goes to
    // showProgress(action) and to the interactor. The value that arrives in the matching onSuccess
    // goes to hideProgress(action), so the view is told which of the tagged edits a progress
    // change belongs to.
    enum class Action
    {
        PROFILE_IMAGE,
        COUNTRY,
        CITY
    }


    // Nullable and mutable so that onDestroy can release the screen. Because it is a var property,
    // Kotlin cannot smart-cast it after an "if (view != null)" check, which is why every use below
    // is written view!!.
    private var view: SagListener? = view
    // Created once per presenter with this presenter as its ResponseListener, so every result the
    // interactor produces comes back into the onSuccess and onFailure overrides of this class.
    private var sagIntractor: SagIntractor = SagIntractorImpl(context, this)

    // The progress call is guarded, but the interactor call sits outside the null check. The login
    // request is therefore sent even after onDestroy, and its result is then dropped by the
    // guarded onSuccess below.
    override fun doLogin(map: HashMap<String, String>)
    {
        if (view != null)
        {
            view!!.showProgress()
        }
        sagIntractor.doLogin(map)
    }

    // Login result from the interactor. The model reaches the view before hideProgress, so the
    // view handles the data while the indicator is still showing.
    override fun onSuccess(response: LoginResponseModel)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
            view!!.hideProgress()
        }
    }

    // image may be null and is handed to the interactor as it is. Like login, the request is sent
    // whether or not a view is attached.
    override fun doSignUp(map: HashMap<String, String>, image: MultipartBody.Part?)
    {
        if (view != null)
        {
            view!!.showProgress()
        }
        sagIntractor.doSignUp(map, image)
    }

    override fun onSuccess(response: SignUpResponseModel)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
            view!!.hideProgress()
        }
    }

    // Same pattern as login: progress only with a view, request always sent.
    override fun doSignUpSocial(map: HashMap<String, String>)
    {
        if (view != null)
        {
            view!!.showProgress()
        }
        sagIntractor.doSignUpSocial(map)
    }

    override fun onSuccess(response: SocialSignUpResponseModel)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
            view!!.hideProgress()
        }
    }

    // Forgot-password request. The interactor call is outside the null check, so it runs even with
    // no view attached.
    override fun doForgotPassword(map: HashMap<String, String>)
    {
        if (view != null)
        {
            view!!.showProgress()
        }
        sagIntractor.doForgotPassword(map)
    }

    override fun onSuccess(response: ForgotResponseModel)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
            view!!.hideProgress()
        }
    }

    // Hides progress after forwarding, like the other result handlers. With no view attached, the
    // model is discarded.
    override fun onSuccess(response: CheckUserVisibilityModel)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
            view!!.hideProgress()
        }
    }

    // Request is sent unconditionally. Only the progress call depends on an attached view.
    override fun doCheckUser(map: HashMap<String, String>)
    {
        if (view != null)
        {
            view!!.showProgress()
        }
        sagIntractor.doCheckUser(map)
    }

    // Shared failure path for every request type. Only the message is forwarded; no hideProgress
    // call is made here, and with no view attached the failure is discarded.
    override fun onFailure(message: String)
    {
        if (view != null)
        {
            view!!.onFailure(message)
        }
    }

    // Clearing the reference changes the behaviour of every guard in the class. Request methods
    // that keep the interactor call inside the null check stop sending, and results still arriving
    // from the interactor are ignored instead of reaching a released screen. The interactor itself
    // is kept.
    override fun onDestroy()
    {
        if (view != null)
        {
            view = null
        }
    }

    override fun onSuccess(response: PostAddModel)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
            view!!.hideProgress()
        }
    }

    // From here on, most request methods put the interactor call inside the null check, so with no
    // view attached nothing is sent at all. Both file and thumbnail may be null and are passed on
    // unchanged.
    override fun doPost(map: HashMap<String, String>, file: MultipartBody.Part?, thumbnail: MultipartBody.Part?)
    {
        if (view != null)
        {
            view!!.showProgress()
            sagIntractor.doPost(map, file, thumbnail)
        }
    }

    // Home feed result; forwarded to the view, then progress is hidden.
    override fun onSuccess(response: HomePostResponseModel)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
            view!!.hideProgress()
        }
    }

    // Feed request is skipped entirely when the view has been released.
    override fun fetchHomePost(map: HashMap<String, String>)
    {
        if (view != null)
        {
            view!!.showProgress()
            sagIntractor.fetchHomePost(map)
        }
    }

    override fun doPostDetails(map: HashMap<String, String>)
    {
        if (view != null)
        {
            view!!.showProgress()
            sagIntractor.doPostDetails(map)
        }
    }

    override fun onSuccess(response: PostDetailsResponseModel)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
            view!!.hideProgress()
        }
    }

    override fun onSuccess(response: SearchResponseModel)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
            view!!.hideProgress()
        }
    }

    override fun doSearchUsers(map: HashMap<String, String>)
    {
        if (view != null)
        {
            view!!.showProgress()
            sagIntractor.doSearchUsers(map)
        }
    }

    // The position arriving with the follow result is forwarded unchanged. The view can then
    // update the row it refers to: a doFollower(map, 4) call whose result arrives as position 4
    // reaches view.onSuccess(response, 4).
    override fun onSuccess(response: AddFollowerResponseModel, position: Int)
    {
        if (view != null)
        {
            view!!.onSuccess(response, position)
            view!!.hideProgress()
        }
    }

    // position is only handed to the interactor here; this presenter never reads it.
    override fun doFollower(map: HashMap<String, String>, position: Int)
    {
        if (view != null)
        {
            view!!.showProgress()
            sagIntractor.doFollower(map, position)
        }
    }

    // Two-index variant of the follow result. position and position_sub are forwarded to the view
    // exactly as they arrive.
    override fun onSuccess(response: AddFollowerResponseModel, position: Int, position_sub: Int)
    {
        if (view != null)
        {
            view!!.onSuccess(response, position, position_sub)
            view!!.hideProgress()
        }
    }

    // Overload chosen when the caller supplies two indices. Both are passed to the interactor
    // unchanged.
    override fun doFollower(map: HashMap<String, String>, position: Int, position_sub: Int)
    {
        if (view != null)
        {
            view!!.showProgress()
            sagIntractor.doFollower(map, position, position_sub)
        }
    }

    override fun onSuccess(response: UserPostResponseModel)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
            view!!.hideProgress()
        }
    }

    override fun fetchUserPost(map: HashMap<String, String>)
    {
        if (view != null)
        {
            view!!.showProgress()
            sagIntractor.fetchUserPost(map)
        }
    }

    // The like result carries the position back, so the view can refresh that single entry.
    override fun onSuccess(response: LikePostResponseModel, position: Int)
    {
        if (view != null)
        {
            view!!.onSuccess(response, position)
            view!!.hideProgress()
        }
    }

    // Sends the like request with the list position; nothing is sent once onDestroy has run.
    override fun doLikePost(map: HashMap<String, String>, position: Int)
    {
        if (view != null)
        {
            view!!.showProgress()
            sagIntractor.doLikePost(map, position)
        }
    }

    override fun onSuccess(response: PostLikesResponseModel)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
            view!!.hideProgress()
        }
    }

    override fun fetchPostLikes(map: HashMap<String, String>)
    {
        if (view != null)
        {
            view!!.showProgress()
            sagIntractor.fetchPostLikes(map)
        }
    }

    override fun onSuccess(response: EditPostModel)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
            view!!.hideProgress()
        }
    }

    // Edit mirrors doPost: the same nullable file and thumbnail parts, and the same guard around
    // the request.
    override fun doEditPost(map: HashMap<String, String>, file: MultipartBody.Part?, thumbnail: MultipartBody.Part?)
    {
        if (view != null)
        {
            view!!.showProgress()
            sagIntractor.doEditPost(map, file, thumbnail)
        }
    }

    // The position comes back with the delete result so the view can remove that entry.
    override fun onSuccess(response: DeletePostModel, position: Int)
    {
        if (view != null)
        {
            view!!.onSuccess(response, position)
            view!!.hideProgress()
        }
    }

    override fun doDeletePost(map: HashMap<String, String>, position: Int)
    {
        if (view != null)
        {
            view!!.showProgress()
            sagIntractor.doDeletePost(map, position)
        }
    }

    override fun onSuccess(response: SharePostResponseModel, position: Int)
    {
        if (view != null)
        {
            view!!.onSuccess(response, position)
            view!!.hideProgress()
        }
    }

    // Share request keeps the caller's position for the callback at the share result handler.
    override fun doSharePost(map: HashMap<String, String>, position: Int)
    {
        if (view != null)
        {
            view!!.showProgress()
            sagIntractor.doSharePost(map, position)
        }
    }

    override fun onSuccess(response: ShareUserResponseModel)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
            view!!.hideProgress()
        }
    }

    override fun fetchShareUsers(map: HashMap<String, String>)
    {
        if (view != null)
        {
            view!!.showProgress()
            sagIntractor.fetchShareUsers(map)
        }
    }

    override fun onSuccess(response: AboutUsResponseModel)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
            view!!.hideProgress()
        }
    }

    // Result arrives at the ContactUsResponseModel handler, the overload chosen by the model type.
    override fun fetchContactUs(map: HashMap<String, String>)
    {
        if (view != null)
        {
            view!!.showProgress()
            sagIntractor.fetchContactUs(map)
        }
    }

    override fun onSuccess(response: ContactUsResponseModel)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
            view!!.hideProgress()
        }
    }

    // Result arrives at the AboutUsResponseModel handler.
    override fun fetchAboutUs(map: HashMap<String, String>)
    {
        if (view != null)
        {
            view!!.showProgress()
            sagIntractor.fetchAboutUs(map)
        }
    }

    override fun onSuccess(response: BlockUserResponseModel)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
            view!!.hideProgress()
        }
    }

    override fun fetchBlockUser(map: HashMap<String, String>)
    {
        if (view != null)
        {
            view!!.showProgress()
            sagIntractor.fetchBlockUser(map)
        }
    }

    override fun onSuccess(response: CommentAddResponseModel)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
            view!!.hideProgress()
        }
    }

    override fun onSuccess(response: CommentEditResponseModel, position: Int)
    {
        if (view != null)
        {
            view!!.onSuccess(response, position)
            view!!.hideProgress()
        }
    }

    // Block result keeps the position given to doBlockUser.
    override fun onSuccess(response: BlockResponseModel, position: Int)
    {
        if (view != null)
        {
            view!!.onSuccess(response, position)
            view!!.hideProgress()
        }
    }

    override fun doCommentAdd(map: HashMap<String, String>)
    {
        if (view != null)
        {
            view!!.showProgress()
            sagIntractor.doCommentAdd(map)
        }
    }

    override fun doCommentEdit(map: HashMap<String, String>, position: Int)
    {
        if (view != null)
        {
            view!!.showProgress()
            sagIntractor.doCommentEdit(map, position)
        }
    }

    override fun doBlockUser(map: HashMap<String, String>, position: Int)
    {
        if (view != null)
        {
            view!!.showProgress()
            sagIntractor.doBlockUser(map, position)
        }
    }

    override fun onSuccess(response: NotificationResponseModel)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
            view!!.hideProgress()
        }
    }

    // No hideProgress here, because doNotificationRead never calls showProgress.
    override fun onSuccess(response: NotificationReadResponseModel)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
        }
    }

    override fun fetchNotification(map: HashMap<String, String>)
    {
        if (view != null)
        {
            view!!.showProgress()
            sagIntractor.fetchNotification(map)
        }
    }

    // Needs an attached view to send, but shows no progress, matching the read-result handler that
    // hides none.
    override fun doNotificationRead(map: HashMap<String, String>)
    {
        if (view != null)
        {
            sagIntractor.doNotificationRead(map)
        }
    }

    override fun onSuccess(response: CommentDeleteResponseModel, position: Int)
    {
        if (view != null)
        {
            view!!.onSuccess(response, position)
            view!!.hideProgress()
        }
    }

    override fun onSuccess(response: EditContactInfoResponseModel)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
            view!!.hideProgress()
        }
    }

    // action is the tag that was given to doEditProfilePic. The model goes to the plain onSuccess,
    // while the tag selects the hideProgress(action) overload instead of the untagged one.
    override fun onSuccess(response: EditProfilePicResponseModel, action: Action)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
            view!!.hideProgress(action)
        }
    }

    override fun onSuccess(response: EditProfileResponseModel)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
            view!!.hideProgress()
        }
    }

    override fun doEditProfile(map: HashMap<String, String>)
    {
        if (view != null)
        {
            view!!.showProgress()
            sagIntractor.doEditProfile(map)
        }
    }

    // Unlike doPost, the part is non-null here. The showProgress(action) overload is used so the
    // view can tell which tagged edit is in progress.
    override fun doEditProfilePic(map: HashMap<String, String>, part: MultipartBody.Part, action: Action)
    {
        if (view != null)
        {
            view!!.showProgress(action)
            sagIntractor.doEditProfilePic(map, part, action)
        }
    }

    override fun doEditContactInfo(map: HashMap<String, String>)
    {
        if (view != null)
        {
            view!!.showProgress()
            sagIntractor.doEditContactInfo(map)
        }
    }

    // The delete-comment result returns with this position at the CommentDeleteResponseModel
    // handler.
    override fun doDeleteComment(map: HashMap<String, String>, position: Int)
    {
        if (view != null)
        {
            view!!.showProgress()
            sagIntractor.doDeleteComment(map, position)
        }
    }

    override fun onSuccess(response: UserActivityResponseModel)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
            view!!.hideProgress()
        }
    }

    override fun onSuccess(response: UserVisibilityResponseModel)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
            view!!.hideProgress()
        }
    }

    override fun onSuccess(response: ChangePasswordResponseModel)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
            view!!.hideProgress()
        }
    }

    override fun doUserActivity(map: HashMap<String, String>)
    {
        if (view != null)
        {
            view!!.showProgress()
            sagIntractor.doUserActivity(map)
        }
    }

    override fun doUserVisibility(map: HashMap<String, String>)
    {
        if (view != null)
        {
            view!!.showProgress()
            sagIntractor.doUserVisibility(map)
        }
    }

    override fun doChangePassword(map: HashMap<String, String>)
    {
        if (view != null)
        {
            view!!.showProgress()
            sagIntractor.doChangePassword(map)
        }
    }

    override fun onSuccess(response: EventPriceResponseModel)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
            view!!.hideProgress()
        }
    }

    override fun fetchEventPrice(map: HashMap<String, String>)
    {
        if (view != null)
        {
            view!!.showProgress()
            sagIntractor.fetchEventPrice(map)
        }
    }

    override fun onSuccess(response: EventBookResponseModel)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
            view!!.hideProgress()
        }
    }

    // The booking part is non-null, so a caller must always supply one.
    override fun doEventBook(map: HashMap<String, String>, part: MultipartBody.Part)
    {
        if (view != null)
        {
            view!!.showProgress()
            sagIntractor.doEventBook(map, part)
        }
    }

    override fun onSuccess(response: EventPaymentResponseModel)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
            view!!.hideProgress()
        }
    }

    override fun doEventPayment(map: HashMap<String, String>)
    {
        if (view != null)
        {
            view!!.showProgress()
            sagIntractor.doEventPayment(map)
        }
    }

    override fun onSuccess(response: EventMyResponseModel)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
            view!!.hideProgress()
        }
    }

    // The interactor call is outside the null check, as in doLogin, so this list is requested even
    // after onDestroy.
    override fun fetchEventMyList(map: HashMap<String, String>)
    {
        if (view != null)
        {
            view!!.showProgress()
        }
        sagIntractor.fetchEventMyList(map)
    }

    override fun onSuccess(response: EventListResponseModel)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
            view!!.hideProgress()
        }
    }

    override fun onSuccess(response: EventInviteResponseModel)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
            view!!.hideProgress()
        }
    }

    override fun onSuccess(response: FollowRequestListResponseModel)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
            view!!.hideProgress()
        }
    }

    override fun onSuccess(response: FollowAcceptResponseModel, position: Int)
    {
        if (view != null)
        {
            view!!.onSuccess(response, position)
            view!!.hideProgress()
        }
    }

    override fun onSuccess(response: FollowingUserResponseModel)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
            view!!.hideProgress()
        }
    }

    override fun onSuccess(response: FollowerUserResponseModel)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
            view!!.hideProgress()
        }
    }

    override fun fetchEventList(map: HashMap<String, String>)
    {
        if (view != null)
        {
            view!!.showProgress()

            sagIntractor.fetchEventList(map)
        }
    }

    override fun doEventInvite(map: HashMap<String, String>)
    {
        if (view != null)
        {
            view!!.showProgress()

            sagIntractor.doEventInvite(map)
        }
    }

    override fun fetchFollowRequestList(map: HashMap<String, String>)
    {
        if (view != null)
        {
            view!!.showProgress()

            sagIntractor.fetchFollowRequestList(map)
        }
    }

    // Accept and reject take the same position; the accept path's result is forwarded with that
    // position by the FollowAcceptResponseModel handler.
    override fun doFollowRequestAccept(map: HashMap<String, String>, position: Int)
    {
        if (view != null)
        {
            view!!.showProgress()

            sagIntractor.doFollowRequestAccept(map, position)
        }
    }

    override fun doFollowRequestReject(map: HashMap<String, String>, position: Int)
    {
        if (view != null)
        {
            view!!.showProgress()

            sagIntractor.doFollowRequestReject(map, position)
        }
    }

    override fun fetchFollowingUser(map: HashMap<String, String>)
    {
        if (view != null)
        {
            view!!.showProgress()

            sagIntractor.fetchFollowingUser(map)
        }
    }

    override fun fetchFollowerUser(map: HashMap<String, String>)
    {
        if (view != null)
        {
            view!!.showProgress()

            sagIntractor.fetchFollowerUser(map)
        }
    }

    override fun onSuccess(response: EventInterestedResponseModel, position: Int)
    {
        if (view != null)
        {
            view!!.onSuccess(response, position)
            view!!.hideProgress()
        }
    }

    // Interest result comes back with this position at the EventInterestedResponseModel handler.
    override fun doEventInterested(map: HashMap<String, String>, position: Int)
    {
        if (view != null)
        {
            view!!.showProgress()

            sagIntractor.doEventInterested(map,position)
        }
    }

    override fun onSuccess(response: EventDataResponseModel)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
            view!!.hideProgress()
        }
    }

    override fun onSuccess(response: EventEditResponseModel)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
            view!!.hideProgress()
        }
    }

    override fun fetchEventData(map: HashMap<String, String>)
    {
        if (view != null)
        {
            view!!.showProgress()
            sagIntractor.fetchEventData(map)
        }
    }

    // The event image part may be null and is passed through unchanged.
    override fun doEventEdit(map: HashMap<String, String>, part: MultipartBody.Part?)
    {
        if (view != null)
        {
            view!!.showProgress()
            sagIntractor.doEventEdit(map, part)
        }
    }


    // Request is sent even when no view is attached; only the progress call is guarded.
    override fun fetchTrendsCategories(map: HashMap<String, String>)
    {
        if (view != null)
        {
            view!!.showProgress()
        }
        sagIntractor.fetchTrendsCategories(map)
    }

    override fun onSuccess(response: TrendsCategoriesResponseModel)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
            view!!.hideProgress()
        }
    }

    // No hideProgress, because doEventView never shows any.
    override fun onSuccess(response: EventViewResponseModel)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
        }
    }

    // Has no null check and no progress indicator, so the request always goes to the interactor,
    // even after onDestroy. Its result is then dropped by the guarded handler above.
    override fun doEventView(map: HashMap<String, String>)
    {

        sagIntractor.doEventView(map)
    }

    override fun onSuccess(response: SuggestionResponseModel)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
            view!!.hideProgress()
        }
    }

    // Request escapes the null check, so it is sent even with no view attached.
    override fun fetchSuggestion(map: HashMap<String, String>)
    {
        if (view != null)
        {
            view!!.showProgress()
        }
        sagIntractor.fetchSuggestion(map)
    }

    override fun onSuccess(response: EventDetailsResponseModel)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
            view!!.hideProgress()
        }
    }

    // Same unguarded send: details are requested whether or not a view is attached.
    override fun fetchEventDetails(map: HashMap<String, String>)
    {
        if (view != null)
        {
            view!!.showProgress()
        }
        sagIntractor.fetchEventDetails(map)
    }

    override fun onSuccess(response: CheckInUserResponseModel)
    {
        if (view != null)
        {
            view!!.onSuccess(response)
            view!!.hideProgress()
        }
    }

    // Request is always sent; only the progress call needs a view.
    override fun fetchCheckInUser(map: HashMap<String, String>)
    {
        if (view != null)
        {
            view!!.showProgress()
        }
        sagIntractor.fetchCheckInUser(map)
    }

}
