/*
 * Robolectric tests of the recharge module: the pay-way grid and list adapters, the bank-card row
 * adapter, the add-bank-card dialog with its bank picker, and the bind-phone dialog. The class
 * plays the server through reply and is also the bind-phone dialog's callback. Those callbacks and
 * the card dialog's listener all append to events, so each test reads the order of results there.
 * Tests that reach the server wait with TestSupport.idleUntil on the size of events before
 * asserting, and every tap goes through click so the looper turns between taps.
 */
package com.talviren.ttzclib.module.recharge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.os.Bundle;
import android.support.v4.app.*;
import android.view.View;
import android.widget.*;
import com.talviren.TestSupport;
import com.talviren.ttzclib.*;
import com.talviren.ttzclib.entity.rechargebeans.*;
import com.talviren.ttzclib.module.recharge.adapters.*;
import com.talviren.ttzclib.module.recharge.mycustomview.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import okhttp3.mockwebserver.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends TtzTestBase implements HintBindingPhoneDialog.BindingPhoneSuccessCallBack {
    /**
     * Card numbers the fake server counts as bound. The card test seeds one to force the duplicate
     * branch, and reply adds each new number, so the set is a concurrent one that both writers can
     * share.
     */
    private final Set<String> boundCards = ConcurrentHashMap.newKeySet();
    /**
     * Messages in arrival order: the server's msg, from the card dialog's listener and from
     * successCallBack, and "cancel" from cancleCallBack.
     */
    private final List<String> events = new ArrayList<>();

    @Override
    protected MockResponse reply(RecordedRequest request, Map<String, String> form) {
        // Set.add returns false for a number already present. The first submission of a number
        // gets 200 with a message built from bank_name, so 招商银行 gives 绑定招商银行成功, and any repeat
        // gets 500 with data null.
        if (request.getPath().endsWith("/addBankCard")) {
            return boundCards.add(form.get("bank_cardno")) ? result(200, "绑定" + form.get("bank_name") + "成功", "{}")
                    : result(500, "该卡已绑定", "null");
        }
        // Every other path, here the bind-phone request, succeeds and echoes the phone:
        // 13800001111 gives 已绑定13800001111.
        return result(200, "已绑定" + form.get("phone"), "{}");
    }

    @Override
    public void successCallBack(String msg) {
        events.add(msg);
    }

    @Override
    public void cancleCallBack() {
        events.add("cancel");
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle(); // ButterKnife takes the next click after a loop turn
    }

    /**
     * Sets the text without idling; the cast needs the id to name an EditText.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Works on any CompoundButton, such as the radio buttons inside the adapters' rows.
     */
    private static boolean checked(View view) {
        return ((CompoundButton) view).isChecked();
    }

    @Test
    public void payWayListsShowAndCheckTheChoice() {
        // Collects what both adapters report, in order: the grid passes its index and the list
        // passes its position.
        List<Integer> clicks = new ArrayList<>();
        FrameLayout parent = new FrameLayout(app);
        PayWayGvAdapter grid = new PayWayGvAdapter(new ArrayList<>(Arrays.asList("支付宝", "微信", "银行转账")), clicks::add);
        // A row made from nothing for position 0 is already checked, so the grid starts with the
        // first way chosen.
        assertTrue(checked(grid.getView(0, null, parent)));
        // Clicking the third row chooses it and reports 2.
        grid.getView(2, null, parent).performClick();
        // Both rows are built anew, so the choice lives in the adapter, not in the old views.
        assertTrue(checked(grid.getView(2, null, parent)) && !checked(grid.getView(0, null, parent)));

        PayWayLvAdapter list = new PayWayLvAdapter((bean, position) -> clicks.add(position));
        // The second bean has a range of one space and empty text, which is the blank case for the
        // label.
        list.update(new ArrayList<>(Arrays.asList(new BaseRechargeBean("支付宝扫码", "100-5000", "即时到账"), new BaseRechargeBean("微信", " ", ""))));
        // A range is joined to the name after ￥: 支付宝扫码 and 100-5000 give 支付宝扫码￥100-5000.
        assertEquals("支付宝扫码￥100-5000", text(list.getView(0, null, parent), R.id.lv_pay_way_tv1));
        View row = list.getView(1, null, parent);
        // A range of only a space leaves the name alone, with no ￥.
        assertEquals("微信", text(row, R.id.lv_pay_way_tv1));
        row.performClick();
        // The grid's 2 came first, then the list's 1 from the row click.
        assertEquals(Arrays.asList(2, 1), clicks);
        // Rebinding position 1 into the clicked row shows its radio button checked.
        assertTrue(checked(list.getView(1, row, parent).findViewById(R.id.lv_pay_way_rbtn)));
        // New data drops the earlier choice: the same reused row, checked before, is unchecked for
        // the new item at position 0.
        list.update(new ArrayList<>(Arrays.asList(new BaseRechargeBean("微信", "", ""))));
        assertFalse(checked(list.getView(0, row, parent).findViewById(R.id.lv_pay_way_rbtn)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text layout, for the line count
    public void bankCardRowsWrapTheAccountAndMarkTheChosenOne() {
        // One card, whose text joins bank, holder and number with two spaces each.
        LvBankCardInfoAdapter cards = new LvBankCardInfoAdapter(Arrays.asList(
                new DrawMoneyOfBankList.BankListBean("中国工商银行", "张三", "6222020200112233445")));
        // Index 0 marks the only row as chosen, which shows as the check image.
        cards.setIndex(0);
        // The row is bound before any layout, so the text has no width yet and stays in its
        // one-line form.
        View row = cards.getView(0, null, new FrameLayout(app));
        assertEquals("中国工商银行  张三  6222020200112233445", text(row, R.id.tv_bankcard_info));
        ImageView mark = row.findViewById(R.id.rbtn_is_selected);
        assertEquals(R.mipmap.rbtn_bank_card_info_check, shadowOf(mark.getDrawable()).getCreatedFromResId());
        // Measured exactly 300 pixels wide with a height spec of 0 (UNSPECIFIED), then laid out at
        // the measured height so the text view has a real width.
        row.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), 0);
        row.layout(0, 0, 300, row.getMeasuredHeight());
        // Index -1 chooses no row.
        cards.setIndex(-1);
        // Rebinds into the laid-out row. The number no longer fits beside bank and holder, so it
        // now follows a line break instead of two spaces.
        cards.getView(0, row, null);
        assertEquals("中国工商银行  张三\n6222020200112233445", text(row, R.id.tv_bankcard_info));
        assertEquals(R.mipmap.rbtn_bank_card_info_uncheck, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void addBankCardChecksInputPicksBankAndSubmits() {
        // A real activity hosts the dialog and the picker it opens, through its support fragment
        // manager.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Pre-bound, so the first full submission with this number takes the 500 branch.
        boundCards.add("6222000011112222333");
        // The listener receives the server's msg on both failure and success, as the later asserts
        // show.
        DrawMoneyMessageDialog dialog = DrawMoneyMessageDialog.getInstance(events::add);
        Bundle args = new Bundle();
        args.putString("username", "张三");
        // One bank type, 工商银行, passed as a Serializable ArrayList.
        args.putSerializable("bankTypeBeans", new ArrayList<>(Arrays.asList(new DrawMoneyOfBankList.BankTypeBean("1", "工商银行", false))));
        dialog.setArguments(args);
        dialog.show(host.getSupportFragmentManager(), "card");
        // Lets the show transaction commit, so getView is not null.
        idle();
        View root = dialog.getView();
        assertEquals("张三", text(root, R.id.draw_money_tv_name_people));
        // The holder's name comes from the arguments and is shown but not focusable.
        assertFalse(root.findViewById(R.id.draw_money_tv_name_people).isFocusable());
        assertEquals("工商银行", text(root, R.id.draw_money_tv_choise_bank));

        click(root, R.id.draw_money_tv_choise_bank);
        // Index 1, because the card dialog is fragment 0 and the picker was added after it.
        Fragment picker = host.getSupportFragmentManager().getFragments().get(1);
        ListView banks = picker.getView().findViewById(R.id.lv_draw_way);
        // There are two rows for one bank type, so the picker appends an entry of its own: the
        // 其它银行 chosen below.
        assertEquals(2, banks.getAdapter().getCount());
        // The bank already shown in the dialog is marked in the picker.
        assertTrue(checked(banks.getAdapter().getView(0, null, banks).findViewById(R.id.rbtn_is_selected)));
        // Position 1 and id 1, with no view, pick the appended entry.
        banks.performItemClick(null, 1, 1);
        idle();
        assertEquals("其它银行", text(root, R.id.draw_money_tv_choise_bank));
        // That entry opens the box for typing a bank name, and this text then goes out as
        // bank_name.
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_other_bank).getVisibility());
        type(root, R.id.kaihu_bank_name, "招商银行");

        // With the name 张三, twelve digits are refused by the number check.
        type(root, R.id.draw_money_card_number, "622200001111");
        click(root, R.id.draw_money_btn_sure);
        assertEquals("输入的银行卡号不正确", ShadowToast.getTextOfLatestToast());
        // A name of only a space counts as missing, while thirteen digits pass the number check,
        // so the name toast shows.
        type(root, R.id.draw_money_tv_name_people, " ");
        type(root, R.id.draw_money_card_number, "6222000011112");
        click(root, R.id.draw_money_btn_sure);
        assertEquals("请输入持卡人姓名", ShadowToast.getTextOfLatestToast());
        // Neither refused entry reached the server.
        assertTrue(requests.isEmpty());

        type(root, R.id.draw_money_tv_name_people, "张三");
        type(root, R.id.draw_money_card_number, "6222000011112222333");
        click(root, R.id.draw_money_btn_sure);
        // The reply arrives later, so the test turns the looper until the listener has run.
        TestSupport.idleUntil(() -> events.size() == 1);
        assertEquals("该卡已绑定", events.get(0));
        // Failure leaves the dialog open for another try.
        assertTrue(dialog.isAdded());
        type(root, R.id.draw_money_card_number, "6222000011114444555");
        click(root, R.id.draw_money_btn_sure);
        TestSupport.idleUntil(() -> events.size() == 2);
        assertEquals("绑定招商银行成功", events.get(1));
        // Choosing the appended entry sends bank_code -1 rather than a bank type's code.
        assertEquals("-1", form(request("/api/lottery/user/addBankCard")).get("bank_code"));
        // After success the dialog dismisses itself once the looper turns.
        idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void bindPhoneRefusesEmptyNumberThenReportsSuccessAndClose() {
        FragmentManager fm = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        // The test itself is the callback, so results land in events.
        HintBindingPhoneDialog dialog = HintBindingPhoneDialog.getInstance(this);
        dialog.show(fm, "phone");
        idle();
        // An empty number is refused with a toast and no callback.
        click(dialog.getView(), R.id.btn_binding_phone_sure);
        assertEquals("请输入您的手机号码", ShadowToast.getTextOfLatestToast());
        type(dialog.getView(), R.id.et_binding_phone_number, "13800001111");
        click(dialog.getView(), R.id.btn_binding_phone_sure);
        // Success calls successCallBack with the server's msg and then cancleCallBack, which gives
        // two events.
        TestSupport.idleUntil(() -> events.size() == 2);
        assertEquals(Arrays.asList("已绑定13800001111", "cancel"), events);

        HintBindingPhoneDialog second = HintBindingPhoneDialog.getInstance(this);
        second.show(fm, "phone2");
        idle();
        // The cancel button alone reports one cancel.
        click(second.getView(), R.id.btn_binding_phone_cancle);
        assertEquals(Arrays.asList("已绑定13800001111", "cancel", "cancel"), events);
        HintBindingPhoneDialog third = HintBindingPhoneDialog.getInstance(this);
        third.show(fm, "phone3");
        idle();
        third.getDialog().cancel(); // Back
        idle();
        // Cancelling the dialog, as Back does, also adds an event.
        assertEquals(4, events.size());
    }
}
