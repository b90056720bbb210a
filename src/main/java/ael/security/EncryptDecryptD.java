package ael.security;

import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the values the program keeps in its own database (user, password, image names, page
 * data). AES with a key of this class and a fixed IV, so one text always gives the same result:
 * rows are looked up by their encrypted value. The result is standard Base64, safe inside an SQL
 * literal. null gives null; decrypt returns a text that is not encrypted unchanged.
 */
public class EncryptDecryptD {

	private static final String SECRET = "ael.security.EncryptDecryptD/local-store";
	private static final SecretKeySpec KEY;
	private static final IvParameterSpec IV;

	static {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(SECRET.getBytes(StandardCharsets.UTF_8));
			KEY = new SecretKeySpec(Arrays.copyOfRange(hash, 0, 16), "AES");
			IV = new IvParameterSpec(Arrays.copyOfRange(hash, 16, 32));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String encrypt(String text) {
		if (text == null)
			return null;
		try {
			byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(out);
		} catch (Exception e) {
			e.printStackTrace();
			return text;
		}
	}

	public static String decrypt(String text) {
		if (text == null || text.length() == 0)
			return text;
		try {
			byte[] in = Base64.getDecoder().decode(text);
			if (in.length == 0 || in.length % 16 != 0)
				return text;
			byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(in);
			// Strict UTF-8, so a plain text that happens to decode is returned as it was.
			return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(out)).toString();
		} catch (Exception e) {
			return text;
		}
	}

	// A new Cipher per call: callers run on the FX thread and on worker threads.
	private static Cipher cipher(int mode) throws Exception {
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(mode, KEY, IV);
		return c;
	}
}
