package com.gm.callshow.symphony.model

import java.io.Serializable

/** One bill; billType 1 is income, anything else expenditure. */
class SingleBillBean(
    var id: Long = 0,
    var billType: Int? = null,
    var billName: String? = null,
    var billAmount: String = "0",
    var billDate: String? = null,
    var remarks: String? = null
) : Serializable
