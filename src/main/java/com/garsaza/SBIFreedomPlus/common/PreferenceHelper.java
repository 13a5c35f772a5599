/*
 * Persists app settings as key-value pairs in one private SharedPreferences file through a lazily
 * created process-wide instance. Each setter writes through the single shared Editor and calls
 * apply(), and each getter reads the value back with a default when the key is absent. The MPIN
 * setter stores a derived string rather than the argument, and the encryption key alone can be
 * removed. All key names live in the nested PreferenceKeys interface, so a setter and its getter
 * must use the same constant.
 */
package com.garsaza.SBIFreedomPlus.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class PreferenceHelper {

    private static final String EMPTY_STRING = "";
    /**
     * Both are created once in the constructor; every setter writes through the same mEditor and
     * applies immediately, so no edits stay pending between calls.
     */
    private SharedPreferences mPref;
    private SharedPreferences.Editor mEditor;
    private static PreferenceHelper sPreferenceHelper;

    private PreferenceHelper(Context context) {
        // The file name comes from getPackageName(), so all reads and writes in the app go to one
        // file.
        mPref = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        mEditor = mPref.edit();
    }

    /**
     * Creates the instance on the first call using that call's Context; later calls return the
     * same object and ignore their argument.
     */
    public static PreferenceHelper getInstance(Context context) {
        if (sPreferenceHelper == null) {
            sPreferenceHelper = new PreferenceHelper(context);
        }
        return sPreferenceHelper;
    }

    public void setKeyId(String keyId) {
        // apply() updates the in-memory map at once and writes to disk in the background without
        // reporting failure, so getters see the new value immediately.
        mEditor.putString(PreferenceKeys.KEY_ID, keyId).apply();
    }

    public String getKeyId() {
        // An absent key returns the empty string, as every String getter does except
        // getEncryptionKey.
        return mPref.getString(PreferenceKeys.KEY_ID, EMPTY_STRING);
    }

    public void setNickname(String nickname) {
        mEditor.putString(PreferenceKeys.NICKNAME, nickname).apply();
    }

    public String getNickname() {
        return mPref.getString(PreferenceKeys.NICKNAME, EMPTY_STRING);
    }

    public void setKey(String key) {
        mEditor.putString(PreferenceKeys.KEY, key).apply();
    }

    public String getKey() {
        return mPref.getString(PreferenceKeys.KEY, EMPTY_STRING);
    }

    public void setServiceId(String serviceId) {
        mEditor.putString(PreferenceKeys.SERVICE_ID, serviceId).apply();
    }

    public String getServiceId() {
        return mPref.getString(PreferenceKeys.SERVICE_ID, EMPTY_STRING);
    }

    public void setUid(String uid) {
        mEditor.putString(PreferenceKeys.USER_ID, uid).apply();
    }

    public String getUid() {
        return mPref.getString(PreferenceKeys.USER_ID, EMPTY_STRING);
    }
    /**
     * The parameter is named otptype but is stored under the OTPFLAG key, the same key getOTP
     * reads.
     */
    public void setOTP(String otptype){
        mEditor.putString(PreferenceKeys.OTPFLAG,otptype).apply();
    }

    public String getOTP(){
        return mPref.getString(PreferenceKeys.OTPFLAG,EMPTY_STRING);
    }

    public void setIsFirstLaunch(boolean isFirstLaunch) {
        mEditor.putBoolean(PreferenceKeys.IS_FIRST_LAUNCH, isFirstLaunch).apply();
    }

    /**
     * An absent key yields false, so before any setIsFirstLaunch call this reports false.
     */
    public boolean isFirstLaunch() {
        return mPref.getBoolean(PreferenceKeys.IS_FIRST_LAUNCH, false);
    }

    /**
     * Stores the argument under dereg_log.
     */
    public void setDeregLog(boolean deregLog) {
        mEditor.putBoolean(PreferenceKeys.DEREG_LOG, deregLog).apply();
    }

    public boolean getDeregLog() {
        return mPref.getBoolean(PreferenceKeys.DEREG_LOG, false);
    }


    /**
     * The PIN itself is never stored: only a random salt and its PBKDF2 hash ("salt:hash", Base64).
     */
    public void setUserMpin(String userMpin) {
        // A 16-byte salt, 10000 iterations and a 256-bit key give 32 hash bytes. With NO_WRAP
        // Base64 the salt becomes 24 characters and the hash 44, so the stored string is 69
        // characters including the colon, which never occurs in Base64 output.
        byte[] salt = new byte[16];
        // A fresh salt on each call means storing the same PIN twice gives different strings.
        // Checking a PIN needs the stored salt plus the same algorithm, iteration count and key
        // length.
        new SecureRandom().nextBytes(salt);
        try {
            // A null argument throws NullPointerException at toCharArray, which this catch does
            // not handle.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(
                    new PBEKeySpec(userMpin.toCharArray(), salt, 10000, 256)).getEncoded();
            mEditor.putString(PreferenceKeys.USER_MPIN, Base64.encodeToString(salt, Base64.NO_WRAP)
                    + ":" + Base64.encodeToString(hash, Base64.NO_WRAP)).apply();
        } catch (GeneralSecurityException e) {
            // On failure nothing is written, so any previously stored value remains.
            e.printStackTrace();
        }
    }

    /** The salted hash that setUserMpin stored, or "". */
    public String getUserMpin() {
        return mPref.getString(PreferenceKeys.USER_MPIN, EMPTY_STRING);
    }

    public void setDeviceId(String nodeId){
        mEditor.putString(PreferenceKeys.DEVICE_ID,nodeId).apply();
    }

    public String getDeviceId(){
        return mPref.getString(PreferenceKeys.DEVICE_ID,EMPTY_STRING);
    }

    public void saveShowSSLCertificateErrorAlert(boolean status){
        mEditor.putBoolean(PreferenceKeys.SSL_ALERT,status).apply();
    }

    public boolean showSSLCertificateErrorAlert(){
       return mPref.getBoolean(PreferenceKeys.SSL_ALERT,false);
    }

    public void saveShowHostNameErrorAlert(boolean status){
        mEditor.putBoolean(PreferenceKeys.HOST_ALERT,status).apply();
    }

    public boolean showHostNameErrorAlert(){
        return mPref.getBoolean(PreferenceKeys.HOST_ALERT,false);
    }

    public void setEncryptionKey(String key){
        mEditor.putString(PreferenceKeys.AUTH_KEY,key).apply();
    }

    public String getEncryptionKey(){
        // Falls back to a fixed default string when no key is stored, including after
        // removeEncryptionKey.
        return mPref.getString(PreferenceKeys.AUTH_KEY,"YOUR_DEFAULT_ENCRYPTION_KEY");
    }

    public void removeEncryptionKey(){
        // Removes only the AUTH_KEY entry; all other stored settings remain.
        mEditor.remove(PreferenceKeys.AUTH_KEY).apply();
    }

    /**
     * The KEY and NICKNAME values share text with JsonObjectKey.KEY and JsonObjectKey.NICKNAME,
     * but they name entries in this preference file only.
     */
    interface PreferenceKeys {
        String KEY_ID = "key_id";
        String NICKNAME = "nickname";
        String KEY = "KEY";
        String SERVICE_ID = "service_id";
        String OTPFLAG = "OTPFLAG";
        String USER_ID = "uid";
        String IS_FIRST_LAUNCH = "first_launch";
        String DEREG_LOG = "dereg_log";
        String USER_MPIN = "user_mpin";
        String DEVICE_ID ="deviceId";
        String SSL_ALERT = "ssl_alert";
        String HOST_ALERT="host_alert";
        String AUTH_KEY="authKey";
    }
}
