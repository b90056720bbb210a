/*
 * Builds everything the reader needs to open a book, all in the constructor: if the book's
 * workspace folder is missing it unzips the downloaded file from Download/Books into it, then
 * finds the OPF and NCX through container.xml, reads title and language metadata, fills the shared
 * CommonVariables with the contents tree, flat chapter lists and page navigation. Success sets
 * status to true; a failure leaves status false with errMsg and errMsgTyp set, and in most failure
 * paths deletes the workspace. Callers check getStatus before using getTreeItems or errorMsg.
 */
package ael.epub;

import ael.extractor.DeleteDir;
import ael.extractor.GetXMLElement;
import ael.extractor.PageNavigation;
import ael.extractor.TitleFileFinder;
import ael.extractor.Toc;
import ael.extractor.TocNode;
import ael.extractor.UnZip;
import ael.security.datasource.AppPath;
import ael.security.datasource.CommonValues;
import ael.security.datasource.CommonVariables;

import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javafx.scene.control.TreeItem;

public class ExtractEpubBook {
	private String errMsg,errMsgTyp,fSeprator;
	private Boolean status;
	
	private HashMap<String, Object>bkInfoHM;
	private TreeItem<String>treeItem;
	private Toc toc;
	private Vector<TocNode>vc;
	private TocNode tocnode;		
	private CommonVariables cv;

