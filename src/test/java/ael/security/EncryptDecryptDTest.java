/*
 * Fixes EncryptDecryptD's contract. encrypt is deterministic, always changes its input and never
 * puts a single quote in its output, and decrypt reverses it. Null, and any text that isn't
 * encrypted, passes through unchanged.
 */
package ael.security;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class EncryptDecryptDTest {

	@Test
	void roundTripIsDeterministicAndSqlSafe() {
		for (String s : new String[] { "1", "42", "O'Brien päss wörd", "", "cover image.jpg" }) {
			String e = EncryptDecryptD.encrypt(s);
			assertNotEquals(s, e);
			assertEquals(e, EncryptDecryptD.encrypt(s));
			// Without a quote, the output can be put inside SQL string literals.
			assertFalse(e.contains("'"));
			assertEquals(s, EncryptDecryptD.decrypt(e));
		}
		assertNotEquals(EncryptDecryptD.encrypt("1"), EncryptDecryptD.encrypt("2"));
	}

	@Test
	void nullAndPlainTextPassThrough() {
		assertNull(EncryptDecryptD.encrypt(null));
		assertNull(EncryptDecryptD.decrypt(null));
		// Even a Base64-shaped string that encrypt didn't produce must come back unchanged.
		for (String s : new String[] { "null", "", "DefaultBook.png", "plain words", "QUJDREVGR0hJSktMTU5PUA==" })
			assertEquals(s, EncryptDecryptD.decrypt(s));
	}
}
