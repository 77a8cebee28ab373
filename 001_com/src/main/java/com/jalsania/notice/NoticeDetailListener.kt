package com.jalsania.notice

/**
 * Description: the listener of request notice info result for popnotice sdk
 */
interface NoticeDetailListener {

    /**
     * 查询到详情后回调
     * @param data 详情数据
     */
    fun onNoticeDetailResult(data: PopUpNetResultV6<NoticeBoardDetail?>)

    /**
     * 查询清单后回调，可以在这里做一些业务上的提醒，例如红点、新来等
     */
    fun onNoticeInfoResult(data: PopUpNetResultV6<HashMap<String, MutableList<NoticeBoardItemV6>>>?)
}
