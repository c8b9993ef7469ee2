package com.zenlemex.live.ux.model

/**
 * Answer of user_visibility: data.privacy is the stored "public" or "private".
 */
class UserVisibilityResponseModel {
    var status: String? = null
    var message: String? = null
    var data: DataBean? = null

    class DataBean {
        var privacy: String? = null
    }
}
