/*
 * Mutable holder of a title, selection flag and wallpaper string list.
 */
package com.gm.callshow.symphony.ui.wallp

class WallPaperBean {
    var title: String? = null
    var isSelect: Boolean? = false
    var wallpapers: MutableList<String>? = null
}
