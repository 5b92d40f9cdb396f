/*
 * Sends the feedback text and an optional contact through FeedbackRepository when tv_submit is
 * tapped. The page closes only when the result is ResultData.Success; otherwise a failure toast
 * shows.
 */
package com.gm.callshow.symphony.ui.mine

import android.os.Bundle
import android.widget.EditText
import com.gm.callshow.symphony.R
import com.gm.callshow.symphony.model.FeedbackBean
import com.gm.callshow.symphony.model.ResultData
import com.gm.callshow.symphony.repository.FeedbackRepository
import com.gm.callshow.symphony.repository.datasource.RemoteDataSource
import com.gm.callshow.symphony.ui.base.BaseSymActivity
import com.gm.callshow.symphony.util.RxUtils
import com.gm.callshow.symphony.util.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SymFeedbackActivitySG : BaseSymActivity() {

    override fun setLayoutId() = R.layout.activity_feedback

    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar("意见反馈")
    }

    override fun initData() {
        RxUtils.doubleClick(findViewById(R.id.tv_submit), object : RxUtils.OnEvent {
            override fun onEventClick() {
                val content = findViewById<EditText>(R.id.et_content).text.toString()
                // Only empty content is refused; the contact may be empty.
                if (content.isEmpty()) {
                    ToastUtils.showLong("请输入反馈内容")
                    return
                }
                val bean = FeedbackBean(content, findViewById<EditText>(R.id.et_contact).text.toString())
                // Runs on the main thread, so the toasts and finish after the suspend call touch
                // the UI there.
                CoroutineScope(Dispatchers.Main).launch {
                    // Any ResultData other than Success counts as a failure and keeps the page
                    // open for another try.
                    if (FeedbackRepository(RemoteDataSource()).feedback(bean) is ResultData.Success) {
                        ToastUtils.showLong("提交成功")
                        finish()
                    } else {
                        ToastUtils.showLong("提交失败，请稍后再试")
                    }
                }
            }
        })
    }
}
