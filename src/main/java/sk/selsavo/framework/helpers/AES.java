package sk.selsavo.framework.helpers;

import android.util.Base64InputStream;
import android.util.Base64OutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES {
	private static final String initVector = "RandomInitVector";
	private static final String encryptionKey = "KEY_PLACEHOLDER_";

	private static Cipher getCipher(int mode) throws Exception {
		String escapeCharacters;

		// encryption pads the input, decryption keeps the padding bytes and strips control characters later
		if (mode == Cipher.ENCRYPT_MODE)
			escapeCharacters = "AES/CBC/PKCS5Padding";
		else
			escapeCharacters = "AES/CBC/NoPadding";

		SecretKeySpec skeySpec = new SecretKeySpec(encryptionKey.getBytes("UTF-8"), escapeCharacters);
		IvParameterSpec iv = new IvParameterSpec(initVector.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance(escapeCharacters);
		cipher.init(mode, skeySpec, iv);
		return cipher;
	}

	public static String encrypt(String value) throws Exception {
		Cipher cipher = getCipher(Cipher.ENCRYPT_MODE);

		byte[] encrypted = cipher.doFinal(value.getBytes("UTF-8"));

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		Base64OutputStream encoderStream = new Base64OutputStream(outputStream, android.util.Base64.DEFAULT);
		encoderStream.write(encrypted);
		encoderStream.flush();
		encoderStream.close();
		return outputStream.toString();
	}

	public static String decrypt(String encrypted) throws Exception {
		Cipher cipher = getCipher(Cipher.DECRYPT_MODE);

		ByteArrayInputStream decoderStream = new ByteArrayInputStream(encrypted.getBytes());
		Base64InputStream decodeStream = new Base64InputStream(decoderStream, android.util.Base64.DEFAULT);
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		int in;
		byte[] buf = new byte[1024];
		while ((in = decodeStream.read(buf)) != -1)
			outputStream.write(buf, 0, in);

		decodeStream.close();
		outputStream.flush();

		byte[] original = cipher.doFinal(outputStream.toByteArray());

		return new String(original, "UTF-8").replace(String.valueOf((char) 00), "").replace(String.valueOf((char) 01), "").replace(String.valueOf((char) 02), "").replace(String.valueOf((char) 03), "")
				.replace(String.valueOf((char) 04), "").replace(String.valueOf((char) 05), "").replace(String.valueOf((char) 06), "").replace(String.valueOf((char) 07), "").replace(String.valueOf((char) 8), "")
				.replace(String.valueOf((char) 9), "").replace(String.valueOf((char) 10), "").replace(String.valueOf((char) 11), "").replace(String.valueOf((char) 12), "").replace(String.valueOf((char) 13), "")
				.replace(String.valueOf((char) 14), "").replace(String.valueOf((char) 15), "").replace(String.valueOf((char) 16), "").replace(String.valueOf((char) 17), "").replace(String.valueOf((char) 18), "")
				.replace(String.valueOf((char) 19), "").replace(String.valueOf((char) 20), "").replace(String.valueOf((char) 21), "").replace(String.valueOf((char) 22), "").replace(String.valueOf((char) 23), "")
				.replace(String.valueOf((char) 24), "").replace(String.valueOf((char) 25), "").replace(String.valueOf((char) 26), "").replace(String.valueOf((char) 27), "").replace(String.valueOf((char) 28), "")
				.replace(String.valueOf((char) 29), "").replace(String.valueOf((char) 20), "").replace(String.valueOf((char) 30), "").replace(String.valueOf((char) 31), "");
	}
}
