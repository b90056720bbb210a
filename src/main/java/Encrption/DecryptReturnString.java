/*
 * Decrypts a whole file into memory with a CBC cipher that uses no padding, then reads the
 * decrypted text as hex digits and turns it into bytes and a UTF-8 string. All of the work happens
 * in the constructor, and the getters only return the stored results. Any failure is printed, and
 * both results then stay null.
 */
package Encrption;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DecryptReturnString {

	private String output;
	private String filename;
	private String key;
	private byte[] bytes;

	/**
	 * The drmBook text becomes the key bytes. The secKey argument is passed on as the algorithm
	 * name, and initVect gives the IV bytes.
	 */
	public DecryptReturnString(String filePath,String drmBook,String secKey,String initVect)
	{
		try{
			key = drmBook;
			// Only .html, .htm and .xhtml paths lose a "#fragment", so "ch1.xhtml#sec2" opens
			// "ch1.xhtml".
			if(filePath.contains(".html#")||filePath.contains(".htm#")||filePath.contains(".xhtml#")){
				int pos1 = filePath.indexOf("#");
				filename = filePath.substring(0,pos1);
			}else{
				filename = filePath;
			}
			decryptFile(secKey, initVect);
		}catch(Exception e){e.printStackTrace();}
	}


	private void decryptFile(String ALGO,String init_vect) {
		try {

			SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(),ALGO);
			// With NoPadding, doFinal adds nothing and strips nothing, so the decrypted bytes are
			// exactly the plaintext.
			Cipher ciPher=Cipher.getInstance(ALGO+"/CBC/NoPadding");
			IvParameterSpec ivspec = new IvParameterSpec(init_vect.getBytes());
			ciPher.init(Cipher.DECRYPT_MODE, skeySpec,ivspec);
			ByteArrayOutputStream decrypt_stream=new ByteArrayOutputStream();
			try (FileInputStream fis = new FileInputStream(new File(filename))) {
				byte[] deBuf = new byte[2048];
				int r;
				while ((r = fis.read(deBuf)) != -1) {
					byte[] decPortion= ciPher.update(deBuf, 0, r);
					decrypt_stream.write(decPortion);
				}
				decrypt_stream.write(ciPher.doFinal());
				decrypt_stream.flush();
			}
			// The plaintext is taken as hex text after trimming whitespace.
			byte[] con=changeHexDecimal(decrypt_stream.toString().trim());
			bytes = con;
			output = new String(con,  "UTF-8");
			System.gc();

		}catch(Exception e)
		{
			System.out.println(e.toString());
		}
	}

	/**
	 * Each pair of characters becomes one byte, so "48656C" gives three bytes: 0x48, 0x65, 0x6C.
	 * An odd trailing character is ignored. A non-hex pair throws, which leaves the results null.
	 */
	private byte[] changeHexDecimal(String hex)
	{
		int len = hex.length()/2;
		byte[] data= new byte[len];
		for(int i=0;i<len;i++)
			data[i] =(byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return data;
	}

	public String getOutputString()
	{
		return output;
	}

	public byte[] getOutputByte()
	{
		return bytes;
	}

}
