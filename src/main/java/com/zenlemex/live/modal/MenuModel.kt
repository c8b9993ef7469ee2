/*
 * Menu entry whose constructor values become mutable icon, title and status properties.
 */
package com.zenlemex.live.modal

class MenuModel(image: Int, name: String, status: Boolean) {
    var icon: Int = image
    var title: String = name
    var status: Boolean = status
}
