/*
 * Adapts SagListener by covering all 38 of its callbacks, including both onZoomImage overloads and
 * both onFollowers overloads. Any callback added to SagListener without a default body needs one
 * here too, or each object : SagEvent that does not override it stops compiling.
 */
package com.zenlemex.live.interfaces

import android.view.View

import com.zenlemex.live.ux.model.UserPostResponseModel

/**
 * Gives SagListener empty bodies for every callback, so a caller overrides only the events it
 * handles. Callers implement it as `object : SagEvent`.
 */
interface SagEvent : SagListener {

    override fun onEditProfile() {}

    override fun onEventDescription(position: Int) {}

    override fun onEventInterest(position: Int) {}

    override fun onPayment(position: Int) {}

    override fun onSharedView(position: Int) {}

    override fun onProfile(user_id: String) {}

    override fun onComment(position: Int) {}

    override fun onAction(position: Int) {}

    override fun onFullscreen(position: Int, view: View) {}

    /**
     * Fires for the four-argument form only; a caller that also needs the form with type must
     * override the five-argument overload separately.
     */
    override fun onZoomImage(view: View, image_path: String, title: String, description: String) {}

    /**
     * Distinct from the three-argument overload below; overriding one leaves the other empty.
     */
    override fun onFollowers(user_id: String, position: Int) {}

    override fun onViewLikes(position: Int) {}

    override fun onEdit(position: Int) {}

    override fun onCommentDelete(position: Int) {}

    override fun onChatBlock(position: Int) {}

    override fun onChatDelete(position: Int) {}

    override fun onChatPing(position: Int) {}

    override fun onClickVideo(position: Int) {}

    override fun onChatStart(position: Int) {}

    override fun onBlockUser(position: Int) {}

    override fun onRequestAccept(position: Int) {}

    override fun onRequestDecline(position: Int) {}

    override fun onFollowing(position: Int) {}

    override fun onCheckIn(position: Int) {}

    override fun onShare(position: Int) {}

    override fun onPostDetails(position: Int) {}

    override fun onLike(position: Int) {}

    override fun onZoomImage(view: View, image_path: String, title: String, description: String, type: String) {}

    /**
     * Repeats the empty default that SagListener already declares for this callback.
     */
    override fun onCommentDetails(comment: String) {}

    override fun onSuggestion() {}

    override fun onOpenProfile(position: Int) {}

    override fun onFollowers(user_id: String, position: Int, position_sub: Int) {}

    override fun onFollowings(user_id: String, position: Int) {}

    /**
     * Receives the whole user bean rather than a list position.
     */
    override fun onMessage(user: UserPostResponseModel.UserDataBean) {}

    override fun onInvite(position: Int) {}

    override fun onSelect(position: Int, selected: Boolean) {}

    override fun onEventShowView(eventId: Int) {}

    /**
     * Gets both an event id and a position, unlike onEventShowView, which receives only the id.
     */
    override fun onClickIntersted(eventid: Int, position: Int) {}
}
