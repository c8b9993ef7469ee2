/*
 * Declares the callback contract through which outcomes reach a screen: one onSuccess overload per
 * response model, plus failure, network-error, message and progress hooks. The implementing object
 * receives every result through these members, and SagFragment supplies empty defaults for all
 * onSuccess overloads and for the Action-tagged progress pair. Several overloads carry one or two
 * Int positions next to the model; the interface only passes those numbers to the implementer and
 * gives them no meaning of its own.
 */
package com.zenlemex.live.ux.view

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
import com.zenlemex.live.ux.presenterImpl.SagPresenterImpl

/**
 * Every member is abstract with no default body, so a direct implementer must write all of them;
 * extending SagFragment reduces that to networkError, onFailure, showMessage and the no-argument
 * showProgress and hideProgress.
 */
interface SagListener {
    /**
     * Takes no argument, unlike onFailure, so an implementer has to choose its own text or
     * behaviour for this case.
     */
    fun networkError()

    /**
     * Receives the failure only as a String, with no model or position, so an implementer cannot
     * tell from this call alone which request or list row it belongs to unless it tracks that
     * itself.
     */
    fun onFailure(message:String)

    /**
     * Overloads are resolved by parameter types, so each response model type can appear at most
     * once per parameter shape; two onSuccess members with identical parameter lists would be a
     * compile error.
     */
    fun onSuccess(loginResponseModel: LoginResponseModel)

    fun onSuccess(homePostResponseModel: HomePostResponseModel)

    fun onSuccess(signUpResponseModel: SignUpResponseModel)

    fun onSuccess(socialSignUpResponseModel: SocialSignUpResponseModel)

    /**
     * showProgress and hideProgress each come in two overloads, one bare and one taking an Action
     * value from SagPresenterImpl; they are distinct members, so a call to one form never reaches
     * an override of the other.
     */
    fun showProgress()

    fun showProgress(action: SagPresenterImpl.Action)

    fun hideProgress()

    fun hideProgress(action: SagPresenterImpl.Action)

    /**
     * Has the same String parameter as onFailure but is a separate member, so an implementer can
     * handle the two cases differently.
     */
    fun showMessage(message: String)

    fun onSuccess(checkInUserResponseModel: CheckInUserResponseModel)

    fun onSuccess(userVisibilityResponseModel: UserVisibilityResponseModel)

    fun onSuccess(followRequestListResponseModel: FollowRequestListResponseModel)

    fun onSuccess(contactUsResponseModel: ContactUsResponseModel)

    fun onSuccess(forgotResponseModel: ForgotResponseModel)

    fun onSuccess(changePasswordResponseModel: ChangePasswordResponseModel)

    fun onSuccess(followerUserResponseModel: FollowerUserResponseModel)

    fun onSuccess(followingUserResponseModel: FollowingUserResponseModel)

    fun onSuccess(blockUserResponseModel: BlockUserResponseModel)

    fun onSuccess(postLikesResponseModel: PostLikesResponseModel)

    fun onSuccess(editPostModel: EditPostModel)

    /**
     * From here on some overloads pair the model with a position Int; an implementer that uses the
     * number as a list index must check that it is in range.
     */
    fun onSuccess(deletePostModel: DeletePostModel, position: Int)

    fun onSuccess(userPostResponseModel: UserPostResponseModel)

    fun onSuccess(commentAddResponseModel: CommentAddResponseModel)

    fun onSuccess(eventViewResponseModel: EventViewResponseModel)

    fun onSuccess(eventInterestedResponseModel: EventInterestedResponseModel, position: Int)

    fun onSuccess(eventEditResponseModel: EventEditResponseModel)

    fun onSuccess(eventDetailsResponseModel: EventDetailsResponseModel)

    fun onSuccess(eventBookResponseModel: EventBookResponseModel)

    fun onSuccess(eventInviteResponseModel: EventInviteResponseModel)

    fun onSuccess(eventListResponseModel: EventListResponseModel)

    fun onSuccess(eventResponseModel: EventMyResponseModel)

    fun onSuccess(eventPaymentResponseModel: EventPaymentResponseModel)

    fun onSuccess(eventPriceResponseModel: EventPriceResponseModel)

    fun onSuccess(eventDataResponseModel: EventDataResponseModel)

    fun onSuccess(editProfilePicResponseModel: EditProfilePicResponseModel)

    fun onSuccess(editProfileResponseModel: EditProfileResponseModel)

    fun onSuccess(editContactInfoResponseModel: EditContactInfoResponseModel)

    fun onSuccess(shareUserResponseModel: ShareUserResponseModel)

    fun onSuccess(suggestionResponseModel: SuggestionResponseModel)

    fun onSuccess(blockResponseModel: BlockResponseModel, position: Int)

    fun onSuccess(followAcceptResponseModel: FollowAcceptResponseModel, position: Int)

    fun onSuccess(addFollowerResponseModel: AddFollowerResponseModel, position: Int)

    /**
     * Shares its model type with the overload above and differs only by the extra position_sub
     * Int, so the number of Ints passed decides which runs: onSuccess(m, 2) reaches the
     * two-argument form, onSuccess(m, 2, 0) reaches this one.
     */
    fun onSuccess(addFollowerResponseModel: AddFollowerResponseModel, position: Int, position_sub: Int)

    fun onSuccess(checkUserVisibilityModel: CheckUserVisibilityModel)

    fun onSuccess(searchResponseModel: SearchResponseModel)

    fun onSuccess(userActivityResponseModel: UserActivityResponseModel)

    fun onSuccess(trendsCategoriesResponseModel: TrendsCategoriesResponseModel)

    fun onSuccess(likePostResponseModel: LikePostResponseModel, position: Int)

    fun onSuccess(commentDeleteResponseModel: CommentDeleteResponseModel, position: Int)

    fun onSuccess(postDetailsResponseModel: PostDetailsResponseModel)

    fun onSuccess(commentEditResponseModel: CommentEditResponseModel, position: Int)

    fun onSuccess(postAddModel: PostAddModel)

    fun onSuccess(notificationReadResponseModel: NotificationReadResponseModel)

    fun onSuccess(notificationResponseModel: NotificationResponseModel)

    fun onSuccess(aboutUsResponseModel: AboutUsResponseModel)

    /**
     * Any new response model needs an overload here and a matching empty override in SagFragment,
     * or each class extending SagFragment that does not override it fails to compile.
     */
    fun onSuccess(sharePostResponseModel: SharePostResponseModel, position: Int)


}
