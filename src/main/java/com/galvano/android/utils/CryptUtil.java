/*
 * Static encryption helpers with two schemes: a repeating-key XOR whose output travels as
 * lowercase hex (enCrypt and deCrypt), and AES through javax.crypto, where key, IV and ciphertext
 * are all hex strings. Both AES methods read the IV from static state, so setIvkey has to be
 * called before either of them. useEncryptType maps 1 or 2 to a transformation name and stores it
 * in the public encryptType field.
 */
package com.galvano.android.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptUtil {
	public static String gKey;
	public static String encryptType;
	private static String ivkey;

	private CryptUtil() {
	}

	/**
	 * Each byte is XORed with the key character at index i modulo the key length, so a 3-character
	 * key repeats every 3 bytes, and applying the same key twice restores the input. Only the low
	 * 8 bits of each key character survive the cast to byte. An empty key with non-empty input
	 * makes i % 0 throw ArithmeticException.
	 */
	public static byte[] XorCrypt(byte[] param, String keystring) {
		byte[] rtnByte = null;
		int keylength = keystring.length();
		int paramlength = param.length;
		rtnByte = new byte[paramlength];
		for (int i = 0; i < param.length; i++) {
			rtnByte[i] = (byte) ((char) param[i] ^ keystring
					.charAt(i % keylength));
		}
		return rtnByte;
	}

	public static String aes_decrypt(String str, String key, String transformation) 
			throws java.io.UnsupportedEncodingException,
			InvalidAlgorithmParameterException,
			java.security.InvalidKeyException,
			java.security.NoSuchAlgorithmException,
			javax.crypto.BadPaddingException,
			javax.crypto.IllegalBlockSizeException,
			javax.crypto.NoSuchPaddingException {

		SecretKeySpec keySpec = new SecretKeySpec(hexToByteArray(key), "AES");
		// ivkey comes from setIvkey, and hexToByteArray returns null for a null or empty string.
		IvParameterSpec ivSpec = new IvParameterSpec(hexToByteArray(ivkey));

		Cipher c = Cipher.getInstance(transformation);
		c.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

		// The input is hex ciphertext as produced by aes_encrypt, and the decrypted bytes are read
		// as UTF-8.
		byte[] SecureByte = c.doFinal(hexToByteArray(str));
		String decStr = new String(SecureByte, "UTF-8");
		return decStr;
	}

	public static String aes_encrypt(String str, String key, String transformation) 
			throws java.io.UnsupportedEncodingException,
			InvalidAlgorithmParameterException,
			java.security.InvalidKeyException,
			java.security.NoSuchAlgorithmException,
			javax.crypto.BadPaddingException,
			javax.crypto.IllegalBlockSizeException,
			javax.crypto.NoSuchPaddingException {

		SecretKeySpec keySpec = new SecretKeySpec(hexToByteArray(key), "AES");

		IvParameterSpec ivSpec = new IvParameterSpec(hexToByteArray(ivkey));

		Cipher c = Cipher.getInstance(transformation);
		c.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

		// The plaintext is encoded as UTF-8 to match the UTF-8 decoding in aes_decrypt.
		byte[] SecureByte = c.doFinal(str.getBytes("UTF-8"));

		return byteArrayToHex(SecureByte);
	}

	public static String byteArrayToHex(byte[] ba) {
		// Null or empty input gives null rather than "", so enCrypt of an empty string returns
		// null.
		if (ba == null || ba.length == 0) {
			return null;
		}
		StringBuffer buffer = new StringBuffer(ba.length * 2);
		String hexNumber;
		for (int x = 0; x < ba.length; x++) {
			// Prefixing "0" and keeping the last two characters zero-pads each byte: 0x0f gives
			// "0f", and 0xab gives "0ab", which becomes "ab".
			hexNumber = "0" + Integer.toHexString(0xff & ba[x]);

			buffer.append(hexNumber.substring(hexNumber.length() - 2));
		}
		return buffer.toString();
	}

	public static String deCrypt(String string, String keystring)
			throws CryptoException, UnsupportedEncodingException {
		String returnstring = null;

		if (string != null && keystring != null) {
			byte[] rtnByte = null;
			byte[] byteOriData = null;
			// The hex is decoded back to bytes, and the same XOR used by enCrypt restores the
			// original bytes.
			byteOriData = hexToByteArray(string);
			rtnByte = XorCrypt(byteOriData, keystring);
			returnstring = new String(rtnByte, "UTF-8");
		} else {
			throw new CryptoException("string : null or keystring : null");
		}

		return returnstring;
	}

	public static String enCrypt(String string, String keystring)
			throws CryptoException {
		String rtnHex = null;

		if (string != null && keystring != null) {
			byte[] rtnByte = null;
			byte[] byteOriData = null;
			// getBytes uses the default charset, which is UTF-8 on Android and so matches the
			// decoding in deCrypt.
			byteOriData = string.getBytes();
			rtnByte = XorCrypt(byteOriData, keystring);
			rtnHex = byteArrayToHex(rtnByte);
		} else {
			throw new CryptoException("string : null or keystring : null");
		}

		return rtnHex;
	}

	public static byte[] hexToByteArray(String hex) {
		if (hex == null || hex.length() == 0) {
			return null;
		}
		// Every two hex digits form one byte, and an odd trailing digit is dropped, so "abc"
		// yields the single byte 0xab. Non-hex characters make parseInt throw
		// NumberFormatException.
		byte[] ba = new byte[hex.length() / 2];
		for (int i = 0; i < ba.length; i++) {
			ba[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return ba;
	}

	public static void setIvkey(String newIv) {
		ivkey = newIv;
	}

	public static void useEncryptType(int encryptTypeInt) {
		// Any value other than 1 or 2 leaves encryptType as the empty string.
		encryptType = "";
		if (encryptTypeInt == 1)
			encryptType = "AES/CFB8/NoPadding";
		else if (encryptTypeInt == 2) {
			encryptType = "AES/CBC/PKCS5Padding";
		}
	}
}
