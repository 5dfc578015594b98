/*
 * Lets the user send feedback text. The submit button trims the input and refuses empty text with
 * a toast; otherwise it posts the text as the content parameter. On success it shows a toast and
 * pops back. On failure it shows the message from ResultUtil and stays, keeping the typed text for
 * another try, and the back button pops without sending.
 */
package com.ixredor.lucky.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brirolor.code.http.RestClient;
import com.ixredor.global.bean.requestcallback.ResultDataCallBack;
import com.ixredor.global.page.base.BaseProjectFragment;
import com.ixredor.global.util.ResultUtil;
import com.ixredor.global.view.CustomToolBar;
import com.ixredor.lucky.R;

/**
 * 意见反馈：提交输入的文字到 /person/feedback，成功后返回。由设置页打开。
 */
public class FeedbackFragment extends BaseProjectFragment implements View.OnClickListener {

    private CustomToolBar toolBal;
    private EditText edtContent;

    @Override
    protected Object setLayout() {
        return R.layout.fragment_feedback;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        initViews();
        initListeners();
    }

    private void initViews() {
        toolBal = findView(R.id.toolBal);
        toolBal.setTitle(getString(R.string.feedback_title));
        edtContent = findView(R.id.edtContent);
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        findView(R.id.btnSubmit).setOnClickListener(this);
    }

    private void submit() {
        // Trimmed, so input of only spaces, such as "   ", becomes empty and is refused before any
        // request goes out.
        String content = edtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showShort("请输入反馈内容");
            return;
        }
        RestClient.builder()
                .exitPageAutoCancel(this)
                .loading(getContext())
                .url("https://www.shop.example//person/feedback")
                .param("content", content)
                .callback(new ResultDataCallBack<String>(String.class) {
                    @Override
                    public void onSuccess(String result) {
                        showShort("提交成功");
                        // The page is left only on success; a failure keeps the user here with the
                        // text intact.
                        pop();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        showShort(ResultUtil.getResultMsg(code, msg));
                    }
                })
                .build()
                .post();
    }

    @Override
    public void onClick(View v) {
        // Back and submit are told apart by view id, and any other click is ignored.
        int id = v.getId();
        if (id == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (id == R.id.btnSubmit) {
            submit();
        }
    }
}
