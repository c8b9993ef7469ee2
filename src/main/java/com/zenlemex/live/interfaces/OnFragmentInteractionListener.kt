/*
 * Callbacks from fragments to their host: menu open and active-item state, icon size, and PayPal
 * payments, either started with an amount or completed with a confirmation.
 */
package com.zenlemex.live.interfaces

import android.support.v4.app.Fragment

import com.paypal.android.sdk.payments.PaymentConfirmation

interface OnFragmentInteractionListener {

    fun onOpenMenu(open: Boolean)

    fun onIconSmall()

    fun onIconBig()

    fun onActiveMenu(activeItem: Int, active: Boolean)

    fun onPayPalPayment(fragment: Fragment, amount: Float, currency: String, event_id: String)
    fun onPayPalPayment(confirm: PaymentConfirmation, event_id: String, price: String)
}
