package com.zenlemex.live.modal

/**
 * Constructor values are copied into mutable properties, so status can change later.
 */
class MenuModel(image: Int, name: String, status: Boolean) {
    var icon: Int = 0
    var title: String = ""
    var status: Boolean = false

    init {
        icon = image
        title = name
        this.status = status
    }

}
