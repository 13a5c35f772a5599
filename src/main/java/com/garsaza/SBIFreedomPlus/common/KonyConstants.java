/*
 * Groups the string and integer values exchanged with the other side into nested interfaces by
 * role: result keys and status codes, message mode values, JSON keys, account-list names, bundle
 * keys, screen names, transfer types and account type names. Every field is implicitly public
 * static final, and each is a compile-time constant that javac copies into every class using it,
 * so changing a value needs those classes recompiled. Nothing here holds state or methods. Values
 * must match their counterparts exactly, since string comparison and JSON keys are case-sensitive.
 */
package com.garsaza.SBIFreedomPlus.common;

/**
 * This class defines all constants that are used for communicating with
 * Kony
 */
public class KonyConstants {

    public interface GoogleApiClientConstant{

        String CONNECTION_FAILED = "com.example.sample.connectionfialed";

        int GOOGLE_API_CLIENT_TIMEOUT_S = 10;
        /**
         * A format pattern with a single %d, so it needs exactly one integer argument:
         * String.format(GOOGLE_API_CLIENT_ERROR_MSG, 7) gives a message ending in (error code =
         * 7).
         */
        String GOOGLE_API_CLIENT_ERROR_MSG = "Failed to connect to GoogleApiClient (error code = %d)";

    }

    /**
     * These are keys in received JSON object to extract information
     * result
     */
    public interface Kony {
        /**
         * STATUS is a key name, while SUCCESS, E01, CANCEL and the code strings below are values,
         * so they are matched against different parts of a message; each match is exact and
         * case-sensitive.
         */
        String STATUS = "status";
        String SUCCESS = "00";
        String E01 = "E01";
        String CANCEL = "CANCEL";
        /**
         * The three slash-prefixed values are path-shaped strings rather than JSON keys, and each
         * differs from the others, so the path side and the key side must not be mixed.
         */
        String START_ACTIVITY = "/sbmobile_start_activity";
        String MOBILE_MESSAGE_PATH = "/sbmobilemessage";
        String WEAR_MESSAGE_PATH = "/sbwearmessage";
        String LOGIN_FAILED_STATUS = "SBF.LOG.001";
        String INVALID_SESSION_STATUS = "SBF.LOG.004";
        String USER_NOT_EXSIST = "AW001";
        String LAST_MPIN_ATTEMPT_REACHED = "WDE003";
        String UNABLE_TO_RETRIEVE_LAST_FIVE_TRANSACTION = "MOA0012";
    }

    /**
     * These are values are associated with message mode key
     */
    public interface MessageModeValue{
        String IMPS_P2A = "IMPS_P2A";
        String ENABLE_HIGH_SECURITY_API = "ENABLEHS";
        String MINI_STATEMENT = "MINISTATEMENT";
        String OTP_GENERATE = "OTP_GENERATE";
        String NEW_REGISTRATION = "NEWREGISTRATION";
        String REGISTRATION_STATUS = "REGISTRATION_STATUS";
        String DEREGISTER = "DEREGISTER";
        /**
         * Holds the same text as DEREGISTER, so the two constants compare equal; changing one
         * without the other would make them diverge.
         */
        String DE_REGISTER = "DEREGISTER";
        String LOGIN = "LOGIN";
        String LOGOUT = "LOGOUT";
        String ACCOUNTS = "ACCOUNTS";
        String AUTOPOPULATE = "AUTOPOPULATE";
        String COMMON = "COMMON";
        String EXITAPP = "EXITAPP";

