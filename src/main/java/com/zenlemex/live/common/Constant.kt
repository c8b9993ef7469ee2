/*
 * Holds the app's fixed keys, codes and strings in nested classes that act only as namespaces, so
 * callers write paths such as Constant.Api.LOGIN. Preference keys under Pref are built at runtime
 * from the Java simple name of their holder class plus a suffix, which is why they are plain val
 * rather than const. Event.Type.getType is the only function; it turns a stored event type into a
 * display label. None of these values change while the app runs.
 */
package com.zenlemex.live.common

class Constant {


    class Pref {

        /**
         * Keys for the signed-in user's stored profile; Preference writes these in its session
         * methods and sessionExpire removes all eleven.
         */
        class User {
            companion object {
                /**
                 * User::class.java.simpleName is "User" for this nested class, so ID becomes
                 * "User_id" and NAME "User_name"; renaming the class changes every stored key and
                 * leaves values saved under the old names unread.
                 */
                val ID = User::class.java.simpleName + "_id"
                val NAME = User::class.java.simpleName + "_name"
                val USER_NAME = User::class.java.simpleName + "_username"
                val EMAIL = User::class.java.simpleName + "_email"
                val MOBILE = User::class.java.simpleName + "_mobile"
                val RELATIONSHIP_STATUS = User::class.java.simpleName + "_relationship_status"
                val ADDRESS = User::class.java.simpleName + "_address"
                val PROFILE_PIC = User::class.java.simpleName + "_profile_pic"
                val DATE_OF_BIRTH = User::class.java.simpleName + "_date_of_birth"
                val PRIVACY = User::class.java.simpleName + "_privacy"
                val STAY_LOGGED = User::class.java.simpleName + "_stay_logged"
            }

            class Social {
                companion object {
                    val FACEBOOK = "facebook"
                    val GOOGLE = "google"
                    val GOOGLE_KEY ="YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com"

                }
            }

            /**
             * Account states as integers: 0 inactive, 1 active, 2 deleted, so the numeric order is
             * not the lifecycle order.
             */
            class Account {
                companion object {
                    const val ACTIVE = 1
                    const val INACTIVE = 0
                    const val DELETE = 2
                }
            }

            class Privacy {
                companion object {
                    const val PRIVATE = "private"
                    const val PUBLIC = "public"
                }
            }
        }

        class Location{

            companion object {
                /**
                 * LATITUDE resolves to "Location_latitude" and LOGITUDE to "Location_longitude";
                 * Preference.sessionExpire leaves these keys in place, and only removeAll clears
                 * them.
                 */
                val LATITUDE = Location::class.java.simpleName + "_latitude"
                val LOGITUDE = Location::class.java.simpleName + "_longitude"
            }
        }
    }

    class Permission {
        companion object {
            /**
             * The three request codes are 102, 1001 and 1, all different, so a result callback can
             * tell them apart by code.
             */
            const val REQUEST_CODE = 102
            const val LOCATION = 1001
            const val MIN_TIME_BW_UPDATES = 0L
            const val MIN_DISTANCE_CHANGE_FOR_UPDATES =0L
            const val PERMISSION_REQUEST_CODE = 1
        }
    }


    class Urls {

        class Social {
            companion object {
            }
        }

        class Image {
            companion object {

                /**
                 * Ends with a slash, so a file name can be appended directly.
                 */
                const val CHAT = "http://app-server.example/chat-nod-server/public/img/chats/"
            }
        }
    }

    class Broadcast {

        companion object {
            /**
             * Intent action matching is exact, so sender and receiver must use these same strings.
             */
            const val BROADCAST = "broadcast"
            const val TAB_ACTIVE_REQUEST="tab_active_request"
            const val TAB_ACTIVE_NOTIFICATION="tab_active_notification"
            const val NOTIFICATION_COUNT_REFRESH="notification_count"
            const val NAV_PROFILE_REFRESH="nav_profile_refresh"
        }
    }

    class Media {
        class Type {
            companion object {
                const val IMAGE = "image"
                const val VIDEO = "video"
                const val AUDIO = "audio"
                const val MEDIA_TYPE = "media_type"

                //Audio Player Status
                const val STATUS_LOADING = 1
                /**
                 * Statuses run from 1 (loading) to 4 (completed) with no 0, so a default Int of 0
                 * matches none of them.
                 */
                const val STATUS_PLAYING = 2
                const val STATUS_PAUSE = 3
                const val STATUS_COMPLETED = 4

            }
        }

        class Category {
            companion object {
                /**
                 * Titles keep spaces and capitals; AUDIO here is "Audio" while Media.Type.AUDIO is
                 * "audio", so a case-sensitive compare treats them as different.
                 */
                const val PRESS_COVERAGE = "Press Coverage"
                const val PHOTO_GALLERY = "Photo Gallery"
                const val VIDEO_GALLERY = "Video Gallery"
                const val AUDIO = "Audio"
                const val MEDIA_CATEGORY = "media_category"
            }
        }
    }

    class Post {
        class Type {

            companion object {
                val SIPMLE = "simple"
                val EVENT = "event"
            }
        }

        class Media {
            companion object {
                /**
                 * Same strings as Media.Type.VIDEO and IMAGE, but plain val, so they cannot be
                 * used where a compile-time constant is required, such as an annotation argument.
                 */
                val VIDEO = "video"
                val IMAGE = "image"
            }
        }

        companion object {
        }
    }


    class Api {

