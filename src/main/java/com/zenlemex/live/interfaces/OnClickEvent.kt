/*
 * Click callbacks keyed by item position; onClickEventDetails also passes an integer flag.
 */
package com.zenlemex.live.interfaces

interface OnClickEvent {
    fun onClickEventDetails(position: Int, flag_data: Int)
    fun onClickEventData(position: Int)
}
