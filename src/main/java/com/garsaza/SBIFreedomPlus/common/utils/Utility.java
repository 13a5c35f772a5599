/*
 * Static helpers for the phone UI and request handling: short toasts, a no-network dialog, mapping
 * account-type names to colours and canonical names, mapping transfer names to codes, and wrapping
 * a string as a JSON body. It also encrypts and decrypts strings with AES in CBC mode, deriving
 * the key from a password and carrying the ciphertext as Base64 text. encode and decode share
 * getKey and the same IV, and they must stay in step for a round trip to work.
 */
package com.garsaza.SBIFreedomPlus.common.utils;

import org.apache.commons.codec.binary.Base64;

import android.app.AlertDialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.Toast;

import com.garsaza.SBIFreedomPlus.R;
import com.garsaza.SBIFreedomPlus.common.KonyConstants;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class Utility implements KonyConstants.AccountType {
    public static final boolean IS_DEBUG = false;

    /**
     * The body is empty, so calls to this method have no effect.
     */
    public static void Log(String TAG, String log) {
    }

    public static void showToast(Context ctx, String toastString) {
        Toast.makeText(ctx, toastString, Toast.LENGTH_SHORT).show();
    }

    /**
     * Known account-type names map to fixed hex colours, for example "Loan Account" gives
     * "#DEAE08". Any other name falls to "#0FB3FF", the same colour as Current. A null argument
     * throws NullPointerException from the string switch.
     */
    public static String getColorCodeForAccountType(String accountType) {

        String colorCode = "#43A74D";
        switch (accountType) {
            case "Savings Account":
                colorCode = "#43A74D";
                break;
            case "Current Account":
                colorCode = "#0FB3FF";
                break;
            case "Cash Credit Account":
                colorCode = "#E2C032";
                break;
            case "Over Draft Account":
                colorCode = "#D628A5";
                break;
            case "Deposit Account":
                colorCode = "#DE660E";
                break;
            case "Loan Account":
                colorCode = "#DEAE08";
                break;
            case "PPF Account":
                colorCode = "#FF3434";
                break;
            default:
                colorCode = "#0FB3FF";

        }
        return colorCode;
    }

    /**
     * Returns the input unchanged when it is one of the seven known names; anything else, for
     * example "Fixed", becomes "Savings Account". A null argument throws NullPointerException.
     */
    public static String getAccountType(String accountTypeID) {
        String accountType = "Savings Account";
        switch (accountTypeID) {
            case "Savings Account":
                accountType = "Savings Account";
                break;
            case "Current Account":
                accountType = "Current Account";
                break;
            case "Cash Credit Account":
                accountType = "Cash Credit Account";
                break;
            case "Over Draft Account":
                accountType = "Over Draft Account";
                break;
            case "Deposit Account":
                accountType = "Deposit Account";
                break;
            case "Loan Account":
                accountType = "Loan Account";
                break;
            case "PPF Account":
                accountType = "PPF Account";
                break;
            default:
                accountType = "Savings Account";
        }
        return accountType;
    }

    /**
     * BadTokenException is caught because show() throws it when the context's window is no longer
     * attached, for example after the activity has finished.
     */
    public static void showNoNetworkAlert(Context ctx) {
        try {
            new AlertDialog.Builder(ctx)
                    .setTitle(R.string.network_error_title)
                    .setMessage(R.string.no_internet)
                    .setPositiveButton(android.R.string.ok, null).create().show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }

    }

    /**
     * Encrypts the string input based on your password key for encoding using AES 256 encryption.
     *
     * @param stringToEncode the text to be encoded
     * @param password       the password
     * @return the encrypted string. Returns empty string("") in case fails to encode
     */
    public static String encode(final String stringToEncode, final String password) throws NullPointerException {

        // An empty password throws with the message, while a null one throws from the length()
        // call before the null test is reached.
        if (password.length() == 0 || password == null) {
            throw new NullPointerException("Please give Password");
        }

        if (stringToEncode.length() == 0 || stringToEncode == null) {
            throw new NullPointerException("Please give text");
        }

        try {

            SecretKeySpec skeySpec = getKey(password);
            byte[] clearText = stringToEncode.getBytes("UTF8");

            // CBC needs a 16-byte IV to match the AES block size; decode builds the same IV, which
            // round trips depend on.
            final byte[] iv = new byte[16];
            Arrays.fill(iv, (byte) 0x00);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

            // PKCS5 padding rounds the input up to whole 16-byte blocks. A 5-byte text gives 16
            // bytes, or 24 Base64 characters. A 16-byte text gives 32 bytes, because a full
            // padding block is added, or 44 Base64 characters.
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
            byte[] encryptedByte = cipher.doFinal(clearText);

            return new String(Base64.encodeBase64(encryptedByte));


        } catch (InvalidKeyException | UnsupportedEncodingException | BadPaddingException | NoSuchAlgorithmException

                | IllegalBlockSizeException | NoSuchPaddingException | InvalidAlgorithmParameterException e) {
            // Every checked crypto or encoding failure is printed and falls through to the ""
            // return.
            e.printStackTrace();
        }

        return "";
    }


    /**
     * Decrypts the string based on your password key for encoding using AES 256 Decryption.
     *
     * @param text     the text to be decoded
     * @param password the password
     * @return the decrypted string. <br> Returns empty string("") in case fails to decode
     */
    public static String decode(final String text, final String password) throws NullPointerException {
        // The same null and empty rules as encode apply here.
        if (password.length() == 0 || password == null) {
            throw new NullPointerException("Please give Password");
        }

        if (text.length() == 0 || text == null) {
            throw new NullPointerException("Please give text");
        }
        try {

            SecretKey key = getKey(password);

            byte[] iv = new byte[16];
            Arrays.fill(iv, (byte) 0x00);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

            // The text is treated as Base64 of the raw ciphertext that encode produced.
            byte[] encrypedPwdBytes = Base64.decodeBase64(text.getBytes("utf-8"));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");

            cipher.init(Cipher.DECRYPT_MODE, key, ivParameterSpec);
            // A wrong password or altered ciphertext usually fails here with BadPaddingException,
            // which makes the method return "".
            byte[] decrypedValueBytes = (cipher.doFinal(encrypedPwdBytes));

            return new String(decrypedValueBytes);

        } catch (InvalidKeyException | UnsupportedEncodingException | BadPaddingException | NoSuchAlgorithmException |

                IllegalBlockSizeException | InvalidAlgorithmParameterException | NoSuchPaddingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds a 32-byte (256-bit) AES key. The password's UTF-8 bytes fill the front and the rest
     * stays zero: "abc" gives 3 bytes followed by 29 zeros. Passwords longer than 32 bytes are cut
     * to their first 32, so two passwords that share those bytes produce the same key.
     */
    private static SecretKeySpec getKey(String password) throws UnsupportedEncodingException {
        int keyLength = 256;
        byte[] keyBytes = new byte[keyLength / 8];
        // explicitly fill with zeros
        Arrays.fill(keyBytes, (byte) 0x0);

        byte[] passwordBytes = password.getBytes("UTF-8");
        // copy passwordBytes content into keyBytes, truncated to the key length

        System.arraycopy(passwordBytes, 0, keyBytes, 0, ((passwordBytes.length < keyBytes.length) ? passwordBytes.length : keyBytes.length));
        return new SecretKeySpec(keyBytes, "AES");
    }

    /**
     * Only the three listed names have codes, for example "NEFT" gives "IR". Any other name
     * returns "", and null throws NullPointerException.
     */
    public static String getTransferType(String transferType) {
        String transferCode = "";
        switch (transferType) {
            case "NEFT":
                transferCode = "IR";
                break;
            case "GRPT":
                transferCode = "IZ";
                break;
            case "Other SBI account":
                transferCode = "TP";
                break;

        }


        return transferCode;
    }

    /**
     * Wraps the value under the key "body", so "x" becomes {"body":"x"}. A null value leaves no
     * mapping, which produces "{}".
     */
    public static String getJsonRequestParam(String param) {

        JSONObject jasonobjects = new JSONObject();
        try {

            jasonobjects.put("body", param);

        } catch (JSONException e) {
            e.printStackTrace();


        }

        return jasonobjects.toString();

    }



}