        companion object {
            /**
             * Each value starts with "?mode=", so it forms a whole query string to follow an
             * endpoint path; the mode text, not the constant name, is what gets sent.
             */
            const val LOGIN = "?mode=login"
            const val SOCIAL_SIGN_UP = "?mode=social_signup"
            const val SIGN_UP = "?mode=signup"
            const val CHECK_USERNAME = "?mode=check_username"
            const val ADD_POST = "?mode=add_post"
            const val EDIT_POST = "?mode=edit_post"
            const val LIKE_POST = "?mode=like_post"
            const val SHARE_POSTS = "?mode=share_posts"
            const val HOME_POST = "?mode=home_post"
            const val USER_POST = "?mode=user_post"
            const val SUGGESTION_LIST = "?mode=suggestion_list"
            const val USER_ACTIVITY = "?mode=user_activity"
            const val COMMENT_ADD = "?mode=add_comment"
            const val COMMENT_EDIT = "?mode=edit_comment"
            const val USER_VISIBILITY = "?mode=user_visibility"
            const val USER_BLOCK = "?mode=user_block"
            const val DELETE_POST = "?mode=delete_post"
            const val DELETE_COMMENT = "?mode=delete_comment"
            const val SHARE_USERS = "?mode=share_user_list"
            const val ADD_FOLLOWER = "?mode=add_follower"
            /**
             * FORGOT_PASSWORD sends forget_password and SHARE_USERS sends share_user_list, so
             * search by value when tracing a request.
             */
            const val FORGOT_PASSWORD = "?mode=forget_password"
            const val CHANGE_PASSWORD = "?mode=change_password"
            const val ABOUT_US = "?mode=aboutUs"
            const val TRENDS_CATEGORIES = "?mode=trends_categories"
            const val POST_DETAILS = "?mode=post_detail"
            const val  POST_LIKES = "?mode=post_likes"
            const val FOLLOW_REQUEST_ACCEPT = "?mode=follow_request_accept"
            const val FOLLOW_REQUEST_REJECT = "?mode=follow_request_reject"
            const val FOLLOWING_USER="?mode=user_following"
            const val FOLLOWER_USER="?mode=user_follower"
            const val EDIT_PROFILE="?mode=edit_profile"
            const val EDIT_PROFILE_PIC="?mode=edit_profile_pic"
            const val EDIT_CONTACT_INFO="?mode=edit_contact_info"
            const val EVENT_LIST="?mode=event_list"
            const val EVENT_USER_LIST="?mode=user_event_list"
            const val EVENT_USER_VIEW="?mode=event_user_view"
            const val EVENT_INTERESTED="?mode=event_interested"
            const val EVENT_INVITES="?mode=event_invites"
            const val EVENT_BOOK="?mode=book_event"
            const val EVENT_DETAILS="?mode=event_detail"
            const val EVENT_DATA="?mode=event_data"
            const val EVENT_PRICE="?mode=event_price"
            const val EVENT_PAYMENT="?mode=event_payment"
            const val EVENT_EDIT="?mode=edit_event"
            const val SEARCH_USER="?mode=search_user"
            const val FOLLOW_REQUEST_LIST="?mode=follow_request_list"
            /**
             * aboutUs and contactUsData are camel case while the other modes use underscores; keep
             * them exactly as written.
             */
            const val CONTACT_US_DATA="?mode=contactUsData"
            const val NOTIFICATION_LIST="?mode=notification_list"
            const val NOTIFICATION_READ="?mode=notification_read"
            const val BLOCKING_USER_LIST="?mode=blocking_user_list"
            const val CHECKIN_USERS="?mode=checkin_users"


        }
    }

    class Chat {
        companion object {
            /**
             * Base address with a port and a trailing slash.
             */
            const val CHAT_SERVER_URL = "http://app-server.example:8080/"
        }
    }

    class Socket {
        companion object {
            /**
             * Event names mix camel case (previousMessages) and lower case (peopleinchat) and must
             * be kept exactly; REMOVE_USER_BLOCK sends "removechat".
             */
            const val AUTH_CONNECTION = "authConnection"
            const val PREVIOUS_MESSAGE = "previousMessages"
            const val ADD_USER_BLOCK = "addUserToBlock"
            const val ADD_USERTO_PING = "addUserToPing"
            const val LOAD_CHAT_MESSAGES = "loadChatMessages"
            const val SHOW_RECEIVER_DATA = "showreceiverdata"
            const val PEOPLE_IN_CHAT = "peopleinchat"
            const val REMOVE_USER_BLOCK = "removechat"
            const val LOAD_RECEIVER = "loadreceiver"
            const val LOAD_OLD_MESSAGES = "loadoldmsg"
            const val LOAD = "load"
            const val RECEIVE = "receive"
        }
    }

    class Event {

        class Type {
            companion object {

                const val ONCE_OFF = "once"
                const val MONTHLY = "monthly"
                const val DAILY = "daily"

                /**
                 * Maps a stored type to a label by case-insensitive prefix match: "MONTHLY_2"
                 * gives "Monthly" and "once" gives "Once Off". Null or any other value gives an
                 * empty string, never null. No prefix begins another, so the order of the checks
                 * does not change the result.
                 */
                fun getType(type: String?): String {
                    var result = ""
                    if (type == null) return result

                    if (type.startsWith(ONCE_OFF, true)) {
                        result = "Once Off"
                    } else if (type.startsWith(MONTHLY, true)) {
                        result = "Monthly"
                    } else if (type.startsWith(DAILY, true)) {
                        result = "Daily"
                    }
                    return result
                }
            }
        }
    }

    class Notification{
        class Type {

            companion object {

                /**
                 * Capitalization varies ("Follow" against "accepted" and "invite"), so exact
                 * compares must use these strings as written.
                 */
                const val FOLLOW = "Follow"
                const val LIKE = "Like"
                const val REQUESTED = "Requested"
                const val ACCEPTED = "accepted"
                const val COMMENT = "Comment"
                const val INVITE = "invite"
                const val SHARE = "Share"
                const val MSG="msg"
            }
        }


    }


}
