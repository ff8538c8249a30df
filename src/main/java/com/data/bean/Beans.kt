package com.data.bean

/**
 * The update check's request to the config server.
 */
class AppUpdateBean {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}

/**
 * The configValue of the update check's answer.
 */
class VersionInfo {
    var versionId: String? = null
    var versionBody: String? = null
    var downloadUrl: String? = null
    var mustUpdate: Boolean? = null
}

class BusEvent
