/*
 * Maps an action name from a web message to a new handler instance. It returns null when the name
 * is null, empty or not one of the three known actions.
 */
package com.jalsania.android.webview.bridge.web

import android.app.Activity

fun createActionHandler(value: String?, activity: Activity): ActionHandler? {
    var handler: ActionHandler? = null
    if (value.isNullOrEmpty()) return null
    when (value) {
        Actions.POST -> handler = PostActionHandler()
        Actions.GET -> handler = GetActionHandler()
        // Only the call handler gets the activity, which it needs for UI-thread work and for
        // starting activities.
        Actions.CALL -> handler = CallActionHandler(activity)
        else -> {}
    }

    return handler
}

class Actions {
    companion object {
        const val POST = "post"
        const val GET = "get"
        const val CALL = "call"
    }
}
