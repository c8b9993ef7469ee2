/*
 * Carries three strings, a status, a message and is_block, all null until set; the setters accept
 * only non-null strings, though the fields themselves may hold null.
 */
package com.zenlemex.live.ux.model

class BlockResponseModel {
    @JvmField var status: String? = null
    @JvmField var message: String? = null
    @JvmField var is_block: String? = null

    fun getStatus(): String? = status

    fun setStatus(status: String) {
        this.status = status
    }

    fun getMessage(): String? = message

    fun setMessage(message: String) {
        this.message = message
    }

    fun getIs_block(): String? = is_block

    fun setIs_block(is_block: String) {
        this.is_block = is_block
    }
}
