/*
 * Declares a single callback that receives a string result value.
 */
package com.jalsania.wrap

interface MockListener {
    fun onMockResult(value: String)
}
