/*
 * Contract for user actions raised from list items and screens: most callbacks identify the item
 * by its Int position, while a few pass a user id, a view, comment text, an event id or a user
 * bean instead.
 */
package com.zenlemex.live.interfaces

import android.view.View

import com.zenlemex.live.ux.model.UserPostResponseModel

interface SagListener {
    fun onEditProfile()

    fun onSelect(position: Int, selected: Boolean)

    fun onEventDescription(position: Int)

    fun onEventInterest(position: Int)

    fun onPayment(position: Int)

    fun onMessage(user: UserPostResponseModel.UserDataBean)

    fun onSharedView(position: Int)

    fun onInvite(position: Int)

    fun onProfile(user_id: String)

    fun onComment(position: Int)

    fun onAction(position: Int)

    fun onFullscreen(position: Int, view: View)

    fun onZoomImage(view: View, image_path: String, title: String, description: String)

    fun onFollowers(user_id: String, position: Int)

    fun onViewLikes(position: Int)

    fun onShare(position: Int)

    fun onEdit(position: Int)

    fun onCommentDelete(position: Int)

    fun onChatBlock(position: Int)

    fun onChatDelete(position: Int)

    fun onChatPing(position: Int)

    fun onClickVideo(position: Int)

    fun onChatStart(position: Int)

    fun onBlockUser(position: Int)

    fun onRequestAccept(position: Int)

    fun onRequestDecline(position: Int)

    fun onFollowing(position: Int)

    fun onCheckIn(position: Int)

    fun onPostDetails(position: Int)

    fun onLike(position: Int)

    /**
     * Overload of the four-argument onZoomImage that adds a type string; each is a separate method
     * to implement.
     */
    fun onZoomImage(view: View, image_path: String, title: String, description: String, type: String)

    /**
     * Only callback here with a default body, so implementers may leave it out; SagEvent gives all
     * the others defaults.
     */
    fun onCommentDetails(comment: String) {}

    fun onSuggestion()

    fun onOpenProfile(position: Int)

    /**
     * Adds a second position, position_sub, to the two-argument onFollowers.
     */
    fun onFollowers(user_id: String, position: Int, position_sub: Int)

    fun onFollowings(user_id: String, position: Int)

    fun onEventShowView(eventId: Int)

    fun onClickIntersted(eventid: Int, position: Int)
}
