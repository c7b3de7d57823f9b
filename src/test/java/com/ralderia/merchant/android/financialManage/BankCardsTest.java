/*
 * Checks the bank-card screens against a backend wallet. signIn runs before each test: it signs in
 * PHONE, sets its pay password and empties its card list, so every test starts with no cards. The
 * tests either seed cards through the server or add one through the screens. They then follow the
 * list, the details, the add flow behind the pay password, the redirect when no pay password is
 * set, and unbinding. Rows are read with rows, and row views come straight from the list's
 * adapter.
 */
package com.ralderia.merchant.android.financialManage;

import static com.ralderia.merchant.android.AppTestSupport.inputs;
import static com.ralderia.merchant.android.AppTestSupport.nextStarted;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static com.ralderia.merchant.android.AppTestSupport.waitForText;
import static com.ralderia.merchant.android.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.bankCard.AddOtherFragment;
import com.ralderia.merchant.android.pwd.setPayPwd.SetPayPwdPhoneCodeFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import standin.backend.FinanceApi;

/**
 * Bank cards: AddOtherFragment (FinancialManageFragment's 银行卡) lists them and opens one in
 * DetailsBankFragment; with none, its add row leads through VerificationFragment (the pay
 * password) to AddBankFragment; a card's details unbind it through UnbindPopup and
 * UnbundlingBankFragment.
 */
public class BankCardsTest extends BackendTestCase {

    private static final String PHONE = "13900001105";

    @Before
    public void signIn() {
        AppTestSupport.loadConfig();
        AppTestSupport.signIn(server, PHONE);
        // The pay password the tests later type on the verification and unbind screens.
        server.account.setPayPassword(PHONE, "975310");
        // Wallet contents can carry over from earlier tests, so each test starts with none.
        server.finance.wallet(PHONE).cards.clear();
    }

    private static List<String> rows(Activity list) {
        // The texts shown in the card list, which is also where the add row appears.
        return AppTestSupport.texts(list.findViewById(R.id.default_lv));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h760dp-xxhdpi")
    public void listsTheCardsAndShowsOne() {
        // The row shows the bank name and the number's last four digits, 2233.
        server.finance.addCard(PHONE, "6222020200112233");
        Activity list = AppTestSupport.open(AddOtherFragment.class, null);
        // Waits for the loaded row instead of a fixed delay.
        waitFor(() -> rows(list).contains("工商银行"));
        assertTrue(AppTestSupport.readable(AppTestSupport.text(list, "工商银行")));
        assertTrue(rows(list).contains("2233"));

        ListView cards = list.findViewById(R.id.default_lv);
        // A fresh row view from the adapter is clicked directly, so this relies on the row's own
        // click listener rather than the list's item click.
        cards.getAdapter().getView(0, null, cards).performClick();
        Activity details = nextStarted(list);
        waitForText(details, "工商银行");
        // The details screen also shows the card's single-payment limit.
        waitForText(details, "单笔限额");
        waitForText(details, "￥50000.00");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void addsACardAfterThePayPassword() {
        Activity list = AppTestSupport.open(AddOtherFragment.class, null);
        // An adapter appears once the list has loaded; with no cards, row 0 is the add row.
        waitFor(() -> ((ListView) list.findViewById(R.id.default_lv)).getAdapter() != null);
        assertTrue(AppTestSupport.readable(AppTestSupport.text(list, "添加银行卡")));
        ListView rows = list.findViewById(R.id.default_lv);
        rows.getAdapter().getView(0, null, rows).performClick();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Activity verification = nextStarted(list);
        // Typing the six digits is enough; there is no button to press before the next screen
        // starts.
        inputs(verification).get(0).setText("975310");
        waitFor(() -> shadowOf(verification).peekNextStartedActivity() != null);
        Activity add = nextStarted(verification);

        List<android.widget.EditText> form = inputs(add);
        // Inputs in screen order: card number, holder name, phone, identity number.
        form.get(0).setText("6228480402564890018");
        form.get(1).setText("张三");
        form.get(2).setText("13900001105");
        form.get(3).setText("411303199001010010");
        AppTestSupport.click(add, "下一步");
        waitForToast("添加银行卡成功");
        // The card reached the server's wallet with the typed number.
        List<FinanceApi.Card> cards = server.finance.wallet(PHONE).cards;
        assertEquals(1, cards.size());
        assertEquals("6228480402564890018", cards.get(0).bankCard);
        assertEquals(4, cards.get(0).bankType);
    }

    @Test
    public void withoutAPayPasswordTheAddRowAsksToSetOne() {
        // Signs in an account whose pay password this test never sets, unlike PHONE in signIn.
        AppTestSupport.signIn(server, "13900001106");
        Activity list = AppTestSupport.open(AddOtherFragment.class, null);
        waitFor(() -> ((ListView) list.findViewById(R.id.default_lv)).getAdapter() != null);
        ListView rows = list.findViewById(R.id.default_lv);
        rows.getAdapter().getView(0, null, rows).performClick();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        // The next screen hosts SetPayPwdPhoneCodeFragment, named by the intent's
        // tag_fragment_name extra.
        assertEquals(SetPayPwdPhoneCodeFragment.class.getCanonicalName(),
                shadowOf(list).getNextStartedActivity().getStringExtra("tag_fragment_name"));
    }

    @Test
    public void unbindsACard() {
        server.finance.addCard(PHONE, "6222020200112233");
        server.finance.addCard(PHONE, "6217000010001234");
        Activity list = AppTestSupport.open(AddOtherFragment.class, null);
        // Waiting for the second card means both rows are present.
        waitFor(() -> rows(list).contains("1234"));
        ListView cards = list.findViewById(R.id.default_lv);
        // Row 1 is the second card, ending 1234.
        cards.getAdapter().getView(1, null, cards).performClick();
        Activity details = nextStarted(list);
        // This view on the details screen opens the popup that offers 解除绑定.
        AppTestSupport.tagged(details, 0x2800).performClick();
        AppTestSupport.inPopup("解除绑定").performClick();
        Activity unbind = nextStarted(details);
        // Typing the pay password on the unbind screen submits on its own.
        inputs(unbind).get(0).setText("975310");
        waitForToast("解绑成功");
        // Only the untouched card is left on the server.
        assertEquals(1, server.finance.wallet(PHONE).cards.size());
        assertEquals("6222020200112233", server.finance.wallet(PHONE).cards.get(0).bankCard);
        // After unbinding, the details screen closes and the list reloads without the removed
        // card.
        waitFor(details::isFinishing);
        waitFor(() -> !rows(list).contains("1234"));
        assertTrue(rows(list).contains("2233"));
    }
}
