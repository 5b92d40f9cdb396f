/*
 * Shows the current month's bills. refresh reads the stored month list and fills in the month and
 * its totals. It then rebuilds one row per day, followed by one row per bill, and each bill row
 * opens BillDetailsMRActivity. refresh runs on resume and when the fragment is shown again, so
 * edits made in AppendBillMRActivity appear on return.
 */
package com.gm.callshow.symphony.ui.account

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.gm.callshow.symphony.R
import com.gm.callshow.symphony.ui.base.BaseSymFragment
import com.gm.callshow.symphony.util.StatusBarUtil
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** This month's bills by day, with the month's income and expenditure. */
class AccountMRFragment : BaseSymFragment() {

    override fun setLayoutResId() = R.layout.fragment_account

    override fun initView() {
        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById(R.id.ll_account_top))
        requireView().findViewById<TextView>(R.id.tv_add).setOnClickListener {
            startActivity(Intent(requireContext(), AppendBillMRActivity::class.java))
        }
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) refresh()
    }

    private fun refresh() {
        // The same yyyy-MM form that AppendBillMRActivity stores as the month key. If no month is
        // stored, home is null, which shows zero totals and no rows.
        val month = SimpleDateFormat("yyyy-MM", Locale.CHINA).format(Date())
        val home = SharedPreUtils.getInstance().getDataList("billInfoList")?.find { it.date == month }?.jzHomeBillBean
        requireView().findViewById<TextView>(R.id.tv_month).text = month
        requireView().findViewById<TextView>(R.id.tv_income).text = "收入 " + plain(home?.totalIncomeAmount)
        requireView().findViewById<TextView>(R.id.tv_expenditure).text = "支出 " + plain(home?.totalExpenditureAmount)
        val llBills = requireView().findViewById<LinearLayout>(R.id.ll_bills)
        // Cleared first, so each refresh rebuilds the rows rather than appending to them.
        llBills.removeAllViews()
        home?.dailyBillDetailList?.forEach { day ->
            val bills = day.userAccountBooks!!
            // The day's header takes its date from the day's first bill.
            addRow(llBills, "${bills[0].billDate}  收入 ${plain(day.incomeAmount)}  支出 ${plain(day.expenditureAmount)}")
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.color_855))
            bills.forEach { bill ->
                addRow(llBills, "${bill.billName}  ${if (bill.billType == 1) "+" else "-"}${bill.billAmount}").setOnClickListener {
                    val intent = Intent(requireContext(), BillDetailsMRActivity::class.java)
                    intent.putExtra("billId", bill.id)
                    // These extras use the same keys that AppendBillMRActivity reads when editing
                    // a bill.
                    intent.putExtra("billTypeName", if (bill.billType == 1) "收入" else "支出")
                    intent.putExtra("billName", bill.billName)
                    intent.putExtra("billAmount", bill.billAmount)
                    intent.putExtra("billDate", bill.billDate)
                    intent.putExtra("remarks", bill.remarks)
                    intent.putExtra("dailyBillId", day.id)
                    intent.putExtra("chooseMonth", month)
                    startActivity(intent)
                }
            }
        }
    }

    private fun addRow(parent: LinearLayout, text: String): TextView {
        // The root of item_wv_bottom must be a TextView, or this cast throws.
        val row = layoutInflater.inflate(R.layout.item_wv_bottom, parent, false) as TextView
        row.text = text
        parent.addView(row)
        return row
    }

    /**
     * Drops trailing zeros without exponent form: "12.50" shows as 12.5 and "100.00" as 100, where
     * stripTrailingZeros alone would print 1E+2.
     */
    private fun plain(amount: String?) = BigDecimal(amount ?: "0").stripTrailingZeros().toPlainString()
}
