/*
 * Runs as a Wearable listener service that relays messages between paired wearables and a
 * script-side Function, and also offers static AES string helpers. initGoogleApiClient builds and
 * connects a client, and onConnected then registers this object for messages. testStart sets the
 * callback and sends a message to every connected node on a background task. onMessageReceived
 * either launches an app by package name or parses a JSON "body" and passes it to the callback.
 * encode and decode share buildAesKey and the same fixed IV, so text from encode decodes only with
 * the same password.
 */
package com.wellato.AndroidWear;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.CapabilityApi;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;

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

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public class SC extends WearableListenerService
		implements MessageApi.MessageListener, DataApi.DataListener,
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, CapabilityApi.CapabilityListener {

	String body;
	String mtom;
	private GoogleApiClient googleApiClient;
	private Thread workerThreadA = null;
	private Thread workerThreadB = null;
	/**
	 * These fields are read from KonyMain when the service object is constructed, so they hold
	 * whatever activity and context exist at that moment.
	 */
	KonyMain act = KonyMain.getActContext();
	KonyMain app = KonyMain.getActivityContext();
	private Function fun;
	Context app2 = KonyMain.getAppContext();
	private Context appContext;

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

	}

	@Override
	public void onConnectionSuspended(int i) {

	}

	@Override
	public void onConnected(@Nullable Bundle bundle) {
		// The listener is added only after the client connects; initGoogleApiClient removes it
		// again before it replaces the client.
		Wearable.MessageApi.addListener(googleApiClient, this);
	}

	@Override
	public void onCapabilityChanged(CapabilityInfo capabilityInfo) {

	}

	@Override
	public void onMessageReceived(MessageEvent messageEvent) {
		this.mtom="";
		// Payload bytes are turned into text with the platform default charset.
		String data = new String(messageEvent.getData());
		// Paths are compared ignoring case; messages on any other path are ignored.
		if (messageEvent.getPath().equalsIgnoreCase("/sbmobile_start_activity")) {
			Context context = KonyMain.getAppContext();
			PackageManager manager = context.getPackageManager();
			String str = "com.garsaza.SBIFreedomPlus";
			Intent in = manager.getLaunchIntentForPackage(str);
			// getLaunchIntentForPackage returns null when the package is not installed or has no
			// launch activity, and then nothing starts.
			if (in != null) {
				// NEW_TASK is needed because the start goes through the application context rather
				// than an activity.
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(in);
			}
		} else if (messageEvent.getPath().equalsIgnoreCase("/sbmobilemessage")) {
			try {
				JSONObject jo = new JSONObject(data);
				// If parsing fails, body keeps its value from an earlier message (null at first),
				// and that value is still sent to the callback below.
				body = jo.getString("body");
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NullPointerException ne) {
				ne.printStackTrace();
			}
			try {
				// fun is null until testStart or callbackFun has run; the resulting exception is
				// caught and printed.
				fun.execute(new Object[]{body});

			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDataChanged(DataEventBuffer dataEventBuffer) {
	}

	public void initGoogleApiClient() {
		// A client from an earlier call stops listening before it is replaced.
		if (googleApiClient != null) {
			Wearable.MessageApi.removeListener(googleApiClient, this);
			googleApiClient.disconnect();
		}
		googleApiClient = new GoogleApiClient.Builder(app)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(Wearable.API)
				.build();
		googleApiClient.connect();
	}

	public void testStart(final String mode, final String msg, Function f) {
		fun=f;
		// mode becomes the message path and msg the payload. AsyncTask.execute must be called on
		// the main thread.
		new SendMessageTask2(act, mode , msg).execute();
	}
	public void callbackFun(Function f){
		fun=f;
	}

	// Sends the content to every connected wearable node on the given path.
	class SendMessageTask2 extends AsyncTask<Node, Void, Void> {
		Context context;
		private final String content;
		private final String path;

		public SendMessageTask2(Context context, String path, String con) {
			this.context = context;
			this.content = con;
			this.path = path;
		}
		@Override
		protected Void doInBackground(final Node... args) {
			// If initGoogleApiClient has not run, nothing is sent. The await calls block, which is
			// why this runs in doInBackground.
			if (googleApiClient != null) {
				NodeApi.GetConnectedNodesResult nodes =
						Wearable.NodeApi.getConnectedNodes(googleApiClient).await();
				for (Node node : nodes.getNodes()) {
					// Every node receives the same bytes, encoded with the default charset. The
					// send result is not acted on.
					MessageApi.SendMessageResult result = Wearable.MessageApi.sendMessage(googleApiClient,
							node.getId(), path, content.getBytes()).await();
					if (result.getStatus().isSuccess()) {
					}
				}
			}
			return null;
		}
	}
	/**
	 * Returns the Base64 form of AES/CBC/PKCS5 ciphertext, or "" when a crypto exception is
	 * caught; a null argument throws NullPointerException. For example, a 5-byte input pads to one
	 * 16-byte block, which gives 24 Base64 characters.
	 */
	public static String encode(String stringToEncode, String password)
			throws NullPointerException {
		String s = null;

		try {
			SecretKeySpec skeySpec = buildAesKey(password);

			byte[] clearText = stringToEncode.getBytes("UTF8");

			byte[] iv = new byte[16];
			Arrays.fill(iv, (byte) 0x00);
			IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
			byte[] encrypted = cipher.doFinal(clearText);
			s = new String(Base64.encodeBase64(encrypted));

		} catch (InvalidKeyException | UnsupportedEncodingException
				| BadPaddingException | NoSuchAlgorithmException
				| IllegalBlockSizeException |NoSuchPaddingException
				| InvalidAlgorithmParameterException e) {
			e.printStackTrace();
			s = "";
		}

		return s;
	}

	/**
	 * Reverses encode with the same derived key and zero IV. A wrong password usually fails the
	 * padding check and returns "". Decrypted bytes become a String with the platform default
	 * charset, while encode used UTF-8.
	 */
	public static String decode(String text, String password)
			throws NullPointerException {

		String s = null;
		try {

			SecretKey key = buildAesKey(password);

			byte[] iv = new byte[16];
			Arrays.fill(iv, (byte) 0x00);
			IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

			byte[] encrypted = Base64.decodeBase64(text.getBytes("utf-8"));

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
			cipher.init(Cipher.DECRYPT_MODE, key, ivParameterSpec);
			byte[] decrypted = cipher.doFinal(encrypted);

			s = new String(decrypted);

		} catch (InvalidKeyException | UnsupportedEncodingException
				| BadPaddingException | NoSuchAlgorithmException
				| IllegalBlockSizeException
				| InvalidAlgorithmParameterException | NoSuchPaddingException e) {
			e.printStackTrace();
			s = "";
		}

		return s;

	}

	// 32-byte AES key: the UTF-8 passphrase, zero-padded or truncated.
	private static SecretKeySpec buildAesKey(String password)
			throws UnsupportedEncodingException {
		byte[] keyBytes = new byte[32];
		Arrays.fill(keyBytes, (byte) 0x00);

		byte[] passwordBytes = password.getBytes("UTF-8");

		// The key is always 32 bytes, so AES-256 is used. Example: "abc" fills 3 bytes followed by
		// 29 zero bytes, and a 40-byte passphrase keeps only its first 32 bytes.
		System.arraycopy(passwordBytes, 0, keyBytes, 0,
				passwordBytes.length < keyBytes.length ? passwordBytes.length : keyBytes.length);

		return new SecretKeySpec(keyBytes, "AES");
	}
}
