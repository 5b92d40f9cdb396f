/*
 * The video/sub category tree: each ColsDTO may nest more ColsDTO. The selected flag is false
 * unless set, and it drives SymVSubAdapter's color.
 */
package com.gm.callshow.symphony.model

class VideoSubBean {
    var data: DataDTO? = null

    class DataDTO {
        var cols: List<ColsDTO>? = null

        class ColsDTO {
            var id: String? = null
            var name: String? = null
            var cols: List<ColsDTO>? = null
            var selected = false
        }
    }
}
