/*
 * Callback pair reporting whether a gallery save or delete succeeded.
 */
package com.jalsania.picker

interface ImgResultListener {
    /**
     * 成功
     */
    fun onSuccess()

    /**
     * 失败
     */
    fun onFail()
}
