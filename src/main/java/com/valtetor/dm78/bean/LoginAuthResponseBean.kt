/*
 * Holds a login result of user id, access token and expiry, and implements java.io.Serializable.
 */
package com.valtetor.dm78.bean

import java.io.Serializable

class LoginAuthResponseBean : Serializable {

    var userId: Long = 0
    var accessToken: String? = null
    var expires: Long = 0

    constructor(userId: Long, access_token: String, expires: Long) {
        this.userId = userId
        this.accessToken = access_token
        this.expires = expires
    }

    constructor()
    {

    }

    /**
     * Leaves accessToken null and expires 0.
     */
    constructor(userId : Long)
    {
        this.userId = userId
    }
}
