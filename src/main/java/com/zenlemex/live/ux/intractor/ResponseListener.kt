/*
 * Declares the callback contract for request results: one onFailure that carries only a message,
 * and an onSuccess overload for each response model type. Overloads are chosen at compile time
 * from the argument's static type, so every response model needs its own entry here. Some
 * overloads carry extra arguments that match the parameters of the SagIntractor requests: an Int
 * position, a second position, or a SagPresenterImpl.Action. The last five overloads have empty
 * default bodies, so implementers override them only if they need them, while every other member
 * has to be implemented.
 */
package com.zenlemex.live.ux.intractor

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
 * Implemented by whatever receives the results. The signatures are overloads of one name, so an
 * implementer tells results apart only by parameter type and count.
 */
interface ResponseListener {

    /**
     * This is the only failure path for every request type. The message is the sole argument, so
     * the failing request cannot be identified from the arguments.
     */
    fun onFailure(message: String)

    /**
     * Every overload from here through UserVisibilityResponseModel has no body, so any class that
     * implements this interface must override all of them.
     */
    fun onSuccess(response: LoginResponseModel)

    fun onSuccess(response: TrendsCategoriesResponseModel)

    fun onSuccess(response: SignUpResponseModel)

    fun onSuccess(response: SocialSignUpResponseModel)

    fun onSuccess(response: ForgotResponseModel)

    fun onSuccess(response: ChangePasswordResponseModel)

    fun onSuccess(response: SuggestionResponseModel)

    fun onSuccess(response: HomePostResponseModel)

    fun onSuccess(response: PostDetailsResponseModel)

    /**
     * The Int here has the same shape as the position parameter of the matching SagIntractor
     * request, such as doLikePost(map, position), so the receiver can tie the result to one entry.
     */
    fun onSuccess(response: LikePostResponseModel, position: Int)

    fun onSuccess(response: SharePostResponseModel, position: Int)

    fun onSuccess(response: CommentDeleteResponseModel, position: Int)

    fun onSuccess(response: CommentEditResponseModel, position: Int)

    fun onSuccess(response: DeletePostModel, position: Int)

    fun onSuccess(response: FollowAcceptResponseModel, position: Int)

    fun onSuccess(response: EditPostModel)

    fun onSuccess(response: CommentAddResponseModel)

    /**
     * This overload shares its model type with the three-argument version below. Which one applies
     * depends on the argument count, mirroring the two doFollower overloads in SagIntractor.
     */
    fun onSuccess(response: AddFollowerResponseModel, position: Int)

    fun onSuccess(response: EventDetailsResponseModel)

    fun onSuccess(response: EventInviteResponseModel)

    fun onSuccess(response: EventDataResponseModel)

    fun onSuccess(response: BlockResponseModel, position: Int)

    fun onSuccess(response: EventEditResponseModel)

    fun onSuccess(response: EventInterestedResponseModel, position: Int)

    fun onSuccess(response: EventPriceResponseModel)

    fun onSuccess(response: FollowRequestListResponseModel)

    fun onSuccess(response: EditContactInfoResponseModel)

    fun onSuccess(response: EventPaymentResponseModel)

    fun onSuccess(response: EventBookResponseModel)

    fun onSuccess(response: UserActivityResponseModel)

    fun onSuccess(response: CheckInUserResponseModel)

    /**
     * position_sub is a second index on top of position, paired with the three-argument doFollower
     * request.
     */
    fun onSuccess(response: AddFollowerResponseModel, position: Int, position_sub: Int)

    fun onSuccess(response: EventListResponseModel)

    fun onSuccess(response: EventMyResponseModel)

    fun onSuccess(response: PostLikesResponseModel)

    fun onSuccess(response: EditProfileResponseModel)

    fun onSuccess(response: EventViewResponseModel)

    /**
     * The action argument has the same type as the one that doEditProfilePic takes, so one
     * response model can serve different uses of that request.
     */
    fun onSuccess(response: EditProfilePicResponseModel, action: SagPresenterImpl.Action)

    fun onSuccess(response: UserPostResponseModel)

    fun onSuccess(response: PostAddModel)

    fun onSuccess(response: FollowerUserResponseModel)

    fun onSuccess(response: FollowingUserResponseModel)

    fun onSuccess(response: SearchResponseModel)

    fun onSuccess(response: ShareUserResponseModel)

    fun onSuccess(response: CheckUserVisibilityModel)

    fun onSuccess(response: UserVisibilityResponseModel)

    /**
     * From here to the end, each overload has an empty default body. A result of these types is
     * dropped silently unless the implementer overrides the matching method.
     */
    fun onSuccess(response: AboutUsResponseModel) {}

    fun onSuccess(response: BlockUserResponseModel) {}

    fun onSuccess(response: ContactUsResponseModel) {}

    fun onSuccess(response: NotificationResponseModel) {}

    fun onSuccess(response: NotificationReadResponseModel) {}
}
