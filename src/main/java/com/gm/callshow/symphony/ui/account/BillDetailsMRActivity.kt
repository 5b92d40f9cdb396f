/*
 * Shows one bookkeeping entry passed in through Intent extras and lets the user edit it or delete
 * it from the locally stored month list. initView copies the extras into the fields and calls
 * refreshData, which writes them to the views and calls setColor to pick the type icon and title
 * bar color from the entry name. Editing starts AppendBillMRActivity with request code 100, and
 * onActivityResult reads back the edited SingleBillBean, overwrites the fields and refreshes.
 * Deleting opens DeleteBillMRDialog; its callback finds the entry by month, day id and bill id,
 * subtracts its amount from the day and month totals, removes it and writes the list back.
 */
package com.gm.callshow.symphony.ui.account

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.gm.callshow.symphony.R
import com.gm.callshow.symphony.model.SingleBillBean
import com.gm.callshow.symphony.ui.base.BaseSymActivity
import com.gm.callshow.symphony.util.MmkvUtil
import com.gm.callshow.symphony.util.RxUtils
import com.umeng.analytics.MobclickAgent

import java.math.BigDecimal

/*
 * 账目明细
 */
class BillDetailsMRActivity : BaseSymActivity() {
    /**
     * These fields hold the entry being shown; billId, dailyBillId and chooseMonth together locate
     * it in the stored list, and all of them are passed on to the edit screen.
     */
    var billId: Long = 0
    var billTypeName: String = ""
    var billName: String? = null
    /**
     * billAmount must parse as a BigDecimal, since deleting subtracts it from the stored totals.
     */
    var billAmount: String = ""
    var billDate: String? = null
    var remarks: String? = null
    var dailyBillId: Long = 0
    /**
     * chooseMonth is compared with each stored item's date to find the month that holds this
     * entry.
     */
    var chooseMonth: String = ""

    override fun setLayoutId(): Int {
        return R.layout.activity_bill_details
    }

