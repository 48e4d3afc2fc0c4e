/*
 * Collects a withdrawal bank card, holder name, card number and branch in a full-width dialog and
 * submits them to the server. The bank choices come from the arguments bundle, to which onStart
 * appends a sentinel entry with id -1; picking that entry reveals a free-text bank-name field.
 * Each choice opens a DrawMoneyDrawWayDialog seeded with the last picked position, whose callback
 * updates the label and stored state. On confirm the input is checked, sent through
 * commitBankCardInfo, and the outcome goes to the AddSuccessCallBack from getInstance.
 */
package com.talviren.ttzclib.module.recharge.mycustomview;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talviren.commonlib.http.RxSchedulers;
import com.talviren.commonlib.utils.ToastUtils;
import com.talviren.ttzclib.R;
import com.talviren.ttzclib.R2;
import com.talviren.ttzclib.entity.http.HttpRootResult;
import com.talviren.ttzclib.entity.rechargebeans.DrawMoneyOfBankList;
import com.talviren.ttzclib.http.BaseObserver;
import com.talviren.ttzclib.http.HttpHelper;
import com.talviren.ttzclib.module.recharge.api.RechargeApi;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DrawMoneyMessageDialog extends DialogFragment {
    private AddSuccessCallBack callBack;

    /**
     * Sets only the callback; the caller must also supply arguments with a "username" string and a
     * serializable "bankTypeBeans" list before the dialog starts.
     */
    public static DrawMoneyMessageDialog getInstance(AddSuccessCallBack callBack) {
        DrawMoneyMessageDialog dialog = new DrawMoneyMessageDialog();
        dialog.callBack = callBack;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_draw_money, container, false);
        ButterKnife.bind(this, view);
        // Clearing the window background and setting the width to match the parent lets the
        // inflated layout span the screen width without the default dialog background.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        ButterKnife.bind(this, view);
        return view;
    }

    private List<DrawMoneyOfBankList.BankTypeBean> bankTypeBeans;

    @Override
    public void onStart() {
        super.onStart();
        // The list is rebuilt on each start, so coming back to the dialog does not append the
        // sentinel a second time; the stored pick positions are kept, though.
        bankTypeBeans = new ArrayList<>();
        bankTypeBeans.clear();
        username = getArguments().getString("username");
        // A known holder name is filled in and the field is made non-editable; otherwise the user
        // types it.
        if (!TextUtils.isEmpty(username)) {
            draw_money_tv_name_people.setText(username);
            draw_money_tv_name_people.setFocusable(false);
            draw_money_tv_name_people.setFocusableInTouchMode(false);
            draw_money_tv_name_people.setClickable(false);
        }

        List<DrawMoneyOfBankList.BankTypeBean> passedBankTypes = (List<DrawMoneyOfBankList.BankTypeBean>) getArguments().getSerializable("bankTypeBeans");
        bankTypeBeans.addAll(passedBankTypes);
        // The sentinel goes last, so with three passed banks the list holds four and the sentinel
        // sits at index 3; it also keeps the list non-empty for the reads of index 0 below.
        bankTypeBeans.add(new DrawMoneyOfBankList.BankTypeBean("-1", "其它银行", false));

        draw_money_tv_choise_bank.setText(bankTypeBeans.get(0).getName());
        draw_money_tv_bc.setText("银行卡");// 这个是固定的
        // The first entry is the default bank until the picker reports another, so confirm always
        // has a bean to read the code from.
        bankTypeBean = bankTypeBeans.get(0);

        // Cursors stay hidden until the field is tapped; the click handler turns them back on.
        draw_money_tv_name_people.setCursorVisible(false);
        draw_money_card_number.setCursorVisible(false);
    }

    /**
     * Last picked positions, passed to the pickers as their starting position.
     */
    private int cardTypePosition = 0; // 选择银行卡的的位置
    private int bankPosition = 0; //选择开户银行的位置

    @OnClick({R2.id.draw_money_tv_bc, R2.id.draw_money_tv_choise_bank, R2.id.draw_money_btn_sure, R2.id.draw_money_btn_cancle, R2.id.iv_draw_money_close, R2.id.draw_money_tv_name_people, R2.id.draw_money_card_number})
    public void onClick(View v) {
        DrawMoneyOfBankList.BankTypeBean cardTypeBean;
        if (v.getId() == R.id.draw_money_tv_bc) {
            // The card-type picker offers one fixed entry with id -2.
            List<DrawMoneyOfBankList.BankTypeBean> beans = new ArrayList<>();
            beans.clear();
            cardTypeBean = new DrawMoneyOfBankList.BankTypeBean("-2", "银行卡", true);
            beans.add(cardTypeBean);

            DrawMoneyDrawWayDialog.getInstance(beans, new DrawMoneyDrawWayDialog.ItemClickCallBack() {
                @Override
                public void clickItem(int position, DrawMoneyOfBankList.BankTypeBean bankTypeBean) {
                    cardTypePosition = position;
                    draw_money_tv_bc.setText(bankTypeBean.getName());
                }
            }, cardTypePosition).show(getFragmentManager(), "");
        } else if (v.getId() == R.id.draw_money_tv_choise_bank) {
            DrawMoneyDrawWayDialog.getInstance(bankTypeBeans, new DrawMoneyDrawWayDialog.ItemClickCallBack() {
                @Override
                public void clickItem(int position, DrawMoneyOfBankList.BankTypeBean bankTypeBean) {
                    draw_money_tv_choise_bank.setText(bankTypeBean.getName());
                    DrawMoneyMessageDialog.this.bankTypeBean = bankTypeBean;
                    // Matching on the sentinel's label toggles the free-text bank-name row.
                    if ("其它银行".equals(bankTypeBean.getName())) {
                        rl_other_bank.setVisibility(View.VISIBLE);
                    } else {
                        rl_other_bank.setVisibility(View.GONE);
                    }
                    bankPosition = position;
                }
            }, bankPosition).show(getFragmentManager(), "");
        } else if (v.getId() == R.id.draw_money_btn_cancle) {
            dismiss();
        } else if (v.getId() == R.id.draw_money_btn_sure) {
            String bank_name;
            // The name sent comes from the free-text field only when the sentinel is chosen; the
            // code sent is still the chosen bean's id, so it is -1 in that case.
            if ("其它银行".equals(draw_money_tv_choise_bank.getText().toString())) {
                bank_name = kaihu_bank_name.getText().toString();
            } else {
                bank_name = draw_money_tv_choise_bank.getText().toString();
            }
            String bank_account = draw_money_tv_name_people.getText().toString();
            String bank_cardno = draw_money_card_number.getText().toString();

            // Length must be 13 to 21 characters inclusive, so a 12-digit number is rejected and a
            // 19-digit one passes; this check runs before the holder name check.
            if (bank_cardno.length() > 21 || bank_cardno.length() < 13) {
                ToastUtils.INSTANCE.showToast("输入的银行卡号不正确");
                return;
            }

            if (TextUtils.isEmpty(bank_account.trim())) {
                ToastUtils.INSTANCE.showToast("请输入持卡人姓名");
                return;
            }

            if (TextUtils.isEmpty(bank_cardno.trim())) {
                ToastUtils.INSTANCE.showToast("请输入银行卡号");
                return;
            }
            String zhihang = et_zhihang.getText().toString();
            commitBankCardInfo(bank_account, bank_name, this.bankTypeBean.getId(), bank_cardno, zhihang);
        } else if (v.getId() == R.id.iv_draw_money_close) {
            dismiss();
        } else if (v.getId() == R.id.draw_money_tv_name_people) {
            draw_money_tv_name_people.setCursorVisible(true);
        } else if (v.getId() == R.id.draw_money_card_number) {
            draw_money_card_number.setCursorVisible(true);
        }
    }

    private void commitBankCardInfo(String bank_account, String bank_name, String bank_code, String bank_cardno, String zhihang) {
        HttpHelper.INSTANCE.create(RechargeApi.class)
                .commitBankCardInfo(bank_account, bank_name, bank_code, bank_cardno, zhihang)
                .compose(RxSchedulers.INSTANCE.io_main())
                .subscribe(new BaseObserver<Object>(getContext(), true) {
                    @Override
                    public void onHandlerSuccess(Object value) {
                    }

                    @Override
                    public void onSuccessNext(@NotNull HttpRootResult<Object> value) {
                        super.onSuccessNext(value);
                        // The callback gets the server message before the code is checked, so it
                        // is called whenever this method runs; the dialog closes only when the
                        // code is 200.
                        if (callBack != null) {
                            callBack.success(value.getMsg());
                        }
                        if (value.getCode() == 200) {
                            DrawMoneyMessageDialog.this.dismiss();
                        }
                    }
                });
    }

    @BindView(R2.id.draw_money_tv_name_people)
    EditText draw_money_tv_name_people;
    @BindView(R2.id.draw_money_tv_bc)
    TextView draw_money_tv_bc;
    @BindView(R2.id.draw_money_tv_choise_bank)
    TextView draw_money_tv_choise_bank;
    @BindView(R2.id.draw_money_btn_sure)
    Button draw_money_btn_sure;
    @BindView(R2.id.draw_money_card_number)
    EditText draw_money_card_number;
    @BindView(R2.id.draw_money_btn_cancle)
    Button draw_money_btn_cancle;

    @BindView(R2.id.et_zhihang)
    EditText et_zhihang;

    private String username;

    private DrawMoneyOfBankList.BankTypeBean bankTypeBean = null;

    @BindView(R2.id.rl_other_bank)
    RelativeLayout rl_other_bank;

    @BindView(R2.id.kaihu_bank_name)
    TextView kaihu_bank_name;

    /**
     * Hides the soft keyboard through the name field's window token before closing; this needs the
     * dialog attached to an activity and its views bound.
     */
    @Override
    public void dismiss() {
        // 当关闭dialog的时候，取消生成的软键盘
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(draw_money_tv_name_people.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.dismiss();
    }

    public interface AddSuccessCallBack {
        void success(String msg);
    }
}
