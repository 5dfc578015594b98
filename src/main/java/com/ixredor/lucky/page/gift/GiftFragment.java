/*
 * Lets the user redeem a gift code: the entered code is sent with the device id, and on success
 * subscribers are notified and a tip dialog offers to open the user's code list. The toolbar back
 * button, the redeem button and the my-codes button all share onClick, which tells them apart by
 * view id.
 */
package com.ixredor.lucky.page.gift;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brirolor.code.eventbus.bean.EventData;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.ui.tip.TipDialog;
import com.brirolor.code.utils.PhoneUtil;
import com.ixredor.global.bean.requestcallback.ResultDataCallBack;
import com.ixredor.global.enums.EventAction;
import com.ixredor.global.page.base.BaseProjectFragment;
import com.ixredor.global.util.ResultUtil;
import com.ixredor.global.view.CustomToolBar;
import com.ixredor.lucky.R;
import com.ixredor.lucky.bean.WelfareCode;

import org.greenrobot.eventbus.EventBus;

public class GiftFragment extends BaseProjectFragment implements View.OnClickListener {

    private CustomToolBar toolBal;

    private EditText edtGiftCode;

    @Override
    protected Object setLayout() {
        return R.layout.fragment_gift;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        initViews();

        initListeners();
    }

    private void initViews()
    {
        toolBal = findView(R.id.toolBal);
        edtGiftCode = findView(R.id.edtGiftCode);
    }

    private void initListeners()
    {
        toolBal.getLeftBtn().setOnClickListener(this);
        findView(R.id.btnSave).setOnClickListener(this);
        findView(R.id.btnMyCode).setOnClickListener(this);
    }


    private void save()
    {
        // An empty field is rejected locally with a toast and no request is sent; whitespace-only
        // input is not empty and is still sent.
        String giftCode = edtGiftCode.getText().toString();
        if(TextUtils.isEmpty(giftCode))
        {
            showShort("请输入兑换码");
            return;
        }

        RestClient.builder()
                .exitPageAutoCancel(this)
                .url("https://www.shop.example//welfare/exchange")
                .loading(getContext())
                .param("code",giftCode)
                .param("deviceId", PhoneUtil.getDeviceId(getContext()))
                .callback(new ResultDataCallBack<WelfareCode>(WelfareCode.class)
                {
                    @Override
                    public void onSuccess(WelfareCode welfareCode)
                    {
                        // The exchange event, with no payload, is posted before the dialog, so subscribers
                        // are told about the redemption whichever button the user presses.
                        EventBus.getDefault().post(new EventData<>(EventAction.GIFT_EXCHANGE_SUCCESS, null));
                        // The dialog text is the redeemed code's note followed by a newline and
                        // the success text. Confirming opens MyGiftCodeMainFragment through
                        // startWithPop, which also removes this page, while cancelling just closes
                        // this page.
                        showTipDialog(welfareCode.getNote()+"\n领取成功",false,true,new TipDialog.TipClickCallBack() {
                            @Override
                            public void onConfirm() {
                                startWithPop(new MyGiftCodeMainFragment());
                            }

                            @Override
                            public void onCancel() {
                                pop();
                            }
                        });
                    }

                    @Override
                    public void onFail(int code, String errorMsg)
                    {
                        showShort(ResultUtil.getResultMsg(code,errorMsg));
                    }
                }).build().post();

    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // The back button's id is read from the toolbar at click time because its listener is
        // shared with the two buttons below.
        if (id == toolBal.getLeftBtn().getId())
        {
            pop();
        } else if (id == R.id.btnSave)
        {
            save();
        }else if (id == R.id.btnMyCode)
        {
            // Unlike the redeem flow, this uses start, leaving this page on the stack beneath the
            // code list.
            start(new MyGiftCodeMainFragment());
        }
    }
}
