/*
 * Saves one bill into the stored month tree. save finds or creates the month and the day, adds or
 * replaces the bill, and shifts the day's and month's totals by the difference before writing the
 * whole list back. In edit mode the Intent brings the bill's fields and ids, the date stays fixed,
 * and the type and category controls are preset. In add mode the date defaults to today and can be
 * picked.
 */
package com.gm.callshow.symphony.ui.account

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import com.gm.callshow.symphony.R
import com.gm.callshow.symphony.model.BillInfoBean
import com.gm.callshow.symphony.model.DailyBillDetailBean
import com.gm.callshow.symphony.model.JzHomeBillBean
import com.gm.callshow.symphony.model.SingleBillBean
import com.gm.callshow.symphony.ui.base.BaseSymActivity
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Adds a bill to its month and day, or with isAppend 2 edits the bill given by billId, dailyBillId and
 * chooseMonth in place; the day's and the month's totals follow.
 */
class AppendBillMRActivity : BaseSymActivity() {
    /**
     * 1 adds a bill; 2 edits one.
     */
    private var isAppend = 1
    /**
     * Kept in yyyy-MM-dd form, which save cuts into the month key and the day id.
     */
    private var billDate = ""

    override fun setLayoutId() = R.layout.activity_append_bill

    override fun initView(savedInstanceState: Bundle?) {
        isAppend = intent.getIntExtra("isAppend", 1)
        initTitleBar(if (isAppend == 2) "编辑账目" else "记一笔")
        val rgType = findViewById<RadioGroup>(R.id.rg_type)
        rgType.setOnCheckedChangeListener { _, checkedId -> setCategories(checkedId == R.id.rb_income, null) }
        billDate = intent.getStringExtra("billDate") ?: SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
        val tvDate = findViewById<TextView>(R.id.tv_date)
        tvDate.text = billDate
        if (isAppend == 2) {
            // An edited bill stays in the day it was found in, so its date is not changed here.
            rgType.check(if (intent.getStringExtra("billTypeName") == "收入") R.id.rb_income else R.id.rb_expend)
            // Needed after check, because check fires the listener set above, which resets the
            // spinner to its first name.
            setCategories(rgType.checkedRadioButtonId == R.id.rb_income, intent.getStringExtra("billName"))
            findViewById<EditText>(R.id.et_amount).setText(intent.getStringExtra("billAmount"))
            findViewById<EditText>(R.id.et_remarks).setText(intent.getStringExtra("remarks"))
        } else {
            setCategories(false, null)
            tvDate.setOnClickListener {
                val calendar = Calendar.getInstance()
                DatePickerDialog(this, { _, year, month, day ->
                    billDate = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day)
                    tvDate.text = billDate
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
            }
        }
        findViewById<TextView>(R.id.tv_save).setOnClickListener { save() }
    }

    override fun initData() {
    }

    private fun setCategories(income: Boolean, name: String?) {
        val names = resources.getStringArray(if (income) R.array.bill_income else R.array.bill_expend)
        val spinner = findViewById<Spinner>(R.id.sp_category)
        spinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, names)
        // indexOf gives -1 for a null or unknown name, so the first category is selected.
        spinner.setSelection(maxOf(0, names.indexOf(name)))
    }

    private fun save() {
        val amount = findViewById<EditText>(R.id.et_amount).text.toString()
        if (amount.isEmpty()) {
            RxToast.showToast("请输入金额")
            return
        }
        val list = SharedPreUtils.getInstance().getDataList("billInfoList") ?: mutableListOf()
        // The first seven characters of billDate, the yyyy-MM part, unless editing brought a
        // chooseMonth.
        val month = intent.getStringExtra("chooseMonth") ?: billDate.substring(0, 7)
        // For a new bill, the day id is billDate without dashes read as a number, yyyyMMdd, so
        // sorting by id in descending order puts later days first.
        val dayId = if (isAppend == 2) intent.getLongExtra("dailyBillId", 0) else billDate.replace("-", "").toLong()
        val home = (list.find { it.date == month } ?: BillInfoBean(month, JzHomeBillBean()).also { list.add(it) }).jzHomeBillBean!!
        val days = home.dailyBillDetailList!!
        val day = days.find { it.id == dayId } ?: DailyBillDetailBean(dayId).also {
            days.add(it)
            days.sortByDescending { d -> d.id }
        }
        val bills = day.userAccountBooks!!
        val bill = SingleBillBean(
            intent.getLongExtra("billId", (bills.maxOfOrNull { it.id } ?: 0) + 1),
            if (findViewById<RadioGroup>(R.id.rg_type).checkedRadioButtonId == R.id.rb_income) 1 else 2,
            findViewById<Spinner>(R.id.sp_category).selectedItem as String,
            amount,
            billDate,
            findViewById<EditText>(R.id.et_remarks).text.toString()
        )
        val old = bills.find { it.id == bill.id }
        // Reverses the old bill's amount under its old type before the new one is added. Editing
        // an expense of 30 into an income of 50 takes 30 off expenditure and adds 50 to income.
        if (old != null) {
            addToTotals(home, day, old.billType, BigDecimal(old.billAmount).negate())
            bills[bills.indexOf(old)] = bill
        } else {
            bills.add(bill)
        }
        // amount must be a number that BigDecimal can parse, or this throws before anything is
        // written.
        addToTotals(home, day, bill.billType, BigDecimal(amount))
        SharedPreUtils.getInstance().setDataList("billInfoList", list)
        // Hands the saved bill back to a caller that started this page for a result.
        setResult(Activity.RESULT_OK, Intent().putExtra("singleBillBean", bill))
        finish()
    }

    private fun addToTotals(home: JzHomeBillBean, day: DailyBillDetailBean, billType: Int?, amount: BigDecimal) {
        if (billType == 1) {
            day.incomeAmount = BigDecimal(day.incomeAmount).add(amount).toString()
            home.totalIncomeAmount = BigDecimal(home.totalIncomeAmount).add(amount).toString()
        } else {
            day.expenditureAmount = BigDecimal(day.expenditureAmount).add(amount).toString()
            home.totalExpenditureAmount = BigDecimal(home.totalExpenditureAmount).add(amount).toString()
        }
    }
}
