/*
 * Mutable data class of two strings with generated equals, hashCode and copy.
 */
package com.zenlemex.live.modal

data class EventData(var text: String, var text2: String)
