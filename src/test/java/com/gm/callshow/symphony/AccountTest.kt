/*
 * Tests the bookkeeping screens under Robolectric. Bills are added through AppendBillMRActivity
 * the way a user would, starting from the account tab's add button. The results are checked in the
 * tab's list, in BillDetailsMRActivity, and in the stored "billInfoList" record read back through
 * SharedPreUtils. append fills in and saves one form, and its isFinishing shows whether the save
 * was accepted. accountWith opens the tab, adds the bills in order, then pauses and resumes the
 * main activity before the list is checked.
 */
package com.gm.callshow.symphony

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.gm.callshow.symphony.ui.MainActivitySym
import com.gm.callshow.symphony.ui.account.AppendBillMRActivity
import com.gm.callshow.symphony.ui.account.BillDetailsMRActivity
import com.gm.callshow.symphony.ui.account.SharedPreUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(AppTestRunner::class)
class AccountTest {
    /**
     * Uses the same format as the list's day headers, so the expected header text can be built
     * from it.
     */
    private val today = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())

    private fun append(intent: Intent, income: Boolean, name: String, amount: String): AppendBillMRActivity {
        val activity = Robolectric.buildActivity(AppendBillMRActivity::class.java, intent).setup().get()
        activity.findViewById<RadioGroup>(R.id.rg_type).check(if (income) R.id.rb_income else R.id.rb_expend)
        val spinner = activity.findViewById<Spinner>(R.id.sp_category)
        // Selects the spinner entry whose text equals name; first throws and fails the test if no
        // entry matches.
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == name })
        activity.findViewById<EditText>(R.id.et_amount).setText(amount)
        // Saving finishes the activity only when the form is accepted; callers check this through
        // isFinishing.
        activity.findViewById<View>(R.id.tv_save).performClick()
        return activity
    }

    /** The account tab after adding bills through its add button. */
    private fun accountWith(vararg bills: Triple<Boolean, String, String>): MainActivitySym {
        val main = Robolectric.buildActivity(MainActivitySym::class.java).setup()
        main.get().findViewById<View>(R.id.ll_six).performClick()
        waitUntil { true }
        for ((income, name, amount) in bills) {
            main.get().findViewById<View>(R.id.tv_add).performClick()
            // nextStartedActivity is the intent the add button started, and the form has to
            // finish, which shows it saved.
            assertTrue(append(shadowOf(main.get()).nextStartedActivity, income, name, amount).isFinishing)
        }
        // Gives the main activity a pause and resume pass, after which the tab is expected to list
        // the stored bills.
        main.pause().resume()
        return main.get()
    }

    /**
     * single fails the test unless exactly one record is stored.
     */
    private fun totals() = SharedPreUtils.getInstance().getDataList("billInfoList")!!.single().jzHomeBillBean!!

    @Test
    fun addedBillsAreListedByDayWithTheMonthsTotals() {
        val main = accountWith(Triple(false, "餐饮", "25.5"), Triple(true, "工资", "3000"))
        // The first row is the day header with both totals; each bill row follows, with a minus
        // for spending and a plus for income.
        assertEquals(listOf("$today  收入 3000  支出 25.5", "餐饮  -25.5", "工资  +3000"), texts(main.findViewById(R.id.ll_bills)))
        assertEquals("收入 3000", main.findViewById<TextView>(R.id.tv_income).text)
        assertEquals("支出 25.5", main.findViewById<TextView>(R.id.tv_expenditure).text)
    }

    @Test
    fun anEmptyAmountIsRefused() {
        // An empty amount keeps the form open and shows the toast asking for an amount.
        assertFalse(append(Intent(), false, "餐饮", "").isFinishing)
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun editingMovesTheTotalsAndDeletingDropsTheEmptyDay() {
        val main = accountWith(Triple(false, "餐饮", "25.5"))
        // Child 0 is the day header, so child 1 is the single bill.
        main.findViewById<android.view.ViewGroup>(R.id.ll_bills).getChildAt(1).performClick()
        val details = Robolectric.buildActivity(BillDetailsMRActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("餐饮", details.findViewById<TextView>(R.id.tv_bill_name).text)
        tap(details.findViewById(R.id.tv_editor))
        // The editor is started for a result, and its result intent is fed back to the details
        // screen below, the way the form would return it.
        val edit = shadowOf(details).nextStartedActivityForResult.intent
        val editor = append(edit, false, "餐饮", "30")
        shadowOf(details).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).resultIntent)
        assertEquals("30", details.findViewById<TextView>(R.id.tv_amount).text)
        // compareTo ignores scale, so a stored 30.0 or 30.00 both count as 30.
        assertEquals(0, totals().totalExpenditureAmount.toBigDecimal().compareTo(30.toBigDecimal()))
        tap(details.findViewById(R.id.tv_delete))
        // Cancelling the confirmation must leave the day and its bill in place.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
        assertEquals(1, totals().dailyBillDetailList!!.size)
        tap(details.findViewById(R.id.tv_delete))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_delete).performClick()
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        assertTrue(details.isFinishing)
        // A signum of 0 accepts a zero total at any scale.
        assertEquals(0, totals().totalExpenditureAmount.toBigDecimal().signum())
        assertTrue(totals().dailyBillDetailList!!.isEmpty())
    }

    @Test
    fun setColorResolvesTheIconsAndTitleColours() {
        val intent = Intent().putExtra("billTypeName", "支出").putExtra("billName", "餐饮").putExtra("billAmount", "1")
        val details = Robolectric.buildActivity(BillDetailsMRActivity::class.java, intent).setup().get()
        val icon = details.findViewById<ImageView>(R.id.iv_type)
        // Each case pairs a bill name and type with the expected title colour; 未知 checks a name
        // outside the other three.
        for ((name, type, colour) in listOf(Triple("餐饮", "支出", R.color.title_pink), Triple("其他", "收入", R.color.title_teal),
            Triple("礼金", "收入", R.color.title_blue), Triple("未知", "支出", R.color.title_red))) {
            // Clearing the icon first lets the wait below show that setColor set a new one.
            icon.setImageDrawable(null)
            details.setColor(name, type)
            // The title bar background has to be a plain ColorDrawable of the resolved colour.
            assertEquals(ContextCompat.getColor(details, colour), (details.findViewById<View>(R.id.rl_title).background as ColorDrawable).color)
            waitUntil { icon.drawable != null }
        }
    }
}