	public ExtractEpubBook(String bookID, String fileType,CommonVariables comvar){
			cv = comvar;
			status = false;
			fSeprator=CommonValues.fSeprator;
			errMsg = "error";
			String fileName=null;
			String sourceFolder = null;
			String sourceFile=null;
			String destinationFolder=null;
			String destinationFile=null;
			try{
				fileName=bookID+"."+fileType;
				sourceFolder = AppPath.getAppPath()+fSeprator+"Download"+fSeprator+"Books"+fSeprator+bookID;
				sourceFile = sourceFolder+fSeprator+fileName;
				destinationFolder=AppPath.getAppPath()+fSeprator+"workspace"+fSeprator+bookID;
				destinationFile=destinationFolder+fSeprator+fileName;
				File dir=new File(destinationFolder);
				// An existing workspace is reused as already unpacked, so a reopened book skips
				// extraction.
				if(!dir.exists()){
					try{
						dir.mkdirs();
						@SuppressWarnings("unused")
						UnZip zipObj=new UnZip(sourceFile, destinationFolder);
					}
					catch (Exception zipexc) {
						// The folder goes too: one left here would be taken as the unpacked book at the next open.
						new DeleteDir().deleteAll(dir);
						errMsg="Invalid file";
						errMsgTyp="Warning";
						return;
					}
				}
				try{
				System.out.println("stage 2");
				TitleFileFinder tff=new TitleFileFinder(destinationFolder, destinationFolder+fSeprator+"META-INF"+fSeprator+"container.xml");
				cv.opfFile=tff.getOPF();//opf file
				cv.ncxFile=tff.getNCX();
				cv.opfPath=tff.getOPFPath();
				tff.dispose();tff=null;
				System.out.println("stage 3");
				GetXMLElement getBookInfoObj=new GetXMLElement(cv.opfFile);
				bkInfoHM=getBookInfoObj.getMapValues();
				getBookInfoObj.dispose();getBookInfoObj=null;
				}
				catch (Exception ex) {
					// Any failure while locating or parsing the package is rethrown as
					// NullPointerException so the outer handler deletes the workspace and reports
					// an invalid file.
					throw new NullPointerException();
				}
				System.out.println("stage 4");
				// A missing Title or rtl_lang entry throws here and ends in the same cleanup; only
				// fa or ar marks the book right to left.
				cv.bkTitleS=bkInfoHM.get("Title").toString();
				treeItem =new TreeItem<String>(cv.bkTitleS);
				TreeItem<String>item1=new TreeItem<String>();
				String bookRTl=(String)bkInfoHM.get("rtl_lang");
				if(bookRTl.equalsIgnoreCase("fa") || bookRTl.equalsIgnoreCase("ar"))
					cv.bookRTL=true;
				else
					cv.bookRTL=false;
				String new_Toc=(String)bkInfoHM.get("EPUB3_TOC");
				// The EPUB3 navigation document is used only when the metadata names one and the
				// nav file found is not an .ncx; otherwise the book is treated as EPUB2.
				if(new_Toc==null || new_Toc.length()==0 || cv.ncxFile.endsWith(".ncx")){
					new_Toc=null;
					cv.isnewEpub=false;
				}
				else
					cv.isnewEpub=true;
				toc=new Toc();
				System.out.println("stage 5");
				tocnode=new TocNode();
				System.out.println("stage 6 ");
				vc=new Vector<TocNode>();
				vc=toc.getContent(cv.ncxFile, new_Toc, cv.ncxFile);
				System.out.println("stage 7");
				cv.pgNavVC.clear();
				PageNavigation pgNav=new PageNavigation();
				cv.pgNavVC=pgNav.getPageNavContent(cv.opfFile);
				pgNav.dispose();pgNav=null;
				// No page entries means an unusable book; this path returns with status false but,
				// unlike the catch blocks, keeps the unpacked workspace.
				if(cv.pgNavVC.isEmpty()){
					errMsg="Invalid File";
					errMsgTyp="Warning";
					return;
				}
				// The title and URL lists are filled in step, so position i in each refers to the
				// same contents entry.
				cv.tocChapUrlAL.clear();cv.tocChapTileAL.clear();
				Enumeration<TocNode> nodeEnum =vc.elements();
				int index=0;
				while (nodeEnum.hasMoreElements()){
					tocnode =nodeEnum.nextElement();
					String keyS=tocnode.getKey().toString();
					String codeS=tocnode.getSourceVal().toString();
					String space="";					
					cv.tocChapTileAL.add(keyS);
					cv.tocChapUrlAL.add(codeS);
						// Top-level entries hang from the root and become item1; every deeper
						// entry is attached under the latest top-level one whatever its depth. Its
						// label in tocLstHM is indented two spaces per level, e.g. level 2 gives
						// four spaces. An entry deeper than 0 before any top-level one goes under
						// the detached item made above.
						if (tocnode.getLevel() == 0) {
							item1 = new TreeItem<String>(keyS);
							treeItem.getChildren().add(item1);
							cv.tocLstHM.put(index, keyS);
						}
						else if (tocnode.getLevel() > 0) {
							TreeItem<String> item = new TreeItem<String>(keyS);
							
							if (item.getParent() == null) {
								item1.getChildren().add(item);
								
								for (int j = 0; j < tocnode.getLevel(); j++) {
									space += "  ";
								}
								cv.tocLstHM.put(index, space+keyS);
							}
						else{
							
							item.getParent().getChildren().add(item);
							for (int j = 0; j < tocnode.getLevel(); j++) {
								space += "  ";
							}
							cv.tocLstHM.put(index, space+keyS);
						}
					}
					// index counts every node, so tocLstHM keys match positions in the chapter
					// lists.
					index++;
				}
				treeItem.setExpanded(true);
				nodeEnum=null;
				status=true;
				System.out.println("stage 8");
			}
			catch (NullPointerException nullpex) {
				if(new File(destinationFolder).exists()){
					DeleteDir dd=new DeleteDir();
					dd.deleteAll(new File(destinationFolder));
				}
				
				errMsg="Invalid file";
				errMsgTyp="Warning";
				nullpex.printStackTrace();
			}
			catch (Exception ex) {
				ex.printStackTrace();
				if(new File(destinationFolder).exists()){
					DeleteDir dd=new DeleteDir();
					dd.deleteAll(new File(destinationFolder));
				}
				errMsg="Invalid file";
				errMsgTyp="Warning";
			}
	}
	
	public TreeItem<String> getTreeItems() {
		return treeItem;
	}
	public Boolean getStatus(){
		return status;
	}
	public String errorMsg() {
		return errMsg;
	}
	public String errorMsgType() {
		return errMsgTyp;
	}
	public ExtractEpubBook getThis(){
		return this;
	}
		
	/**
	 * After dispose the getters for the tree and messages return null.
	 */
	public void dispose() {
		if(toc!=null)
			toc.dispose();
		errMsg=null;errMsgTyp=null;
		treeItem=null;
		bkInfoHM=null;
		cv=null;
		toc=null;
		ExtractEpubBook objClass=getThis();
		objClass.hashCode();
		objClass=null;
	}
}
