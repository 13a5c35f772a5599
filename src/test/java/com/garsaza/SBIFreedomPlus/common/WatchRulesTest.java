/*
 * Robolectric tests of three rules in the watch code: encode and decode through Utility must
 * round-trip and reject empty inputs, the mini statement screen must keep ten transactions and
 * show the reply's description, and the Parcelable DTOs must come through a Parcel unchanged.
 */
package com.garsaza.SBIFreedomPlus.common;

import static com.garsaza.SBIFreedomPlus.common.FakePhone.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import com.garsaza.SBIFreedomPlus.R;
import com.garsaza.SBIFreedomPlus.common.ui.AccountListingActivity;
import com.garsaza.SBIFreedomPlus.common.ui.MiniStatementActivity;
import com.garsaza.SBIFreedomPlus.common.utils.Utility;
import com.garsaza.SBIFreedomPlus.lib.dto.Account;
import com.garsaza.SBIFreedomPlus.lib.dto.InterCreditAccount;
import com.garsaza.SBIFreedomPlus.lib.dto.InterDebitAccount;
import com.garsaza.SBIFreedomPlus.lib.dto.MinistatementResponse;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WatchRulesTest {

    @Test
    public void utilityEncodeDecodeRoundTripAndEmptyInputs() {
        String text = "{\"MODE\":\"LOGIN\",\"MPIN\":\"1234\"}";
        String encoded = Utility.encode(text, "some key");
        // The encoded form must not contain the plain text.
        assertFalse(encoded.contains("LOGIN"));
        assertEquals(text, Utility.decode(encoded, "some key"));
        // An empty text or an empty key makes both encode and decode throw NullPointerException.
        assertThrows(NullPointerException.class, () -> Utility.encode("", "some key"));
        assertThrows(NullPointerException.class, () -> Utility.encode(text, ""));
        assertThrows(NullPointerException.class, () -> Utility.decode("", "some key"));
        assertThrows(NullPointerException.class, () -> Utility.decode(encoded, ""));
    }

    @Test
    public void miniStatementKeepsTenTransactionsAndShowsTheMoa0012Description() throws Exception {
        JSONArray statement = new JSONArray();
        // Twelve transactions, T1 to T12, so that the cut to ten can be seen.
        for (int i = 1; i <= 12; i++) {
            statement.put(new JSONObject().put("remarks", "T" + i).put("type", "DR").put("amount", "" + i));
        }
        // The phone answers every request with status MOA0012, the twelve transactions and a
        // description.
        FakePhone phone = new FakePhone(req -> reply("MINISTATEMENT", "MOA0012", "statement", statement,
                "description", "Only recent transactions"));
        // Gson's lenient parsing accepts the unquoted names and single-quoted strings used here.
        Account account = new Gson().fromJson(
                "{accounts:[{accountNo:'L-1',accountType:'Savings Account',availableBalance:'50'}]}", Account.class);
        phone.open(AccountListingActivity.class, new Intent().putExtra("parcel", account));
        phone.tapRow("L-1");
        phone.next(MiniStatementActivity.class);
        ViewGroup list = phone.top().findViewById(R.id.wearable_list);
        // Twelve rows means ten transactions plus two rows above them, the second of which carries
        // the description; the last row, index 11, is T10, so T11 and T12 are dropped.
        assertEquals(12, list.getChildCount());
        assertTrue(FakePhone.texts(list.getChildAt(1)).contains("Only recent transactions"));
        assertTrue(FakePhone.texts(list.getChildAt(11)).contains("T10"));
    }

    private static <T extends Parcelable> T throughParcel(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewinding to position 0 is needed because the read would otherwise start after the data
        // just written.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void parcelableDtosRoundTrip() {
        Gson gson = new Gson();
        // Each field gets a distinct value, so a field that is read into the wrong place shows up
        // in the comparison.
        String[] json = {
            "{accounts:[{accountNo:'1',drNickName:'2',lastTransactionDate:'3',availableBalance:'4',currency:'5',"
                    + "productType:'6',branchCode:'7',branchName:'8',amountOutstanding:'9',accountType:'10'}]}",
            "{crAccountNo:'1',crNickName:'2',thirdPartyName:'3',beneficiaryPhoneNo:'4',transferLimit:'5',"
                    + "ifscreceiver:'6',beneficiaryMMID:'7',crBranchName:'8'}",
            "{drAccountNo:'1',drNickName:'2'}",
            "{statement:[{remarks:'1',transaction:'2',type:'3',amount:'4'}],status:'00',message:'ok'}"};
        Class<?>[] types = {Account.class, InterCreditAccount.class, InterDebitAccount.class, MinistatementResponse.class};
        Parcelable.Creator<?>[] creators = {Account.CREATOR, InterCreditAccount.CREATOR, InterDebitAccount.CREATOR,
                MinistatementResponse.CREATOR};
        for (int i = 0; i < json.length; i++) {
            Parcelable value = (Parcelable) gson.fromJson(json[i], types[i]);
            @SuppressWarnings("unchecked")
            Parcelable copy = throughParcel(value, (Parcelable.Creator<Parcelable>) creators[i]);
            // Both sides are compared as Gson JSON, so every serialized field counts.
            assertEquals(gson.toJson(value), gson.toJson(copy));
        }
        Account account = gson.fromJson(json[0], Account.class);
        // position is set after parsing because the JSON leaves it at 0 on both sides, so the loop
        // above would not catch it being dropped.
        account.accounts.get(0).position = 1;
        assertEquals(1, throughParcel(account, Account.CREATOR).accounts.get(0).position);
    }
}
