package ael.readerview.EPUBreader.Fixed_Layout;

import ael.file.IO.WriteFile;
import ael.security.EncryptDecryptD;
import ael.security.datasource.CommonValues;
import ael.security.datasource.CommonVariables;
import ael.utilities.DecryptFile;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 *
 * FXL_Document is the class, which used to extract single and double layout html page from epub dynamically whenever
 * single layout and double layout is called.
 *
 */

public class FXL_Document {

	private String htmlContent, jsPath1, jsPath2, jsFolderName;

	private CommonVariables cv ;

	private ArrayList<String> filePaths;
	private WriteFile writeFile;

	private DecryptFile df;

	private int maxWidth;//for double page view

	private int maxHeight;//for double page view

	private String headContent1,bodyContent1, headContent2, bodyContent2;

	private String jsPath;

	public FXL_Document(CommonVariables cvar){
		cv = cvar;
		writeFile = new WriteFile();
		df = new DecryptFile(cvar);
		filePaths = new ArrayList<>();
		filePaths.add("jquery-1.6.4.min.js");
		filePaths.add("scroller1.js");
		filePaths.add("scroller2.js");
		// Slashes are stripped because the encrypted name is used as one directory name, and a '/'
		// in it would create nested folders.
		jsFolderName = EncryptDecryptD.encrypt("FXLSCRIPT");
		jsFolderName = jsFolderName.replaceAll("/", "");
	}

	private void createDirectory(String fPath){

		// Keeps the page's directory, ending in a separator, without the script folder; the
		// callers build the script URLs from it, so this method must run before those URLs are
		// built.
		jsPath = fPath;
		fPath = fPath + jsFolderName;
		File file = new File(fPath);

		if(!file.exists()){
			file.mkdirs();
		}

		// The three script files are written again on every call, even when the folder already
		// exists.
		copyJsFiles(fPath+CommonValues.fSeprator);
	}

	private void copyJsFiles( String fPath){
		jsPath1 = "";
		jsPath2= "";
		String fName = "";
		for(String path : filePaths ){
			fName = "";
			fName = path;

			writeFile.writeDefaultBookImage(null, fPath+fName, fName, CommonValues.jsPath);
		}
	}

	/**
	 * It will process the cache content of html page from epub and do decrypt operation on it using
	 * urls, which are passed in it.
	 *
	 * @param url1
	 * 		Represent url of first page.
	 * @param url2
	 * 		Represent url of second page.
	 */
	private void decryptProcess(String url1,String url2){
		String html1= null,html2=null;

		// With no second URL, html2 stays null, and checkFXLforString takes that as a single-page
		// request.
		if(url2 == null){
			html1 = df.getHtmlContntFrmURL(url1);
		}
		else{
			html1 = df.getHtmlContntFrmURL(url1);
			html2 = df.getHtmlContntFrmURL(url2);
		}
		checkFXLforString(html1,html2);
	}

	/**
	 * Extracts the head and body content of the fixed layout html pages.
	 *
	 * @param html1
	 * 		Represent html content of first fxl html page.
	 * @param html2
	 * 		Represent html content of second fxl html page, may be null.
	 */
	private void checkFXLforString(String html1, String html2) {
		Document doc = null;
		// All four parts are reset first, so a single-page call never keeps the second page from
		// an earlier double-page call.
		headContent2 = "";headContent1="";bodyContent2="";bodyContent1="";

		if(html2 != null){
			doc = null;
			doc = Jsoup.parse(html2);
			// Jsoup always adds head and body elements when it parses, so these give the inner
			// HTML, or "" when the page has none.
			headContent2 = doc.getElementsByTag("head").html();
			bodyContent2 = doc.getElementsByTag("body").html();
			doc = null;
		}
		doc = null;
		doc = Jsoup.parse(html1);
		headContent1 = doc.getElementsByTag("head").html();
		bodyContent1 = doc.getElementsByTag("body").html();
		doc = null;
	}

