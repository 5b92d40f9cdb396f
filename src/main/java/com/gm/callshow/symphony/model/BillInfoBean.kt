/*
 * A month's bills, stored as JSON: BillInfoBean holds the month's JzHomeBillBean totals, which
 * list the days, each listing its SingleBillBean entries. Amounts are decimal strings that
 * BigDecimal parses.
 */
package com.gm.callshow.symphony.model

/** The bills of one month ("yyyy-MM"), kept by SharedPreUtils under "billInfoList". */
class BillInfoBean(var date: String? = null, var jzHomeBillBean: JzHomeBillBean? = null)

class JzHomeBillBean(
    var totalIncomeAmount: String = "0",
    var totalExpenditureAmount: String = "0",
    var dailyBillDetailList: MutableList<DailyBillDetailBean>? = mutableListOf()
)

/** The bills of one day; id is the day as yyyyMMdd. */
class DailyBillDetailBean(
    var id: Long = 0,
    var incomeAmount: String = "0",
    var expenditureAmount: String = "0",
    var userAccountBooks: MutableList<SingleBillBean>? = mutableListOf()
)