        /* *******************************     P2P     *******************************
        * */
        String P2P_PRE_CONFIRM = "P2P_PRECONFIRM";
        String P2P_ENABLE_HS = "P2P_ENABLEHS";
        String P2P_CONFIRM = "P2P_CONFIRM";
        /* *******************************     P2A     *******************************
        * */
        String P2A_PRE_CONFIRM = "P2A_PRECONFIRM";
        String P2A_ENABLE_HS = "P2A_ENABLEHS";
        String P2A_CONFIRM = "P2A_CONFIRM";
        /* *******************************     NEFT     *******************************
        * */
        String NEFT_PRE_CONFIRM = "NEFT_PRECONFIRM";
        String NEFT_ENABLE_HS = "NEFT_ENABLEHS";
        String NEFT_CONFIRM = "NEFT_CONFIRM";
        /* *******************************     GRPT     *******************************
        * */
        String GRPT_PRE_CONFIRM = "GRPT_PRECONFIRM";
        String GRPT_ENABLE_HS = "GRPT_ENABLEHS";
        String GRPT_CONFIRM = "GRPT_CONFIRM";
        /* *******************************  Own Account  *******************************
        * */
        String OWN_ACCOUNT_MODE = "OWNACCOUNT";
        String OWN_ACCOUNT_PRE_CONFIRM = "OWNACCOUNT_PRECONFIRM";
        String OWN_ACCOUNT_CONFIRM = "OWNACCOUNT_CONFIRM";
        /* ******************************* IntraBank Account *******************************
        * */
        String INTRA_BANK = "INTRABANK";
        String INTRA_BANK_PRE_CONFIRM = "INTRABANK_PRECONFIRM";
        String INTRABANK_CONFIRM = "INTRABANK_CONFIRM";
        String INTRA_BANK_ENABLE_HS = "INTRABANK_ENABLEHS";


        /* *******************************  Inter Bank Account  *******************************
        * */
        String INTER_BANK_MODE = "INTERBANK";

    }

    /**
     * These are JSON keys to send and receive information
     */
    public interface JsonObjectKey {

        /**
         * Key spelling is mixed: some keys are upper case (KEY, TOKEN) and some camelCase
         * (otpType, remMmId). JSON keys match case-sensitively, so each must be used exactly as
         * written.
         */
        String KEY = "KEY";
        String TOKEN = "TOKEN";
        String UID = "UID";
        String DEVICEID = "DEVICEID";
        String OTPTYPE = "otpType";
        String OTP_FLAG = "otpFlag";
        String WEAR_MESSAGE_MODE = "MODE";
        String REPLY_MODE = "REPLYMODE";
        /**
         * A value with a space, the same text as TransferType.P2A_MODE, whereas
         * MessageModeValue.IMPS_P2A uses an underscore; the two spellings do not compare equal.
         */
        String P2A_MODE = "IMPS P2A";
        String SMSMSGTYPE = "smsMsgType";
        /**
         * remMmId differs in case from BundleKeys.REMMMID (remMmid), while REMMOB, OTP_FLAG and
         * SMSMSGTYPE hold the same text in both interfaces.
         */
        String REMMMID = "remMmId";
        String REMMOB = "remMobNo";
        String CREDIT_ACCOUNTS = "creditaccounts";
        String DEBIT_ACCOUNTS = "debitaccounts";
        String CREDIT_NICKNAME = "creditname";
        String CREDIT_ACCOUNT_NUMBER = "creditAccNo";
        String DEBIT_ACCOUNT_NO="debitAccNo";
        String DEBIT_NICKNAME = "debitname";
        String REMARKS = "remarks";
        String AMMOUNT_TO_BE_TRANSFER = "amount";
        String SCHEDULED_DATE = "scheduledDate";
        String IFSC_CODE = "ifscCode";
        String BRANCH_CODE = "BRANCHCODE";
        String ENABLE_HIGH_SECURITY_REPLY_MODE = "ENABLEHIGHSECURITY_REPLYMODE";
        String ACC_NUMBER = "ACCNUMBER";
        String PIN = "PIN";
        String MPIN = "MPIN";
        String TYPE = "TYPE";
        String NICKNAME = "nickname";
        String TRANSFER_TYPE = "TRANSFERTYPE";
        String FUND_TRANSACTION_TYPE = "fundTransType";
        String OTP_ONLINE_TYPE = "OTP_ONLINE_TYPE";
        String OTP_RESEND = "OTP_RESEND";
        String OTP_VALIDATE = "OTP_VALIDATE";
        String TRANSACTION_TYPE_KEY ="transactionType";
        String DESCRIPTION = "description";

    }

    /**
     * These are values of JSON keys naming account lists
     */
    public interface JsonObjectValue {
        /**
         * Eight of these are upper-case identifiers, but TRANSACTION_ACCOUNT is TransactionAccount
         * with no space. That differs from AccountType.TRANSACTION_ACCOUNT, so the two are not
         * interchangeable.
         */
        String GRPT_USER_ACCOUNTS = "GRPT_USERACCOUNTS";
        String NEFT_USER_ACCOUNTS = "NEFT_USERACCOUNTS";
        String IMPS_P2P_ACCOUNTS = "IMPS_P2PACCOUNTS";
        String IMPS_P2A_ACCOUNTS = "IMPS_P2AACCOUNTS";
        String OWN_ACCOUNT_USER_ACCOUNTS = "OWNACCOUNT_USERACCOUNTS";
        String INTRA_BANK_USER_ACCOUNTS = "INTRABANK_USERACCOUNTS";
        String TRANSACTION_ACCOUNT = "TransactionAccount";
        String DEPOSITE_ACCOUNT = "DEPOSITE_ACCOUNT";
        String LOAN_ACCOUNT = "LOAN_ACCOUNT";
        String PPF_ACOOUNT = "PPF_ACCOUNT";
    }

