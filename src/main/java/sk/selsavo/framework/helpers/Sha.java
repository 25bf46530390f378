/*
 * Turns text into the 40-character lower-case hex SHA-1 digest of its UTF-8 bytes.
 */
package sk.selsavo.framework.helpers;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha {

	/**
	 * Lower-case hex SHA-1 of the UTF-8 bytes of text.
	 */
	public static String getSha1(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
				// Formatting a Byte with %02x adds 256 to negative values, so each digest byte
				// gives exactly two digits.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