    /**
     * Wires the back, edit and delete controls; edit also records the editBill analytics event
     * before launching the editor.
     */
    override fun initData() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_editor), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@BillDetailsMRActivity, "editBill")
                toedit()
            }
        })
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_delete), object : RxUtils.OnEvent {
            override fun onEventClick() {
                todelete()
            }
        })
    }

    // 删除
    private fun todelete() {
        // The removal runs only when the user confirms in the dialog, through the
        // OnDeleteClickListener callback.
        val deleteBillMRDialog = DeleteBillMRDialog(this)
        deleteBillMRDialog.setOnDeleteClickListener(object : DeleteBillMRDialog.OnDeleteClickListener {
            override fun delete() {
                MobclickAgent.onEvent(this@BillDetailsMRActivity, "deleteBill")
                // If no list is stored under billInfoList, nothing changes, no toast is shown and
                // the activity stays open.
                val mLocalBillInfoList = SharedPreUtils.getInstance().getDataList("billInfoList")
                if (mLocalBillInfoList != null) {
                    // 删掉一笔账目后置为1，之后不再匹配
                    var flag = 0
                    // The search narrows by month, then day, then bill; once one entry has been
                    // removed, flag makes every later month, day and bill skip matching.
                    for (localBillInfo in mLocalBillInfoList) {
                        if (chooseMonth == localBillInfo.date && flag == 0) {
                            val jzHomeBillBean = localBillInfo.jzHomeBillBean!!
                            val dailyBillDetailList = jzHomeBillBean.dailyBillDetailList!!
                            for (dailyBillDetailBean in dailyBillDetailList) {
                                if (dailyBillDetailBean.id == dailyBillId && flag == 0) {
                                    val userAccountBooks =
                                        dailyBillDetailBean.userAccountBooks!!
                                    for (singleBillBean in userAccountBooks) {
                                        // Once the bill matches, its amount is taken off the day
                                        // and month totals for its side: 收入 adjusts income, and
                                        // any other type name adjusts expenditure.
                                        if (singleBillBean.id == billId && flag == 0) {
                                            // 收入
                                            if (billTypeName == "收入") {
                                                // 这一天的总收入减掉这笔款项
                                                val add1 = BigDecimal(
                                                    dailyBillDetailBean.incomeAmount
                                                ).subtract(
                                                    BigDecimal(
                                                        billAmount
                                                    )
                                                ).toString()
                                                // BigDecimal keeps the decimal scale of its
                                                // operands, for example incomeAmount "100.50" minus
                                                // billAmount "20" gives "80.50"; a value that does
                                                // not parse throws NumberFormatException.
                                                dailyBillDetailBean.incomeAmount = add1
                                                // 这个月的总收入减掉这笔款项
                                                val add = BigDecimal(
                                                    jzHomeBillBean.totalIncomeAmount
                                                ).subtract(
                                                    BigDecimal(
                                                        billAmount
                                                    )
                                                ).toString()
                                                jzHomeBillBean.totalIncomeAmount = add
                                            } else {
                                                // 这一天的总支出减掉这笔款项
                                                val subtract2 = BigDecimal(
                                                    dailyBillDetailBean.expenditureAmount
                                                ).subtract(
                                                    BigDecimal(
                                                        billAmount
                                                    )
                                                ).toString()
                                                dailyBillDetailBean.expenditureAmount = subtract2
                                                // 这个月的总支出减掉这笔款项
                                                val add1 = BigDecimal(
                                                    jzHomeBillBean.totalExpenditureAmount
                                                ).subtract(
                                                    BigDecimal(
                                                        billAmount
                                                    )
                                                ).toString()
                                                jzHomeBillBean.totalExpenditureAmount = add1
                                            }
                                            // The removal from the list being iterated is followed
                                            // at once by break, so the for-each iterator is never
                                            // advanced after the change, which would throw
                                            // ConcurrentModificationException.
                                            userAccountBooks.remove(singleBillBean)
                                            flag = 1
                                            break
                                        }
                                    }
                                    // A day left with no bills is dropped from the month, and the
                                    // break leaves the day loop right after that removal for the
                                    // same iterator reason; this check runs for the matching day
                                    // even when no bill id matched.
                                    if (userAccountBooks.size == 0) {
                                        dailyBillDetailList.remove(dailyBillDetailBean)
                                        break
                                    }
                                }
                            }
                        }
                    }
                    // The list is written back whether or not an entry was found, and the success
                    // toast and finish follow either way.
                    SharedPreUtils.getInstance().setDataList(
                        "billInfoList",
                        mLocalBillInfoList
                    )
                    RxToast.showToast("删除成功")
                    finish()
                }
            }
        })
        deleteBillMRDialog.show()
    }

    // 编辑
    private fun toedit() {
        // isAppend 2 and the full entry, including its day id and month, are handed to the editor;
        // request code 100 is the one onActivityResult checks.
        val intent = Intent(this, AppendBillMRActivity::class.java)
        intent.putExtra("isAppend", 2)
        intent.putExtra("billId", billId)
        intent.putExtra("dailyBillId", dailyBillId)
        intent.putExtra("billTypeName", billTypeName)
        intent.putExtra("billName", billName)
        intent.putExtra("billAmount", billAmount)
        intent.putExtra("billDate", billDate)
        intent.putExtra("remarks", remarks)
        intent.putExtra("chooseMonth", chooseMonth)
        startActivityForResult(intent, 100)
    }

    override fun initView(savedInstanceState: Bundle?) {
        MmkvUtil.set("isFirst", true)
        MobclickAgent.onEvent(this, "billDetails")
        billId = intent.getLongExtra("billId", 0)
        // billTypeName and billAmount are required extras, since the !! throws if either is
        // absent, while the other strings may be null.
        billTypeName = intent.getStringExtra("billTypeName")!!
        billName = intent.getStringExtra("billName")
        billAmount = intent.getStringExtra("billAmount")!!
        billDate = intent.getStringExtra("billDate")
        remarks = intent.getStringExtra("remarks")
        // Missing billId or dailyBillId extras read as 0.
        dailyBillId = intent.getLongExtra("dailyBillId", 0)
        // A local is read first so that the chooseMonth field keeps its default when the extra is
        // absent.
        val chooseMonth = intent.getStringExtra("chooseMonth")
        if (chooseMonth != null) {
            this.chooseMonth = chooseMonth
        }
        refreshData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 100 from toedit is handled, and resultCode is not checked, so any non-null
        // data is read.
        if (requestCode == 100) {
            if (data != null) {
                // The result must carry a SingleBillBean under singleBillBean; the cast throws if
                // that extra is missing or of another type.
                val singleBillBean = data.getSerializableExtra("singleBillBean") as SingleBillBean
                val billType = singleBillBean.billType
                // 1为收入，其余为支出
                if (billType != null) {
                    if (billType == 1) {
                        billTypeName = "收入"
                    } else {
                        billTypeName = "支出"
                    }
                } else {
                    billTypeName = "支出"
                }
                // dailyBillId and chooseMonth are not taken from the result, so a later delete
                // still searches the day and month the screen was opened with.
                billId = singleBillBean.id
                billName = singleBillBean.billName
                billAmount = singleBillBean.billAmount.toString()
                billDate = singleBillBean.billDate
                remarks = singleBillBean.remarks
                refreshData()
            }
        }
    }

    /**
     * 刷新数据
     */
    fun refreshData() {
        // The views are looked up on every call, so this works both from initView and after an
        // edit returns.
        findViewById<TextView>(R.id.tv_type_name).text = billTypeName
        findViewById<TextView>(R.id.tv_bill_name).text = billName
        findViewById<TextView>(R.id.tv_amount).text = billAmount
        findViewById<TextView>(R.id.tv_time).text = billDate
        findViewById<TextView>(R.id.tv_remarks).text = remarks
        // billName must be non-null here, because setColor needs it to choose the icon.
        setColor(billName!!, billTypeName)
    }

    /**
     * 设置类型图标和标题栏颜色
     */
    fun setColor(billName: String, billTypeName: String) {
        // These starting values matter. The four names whose branches set only icon keep this
        // titleColor, which differs from the one in the else branch.
        var icon = R.mipmap.jz_qita
        var titleColor = R.color.title_gray
        // Names are matched exactly; for example 礼金 with billTypeName 收入 gives jz_lijin_sr and
        // title_blue, and a name not listed gives jz_qita with title_red.
        when (billName) {
            "亲友" -> {
                icon = R.mipmap.jz_qinyou
                titleColor = R.color.title_green
            }
            "书籍" -> {
                icon = R.mipmap.jz_shuji
                titleColor = R.color.title_teal
            }
            "住房" -> icon = R.mipmap.jz_zhufang
            "交通" -> {
                icon = R.mipmap.jz_jiaotong
                titleColor = R.color.title_blue
            }
            "其他" -> if (billTypeName == "支出") {
                icon = R.mipmap.jz_qita
                titleColor = R.color.title_orange
            } else {
                icon = R.mipmap.jz_qita_sr
                titleColor = R.color.title_teal
            }
            "办公" -> {
                icon = R.mipmap.jz_bangong
                titleColor = R.color.title_purple
            }
            "兼职" -> {
                icon = R.mipmap.jz_jianzhi
                titleColor = R.color.title_orange
            }
            "医疗" -> {
                icon = R.mipmap.jz_yiliao
                titleColor = R.color.title_red
            }
            "娱乐" -> {
                icon = R.mipmap.jz_yule
                titleColor = R.color.title_orange
            }
            "学习" -> icon = R.mipmap.jz_xuexi
            "孩子" -> {
                icon = R.mipmap.jz_haizi
                titleColor = R.color.title_red
            }
            "居家" -> {
                icon = R.mipmap.jz_jujia
                titleColor = R.color.title_green
            }
            "宠物" -> {
                icon = R.mipmap.jz_chongwu
                titleColor = R.color.title_blue
            }
            "工资" -> {
                icon = R.mipmap.jz_gongzi
                titleColor = R.color.title_pink
            }
            "彩票" -> icon = R.mipmap.jz_caipiao
            "快递" -> {
                icon = R.mipmap.jz_kuaidi
                titleColor = R.color.title_pink
            }
            "捐赠" -> {
                icon = R.mipmap.jz_juanzeng
                titleColor = R.color.title_teal
            }
            "数码" -> {
                icon = R.mipmap.jz_shuma
                titleColor = R.color.title_orange
            }
            "日用" -> {
                icon = R.mipmap.jz_riyong
                titleColor = R.color.title_orange
            }
            "旅行" -> {
                icon = R.mipmap.jz_lvxing
                titleColor = R.color.title_blue
            }
            "服饰" -> {
                icon = R.mipmap.jz_fushi
                titleColor = R.color.title_blue
            }
            "水果" -> icon = R.mipmap.jz_shuiguo
            "汽车" -> {
                icon = R.mipmap.jz_qiche
                titleColor = R.color.title_green
            }
            "烟酒" -> {
                icon = R.mipmap.jz_yanjiu
                titleColor = R.color.title_pink
            }
            "理财" -> {
                icon = R.mipmap.jz_licai
                titleColor = R.color.title_purple
            }
            "社交" -> {
                icon = R.mipmap.jz_shejiao
                titleColor = R.color.title_purple
            }
            "礼物" -> {
                icon = R.mipmap.jz_liwu
                titleColor = R.color.title_orange
            }
            "礼金" -> if (billTypeName == "支出") {
                icon = R.mipmap.jz_lijin
                titleColor = R.color.title_pink

            } else {
                icon = R.mipmap.jz_lijin_sr
                titleColor = R.color.title_blue
            }
            "维修" -> {
                icon = R.mipmap.jz_weixiu
                titleColor = R.color.title_red
            }
            "美容" -> {
                icon = R.mipmap.jz_meirong
                titleColor = R.color.title_pink
            }
            "蔬菜" -> {
                icon = R.mipmap.jz_shucai
                titleColor = R.color.title_teal
            }
            "购物" -> {
                icon = R.mipmap.jz_gouwu
                titleColor = R.color.title_purple
            }
            "运动" -> {
                icon = R.mipmap.jz_yundong
                titleColor = R.color.title_red
            }
            "通讯" -> {
                icon = R.mipmap.jz_tongxun
                titleColor = R.color.title_purple
            }
            "长辈" -> {
                icon = R.mipmap.jz_zhangbei
                titleColor = R.color.title_teal
            }
            "零食" -> {
                icon = R.mipmap.jz_lingshi
                titleColor = R.color.title_green
            }
            "餐饮" -> {
                icon = R.mipmap.jz_canyin
                titleColor = R.color.title_pink
            }
            else -> {
                icon = R.mipmap.jz_qita
                titleColor = R.color.title_red
            }
        }
        // icon holds a drawable resource id, which Glide loads into the type icon.
        Glide.with(this).load(icon).into(findViewById<ImageView>(R.id.iv_type))
        // titleColor is a color resource id, applied as the title bar background.
        findViewById<RelativeLayout>(R.id.rl_title).setBackgroundResource(titleColor)
    }
}
