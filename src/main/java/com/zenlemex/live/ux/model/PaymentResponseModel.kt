/*
 * Groups a ClientBean, a ResponseBean and a response type string; every nested value is a nullable
 * string, and the outer setters accept only non-null arguments.
 */
package com.zenlemex.live.ux.model

import java.io.Serializable

/**
 * Serializable with its ClientBean and ResponseBean, as it is handed on in a fragment's arguments.
 */
class PaymentResponseModel : Serializable {

    /**
     * With no serialVersionUID declared, the JVM derives one from the class shape, so adding,
     * removing or retyping fields here or in the nested classes makes earlier serialized forms
     * unreadable.
     */
    @JvmField var client: ClientBean? = null
    @JvmField var response: ResponseBean? = null
    @JvmField var response_type: String? = null

    fun getClient(): ClientBean? {
        return client
    }

    fun setClient(client: ClientBean) {
        this.client = client
    }

    fun getResponse(): ResponseBean? {
        return response
    }

    fun setResponse(response: ResponseBean) {
        this.response = response
    }

    fun getResponse_type(): String? {
        return response_type
    }

    fun setResponse_type(response_type: String) {
        this.response_type = response_type
    }

    class ClientBean : Serializable {

        var environment: String? = null
        var paypal_sdk_version: String? = null
        var platform: String? = null
        var product_name: String? = null
    }

    class ResponseBean : Serializable {

        var create_time: String? = null
        var id: String? = null
        var intent: String? = null
        var state: String? = null
    }
}
