package com.jalsania.notice

/**
 * Description: the listener of the v4/v5 notice request and of game links from the notice page
 */
interface NoticeBoardListener {

    /**
     * The notice info of a v4 or v5 request; null when the request failed.
     */
    fun onRequestResult(data: NoticeBoardEntity?)

    /**
     * The page asked the game to go to a place in the game; data is what the page sent.
     */
    fun onGameLink(data: String?)
}
