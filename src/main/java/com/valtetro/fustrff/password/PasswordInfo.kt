package com.valtetro.fustrff.password

/**
 * One notebook entry; type 0 to 3 picks its icon. Stored as a JSON list under "password_list".
 */
class PasswordInfo(
    var id: Int = 0,
    var name: String? = null,
    var password: String? = null,
    var remarks: String? = null,
    var type: Int = 0
)
