/*
 * Decrypts text with DES under a key derived from a passphrase, leaving it to subclasses to turn
 * the encoded string into cipher bytes through toBytes. decrypt converts the text, creates a new
 * Cipher for each call and initialises it with the key cached by getSecretKey. A null input or any
 * failure along the way returns null rather than throwing.
 */
package org.renvaren.app.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public abstract class DesStringDecryptor
{
	private String encoding  = "UTF8";
	private String algorithm = "DES";
	private SecretKey secretKey = null;
	private String passphrase;
	
	public DesStringDecryptor(String passphrase)
	{
		this.passphrase = passphrase;	
	}

	/**
	 * Builds the key on first use and keeps it; if building fails the field stays null, so the
	 * next call tries again. DESKeySpec reads the first eight passphrase bytes and throws when
	 * there are fewer.
	 */
	private SecretKey getSecretKey ()
	{
		if (secretKey == null)
		{
			// Create the key
			try
			{
				DESKeySpec keySpec = new DESKeySpec(passphrase.getBytes(encoding));
				SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithm);
				secretKey = keyFactory.generateSecret(keySpec);
			}
			catch (Exception e)
			{
				secretKey = null;
			}		
		}
		return secretKey;
	}
	
	// Converts the encoded text into the bytes to be decrypted.
	protected abstract byte[] toBytes (String val);
	
	public String decrypt (String codedText)
	{
		String retVal = null;
		if (codedText != null)
		{
			try
			{
				byte encrypedPwdBytes[] = toBytes(codedText);
			
				// cipher is not thread safe
				Cipher cipher = Cipher.getInstance(algorithm);
				cipher.init(Cipher.DECRYPT_MODE, getSecretKey());
				byte[] plainTextPwdBytes = (cipher.doFinal(encrypedPwdBytes));
			
				// The plaintext bytes are decoded with the platform default charset, not the UTF8
				// encoding used for the key.
				retVal = new String (plainTextPwdBytes);
			}
			catch (Exception e)
			{
			}
		}
		
		return retVal;
	}
}
