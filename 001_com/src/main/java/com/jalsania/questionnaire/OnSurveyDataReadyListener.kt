/*
 * Single no-argument callback signalled once survey data has finished loading.
 */
package com.jalsania.questionnaire

/**
 * 问卷数据获取完毕回调
 */
interface OnSurveyDataReadyListener {
    fun onReady()
}
