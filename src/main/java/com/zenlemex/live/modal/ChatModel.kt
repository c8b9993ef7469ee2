/*
 * Serializable chat record. Five fields are private and reached only through paired get and set
 * methods; the getters return null until a value is set, while the setters take a non-null value,
 * so once set a field cannot be cleared through them. The public Int fields default to 0, so an
 * unset id cannot be told apart from zero.
 */
package com.zenlemex.live.modal

import java.io.Serializable

class ChatModel : Serializable {
    private var last_deleted_id: Int? = null
    private var delete_user_id: Int? = null
    private var block_user: Int? = null
    private var ping_user: Int? = null
    var id: Int = 0
    var sender_id: Int = 0
    var receiver_id: Int = 0
    var msg: String? = null
    var msg_is: String? = null
    private var isLocal: String? = null
    var chat_id: String? = null
    var created_at: String? = null
    var updated_at: String? = null
    var msg_type: String? = null
    var view_status: String? = null
    var unread: Int = 0
    var second_user_name: String? = null
    var profile_pic: String? = null
    var second_user_id: Int = 0

    /**
     * Accessor names differ from the field names, e.g. getping_userid reads ping_user and
     * getdeletuser reads delete_user_id.
     */
    fun getping_userid(): Int? {
        return ping_user
    }

    fun setping_userid(ping_user1: Int) {
        ping_user = ping_user1
    }

    fun getblock_userid(): Int? {
        return block_user
    }

    fun setblock_userid(block_user1: Int) {
        block_user = block_user1
    }

    fun getlastdeletedid(): Int? {
        return last_deleted_id
    }

    fun setlastdeletedid(last_deleted_id1: Int) {
        last_deleted_id = last_deleted_id1
    }

    fun getdeletuser(): Int? {
        return delete_user_id
    }

    fun setdeleteuser(delete_user_id1: Int) {
        delete_user_id = delete_user_id1
    }

    fun getisLocal(): String? {
        return isLocal
    }

    fun setisLocal(islocal: String) {
        isLocal = islocal
    }
}