    /**
     * These are keys to get values out of BODY message
     */
    public interface BundleKeys {
        String BODY_KEY = "body";
        String PATH = "path";
        String OTP_FLAG = "otpFlag";

        String PARCEL_DEBIT_LIST = "debit";
        String PARCEL_CREDIT_LIST = "credit";
        String ACCOUNT_NUMBER = "accountNo";
        String TRANSFER_ACCOUNT_TYPE = "transfer_account_type";
        String OTHER_ACCOUNT_TYPE = "other_account_type";
        String DEBIT_ACCOUNT_NUMBER = "debitAccountNo";
        String CREDIT_ACCOUNT_NUMBER = "crAccountNo";

        String RESPONSE = "response";

        String REF_NO = "referenceno";

        String ACCOUNT_TYPE_PARAM = "accountType";

        String BRANCH_CODE = "branchCode";

        String REMMOB = "remMobNo";

        String REMMMID = "remMmid";

        String PAYMENT_MODE = "payment_mode";
        String STATUS_DESCRIPTION = "status_description";
        String ERROR_STATUS_CODE = "error_status";

        String IFSC = "ifsc";
        String AVAILABLE_BALANCE = "available_balance";
        String BALANCE_AS_ON = "as_on";

        String DEBIT_NAME = "drName";
        String CREDIT_NAME = "crName";
        String AUTOVALUE = "AUTOVALUE";
        String ENTERED_AMMOUNT = "ammount";
        String SERVICE_ID = "serviceId";

        String MINI_STATEMENT_HEADER_TITLE = "header_title";
        /**
         * token and uId differ only in case from JsonObjectKey's TOKEN and UID, so a value stored
         * under one is not found under the other.
         */
        String TOKEN = "token";
        String UID_PARAM = "uId";
        String DEVICE_ID = "deviceId";

        String REPLYTYPE = "REPLYTYPE";
        String SMSMSGTYPE = "smsMsgType";
        String PARCEL = "parcel";
        String MESSAGE = "message";
        String SHA_PASSWORD = "shaPassword";
    }

    /**
     * Values mix display-style text with spaces (Fund Transfer, De-Register) and snake_case ids
     * (home_screen), so comparisons must use these constants rather than retyped text.
     */
    public interface ScreenType {
        String ACCOUNT = "Accounts";
        String FUND_TRANSFER = "Fund Transfer";
        String HOME_SCREEN = "home_screen";
        String OTP_SCREEN = "otp_screen";
        String DE_REGISTER = "De-Register";
        String LOGOUT = "Logout";
    }

    public interface TransferType {
        /**
         * P2P_MODE and IMPS_P2P are different strings (P2P versus IMPS P2P), so a check against
         * one does not accept the other.
         */
        String P2P_MODE = "P2P";
        String P2A_MODE = "IMPS P2A";
        String IMPS_P2P = "IMPS P2P";
        String NEFT_MODE = "NEFT";
        String GRPT_MODE = "GRPT";
        String OWN_ACCOUNT = "Own Account";
        String INTER_BANK="Interbank";
        String OTHER_SBI_ACCOUNT="Other SBI account";

    }

    /**
     * These are name of different account type
     */
    public interface AccountType {
        /**
         * These display-style names contain spaces, unlike the upper-case identifiers in
         * JsonObjectValue.
         */
        String SAVING_ACCOUNT = "Savings Account";
        String CURRENT_ACCOUNT = "Current Account";
        String CASH_CREDIT_ACCOUNT = "Cash Credit Account";
        String OVER_DRAFT_ACCOUNT = "Over Draft Account";
        String PPF_ACCOUNT = "PPF Account";
        String DEPOSIT_ACCOUNT = "Deposit Account";
        String LOAN_ACCOUNT = "Loan Account";
        String TRANSACTION_ACCOUNT = "Transaction Account";
    }
}
