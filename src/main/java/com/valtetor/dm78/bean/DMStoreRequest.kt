/*
 * An immutable response holder with error, data and url, plus a shared store app id.
 */
package com.valtetor.dm78.bean

import com.valtetor.dm78.utils.Constants

data class DMStoreRequest(val error: Any?, val data: Any?, val url: String) {
    companion object {
        val app_id = Constants.STORE_APP_ID
    }

}
