/*
 * Gives every SagListener callback it overrides an empty body, so a concrete screen extends this
 * class and overrides only the results it handles, while the rest are silently ignored. Results
 * arrive through onSuccess overloads, one per response model type. Kotlin picks the overload from
 * the model's static type and from whether a position, or a position plus position_sub, is passed.
 * showProgress and hideProgress receive a SagPresenterImpl.Action, which a screen can use to tell
 * requests apart; both do nothing here. No state is kept in this class.
 */
package com.zenlemex.live.ux.view

import android.support.v7.app.AppCompatActivity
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
 * Abstract with no abstract members of its own: it cannot be created directly and is meant to be
 * subclassed by activities, which inherit AppCompatActivity behaviour together with these no-op
 * callbacks.
 */
abstract class SagActivity : AppCompatActivity(), SagListener {

    /**
     * Default does nothing; a screen that shows a progress indicator in showProgress must also
     * override this, or the indicator is never removed.
     */
    override fun hideProgress(action: SagPresenterImpl.Action) {}

    override fun onSuccess(aboutUsResponseModel: AboutUsResponseModel) {}

    /**
     * Two AddFollowerResponseModel overloads exist; a subclass overriding only this one will not
     * receive results delivered through the three-argument form, which stays empty.
     */
    override fun onSuccess(addFollowerResponseModel: AddFollowerResponseModel, position: Int) {}

    override fun onSuccess(addFollowerResponseModel: AddFollowerResponseModel, position: Int, position_sub: Int) {}

    /**
     * BlockResponseModel arrives with a position, while BlockUserResponseModel below arrives
     * without one; they are separate types with separate overrides.
     */
    override fun onSuccess(blockResponseModel: BlockResponseModel, position: Int) {}

    override fun onSuccess(blockUserResponseModel: BlockUserResponseModel) {}

    override fun onSuccess(changePasswordResponseModel: ChangePasswordResponseModel) {}

    override fun onSuccess(checkInUserResponseModel: CheckInUserResponseModel) {}

    override fun onSuccess(checkUserVisibilityModel: CheckUserVisibilityModel) {}

    override fun onSuccess(commentAddResponseModel: CommentAddResponseModel) {}

    override fun onSuccess(commentDeleteResponseModel: CommentDeleteResponseModel, position: Int) {}

    override fun onSuccess(commentEditResponseModel: CommentEditResponseModel, position: Int) {}

    override fun onSuccess(contactUsResponseModel: ContactUsResponseModel) {}

    /**
     * Callbacks that carry a position, such as this one, must be overridden with the Int parameter
     * included; an override without it names no inherited member and fails to compile.
     */
    override fun onSuccess(deletePostModel: DeletePostModel, position: Int) {}

    override fun onSuccess(editContactInfoResponseModel: EditContactInfoResponseModel) {}

    override fun onSuccess(editPostModel: EditPostModel) {}

    override fun onSuccess(editProfilePicResponseModel: EditProfilePicResponseModel) {}

    override fun onSuccess(editProfileResponseModel: EditProfileResponseModel) {}

    override fun onSuccess(eventBookResponseModel: EventBookResponseModel) {}

    override fun onSuccess(eventDataResponseModel: EventDataResponseModel) {}

    override fun onSuccess(eventDetailsResponseModel: EventDetailsResponseModel) {}

    override fun onSuccess(eventEditResponseModel: EventEditResponseModel) {}

    override fun onSuccess(eventInterestedResponseModel: EventInterestedResponseModel, position: Int) {}

    override fun onSuccess(eventInviteResponseModel: EventInviteResponseModel) {}

    override fun onSuccess(eventListResponseModel: EventListResponseModel) {}

    /**
     * The parameter is named eventResponseModel but its type is EventMyResponseModel, and the type
     * alone decides which overload runs.
     */
    override fun onSuccess(eventResponseModel: EventMyResponseModel) {}

    override fun onSuccess(eventPaymentResponseModel: EventPaymentResponseModel) {}

    override fun onSuccess(eventPriceResponseModel: EventPriceResponseModel) {}

    override fun onSuccess(eventViewResponseModel: EventViewResponseModel) {}

    override fun onSuccess(followAcceptResponseModel: FollowAcceptResponseModel, position: Int) {}

    override fun onSuccess(followRequestListResponseModel: FollowRequestListResponseModel) {}

    override fun onSuccess(followerUserResponseModel: FollowerUserResponseModel) {}

    override fun onSuccess(followingUserResponseModel: FollowingUserResponseModel) {}

    override fun onSuccess(forgotResponseModel: ForgotResponseModel) {}

    override fun onSuccess(homePostResponseModel: HomePostResponseModel) {}

    override fun onSuccess(likePostResponseModel: LikePostResponseModel, position: Int) {}

    /**
     * Example: a login screen that overrides only this method still compiles and runs, and a
     * HomePostResponseModel delivered to it falls through to the empty body of
     * onSuccess(HomePostResponseModel).
     */
    override fun onSuccess(loginResponseModel: LoginResponseModel) {}

    override fun onSuccess(notificationReadResponseModel: NotificationReadResponseModel) {}

    override fun onSuccess(notificationResponseModel: NotificationResponseModel) {}

    override fun onSuccess(postAddModel: PostAddModel) {}

    override fun onSuccess(postDetailsResponseModel: PostDetailsResponseModel) {}

    override fun onSuccess(postLikesResponseModel: PostLikesResponseModel) {}

    override fun onSuccess(searchResponseModel: SearchResponseModel) {}

    override fun onSuccess(sharePostResponseModel: SharePostResponseModel, position: Int) {}

    override fun onSuccess(shareUserResponseModel: ShareUserResponseModel) {}

    override fun onSuccess(signUpResponseModel: SignUpResponseModel) {}

    override fun onSuccess(socialSignUpResponseModel: SocialSignUpResponseModel) {}

    override fun onSuccess(suggestionResponseModel: SuggestionResponseModel) {}

    override fun onSuccess(trendsCategoriesResponseModel: TrendsCategoriesResponseModel) {}

    override fun onSuccess(userActivityResponseModel: UserActivityResponseModel) {}

    override fun onSuccess(userPostResponseModel: UserPostResponseModel) {}

    /**
     * Distinct from CheckUserVisibilityModel above; each type has its own override, so handling
     * one does not handle the other.
     */
    override fun onSuccess(userVisibilityResponseModel: UserVisibilityResponseModel) {}

    /**
     * Receives the same Action type as hideProgress, so a subclass can key its indicators per
     * Action when several requests overlap.
     */
    override fun showProgress(action: SagPresenterImpl.Action) {}
}
