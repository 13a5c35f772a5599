/*
 * Lists transfer beneficiaries on a WearableListView, choosing which InterCreditAccount fields
 * fill the two text lines from the payment mode string passed at construction. The mode is fixed
 * for the adapter's life, so every row uses the same pair of fields. The row view is tagged with
 * its InterCreditAccount so a selection handler can read the chosen beneficiary.
 */
package com.garsaza.SBIFreedomPlus.common.ui.adapter;

import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsaza.SBIFreedomPlus.R;
import com.garsaza.SBIFreedomPlus.lib.dto.InterCreditAccount;

import java.util.List;

public class BeneficiaryListAdapter extends WearableListView.Adapter {

    private List<InterCreditAccount> mCreditAccountList;
    /**
     * Compared case-insensitively against mode names in onBindViewHolder; it must be non-null,
     * since equalsIgnoreCase is called on it for every row.
     */
    private String paymentmode;
    private String debitvalue;

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ItemHolder extends WearableListView.ViewHolder {

        private TextView txtBankName;
        private TextView txtBeneficiaryName;
        private TextView txtBeneficiaryAccountNo;

        public ItemHolder(View itemView) {
            super(itemView);
            txtBeneficiaryName = (TextView) itemView.findViewById(R.id.txt_beneficiary_name);
            txtBeneficiaryAccountNo = (TextView) itemView.findViewById(R.id.txt_beneficiary_account_number);
        }

    }


    public BeneficiaryListAdapter(List<InterCreditAccount> interCreditAccountList,String paymentmodevalue,String debitaccountvalue) {
        mCreditAccountList = interCreditAccountList;
        paymentmode=paymentmodevalue;
        debitvalue=debitaccountvalue;
    }

    @Override
    public WearableListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.beneficiary_list_item_layout, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(WearableListView.ViewHolder holder, int position) {
        InterCreditAccount creditAccount = mCreditAccountList.get(position);
        ItemHolder itemHolder = (ItemHolder) holder;
        if(paymentmode.equalsIgnoreCase("Own Account"))
        {
        }
        // First line: IMPS P2P shows beneficiaryMmid and IMPS P2A shows thirdPartyName, while
        // every other mode, Own Account included, shows crNickName.
        if(paymentmode.equalsIgnoreCase("IMPS P2P"))
        {
            itemHolder.txtBeneficiaryName.setText(creditAccount.beneficiaryMmid);
        }
        else if(paymentmode.equalsIgnoreCase("IMPS P2A"))
        {
            itemHolder.txtBeneficiaryName.setText(creditAccount.thirdPartyName );
        }
        else if(paymentmode.equalsIgnoreCase("Own Account"))
        {
            itemHolder.txtBeneficiaryName.setText(creditAccount.crNickName);
        }
        else
        {
            itemHolder.txtBeneficiaryName.setText(creditAccount.crNickName);
        }
        // Second line: only IMPS P2P shows beneficiaryPhoneNo, and every other mode shows
        // crAccountNo. For example, the mode "imps p2a" yields thirdPartyName above crAccountNo.
        if(paymentmode.equalsIgnoreCase("IMPS P2P"))
        {
            itemHolder.txtBeneficiaryAccountNo.setText(creditAccount.beneficiaryPhoneNo);
        }
        else if(paymentmode.equalsIgnoreCase("Own Account"))
        {
            itemHolder.txtBeneficiaryAccountNo.setText(creditAccount.crAccountNo);
        }
        else
        {
            itemHolder.txtBeneficiaryAccountNo.setText(creditAccount.crAccountNo);
        }
        // Tagged with the whole account object rather than a displayed string, so whoever reads
        // the tag gets every field, not just what the row shows.
        itemHolder.itemView.setTag(creditAccount);

    }

    @Override
    public int getItemCount() {
        return mCreditAccountList.size();
    }
}
