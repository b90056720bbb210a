package ael.pdf;

import Encrption.CheckEncryption;
import Encrption.DecryptReturnString;
import ael.main.MainView;
import ael.security.datasource.CommonValues;
import ael.security.datasource.CommonVariables;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javafx.embed.swing.SwingFXUtils;
import javafx.scene.image.ImageView;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * Opens a PDF with PDFBox and renders its current page at the current zoom into an ImageView.
 * A DRM book has one file per page, opened with the password of the book's OPF (&lt;aelpass&gt;);
 * a page file that is not a plain PDF is first decrypted as DecryptFile decrypts pages. Every
 * method does nothing, or returns an empty value, when no document is open.
 */
public class ReadPdfDocument
{
	/** Zoom 1.0 shows a page at 96 px per inch; PDF units are 72 per inch. */
	private static final float PX_PER_PT = 96f / 72f;

	private CommonVariables cv;
	private PDDocument doc;
	private PDFRenderer renderer;
	private boolean status, drm;
	private int pageIndex;
	private float zoom = 1f;
	private ImageView pdfPage;
	private double pageWidth, pageHeight;

	public ReadPdfDocument(MainView main)
	{
		cv = main.cv;
		pdfPage = new ImageView();
	}

	public void readNotEncryptedDoc(String path)
	{
		try
		{
			open(Loader.loadPDF(new File(path)));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void readEncryptedDoc(String path)
	{
		drm = true;
		try
		{
			String password = "";
			if (cv.opfFile != null && new File(cv.opfFile).isFile())
			{
				CheckEncryption ce = new CheckEncryption(cv.opfFile);
				try
				{
					password = ce.getPDFPassword();
				}
				catch (Exception e)
				{
					// no or malformed <aelpass>: try without a password
				}
				ce.dispose();
			}
			byte[] bytes = Files.readAllBytes(new File(path).toPath());
			if (!new String(bytes, 0, Math.min(5, bytes.length), "ISO-8859-1").equals("%PDF-"))
			{
				bytes = new DecryptReturnString(path, CommonValues.value, CommonValues.key, CommonValues.bKey).getOutputByte();
			}
			open(Loader.loadPDF(bytes, password));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void open(PDDocument d)
	{
		dispose();
		doc = d;
		renderer = new PDFRenderer(d);
		pageIndex = 0;
		status = d.getNumberOfPages() > 0;
	}

	public boolean getStatus()
	{
		return status;
	}

	/** @param pageNo 1-based; kept within the document's pages */
	public void setPage(int pageNo)
	{
		if (!status)
			return;
		pageIndex = Math.max(0, Math.min(pageNo, doc.getNumberOfPages()) - 1);
	}

	/** In a DRM book each file holds one page, so the book's page count is the number of files. */
	public int getTotalPdfPages()
	{
		if (drm)
			return cv.pgNavVC.size();
		return status ? doc.getNumberOfPages() : 0;
	}

	/** @param zoom 1.0 = 100% */
	public void setZoomDoc(float zoom)
	{
		this.zoom = zoom;
	}

	/** Renders the current page at the current zoom; the view stays empty if that fails. */
	public ImageView getPdfPage()
	{
		pdfPage.setImage(null);
		pageWidth = 0;
		pageHeight = 0;
		if (status)
		{
			try
			{
				BufferedImage bi = renderer.renderImage(pageIndex, zoom * PX_PER_PT);
				pdfPage.setImage(SwingFXUtils.toFXImage(bi, null));
				pageWidth = bi.getWidth();
				pageHeight = bi.getHeight();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return pdfPage;
	}

	/** Width in px of the page last rendered by getPdfPage. */
	public double getPageWidth()
	{
		return pageWidth;
	}

	/** Height in px of the page last rendered by getPdfPage. */
	public double getPageHeight()
	{
		return pageHeight;
	}

	public void dispose()
	{
		status = false;
		renderer = null;
		if (doc != null)
		{
			try
			{
				doc.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			doc = null;
		}
	}
}
