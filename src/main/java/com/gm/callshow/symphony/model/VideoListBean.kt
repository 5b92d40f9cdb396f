/*
 * A page of videos from video/list. DataDTO is Serializable, so lists of it can be passed in
 * Intent extras.
 */
package com.gm.callshow.symphony.model

import java.io.Serializable

class VideoListBean {
    var data: List<DataDTO>? = null

    class DataDTO(var id: String? = null, var title: String? = null, var cover: String? = null, var url: String? = null) : Serializable
}