	/**
	 * get html content for single page
	 *
	 * @param src - source path
	 * @param width - single page reader view screen width
	 * @param height - single page reader view screen height
	 * @param bStyles - attributes to add to the page div
	 * @return - html content
	 */
	public String getSingleL_FXL_Frame(String src,String width, String height, String bStyles) {

		htmlContent = "";
		jsPath1 = "";
		jsPath2= "";

		// Passes the page's directory with its trailing separator; with '/' as separator,
		// "/b/OEBPS/p1.xhtml" gives "/b/OEBPS/". With no separator the directory is "", so the
		// folder is resolved against the working directory.
		createDirectory(src.substring(0,src.lastIndexOf(CommonValues.fSeprator)+1));

		jsPath1 = "file:///"+jsPath+jsFolderName+CommonValues.fSeprator+"jquery-1.6.4.min.js";
		jsPath2 = "file:///"+jsPath+jsFolderName+CommonValues.fSeprator+"scroller1.js";

		if(src.endsWith(".png") || src.endsWith(".jpg")){
			src = "file:///" + src ;
			htmlContent = "<!DOCTYPE html>"
					+ "<html>"
						+"<head>"
						+ "<meta charset='utf-8'/>"
						+ "<script type='text/javascript' src='"+ jsPath1 + "'></script>"
						+ "<script type='text/javascript' src='"+ jsPath2+"'></script>"
						+"<style  type='text/css'>"
						+"html{"
						+"direction:ltr !important;}"
						+"</style>"
						+"</head>"
						+ "<body style='background: "+CommonValues.readerBgColor+" !important;overflow:hidden;-webkit-text-size-adjust:none !important;'>"
						+ "<div class='wrapper' style='bottom:50px;width: "+width+"px; height: "+height+"px; margin: 0 auto;'>"
						+ "<div "+bStyles+" id='page1' style='width: "+width+"px; height: "+height+"px; '>" +
								"<img src='"+src+"' width="+width+"px height="+height+"px/>" +
									"</div>"
						+ "</div>"
					+ "</body>"
					+ "</html>";
		}
		else{

			// Fills headContent1 and bodyContent1, which the markup below depends on.
			decryptProcess(src, null);
			htmlContent = "<!DOCTYPE html>"
							+ "<html>"
								+ "<head>"
								+ "<meta charset='utf-8'/>"
								+ "<script type='text/javascript' src='"+ jsPath1 + "'></script>"
								+ "<script type='text/javascript' src='"+ jsPath2+"'></script>"
								+ headContent1
								+ "<script type='text/javascript'>"
								+ "$(document).ready(function(){"
								+ "	$('a').live('click',function(){"
								+ "	});"
								+ "});"
								+ "</script>"
								+"<style type='text/css'>"
								+"html{"
								+"direction:ltr  !important;"
								+"}"
								+"</style>"
								+"</head>"
								+ "<body style='background: "+CommonValues.readerBgColor+" !important;overflow:hidden;-webkit-text-size-adjust:none !important;'>"
								+ "<div class='wrapper' style='bottom:50px;width: "+width+"px; height: "+height+"px; margin: 0 auto;'>"
								+ "<div "+bStyles+" id='page1' style='background-color: white;width: "+width+"px; height: "+height+"px; '>"+bodyContent1+"</div>"
								+ "</div>"
							+ "</body>"
							+ "</html>";
		}
		return htmlContent;
	}


