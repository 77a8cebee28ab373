package com.jalsania.unity.util

/**
 * A rectangle on the screen in pixels: left [x], top [y], [width] and [height] (CutoutHelper.safeRect).
 */
class Square {
    var x: Int = 0
    var y: Int = 0
    var width: Int = 0
    var height: Int = 0
}
