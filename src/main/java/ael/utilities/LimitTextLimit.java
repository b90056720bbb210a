/*
 * Cuts a string down to at most limit characters, keeping its start.
 */
package ael.utilities;

public class LimitTextLimit {
	
	public static String setStringLimit(String txt,int limit){
		// A null txt throws here, and so does a negative limit, in substring.
		if(txt.length()>limit)
			txt=txt.substring(0,limit);
		return txt;
	}
}
