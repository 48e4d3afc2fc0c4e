/*
 * Asks the user for a phone number in a dialog and submits it with RechargeApi.bindingPhone. Both
 * closing paths, dismiss and cancel, report cancleCallBack; a server answer reaches
 * successCallBack with the message and then dismisses, so a success reports both callbacks in that
 * order.
 */
package com.talviren.ttzclib.module.recharge.mycustomview;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talviren.commonlib.http.RxSchedulers;
import com.talviren.commonlib.utils.ToastUtils;
import com.talviren.ttzclib.R;
import com.talviren.ttzclib.R2;
import com.talviren.ttzclib.entity.http.HttpRootResult;
import com.talviren.ttzclib.http.BaseObserver;
import com.talviren.ttzclib.http.HttpHelper;
import com.talviren.ttzclib.module.recharge.api.RechargeApi;

import org.jetbrains.annotations.NotNull;

public class HintBindingPhoneDialog extends DialogFragment {
    /**
     * Only the callback is set; no arguments are needed.
     */
    public static HintBindingPhoneDialog getInstance(BindingPhoneSuccessCallBack callBack) {
        HintBindingPhoneDialog hintBindingPhoneDialog = new HintBindingPhoneDialog();
        hintBindingPhoneDialog.callBack = callBack;
        return hintBindingPhoneDialog;
    }

    /**
     * May be null; each use is guarded.
     */
    BindingPhoneSuccessCallBack callBack;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_hint_binding_phone,container,false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Window size is set in onResume, after the dialog window exists; the width is seven
        // eighths of the display, so 945 pixels on a 1080-pixel-wide screen, and the height
        // follows the content.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager wm = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        window.setLayout(width * 7 / 8, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void dismiss() {
        // Every dismissal, including the one after a success, reports cancleCallBack.
        super.dismiss();
        if(callBack != null){
            callBack.cancleCallBack();
        }
    }

    // Back or a touch outside cancels without calling dismiss(), so closing is reported here too.
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if(callBack != null){
            callBack.cancleCallBack();
        }
    }

    @BindView(R2.id.et_binding_phone_number)
    EditText et_binding_phone_number;

    @OnClick({R2.id.btn_binding_phone_sure, R2.id.btn_binding_phone_cancle})
    public void onClick(View v){
        if(v.getId() == R.id.btn_binding_phone_cancle){
            dismiss();
        }else if(v.getId() == R.id.btn_binding_phone_sure){
            String phone = et_binding_phone_number.getText().toString();
            // Only emptiness is checked; any non-empty text is sent exactly as typed.
            if(TextUtils.isEmpty(phone)){
                ToastUtils.INSTANCE.showToast("请输入您的手机号码");
                return;
            }
            HttpHelper.INSTANCE.create(RechargeApi.class)
            .bindingPhone(phone)
            .compose(RxSchedulers.INSTANCE.io_main())
            .subscribe(new BaseObserver<Object>(getContext(), true) {
                @Override
                public void onHandlerSuccess(Object value) {

                }

                @Override
                public void onSuccessNext(@NotNull HttpRootResult<Object> value) {
                    super.onSuccessNext(value);
                    // The dialog closes here only when a callback was given; without one it stays
                    // open after the request.
                    if(callBack != null){
                        callBack.successCallBack(value.getMsg());
                        HintBindingPhoneDialog.this.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public interface BindingPhoneSuccessCallBack{
        void successCallBack(String msg);
        void cancleCallBack();
    }
}