	/**
	 * To get Html content double page lhs and rhs.
	 *
	 * @param src1
	 * 		Represent url of first page.
	 * @param src2
	 * 		Represent uri of second page.
	 * @param width1
	 * 		Represent width of first page.
	 * @param height1
	 * 		Represent height of first page.
	 * @param width2
	 * 		Represent width of second page.
	 * @param height2
	 * 		Represent height of second page.
	 * @param bStyle1
	 * 		Represent style class of first page.
	 * @param bStyle2
	 * 		Represent style class of second page.
	 * @return
	 * 		Returns prepared html document for two pages.
	 */
	public String getDoubleL_FXL_Frame(String src1,String src2 ,String width1, String height1, String width2, String height2, String bStyle1, String bStyle2) {

		// Must run while src1 and src2 are still paths, because they become file URLs further on.
		decryptProcess(src1, src2);
		
		String load1 = "",imgSrc1 = "",load2 = "" ,imgSrc2 = "";

		htmlContent = ""; 
		jsPath1 = ""; 
		jsPath2= "";

		// The sizes must be plain integers, since a value such as "600px" makes parseInt throw.
		// For widths 600 and 500 and heights 800 and 780, the wrapper is 1100 by 800.
		maxWidth = Integer.parseInt(width1)+Integer.parseInt(width2);
		maxHeight = Math.max(Integer.parseInt(height1),Integer.parseInt(height2));

		// The script folder is created next to the first page only.
		createDirectory(src1.substring(0,src1.lastIndexOf(CommonValues.fSeprator)+1));

		// An image page is named by its file URL, as in the single view: its folder may not be the
		// first page's, beside which the page is written.
		src1 = "file:///" + src1;
		src2 = "file:///" + src2;

		jsPath1 = "file:///"+jsPath+jsFolderName+CommonValues.fSeprator+"jquery-1.6.4.min.js";
		jsPath2 = "file:///"+jsPath+jsFolderName+CommonValues.fSeprator+"scroller2.js";

		if(src1.endsWith(".png") || src1.endsWith(".jpg")){
			load1 = "";
			imgSrc1 = "<img src='"+src1+"' width="+width1+"px height="+height1+"px/>";
		}
		else{
			load1 = headContent1;
			imgSrc1 = bodyContent1;
		}
		
		if(src2.endsWith(".png") || src2.endsWith(".jpg")){
			load2 = "";
			imgSrc2 = "<img src='"+src2+"' width="+width2+"px height="+height2+"px/>";
		}
		else{
			load2 = headContent2;
			imgSrc2 = bodyContent2;
		}

		// Each page is 50% of the summed width, so 1100 gives 550 each. Page2 starts at 49.75%, so
		// the two overlap slightly, and page1 stays on top through its higher z-index.
		htmlContent = "<!DOCTYPE html>"
							+"<html>"
							+"<head>"
							+"<meta charset='utf-8'/>"
							+"<script type='text/javascript' src='"+jsPath1+"'></script>"
							+"<script type='text/javascript' src='"+jsPath2+"'></script>"
							+load1
							+ load2
							+"<style type='text/css'>"
							+"html{"
							+"direction:ltr  !important;}"
							+"</style>"
							+"</head>"
							+"<body style='background: "+CommonValues.readerBgColor+" !important;margin:0px !important;padding:0px !important;overflow:hidden;-webkit-text-size-adjust:none;'>"
							+"<div class='wrapper' style='width: "+maxWidth+"px; height: "+maxHeight+"px; position: relative;'>"
							+"<div id='page1' style='background-color: white;width: 50%;position: absolute;left:0;top:0;z-index: 10;' "+bStyle1+">"+imgSrc1+"</div>"
							+"<div id='page2'  style='background-color: white;width: 50%;position: absolute;left:49.75%;top:0;z-index: 9;' "+bStyle2+">"+imgSrc2+"</div>"
							+"</div>"
							+"</body>"
							+"</html>";
		return htmlContent;
	}

	/**
	 * Puts the two scripts and the image page(s) that a page built by the two methods above names
	 * into it, for a page loaded from a string, from which WebKit loads no file: URL.
	 */
	public String inlineFiles(String html){
		try{
			for(String js : new String[]{jsPath1, jsPath2}){
				// "file:///" is cut, leaving the script file's path
				html = html.replace(" src='"+js+"'>", ">"+new String(Files.readAllBytes(new File(js.substring(8)).toPath()), StandardCharsets.UTF_8));
			}
			// An image page is named by its file URL.
			Matcher m = Pattern.compile("<img src='file:///([^']+)'").matcher(html);
			StringBuilder sb = new StringBuilder();
			while(m.find()){
				File img = new File(m.group(1));
				m.appendReplacement(sb, Matcher.quoteReplacement("<img src='"+df.dataUri(img)+"'"));
			}
			html = m.appendTail(sb).toString();
		}catch(Exception e){
			e.printStackTrace();
		}
		return html;
	}

	/**
	 * Writes a page built by the two methods above beside the book's page, so it can be loaded from
	 * its file: WebKit lets a page loaded from a string load no file: URL (scripts, images).
	 *
	 * @return the file, or null for a book that needs decrypting (its pages stay off the disk)
	 * 		or when the file cannot be written
	 */
	public String writePage(String html){
		if(df.isDrmBook()) return null;
		File f = new File(jsPath+jsFolderName+".html");
		try{
			Files.write(f.toPath(), html.getBytes(StandardCharsets.UTF_8));
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
		return f.getPath();
	}
}
