/*
 * Reads a whole file either as UTF-8 text or as raw bytes, and remembers the last path read so
 * fileExtension can report its extension. Both readers swallow failures and return what was
 * gathered, which is an empty string or empty stream when the file can't be opened.
 */
package ael.file.IO;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class ReadFile {

	private String filename;
	
	public String getString_FileContent(String filename) {
		String content="";
		try{
		this.filename=filename;
		FileInputStream fileStream = new FileInputStream(filename);
		InputStreamReader reader = new InputStreamReader(fileStream, "UTF-8");
		BufferedReader fin = new BufferedReader(reader);
		String line;
		while((line=fin.readLine())!=null){
			// readLine drops line ends and none are added back, so "a\nb" reads as "ab".
			content+=line;
		}
		fin.close();
		}catch(Exception e){
			   }
		return content;
	}
	
	public ByteArrayOutputStream getByteArray_FileContent(String filename) {
		  ByteArrayOutputStream baos = new ByteArrayOutputStream();
		  try {
				  this.filename=filename;
				  FileInputStream fi=new FileInputStream(filename);
				  byte[] buffer = new byte[1024];
				  
				  int length = 0;
				  while ((length = fi.read(buffer)) != -1) {
					  baos.write(buffer, 0, length);
				  }
				  fi.close();
				  
		  }catch(Exception e) {
			   e.printStackTrace();
			   System.out.println(e.toString());
			  }
		 return baos;
	 }

	 /**
	  * One of the readers must run first to set filename; "book.epub" gives "epub", and a path
	  * with no dot is returned whole.
	  */
	 public String fileExtension(){
		 return filename.substring(filename.lastIndexOf(".")+1);
	 }
}
