/*
 * Reads an encryption descriptor file with Jsoup and keeps the text of its ael_id, aelpass and
 * drmbook elements. If parsing fails, the error is printed and the fields keep their defaults:
 * null id, empty drmbook, null password.
 */
package Encrption;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Base64;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class CheckEncryption {

	private String ael_id = null;
	private String drmbook = "";
	private String encry_pswd;
	private String decry_pswd;
	private Document doc;

	public CheckEncryption(String encrypt_path){
		try{
			File fXmlFile = new File(encrypt_path);
			if(fXmlFile!=null){
				doc=Jsoup.parse(fXmlFile,"UTF-8");
				ael_id=doc.getElementsByTag("ael_id").html();
				encry_pswd = doc.getElementsByTag("aelpass").html();
				drmbook =doc.getElementsByTag("drmbook").html();
			}
		}catch(Exception e)
		{
			e.printStackTrace();
			System.out.println(e.toString());
		}
	}

	public String getPDFPassword(){
		// The aelpass text must be plain Base64. The decoder throws IllegalArgumentException on
		// any other character, and this method does not catch it.
		byte[] bytes_pass = Base64.getDecoder().decode(encry_pswd);
		try {
			decry_pswd = new String(bytes_pass,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return decry_pswd;
	}

	public String getAelId()
	{
		return ael_id;
	}

	public String getDrmBook()
	{
		return drmbook;
	}

	public void dispose()
	{
		doc = null;
	}
	
}
