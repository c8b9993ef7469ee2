/*
 * Supplies a base fragment that answers every success callback and the Action-tagged progress
 * callbacks of SagListener with empty bodies, so a screen can subclass it and override only the
 * results it handles. A caller holding a SagListener reference reaches these defaults through
 * ordinary virtual dispatch, and any override in a subclass replaces the matching empty body. Five
 * listener members get no body here: networkError, onFailure, the no-argument showProgress and
 * hideProgress, and showMessage, so every concrete subclass must implement them. No state is kept,
 * and no method here depends on call order.
 */
package com.zenlemex.live.ux.view

import android.support.v4.app.Fragment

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
 * Abstract because it leaves five SagListener members open, and Kotlin makes the first
 * non-abstract subclass supply them; extending the support-library Fragment lets that subclass
 * keep the normal fragment lifecycle while also serving as the listener object.
 */
abstract class SagFragment : Fragment(),SagListener{

    /**
     * Each empty onSuccess below is a no-op default: a result delivered to a subclass that does
     * not override it is dropped without error, so a missing override shows up as a screen that
     * never reacts, not as a crash or a compile failure.
     */
    override fun onSuccess(loginResponseModel: LoginResponseModel){

    }

    /**
     * Which onSuccess runs is chosen at compile time from the argument's static type, so a caller
     * holding a HomePostResponseModel reaches this overload and no other, and an argument typed
     * only as a common supertype would not compile.
     */
    override fun onSuccess(homePostResponseModel: HomePostResponseModel) {

    }

    override fun onSuccess(signUpResponseModel: SignUpResponseModel) {

    }

    override fun onSuccess(socialSignUpResponseModel: SocialSignUpResponseModel) {

    }

    /**
     * Default for the Action-tagged overload only; the bare showProgress() stays abstract, so a
     * subclass can show one indicator for every request by overriding just that form, while
     * Action-tagged calls fall through to this empty body.
     */
    override fun showProgress(action: SagPresenterImpl.Action)
    {

    }

    /**
     * Paired with showProgress(action): overriding only one of the two can leave an
     * Action-specific indicator shown with nothing that hides it.
     */
    override fun hideProgress(action: SagPresenterImpl.Action){

    }

    override fun onSuccess(userVisibilityResponseModel: UserVisibilityResponseModel) {

    }

    override fun onSuccess(followRequestListResponseModel: FollowRequestListResponseModel){

    }

    override fun onSuccess(contactUsResponseModel: ContactUsResponseModel) {

    }

    override fun onSuccess(forgotResponseModel: ForgotResponseModel){

    }

    override fun onSuccess(changePasswordResponseModel: ChangePasswordResponseModel){

    }

    override fun onSuccess(followerUserResponseModel: FollowerUserResponseModel){

    }

    override fun onSuccess(followingUserResponseModel: FollowingUserResponseModel){

    }

    override fun onSuccess(blockUserResponseModel: BlockUserResponseModel){

    }

    override fun onSuccess(checkInUserResponseModel: CheckInUserResponseModel){

    }

    override fun onSuccess(postLikesResponseModel: PostLikesResponseModel){

    }

    override fun onSuccess(editPostModel: EditPostModel) {

    }

    /**
     * Overloads taking a position get an Int alongside the model; the base ignores both, and an
     * override receives the Int exactly as the caller passed it, so any bounds check before
     * indexing a list is the override's job.
     */
    override fun onSuccess(deletePostModel: DeletePostModel, position: Int) {

    }

    override fun onSuccess(userPostResponseModel: UserPostResponseModel){

    }

    override fun onSuccess(commentAddResponseModel: CommentAddResponseModel){

    }

    override fun onSuccess(eventViewResponseModel: EventViewResponseModel){

    }

    override fun onSuccess(eventInterestedResponseModel: EventInterestedResponseModel, position: Int){

    }

    override fun onSuccess(eventEditResponseModel: EventEditResponseModel){

    }


    override fun onSuccess(eventDetailsResponseModel: EventDetailsResponseModel){

    }


    override fun onSuccess(eventBookResponseModel: EventBookResponseModel){

    }


    override fun onSuccess(eventInviteResponseModel: EventInviteResponseModel){

    }


    override fun onSuccess(eventListResponseModel: EventListResponseModel){

    }
    override fun onSuccess(eventResponseModel: EventMyResponseModel){

    }

    override fun onSuccess(eventPaymentResponseModel: EventPaymentResponseModel){

    }

    override fun onSuccess(eventPriceResponseModel: EventPriceResponseModel){

    }

    override fun onSuccess(eventDataResponseModel: EventDataResponseModel){

    }


    override fun onSuccess(editProfilePicResponseModel: EditProfilePicResponseModel){

    }

    override fun onSuccess(editProfileResponseModel: EditProfileResponseModel){

    }

    override fun onSuccess(editContactInfoResponseModel: EditContactInfoResponseModel){

    }
    override fun onSuccess(shareUserResponseModel: ShareUserResponseModel){

    }

    override fun onSuccess(suggestionResponseModel: SuggestionResponseModel){

    }

    override fun onSuccess(blockResponseModel: BlockResponseModel, position: Int){

    }

    override fun onSuccess(followAcceptResponseModel: FollowAcceptResponseModel, position: Int){

    }

    override fun onSuccess(addFollowerResponseModel: AddFollowerResponseModel, position: Int){

    }

    /**
     * A separate member from the one-Int AddFollowerResponseModel overload above, told apart only
     * by arity, so overriding the one-Int form does not catch calls that pass position_sub;
     * onSuccess(model, 3, 1) still lands here.
     */
    override fun onSuccess(addFollowerResponseModel: AddFollowerResponseModel, position: Int, position_sub: Int){

    }

    override fun onSuccess(checkUserVisibilityModel: CheckUserVisibilityModel){

    }

    override fun onSuccess(searchResponseModel: SearchResponseModel){

    }
    override fun onSuccess(userActivityResponseModel: UserActivityResponseModel){

    }

    override fun onSuccess(trendsCategoriesResponseModel: TrendsCategoriesResponseModel){

    }
    override fun onSuccess(likePostResponseModel: LikePostResponseModel, position: Int){

    }

    override fun onSuccess(commentDeleteResponseModel: CommentDeleteResponseModel, position: Int){

    }

    override fun onSuccess(postDetailsResponseModel: PostDetailsResponseModel){

    }

    override fun onSuccess(commentEditResponseModel: CommentEditResponseModel, position: Int){

    }

    override fun onSuccess(postAddModel: PostAddModel){
    }

    override fun onSuccess(notificationReadResponseModel: NotificationReadResponseModel){

    }

    override fun onSuccess(notificationResponseModel: NotificationResponseModel){

    }

    override fun onSuccess(aboutUsResponseModel: AboutUsResponseModel){

    }

    /**
     * Last default; when a new result type is added to SagListener, a matching empty override has
     * to be added here as well, or every subclass that does not override it stops compiling.
     */
    override fun onSuccess(sharePostResponseModel: SharePostResponseModel, position: Int){

    }



}
