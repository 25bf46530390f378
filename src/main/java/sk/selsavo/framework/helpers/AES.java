/*
 * Encrypts strings with AES in CBC mode under a fixed key and initialization vector and carries
 * the ciphertext as Base64 text. encrypt pads with PKCS5, encrypts the UTF-8 bytes and
 * Base64-encodes the result. decrypt reverses the Base64, decrypts without padding removal and
 * then cuts off as many trailing bytes as the last byte states. Each call builds its own Cipher,
 * so no cipher state is shared between calls.
 */
package sk.selsavo.framework.helpers;

import android.util.Base64InputStream;
import android.util.Base64OutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES {
	/**
	 * Its 16 UTF-8 bytes form the block-sized IV that CBC requires; the same IV is used on every
	 * call.
	 */
	private static final String initVector = "RandomInitVector";
	/**
	 * Its UTF-8 bytes are the key itself, so the string's byte length sets the key size: 16 bytes
	 * give AES-128.
	 */
	private static final String encryptionKey = "KEY_PLACEHOLDER_";

	private static Cipher getCipher(int mode) throws Exception {
		String transformation;

		// encryption pads the input, decryption keeps the padding bytes and drops them later by the count in the last byte
		if (mode == Cipher.ENCRYPT_MODE)
			transformation = "AES/CBC/PKCS5Padding";
		else
			transformation = "AES/CBC/NoPadding";

		SecretKeySpec skeySpec = new SecretKeySpec(encryptionKey.getBytes("UTF-8"), "AES");
		IvParameterSpec iv = new IvParameterSpec(initVector.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance(transformation);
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
		// Closing the encoder writes the last partial group and its padding, which must happen
		// before the output is read.
		encoderStream.close();
		return outputStream.toString();
	}

	public static String decrypt(String encrypted) throws Exception {
		Cipher cipher = getCipher(Cipher.DECRYPT_MODE);

		ByteArrayInputStream inputStream = new ByteArrayInputStream(encrypted.getBytes());
		Base64InputStream decodeStream = new Base64InputStream(inputStream, android.util.Base64.DEFAULT);
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		int in;
		// Decoded bytes are copied in chunks of up to 1024 bytes until the stream ends.
		byte[] buf = new byte[1024];
		while ((in = decodeStream.read(buf)) != -1)
			outputStream.write(buf, 0, in);

		decodeStream.close();
		outputStream.flush();

		byte[] original = cipher.doFinal(outputStream.toByteArray());

		// The last byte is the pad count, from 1 to 16; for example, a 5-byte message carries
		// eleven pad bytes of value 11, so 16 − 11 = 5 bytes are decoded as UTF-8.
		return new String(original, 0, original.length - original[original.length - 1], "UTF-8");
	}
}
