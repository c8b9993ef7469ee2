package com.zenlemex.live.ux.model

import java.io.Serializable

/**
 * Serializable with its ClientBean and ResponseBean, as it is handed on in a fragment's arguments.
 */
public class PaymentResponseModel : Serializable {

    /**
     * All three fields start null, and their setters accept only non-null values, so once set they
     * cannot be cleared.
     */
    @JvmField var client: ClientBean? = null
    @JvmField var response: ResponseBean? = null
    @JvmField var response_type: String? = null

    public fun getClient(): ClientBean? {
        return client
    }

    public fun setClient(client: ClientBean) {
        this.client = client
    }

    public fun getResponse(): ResponseBean? {
        return response
    }

    public fun setResponse(response: ResponseBean) {
        this.response = response
    }

    public fun getResponse_type(): String? {
        return response_type
    }

    public fun setResponse_type(response_type: String) {
        this.response_type = response_type
    }

    public class ClientBean : Serializable {

        public var environment: String? = null
        public var paypal_sdk_version: String? = null
        public var platform: String? = null
        public var product_name: String? = null
    }

    public class ResponseBean : Serializable {

        public var create_time: String? = null
        public var id: String? = null
        public var intent: String? = null
        public var state: String? = null
    }
}
