/*
 * Hosts an EPUB chapter in a JavaFX WebView and keeps the reader in step with navigation inside
 * it. The two reader constructors call setWebView, which installs a load-failure dialog and a
 * location listener. That listener sends http links to the system browser and turns book-relative
 * file links into setBookPage calls on whichever reader was given. It also sets scroll-bar
 * visibility by layout. loadURL and loadContent feed pages in: DRM chapters are decrypted to a
 * string, and plain ones are loaded from disk.
 */
package ael.browser;

import ael.main.MainView;
import ael.readerview.EPUBreader.Fixed_Layout.FXL_ReadEPUBfile;
import ael.readerview.EPUBreader.Normal_Layout.ReadEPUBfile;
import ael.security.datasource.CommonVariables;
import ael.utilities.DecryptFile;
import ael.utilities.FXOptionPane;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;
import java.net.URLDecoder;
import java.util.Set;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ListChangeListener;
import javafx.concurrent.Worker;
import javafx.event.EventDispatcher;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.input.ScrollEvent;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class Web_View {

	private WebEngine engine;
	private WebView webView;
	private MainView mv;
	private CommonVariables cvar;
	private DecryptFile getencrytdFile;
	private ReadEPUBfile op;
	private FXL_ReadEPUBfile FL_op;
	// The page this view loaded itself, which the location listener leaves alone.
	private String ownUrl;

	/**
	 * Builds only the view and engine; no listeners are installed, so link navigation here is
	 * reported to no reader.
	 */
	public Web_View(MainView main) {
		mv = main;
		cvar = mv.cv;
		webView = new WebView();
		engine = null;
		engine = webView.getEngine();
		// The engine keeps at most one history entry.
		engine.getHistory().setMaxSize(1);
	}

	public Web_View(MainView main, CommonVariables cVar, ReadEPUBfile ops) {
		mv = main;
		cvar = cVar;
		op = ops;
		webView = new WebView();
		engine = null;
		engine = webView.getEngine();
		engine.getHistory().setMaxSize(1);
		setWebView();
	}

	public Web_View(MainView main, CommonVariables cVar, FXL_ReadEPUBfile ops) {
		mv = main;
		cvar = cVar;
		FL_op = ops;
		webView = new WebView();
		engine = null;
		engine = webView.getEngine();
		engine.getHistory().setMaxSize(1);
		setWebView();
	}

	/**
	 * Must run once per view, after engine is set, since every listener below reads engine, op,
	 * FL_op and mv.cv when it fires.
	 */
	private void setWebView() {
		EventDispatcher originalDispatcher = webView.getEventDispatcher();
		webView.setEventDispatcher(new WebViewMouseHandler(originalDispatcher));
		engine.getLoadWorker().exceptionProperty()
				.addListener(new ChangeListener<Throwable>() {

					private Worker.State FAILED = Worker.State.FAILED;

					@Override
					public void changed(
							ObservableValue<? extends Throwable> o,
							Throwable old, final Throwable value) {
						// The dialog appears only once the worker has reached FAILED. It is posted
						// to the Swing thread because JOptionPane is a Swing component.
						if (engine.getLoadWorker().getState() == FAILED) {
							javax.swing.SwingUtilities
									.invokeLater(new Runnable() {
										public void run() {
											JOptionPane
													.showMessageDialog(
															null,
															(value != null) ? engine
																	.getLocation()
																	+ "\n"
																	+ value.getMessage()
																	: engine
																			.getLocation()
																			+ "\nUnexpected error.",
															"Loading error...",
															JOptionPane.ERROR_MESSAGE);
										}
									});
						}
					}
				});

		// Event when Location of engine is changed
		webView.getEngine().locationProperty()
				.addListener(new ChangeListener<String>() {
					@Override
					public void changed(
							ObservableValue<? extends String> observable,
							String oldValue, String newValue) {
						try {
							if (newValue.equals(ownUrl)) {
								return;
							}
							String url = "";
							// Decoding first lets the markers below match escaped URLs; a bad
							// escape throws and lands in the catch.
							url = URLDecoder.decode(newValue, "UTF-8");

							if (url.contains("http://")) {
								int index1 = url.indexOf("http://");
								String httpPart = url.substring(index1,
										url.length());

								URI uri = new URI(httpPart.replace(" ", "+"));
								Desktop desktop = Desktop.getDesktop();
								desktop.browse(uri);

								// The WebView has already followed the link, so the normal-layout
								// reader reloads its current page. The fixed-layout reader is not
								// reloaded.
								if (op != null) {
									op.setReloadFn(true);
									op.setDbCurPageNo(mv.cv.curPageNo);
									op.reload_WebView();
								}
							} else if (url.startsWith("file:///")) {
								int index = url.indexOf("OEBPS/");
								if (index > 0) {

									if (op == null) {
										if (FL_op != null) {
											FL_op.setBookPage(url.substring(
													index + 6, url.length()));
										}
									} else {
										op.setBookPage(url.substring(
												index + 6, url.length()));
									}
								} else {
									// Same cut for books whose content folder is "OPS/", skipping
									// its 4 characters.
									index = url.indexOf("OPS/");
									if (index > 0) {
										if (op == null) {
											if (FL_op != null) {
												FL_op.setBookPage(url.substring(
														index + 4,
														url.length()));
											}
										} else {
											op.setBookPage(url.substring(
													index + 4, url.length()));
										}
									} else if (mv.cv.isnewEpub) {
										// cuts "file://", and on Windows the "/" before the drive, leaving opfPath's form
										url = url.substring(File.separatorChar == '/' ? 7 : 8);
										// Skips opfPath plus one separator: opfPath "/home/u/book"
										// (12 chars) gives 13, so "/home/u/book/ch1.html" becomes
										// "ch1.html".
										int tot = mv.cv.opfPath.length() + 1;
										if (op == null) {
											if (FL_op != null) {
												FL_op.setBookPage(url
														.substring(tot,
																url.length()));
											}
										} else {
											op.setBookPage(url.substring(tot,
													url.length()));
										}
									}
								}
							}
						} catch (Exception ex) {
							// Any failure in link handling is only printed; the WebView stays on
							// whatever page it reached.
							System.out.println(ex + " in browserClass");
						}
					}
				});

		// Runs on every change to the WebView's child nodes, so scroll bars appear only in
		// fixed-layout books.
		webView.getChildrenUnmodifiable().addListener(
				new ListChangeListener<Node>() {

					@Override
					public void onChanged(Change<? extends Node> change) {

						Set<Node> scrollBars = webView
								.lookupAll(".scroll-bar");
						for (Node scroll : scrollBars) {

							if (mv.cv.isFixedLayoutEPub) {
								scroll.setVisible(true);
							} else {
								scroll.setVisible(false);
							}
						}
					}
				});

		webView.setOnScroll(new EventHandler<ScrollEvent>() {
			@Override
			public void handle(ScrollEvent se) {

				try {
					if (mv.cv.isFixedLayoutEPub) {
						se.getDeltaY();
					}
				} catch (Exception e) {

				}

			}
		});
	}

	/**
	 * A null page shows the "Invalid file" warning, returns to the library view and resets the
	 * busy cursor instead of loading.
	 */
	public void loadContent(String content) {
		engine.setJavaScriptEnabled(true);
		if (content == null) {
			FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(),
					mv.cv.langFileHM.get("Invalid file"),
					mv.cv.langFileHM.get("Warning"),
					mv.cv);
			mv.showLibraryView();
			mv.getMainClass().getParentBP().setCursor(Cursor.DEFAULT);
		} else {
			engine.loadContent(content);

		}
	}

	/**
	 * Images load directly. Other pages go through DecryptFile: plain chapters load from their
	 * file, and DRM chapters load as decrypted HTML. A DRM chapter that yields no HTML gets the
	 * same warning as a null URL.
	 */
	public void loadURL(String url) {
		engine.setJavaScriptEnabled(true);
		if (url == null) {
			FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(),
					mv.cv.langFileHM.get("Invalid file"),
					mv.cv.langFileHM.get("Warning"),
					mv.cv);
			mv.showLibraryView();
			mv.getMainClass().getParentBP().setCursor(Cursor.DEFAULT);
		} else if (url.endsWith(".png") || url.endsWith(".jpg")) {
			engine.load(url);
		} else {
			getencrytdFile = new DecryptFile(cvar);
			// The decrypted HTML is fetched only for DRM books.
			String htmlSrc = getencrytdFile.isDrmBook() ? getencrytdFile.getHtmlContntFrmURL(url) : null;
			if (!getencrytdFile.isDrmBook()) {
				// WebKit lets a page loaded from a string load no file: URL (images, styles,
				// links), so a chapter that needs no decrypting is loaded from its file.
				ownUrl = fileUrl(url);
				// Recording the URL first makes the location listener ignore the change this load
				// causes.
				engine.load(ownUrl);
			} else if (htmlSrc != null) {
				loadContent(htmlSrc);
			} else {
				FXOptionPane
						.showMessageDialog(
								mv.getMainClass().getParentWindow(),
								mv.cv.langFileHM.get("Invalid file"),
								mv.cv.langFileHM.get("Warning"),
								mv.cv);
				mv.showLibraryView();
				mv.getMainClass().getParentBP().setCursor(Cursor.DEFAULT);
			}
			// Reached on every path through this branch, so the decryptor is released whether
			// loading worked or not.
			getencrytdFile.dispose();
		}
	}

	/** The file: URL of a chapter given as a path or a file URL, keeping its #fragment. */
	private String fileUrl(String url) {
		int hash = url.indexOf('#');
		// Any "file:" prefix with its slashes collapses to a single leading "/", so paths and file
		// URLs end up in the same form.
		File f = new File((hash < 0 ? url : url.substring(0, hash)).replaceFirst("^file:/*", "/"));
		try {
			if (!f.exists()) {
				// hrefs from the OPF may be %-escaped, e.g. Chapter%201.xhtml
				f = new File(URLDecoder.decode(f.getPath().replace("+", "%2B"), "UTF-8"));
			}
		} catch (Exception e) {
		}
		// getRawPath keeps the percent-escapes that toURI adds, so spaces and similar characters
		// stay valid in the URL.
		return "file://" + f.toURI().getRawPath() + (hash < 0 ? "" : url.substring(hash));
	}

	public WebView getWebView() {
		return webView;
	}

	public WebEngine getWebEngine() {
		return engine;
	}

	public Web_View getThis() {
		return this;
	}

	/**
	 * Drops the references only; the load methods use engine and mv, so nothing should be called
	 * on this view afterwards.
	 */
	public void dispose() {
		engine = null;
		webView = null;
		op = null;
		mv = null;
		cvar = null;
	}
}
