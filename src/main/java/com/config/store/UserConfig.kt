package com.config.store

import com.common.utils.SpUtils

class UserConfig private constructor() {
    /**
     * Whether push messages are on; stored, so it outlives the screen.
     */
    var push: Boolean
        get() = SpUtils.getBoolean("push")
        set(value) = SpUtils.set("push", value)

    companion object {
        private val instance = UserConfig()

        fun getInstance() = instance
    }
}
