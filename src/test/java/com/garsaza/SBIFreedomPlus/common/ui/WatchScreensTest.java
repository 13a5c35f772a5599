/*
 * Robolectric tests that drive the watch screens end to end through FakePhone. Each test builds a
 * FakePhone from a function that turns each outgoing request, keyed by its MODE, into a reply,
 * with null meaning no reply. It then opens a screen, taps rows and buttons, and checks the
 * requests sent, the screen that follows, the texts shown and the values left in the shared
 * preferences. The helpers seed those preferences and build JSON replies and transfer intents
 * before a screen opens. Timeouts are reached by idling the main looper for 91 seconds.
 */
package com.garsaza.SBIFreedomPlus.common.ui;

import static com.garsaza.SBIFreedomPlus.common.FakePhone.prefs;
import static com.garsaza.SBIFreedomPlus.common.FakePhone.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.garsaza.SBIFreedomPlus.R;
import com.garsaza.SBIFreedomPlus.common.FakePhone;
import com.garsaza.SBIFreedomPlus.service.UtilityService;
import com.garsaza.SBIFreedomPlus.service.WearableDataChangeListenerService;
import com.garsaza.SBIFreedomPlus.service.WearableMessageListenerService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WatchScreensTest {

    /**
     * Share key returned by the registration reply. It is 23 characters long, while the stored key
     * is checked to be 32, so registration does not store this value as is.
     */
    private static final String SHAKEY = "0123456789abcdef-shared";
    /**
     * Key of an already registered watch. loggedIn stores it as both keys, login must send it as
     * KEY, and logout must leave it in place.
     */
    private static final String KEY = "k3y-of-a-registered-watch-32chr";

    /**
     * Seeds the preferences of a registered, logged-in watch: first-launch flag true (the state a
     * successful registration leaves), both keys set to KEY, and uid U1. Tests call it after
     * building their FakePhone and before opening a screen.
     */
    private static void loggedIn() {
        prefs().setIsFirstLaunch(true);
        prefs().setEncryptionKey(KEY);
        prefs().setKey(KEY);
        prefs().setUid("U1");
    }

    /**
     * Puts the objects in argument order; with no arguments it gives an empty array.
     */
    private static JSONArray array(JSONObject... items) {
        JSONArray array = new JSONArray();
        for (JSONObject item : items) {
            array.put(item);
        }
        return array;
    }

    /**
     * Arguments alternate key and value, e.g. obj("a", 1, "b", 2) gives {"a":1,"b":2}. An odd
     * count throws ArrayIndexOutOfBoundsException at pairs[i + 1], and a non-String key throws
     * ClassCastException.
     */
    private static JSONObject obj(Object... pairs) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.put((String) pairs[i], pairs[i + 1]);
        }
        return o;
    }

    @Test
    public void registerStoresTheKeyAndOpensMpinOtherStatusesGoBackToInformation() throws Exception {
        // A one-element array lets the lambda, which can only capture effectively final locals,
        // read a status that the test changes later; each request reads its current value.
        final String[] status = {"CANCEL"};
        FakePhone phone = new FakePhone(req -> reply("NEWREGISTRATION", status[0], "shakey", SHAKEY, "nickname", "Asha"));
        phone.open(WatchStartActivity.class, new Intent());
        // Preferences are at their defaults here, so the start screen must lead to the information
        // screen rather than to MPIN entry.
        phone.next(InformationActivity.class);
        phone.click(R.id.btn_ok);
        phone.next(MpinProcessingActivity.class);
        assertEquals("NEWREGISTRATION", phone.lastRequest().getString("MODE"));
        // A CANCEL status from registration must send the user back to the information screen
        // without storing anything.
        phone.next(InformationActivity.class);

        // Status 00 is the success code; the next OK press goes through MpinProcessingActivity to
        // MPIN entry.
        status[0] = "00";
        phone.click(R.id.btn_ok);
        phone.next(MpinProcessingActivity.class);
        phone.next(MpinActivity.class);
        assertTrue(prefs().isFirstLaunch());
        assertEquals("Asha", prefs().getNickname());
        assertEquals(32, prefs().getEncryptionKey().length());
        assertEquals(prefs().getEncryptionKey(), prefs().getKey());
    }

    /**
     * Starts from a registered watch with an empty uid, so the start screen opens MPIN entry. It
     * then types a PIN and presses select, which sends the login request answered by loginReply.
     * It returns the phone with that request already sent.
     */
    private FakePhone enterMpin(JSONObject loginReply) {
        FakePhone phone = new FakePhone(req -> loginReply);
        loggedIn();
        prefs().setUid("");
        phone.open(WatchStartActivity.class, new Intent());
        phone.next(MpinActivity.class);
        // Keys 1, 2, 9, delete, 3, 4: delete removes the 9, so the PIN sent is "1234", as the
        // login test checks.
        for (int id : new int[] {R.id.btn_one, R.id.btn_two, R.id.btn_nine, R.id.btn_delete, R.id.btn_three, R.id.btn_four}) {
            phone.click(id);
        }
        phone.click(R.id.btn_select);
        return phone;
    }

    @Test
    public void logInWithTheKeypadOpensHome() throws Exception {
        // A login reply with status 00 carries the new UID and the OTP mode that the home screen
        // path must store.
        FakePhone phone = enterMpin(reply("LOGIN", "00", "UID", "U77", "otpMode", "SMS"));
        assertEquals("1234", phone.lastRequest().getString("MPIN"));
        assertEquals(KEY, phone.lastRequest().getString("KEY"));
        phone.next(HomeScreenActivity.class);
        assertEquals("U77", prefs().getUid());
        assertEquals("SMS", prefs().getOTP());
        // The stored MPIN must be non-empty and must not equal the typed digits "1234".
        assertNotEquals("", prefs().getUserMpin());
        assertNotEquals("1234", prefs().getUserMpin());
    }

    @Test
    public void logInCancelledLetsThePinBeSentAgain() throws Exception {
        // On a CANCEL reply the keypad's select and delete buttons must be enabled again, so the
        // PIN can be sent once more.
        FakePhone phone = enterMpin(reply("LOGIN", "CANCEL"));
        assertTrue(phone.top().findViewById(R.id.btn_select).isEnabled());
        assertTrue(phone.top().findViewById(R.id.btn_delete).isEnabled());
    }

    @Test
    public void logInRefusedWithWde003GoesBackToInformation() throws Exception {
        // WDE003 must lead back to the information screen. The uid stays empty because enterMpin
        // cleared it and the refusal stores none.
        FakePhone phone = enterMpin(reply("LOGIN", "WDE003"));
        phone.next(InformationActivity.class);
        assertEquals("", prefs().getUid());
    }

    /**
     * Taps a home-screen row, confirms the dialog with OK and returns to home with back(). It then
     * checks that the request carries the expected MODE and the uid U1 from loggedIn, and that a
     * success message follows. The reply echoes the request's own MODE with status 00, so one
     * FakePhone serves every row.
     */
    private FakePhone confirmFromHome(String row, String mode) throws Exception {
        FakePhone phone = new FakePhone(req -> reply(req.getString("MODE"), "00"));
        loggedIn();
        prefs().setNickname("Asha");
        phone.open(HomeScreenActivity.class, new Intent());
        phone.tapRow(row);
        phone.next(AlertDialogActivity.class);
        phone.click(R.id.btn_ok);
        phone.back();
        assertEquals(mode, phone.lastRequest().getString("MODE"));
        assertEquals("U1", phone.lastRequest().getString("UID"));
        phone.next(SuccessMessage.class);
        return phone;
    }

    @Test
    public void deRegisterClearsTheWatchAndGoesToInformation() throws Exception {
        // The deregister request must also carry the nickname set by confirmFromHome.
        FakePhone phone = confirmFromHome("De-Register", "DEREGISTER");
        assertEquals("Asha", phone.lastRequest().getString("nickname"));
        assertTrue(phone.screenTexts().contains("Successfully DeRegistered"));
        phone.click(R.id.btn_ok);
        phone.next(InformationActivity.class);
        // Deregistering resets the first-launch flag to false and the encryption key to the
        // literal default, unlike logout below.
        assertFalse(prefs().isFirstLaunch());
        assertEquals("YOUR_DEFAULT_ENCRYPTION_KEY", prefs().getEncryptionKey());
    }

    @Test
    public void logoutClearsTheUserAndGoesToMpin() throws Exception {
        // Logout clears only the uid: the flag stays true and KEY stays, so the next screen is
        // MPIN entry, not the information screen.
        FakePhone phone = confirmFromHome("Logout", "LOGOUT");
        assertTrue(phone.screenTexts().contains("Successfully Logged Out"));
        phone.click(R.id.btn_ok);
        phone.next(MpinActivity.class);
        assertTrue(prefs().isFirstLaunch());
        assertEquals("", prefs().getUid());
        assertEquals(KEY, prefs().getEncryptionKey());
    }

    @Test
    public void accountsGroupDepositsAndShowAMiniStatement() throws Exception {
        // One savings account and two deposit accounts, one of them with no balance or branch
        // code, to test grouping by accountType.
        JSONObject accounts = reply("ACCOUNTS", "00", "accounts", array(
                obj("accountNo", "S-1", "accountType", "Savings Account", "availableBalance", "900.00", "branchCode", "B1"),
                obj("accountNo", "D-1", "accountType", "Deposit Account"),
                obj("accountNo", "D-2", "accountType", "Deposit Account", "availableBalance", "900.00", "branchCode", "B2")));
        JSONObject statement = reply("MINISTATEMENT", "00", "statement", array(
                obj("remarks", "ATM", "type", "(DR)", "amount", "100"),
                obj("remarks", "SALARY", "type", "CR", "amount", "5000")));
        // ACCOUNTS requests get the account list; every other MODE, here the mini statement
        // request, gets the statement.
        FakePhone phone = new FakePhone(req -> req.getString("MODE").equals("ACCOUNTS") ? accounts : statement);
        loggedIn();
        phone.open(HomeScreenActivity.class, new Intent());
        phone.tapRow("Accounts");
        phone.next(AccountTypeList.class);
        // The account type screen must show four rows.
        assertEquals(4, ((ViewGroup) phone.top().findViewById(R.id.wearable_list)).getChildCount());
        phone.tapRow("Transaction Account");
        // Tapping the "Transaction Account" row must send TYPE "TransactionAccount", without the
        // space.
        assertEquals("TransactionAccount", phone.lastRequest().getString("TYPE"));
        phone.next(AccountListingActivity.class);
        ViewGroup list = phone.top().findViewById(R.id.wearable_list);
        // Two rows: the savings account and one "Deposit Account" row that groups D-1 and D-2.
        assertEquals(2, list.getChildCount());

        phone.tapRow("Deposit Account");
        phone.next(AccountSubListingActivity.class);
        // The group's sub-list must hold both deposit accounts, the one without a balance
        // included.
        assertEquals(2, ((ViewGroup) phone.top().findViewById(R.id.wearable_list)).getChildCount());
        phone.tapRow("D-2");
        // The statement request must carry the tapped account's number and its own branch code,
        // B2, not B1 from the savings account.
        assertEquals("D-2", phone.lastRequest().getString("ACCNUMBER"));
        assertEquals("B2", phone.lastRequest().getString("BRANCHCODE"));
        phone.next(MiniStatementActivity.class);
        // The type "(DR)" must show as "DR" without parentheses, amounts show behind the rupee
        // sign (U+20B9) exactly as given ("5000" keeps no decimals), and the header shows D-2's
        // type and balance.
        assertTrue(phone.screenTexts().containsAll(Arrays.asList(
                "Deposit Account", "\u20B9 900.00", "ATM", "DR", "SALARY", "\u20B9 5000", "CR")));
    }

    @Test
    public void ownAccountTransferReachesPaymentSuccess() throws Exception {
        // The account list goes out as OWNACCOUNT and the amount step as OWNACCOUNT_PRECONFIRM;
        // any other MODE gets the final confirmation reply.
        FakePhone phone = new FakePhone(req -> {
            switch (req.getString("MODE")) {
                case "OWNACCOUNT":
                    return reply("OWNACCOUNT_USERACCOUNTS", "00",
                            "debitaccounts", array(obj("drAccountNo", "111", "drNickName", "Main")),
                            "creditaccounts", array(obj("crAccountNo", "111", "crNickName", "Main"),
                                    obj("crAccountNo", "222", "crNickName", "Spare")));
                case "OWNACCOUNT_PRECONFIRM":
                    return reply("OWNACCOUNT_PRECONFIRM", "00", "token", "T9");
                default:
                    return reply("OWNACCOUNT_CONFIRM", "00", "tid", "REF42", "description", "Transfer done");
            }
        });
        loggedIn();
        phone.open(HomeScreenActivity.class, new Intent());
        phone.tapRow("Fund Transfer");
        phone.next(ChooseTransferTypeActivity.class);
        phone.tapRow("Own Account");
        phone.next(ChooseDebitAccountActivity.class);
        phone.tapRow("111");
        phone.next(BeneficiaryListActivity.class);
        // The chosen debit account 111 appears among the credit accounts too, but must not be
        // offered as a beneficiary.
        assertFalse(phone.screenTexts().contains("111"));
        phone.tapRow("222");
        phone.next(EnterAmountActivity.class);
        // Keys 5, 0, 0 then select: the amount must be sent as "500.00", with two decimals added.
        phone.click(R.id.btn_five);
        phone.click(R.id.btn_zero);
        phone.click(R.id.btn_zero);
        phone.click(R.id.btn_select);
        JSONObject preconfirm = phone.lastRequest();
        assertEquals("500.00", preconfirm.getString("amount"));
        assertEquals("111", preconfirm.getString("debitAccNo"));
        assertEquals("222", preconfirm.getString("creditAccNo"));
        phone.next(FundTransferConfirmationActivity.class);
        assertTrue(phone.screenTexts().contains("Amount : \u20B9 500.00"));
        phone.click(R.id.btn_ok);
        assertEquals("OWNACCOUNT_CONFIRM", phone.lastRequest().getString("MODE"));
        // The confirm request must carry the token T9 that the preconfirm reply returned.
        assertEquals("T9", phone.lastRequest().getString("TOKEN"));
        phone.next(PaymentSuccessActivity.class);
        assertTrue(phone.screenTexts().containsAll(Arrays.asList("Transfer done", "Reference No : REF42")));
        phone.click(R.id.btn_ok);
        // OK on the success screen returns to home.
        phone.next(HomeScreenActivity.class);
    }

    @Test
    public void neftTransferWithOtpConfirmsWithThePreconfirmToken() throws Exception {
        // AUTOPOPULATE gets no reply, so the OTP screen waits for manual entry. OTP_VALIDATE
        // answers with a success result, after which the NEFT confirmation goes out.
        FakePhone phone = new FakePhone(req -> {
            switch (req.getString("MODE")) {
                case "NEFT":
                    return reply("NEFT_USERACCOUNTS", "00",
                            "debitaccounts", array(obj("drAccountNo", "111", "drNickName", "Main")),
                            "creditaccounts", array(obj("crAccountNo", "333", "crNickName", "Ravi", "ifscreceiver", "HDFC01")));
                case "NEFT_PRECONFIRM":
                    // otpFlag YES in the preconfirm reply sends the flow through OTP entry before
                    // the transfer is confirmed.
                    return reply("NEFT_PRECONFIRM", "00", "token", "T7", "otpFlag", "YES", "ifscCode", "HDFC01");
                case "OTP_GENERATE":
                    return reply("OTP_GENERATE", "00", "TYPE", "NEFT_CONFIRM");
                case "AUTOPOPULATE":
                    return null;
                case "OTP_VALIDATE":
                    return reply("NEFT_ENABLEHS_CONFIRM", "00", "result", obj("success", true));
                default:
                    return reply("NEFT_CONFIRM", "00", "tid", "REF77", "description", "Transfer done");
            }
        });
        loggedIn();
        // Sets the OTP mode that a successful login would store, for the OTP steps below.
        prefs().setOTP("SMS");
        phone.open(HomeScreenActivity.class, new Intent());
        phone.tapRow("Fund Transfer");
        phone.next(ChooseTransferTypeActivity.class);
        phone.tapRow("Interbank");
        phone.next(ChoosePaymentModeActivity.class);
        phone.tapRow("NEFT");
        phone.next(ChooseDebitAccountActivity.class);
        phone.tapRow("111");
        phone.next(BeneficiaryListActivity.class);
        phone.tapRow("333");
        phone.next(EnterAmountActivity.class);
        phone.click(R.id.btn_seven);
        phone.click(R.id.btn_select);
        assertEquals("NEFT_PRECONFIRM", phone.lastRequest().getString("MODE"));
        // The IFSC value from the chosen beneficiary must be passed on in the preconfirm request.
        assertEquals("HDFC01", phone.lastRequest().getString("ifscCode"));
        phone.next(FundTransferConfirmationActivity.class);
        phone.click(R.id.btn_ok);
        assertEquals("T7", phone.lastRequest().getString("TOKEN"));
        phone.next(OTPTypeSelectorActivity.class);
        // Opening the OTP type selector must itself send an AUTOPOPULATE request.
        assertEquals("AUTOPOPULATE", phone.lastRequest().getString("MODE"));
        phone.click(R.id.btn_enter_otp);
        phone.next(OTPEnterActivity.class);
        for (int id : new int[] {R.id.btn_one, R.id.btn_two, R.id.btn_three, R.id.btn_four,
                R.id.btn_five, R.id.btn_six, R.id.btn_seven, R.id.btn_eight}) {
            phone.click(id);
        }
        phone.click(R.id.btn_select);
        // OTP_VALIDATE is the second-to-last request because its success reply at once triggers
        // the NEFT_CONFIRM request that follows it.
        JSONObject validate = phone.requests.get(phone.requests.size() - 2);
        assertEquals("OTP_VALIDATE", validate.getString("MODE"));
        assertEquals("12345678", validate.getString("PIN"));
        assertEquals("NEFT_CONFIRM", phone.lastRequest().getString("MODE"));
        // optString gives "" instead of throwing if TOKEN is missing, so a missing token fails as
        // a mismatch with T7.
        assertEquals("T7", phone.lastRequest().optString("TOKEN"));
        assertEquals("Ravi", phone.lastRequest().getString("creditname"));
        phone.next(PaymentSuccessActivity.class);
        assertTrue(phone.screenTexts().containsAll(Arrays.asList("Transfer done", "Reference No : REF77")));
    }

    /**
     * Extras for FundTransferConfirmationActivity under the keys it reads. The response is a
     * preconfirm reply written as lenient JSON (single quotes, unquoted keys), which org.json's
     * parser accepts.
     */
    private static Intent transfer(String type, String mode, String response) {
        return new Intent().putExtra("transfer_account_type", type).putExtra("payment_mode", mode)
                .putExtra("debitAccountNo", "111").putExtra("crAccountNo", "333").putExtra("crName", "Ravi")
                .putExtra("ammount", "7.00").putExtra("response", response);
    }

    @Test
    public void highSecurityReplyAskingForAnOtpOpensTheOtpScreenWhoseResendTimesOut() throws Exception {
        // Only NEFT_CONFIRM is answered, with a high-security reply whose details ask for an OTP;
        // every other request, OTP_RESEND included, gets no reply.
        FakePhone phone = new FakePhone(req -> req.getString("MODE").equals("NEFT_CONFIRM")
                ? reply("NEFT_ENABLEHS", "00", "details", obj("otpFlag", "YES")) : null);
        loggedIn();
        prefs().setOTP("SMS");
        // The preconfirm said otpFlag NO, so the OTP screen that follows can only come from the
        // high-security confirm reply.
        phone.open(FundTransferConfirmationActivity.class,
                transfer("Interbank", "NEFT", "{otpFlag:'NO',token:'T7',ifscCode:'HDFC01'}"));
        phone.click(R.id.btn_ok);
        phone.next(OTPTypeSelectorActivity.class);
        // The selector must receive the preconfirm token and the beneficiary name in its intent.
        assertEquals("T7", phone.top().getIntent().getStringExtra("token"));
        assertEquals("Ravi", phone.top().getIntent().getStringExtra("crName"));

        phone.click(R.id.btn_resend_otp);
        assertEquals("OTP_RESEND", phone.lastRequest().getString("MODE"));
        // The unanswered resend must time out after 90 seconds and show the connection error.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        phone.next(ErrorMessage.class);
        assertTrue(phone.screenTexts().contains("Unable to Connect Please Try Again"));
        phone.click(R.id.btn_ok);
        Activity selector = phone.back();

        // After the selector finishes and another screen opens, no receiver for the
        // battery-changed broadcast may still be registered.
        selector.finish();
        phone.open(InformationActivity.class, new Intent());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).isEmpty());
    }

    @Test
    public void aSecondTapWhileARequestIsPendingLeavesNoStaleTimeout() throws Exception {
        // The first request is left unanswered and every later one is answered, to check that the
        // first request's timeout is cancelled by the second tap.
        int[] calls = {0};
        FakePhone phone = new FakePhone(req -> ++calls[0] == 1 ? null
                : reply("ACCOUNTS", "00", "accounts", array(obj("accountNo", "S-1", "accountType", "Savings Account"))));
        loggedIn();
        Activity types = phone.open(AccountTypeList.class, new Intent());
        phone.tapRow("PPF Account");
        phone.tapRow("Transaction Account");
        phone.next(AccountListingActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        // Ninety-one seconds after the second tap succeeded, the account type screen must have
        // started nothing more, such as a timeout error.
        assertNull(shadowOf(types).getNextStartedActivity());

        // The counter is reset so the new FakePhone again leaves its first request, the first OK
        // press, unanswered.
        calls[0] = 0;
        phone = new FakePhone(req -> ++calls[0] == 1 ? null
                : reply("OWNACCOUNT_CONFIRM", "00", "tid", "REF1", "description", "Transfer done"));
        loggedIn();
        Activity confirm = phone.open(FundTransferConfirmationActivity.class,
                transfer("Own Account", "", "{otpFlag:'NO',token:'T1'}"));
        phone.click(R.id.btn_ok);
        phone.click(R.id.btn_ok);
        phone.next(PaymentSuccessActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        // The same check for a double OK press on the confirmation screen.
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }

    @Test
    public void commonErrorReplyShowsErrorMessageAndOkReturnsToTheList() throws Exception {
        // A COMMON reply with a non-00 status carries the failing service type and the description
        // to show.
        FakePhone phone = new FakePhone(req -> reply("COMMON", "E99", "servicetype", "ACCOUNTS", "description", "Service down"));
        loggedIn();
        phone.open(AccountTypeList.class, new Intent());
        phone.tapRow("PPF Account");
        phone.next(ErrorMessage.class);
        assertTrue(phone.screenTexts().contains("Service down"));
        phone.click(R.id.btn_ok);
        // After OK on the error screen, back() must return to the account type list.
        phone.back();
        phone.next(AccountTypeList.class);
    }

    @Test
    public void noReplyIn90SecondsShowsUnableToConnect() throws Exception {
        // No request is ever answered.
        FakePhone phone = new FakePhone(req -> null);
        phone.open(InformationActivity.class, new Intent());
        phone.click(R.id.btn_ok);
        phone.next(MpinProcessingActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        // When 90 seconds pass with no reply, the timeout itself is sent as a request with MODE
        // "timeout".
        assertEquals("timeout", phone.lastRequest().getString("MODE"));
        phone.next(ErrorMessage.class);
        assertTrue(phone.screenTexts().contains("Unable to Connect Please Try Again"));
        phone.click(R.id.btn_ok);
        phone.back();
        phone.next(InformationActivity.class);
    }

    @Test
    public void preConfirmReturns1001Or1002AndMessageScreenAndServicesStart() throws Exception {
        FakePhone phone = new FakePhone(req -> null);
        Intent transfer = new Intent().putExtra("debitAccountNo", "111").putExtra("crAccountNo", "222").putExtra("amount", "5.00");
        // Each pair is a button and the result code it must set: OK gives 1001 and cancel gives
        // 1002.
        for (int[] button : new int[][] {{R.id.btn_ok, 1001}, {R.id.btn_cancel, 1002}}) {
            phone.open(PreConfirm.class, transfer);
            assertTrue(phone.screenTexts().containsAll(Arrays.asList("frm :111", "to :222", "amt :5.00")));
            phone.click(button[0]);
            assertEquals(button[1], shadowOf(phone.top()).getResultCode());
        }
        phone.open(MessageActivity.class, new Intent().putExtra("message", "Open the phone app"));
        assertTrue(phone.screenTexts().contains("Open the phone app"));
        // Each service must be declared so that the package manager resolves it, and must survive
        // create, one start command and destroy.
        for (Class<? extends android.app.Service> type : Arrays.asList(UtilityService.class,
                WearableDataChangeListenerService.class, WearableMessageListenerService.class)) {
            Intent intent = new Intent(phone.top(), type);
            assertNotNull(phone.top().getPackageManager().resolveService(intent, 0));
            Robolectric.buildService(type, intent).create().startCommand(0, 1).destroy();
        }
    }
}
