package ael.readerview.EPUBreader.Fixed_Layout;

import ael.security.datasource.CommonVariables;
import ael.utilities.DecryptFile;

import java.io.File;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Size of one fixed-layout page and the attributes of its body, for FXL_Document. An XHTML page
 * gives its size in &lt;meta name="viewport" content="width=W, height=H"&gt;, an image page by its
 * pixel size. Whatever cannot be found falls back to the reader window's size. Never throws, since
 * FXL_ReadEPUBfile also uses it in its catch block.
 */
public class FXL_FindFixedlayoutSize
{
	private static final Pattern WIDTH = Pattern.compile("(?i)(?<![\\w-])width\\s*=\\s*([0-9]+(?:\\.[0-9]+)?)");
	private static final Pattern HEIGHT = Pattern.compile("(?i)(?<![\\w-])height\\s*=\\s*([0-9]+(?:\\.[0-9]+)?)");

	private int width,height;
	private String bodyStyles;

	/**
	 * @param pagePath the page file (xhtml, or png/jpg/gif image)
	 * @param cv gives the window size used as fallback, and the DRM state through DecryptFile
	 */
	public FXL_FindFixedlayoutSize(String pagePath,CommonVariables cv)
	{
		width=(int)Math.round(cv.appWidth);
		height=(int)Math.round(cv.appHight);
		bodyStyles="";
		try
		{
			String p=pagePath.toLowerCase();
			if(p.endsWith(".png")||p.endsWith(".jpg")||p.endsWith(".jpeg")||p.endsWith(".gif"))
			{
				readImageSize(pagePath);
			}
			else
			{
				readPage(pagePath,cv);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void readImageSize(String path) throws Exception
	{
		try(ImageInputStream in=ImageIO.createImageInputStream(new File(path)))
		{
			Iterator<ImageReader> it=(in==null)?null:ImageIO.getImageReaders(in);
			if(it!=null && it.hasNext())
			{
				ImageReader r=it.next();
				r.setInput(in);
				width=r.getWidth(0);
				height=r.getHeight(0);
				r.dispose();
			}
		}
	}

	private void readPage(String path,CommonVariables cv)
	{
		DecryptFile df=new DecryptFile(cv);
		String html=df.getHtmlContntFrmURL(path);
		df.dispose();
		if(html==null) return;
		Document doc=Jsoup.parse(html);
		Element meta=doc.selectFirst("meta[name=viewport]");
		if(meta!=null)
		{
			String content=meta.attr("content");
			width=number(WIDTH,content,width);
			height=number(HEIGHT,content,height);
		}
		// id and style are left out: the page div has its own id and sizing style.
		StringBuilder sb=new StringBuilder();
		for(Attribute a : doc.body().attributes())
		{
			String key=a.getKey();
			if(key.equalsIgnoreCase("id") || key.equalsIgnoreCase("style")) continue;
			String val=a.getValue().replace("&","&amp;").replace("'","&#39;");
			sb.append(sb.length()==0?"":" ").append(key).append("='").append(val).append("'");
		}
		bodyStyles=sb.toString();
	}

	private static int number(Pattern p,String s,int fallback)
	{
		Matcher m=p.matcher(s);
		return m.find() ? (int)Math.round(Double.parseDouble(m.group(1))) : fallback;
	}

	/** Page width in CSS px, as an integer string. */
	public String getWidth()
	{
		return String.valueOf(width);
	}

	/** Page height in CSS px, as an integer string. */
	public String getHeight()
	{
		return String.valueOf(height);
	}

	/** The page body's attributes (class, dir, ...) for the page div, or "". */
	public String getBodyStyles()
	{
		return bodyStyles;
	}
}
