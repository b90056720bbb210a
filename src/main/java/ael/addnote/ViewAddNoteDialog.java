/*
 * Opens a dialog for editing or deleting the note stored on one row of the HIGHLIGHT table, the
 * row whose HIGHLIGHT_ID equals anID. Each constructor loads the FXML layout, binds its buttons
 * through set_Id, reads the note with getAddedNote, wires the handlers and then shows the dialog.
 * The two reader constructors also show the highlighted text read-only and offer one radio button
 * per colour, so an update can recolour the highlight's span in the reader's web engine. Update
 * writes through updateAddNoteInDB, Delete through deleteAddNoteInDB, and both buttons report
 * failure unless the call returns 1. After a successful update, delete or cancel, dispose drops
 * the held references.
 */
package ael.addnote;

import ael.customdesign.RadioButton_1;
import ael.main.MainView;
import ael.readerview.EPUBreader.Fixed_Layout.FXL_EPUB_Read_Controller;
import ael.readerview.EPUBreader.Normal_Layout.EPUB_ReadController;
import ael.readerview.EPUBreader.Normal_Layout.MultiplePressedKeysEventHandler;
import ael.security.datasource.CommonValues;
import ael.security.datasource.DBConnection;
import ael.utilities.FXOptionPane;
import ael.utilities.HighlightScript;
import ael.utilities.RemoveClipboardContent;
import ael.utilities.TextSettings;

import java.sql.ResultSet;
import java.util.ArrayList;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventDispatchChain;
import javafx.event.EventDispatcher;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Insets;
import javafx.geometry.NodeOrientation;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.control.Button;
import javafx.scene.control.Control;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.ContextMenuEvent;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class ViewAddNoteDialog {

	/**
	 * Key of the HIGHLIGHT row; every query in this class selects, updates or deletes by this id.
	 */
	private int anID;
	/**
	 * Stays null until Update reads the selected colour toggle; while null, updateAddNoteInDB
	 * leaves the COLOR column as it is.
	 */
	private String color;
	private String anTxt;
	/**
	 * Filled as a side effect of getAddedNote, so it is only valid after that call.
	 */
	private String selected_Text;
	/**
	 * Colour stored on the row when the dialog opened, used to preselect the matching radio
	 * button.
	 */
	private String defaultColor;
	/**
	 * Indexed in step with RDB, lbl and colorHBX: entry i supplies the colour of radio button i
	 * and swatch i.
	 */
	private ArrayList<String> color_Arr;
	private RadioButton_1[] RDB;
	private ToggleGroup group;
	private Button updateBtn, deleteBtn, cancelBtn;
	private Label lb;
	private Label[] lbl;
	private HBox col_HBox;
	private HBox[] colorHBX;
	private VBox vbx;
	private TextArea selectedTextArea, newTextArea;
	private FXOptionPane.Dialog dialog;
	private Stage parentWindow;
	/**
	 * Shared by the three select helpers; each call overwrites the previous result set.
	 */
	private ResultSet rs;
	/**
	 * Updates and deletes go through this connection, while reads go through mv.dbCon.
	 */
	private DBConnection db;
	private TextSettings txtSet;
	private MainView mv;
	private RemoveClipboardContent removeClipboard;
	private HighlightScript hghScript;

	/**
	 * Must run after vbx is loaded, since the nodes come from the FXML tree; lookup returns null
	 * for an id that no node in vbx carries.
	 */
	private void set_Id() {
		updateBtn = (Button) vbx.lookup("#btn1");
		deleteBtn = (Button) vbx.lookup("#btn2");
		cancelBtn = (Button) vbx.lookup("#btn3");
		col_HBox = (HBox) vbx.lookup("#colorHbx");
		newTextArea = (TextArea) vbx.lookup("#newTextArea");
		updateBtn.setVisible(true);
	}

	/**
	 * Note-only variant: no colour choice and no selected-text area, so color stays null and an
	 * update only changes ADDNOTE_TEXT.
	 */
	public ViewAddNoteDialog(MainView main, int anId) {
		try {

			mv = main;
			anID = anId;
			parentWindow = mv.getMainClass().getParentWindow();
			hghScript = new HighlightScript();
			lb = new Label();
			db = new DBConnection();
			txtSet = new TextSettings();
			// The layout supplies the buttons, the note area and the colour row; later code adds
			// the label on top.
			vbx = FXMLLoader.load(getClass().getClassLoader().
					getResource("ael/addnote/AddnoteDesign/AddnoteWindow.fxml"));
			set_Id();
			lb.setText(mv.cv.langFileHM.get("Notes"));
			lb.setPrefSize(Control.USE_COMPUTED_SIZE, 20);
			txtSet.setLabelStyle(lb, 15, "#0F66A0");
			String tfStyleSheet = getClass().getClassLoader().getResource(CommonValues.cssPath + "/"
					+ "TextField.css").toExternalForm();
			newTextArea.getStylesheets().add(tfStyleSheet);
			newTextArea.setId("myTextField");
			newTextArea.setPrefSize(300, 200);
			newTextArea.setWrapText(true);
			// Null when the row is missing or the query throws, which leaves the note area empty.
			anTxt = getAddedNote();
			newTextArea.setText(anTxt);
			updateBtn.setText(mv.cv.langFileHM.get("Update"));
			updateBtn.setPrefSize(Control.USE_COMPUTED_SIZE, 25);
			newTextArea.setOnKeyPressed(new EventHandler<KeyEvent>() {

				@Override
				public void handle(KeyEvent ke) {
					// Escape closes the dialog and clears the field without calling dispose,
					// unlike the buttons.
					if (ke.getCode() == KeyCode.ESCAPE) {
						dialog.close();
						dialog = null;
					}
				}
			});

			updateBtn.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent ae) {
					// Trimming first means a note of only spaces counts as empty and is refused.
					anTxt = newTextArea.getText().trim();
					if (anTxt == null || anTxt.length() == 0) {
						FXOptionPane.showMessageDialog(parentWindow, mv.cv.langFileHM.get("Please type your notes"),
								mv.cv.langFileHM.get("Warning"), mv.cv);
						newTextArea.requestFocus();
						return;
					}

					// Checked on the trimmed text; the listener below already cuts the area to
					// 4999 characters.
					if (anTxt.length() > 5000) {
						FXOptionPane.showMessageDialog(parentWindow, mv.cv.langFileHM.get("Please type only 5000 words"),
								mv.cv.langFileHM.get("Warning"), mv.cv);
						return;
					} else {
						// Returns the value from execDMLQuery; only 1 closes the dialog, any other
						// value keeps it open with an error message.
						int flag = updateAddNoteInDB();
						if (flag != 1) {
							FXOptionPane.showMessageDialog(parentWindow, mv.cv.langFileHM.get("Error occured, please try again"),
									mv.cv.langFileHM.get("Warning"), mv.cv);
							return;
						} else {
							dialog.close();
							dispose();
						}
					}
				}
			});

			// Keep the note text below the length limit
			newTextArea.textProperty().addListener(new ChangeListener<String>() {
				@Override
				public void changed(ObservableValue<? extends String> observableValue, String oldValue, String newValue) {
					// Pasting text that makes the area 5003 characters long clears it and writes
					// back the first 4999; the clear and the set fire this listener again, but
					// with lengths 0 and 4999 it does nothing.
					if (newTextArea.getLength() >= 5000) {
						newTextArea.clear();
						String old = newValue.substring(0, 4999);
						newTextArea.setText(old);
						old = null;
					}
				}
			});

			deleteBtn.setText(mv.cv.langFileHM.get("Delete"));
			deleteBtn.setPrefSize(Control.USE_COMPUTED_SIZE, 25);
			deleteBtn.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent ae) {
					FXOptionPane.Response res = FXOptionPane.showConfirmDialog(parentWindow,
							mv.cv.langFileHM.get("Are you sure do you want to delete this note"), mv.cv.langFileHM.get("Warning"), mv.cv);
					if (res == FXOptionPane.Response.YES) {
						int flag = deleteAddNoteInDB();
						if (flag != 1) {
							FXOptionPane.showMessageDialog(parentWindow,
									mv.cv.langFileHM.get("Error occured, please try again"), mv.cv.langFileHM.get("Warning"), mv.cv);
							return;
						} else {
							dialog.close();
							dispose();
						}
					}
				}
			});

			cancelBtn.setText(mv.cv.langFileHM.get("Cancel"));
			cancelBtn.setPrefSize(Control.USE_COMPUTED_SIZE, 25);
			cancelBtn.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent ae) {
					dialog.close();
					dispose();
				}
			});

			txtSet.setButtonStyle(updateBtn);
			txtSet.setButtonStyle(deleteBtn);
			txtSet.setButtonStyle(cancelBtn);
			vbx.setId("root");
			vbx.setSpacing(10);
			vbx.setPadding(new Insets(20, 20, 20, 20));

			// Value 0 lays the note out left to right and 1 right to left; any other value keeps
			// the defaults.
			if (mv.cv.appLanugSet == 0) {
				newTextArea.setNodeOrientation(NodeOrientation.LEFT_TO_RIGHT);
				vbx.alignmentProperty().setValue(Pos.CENTER_LEFT);
			} else if (mv.cv.appLanugSet == 1) {
				newTextArea.setNodeOrientation(NodeOrientation.RIGHT_TO_LEFT);
				vbx.alignmentProperty().setValue(Pos.CENTER_RIGHT);
			}

			vbx.setStyle("-fx-background-color:#f4f4f4;-fx-border-color:" + CommonValues.appColor
					+ ";-fx-border-width:5px;-fx-border-radius:2px;");
			// Index 0 places the heading above everything the FXML layout holds.
			vbx.getChildren().add(0, lb);
			// Built last, so every handler that calls dialog.close() is wired before the dialog
			// can be shown.
			dialog = new FXOptionPane.Dialog(mv.cv.langFileHM.get("Edit note"), parentWindow, vbx, "Logo.png");
			dialog.showDialog();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Reader variant: adds the read-only highlighted text and the colour choice, and applies a
	 * changed colour to the page after a successful update.
	 */
	public ViewAddNoteDialog(EPUB_ReadController control, int anId, ArrayList<String> colorArray) {
		try {

			mv = control.getMainVIewClass();
			anID = anId;
			parentWindow = mv.getMainClass().getParentWindow();
			hghScript = new HighlightScript();
			color_Arr = colorArray;
			group = new ToggleGroup();
			col_HBox = new HBox();
			// Needs mv and anID set above, because the query uses both; the row must exist, as the
			// loop below calls equals on this value.
			defaultColor = getColorCode();
			lb = new Label();
			db = new DBConnection();
			txtSet = new TextSettings();
			vbx = FXMLLoader.load(getClass().getClassLoader().
					getResource("ael/addnote/AddnoteDesign/AddnoteWindow.fxml"));
			// Replaces the HBox created above with the layout's colorHbx node, so the swatches
			// built below go into the FXML container.
			set_Id();

			removeClipboard = new RemoveClipboardContent();
			selectedTextArea = new TextArea();
			selectedTextArea.setEditable(false);
			// One slot per colour; an empty colour list gives empty arrays and no swatches.
			RDB = new RadioButton_1[color_Arr.size()];
			lbl = new Label[color_Arr.size()];
			colorHBX = new HBox[color_Arr.size()];
			col_HBox.getChildren().clear();

			// One radio button and colour swatch per available highlight colour
			for (int i = 0; i < color_Arr.size(); i++) {
				RDB[i] = new RadioButton_1();
				RDB[i].setToggleGroup(group);
				RDB[i].setUsearData(color_Arr.get(i));
				// Only a swatch whose string equals the stored colour exactly is preselected; the
				// toggle group keeps at most one selected.
				if (defaultColor.equals(color_Arr.get(i))) {
					RDB[i].setSelected(true);
				}
				RDB[i].setPrefSize(5, 5);
				lbl[i] = new Label();
				lbl[i].setPrefSize(25, 25);
				lbl[i].setStyle("-fx-background-color:" + color_Arr.get(i) + "; -fx-background-radius: 25,25,25,25;  ");
				lbl[i].setCursor(Cursor.HAND);
				colorHBX[i] = new HBox();
				colorHBX[i].getChildren().clear();
				colorHBX[i].getChildren().addAll(RDB[i], lbl[i]);
				colorHBX[i].setAlignment(Pos.CENTER);

			}

			col_HBox.getChildren().addAll(colorHBX);
			col_HBox.setSpacing(15);
			lb.setText(mv.cv.langFileHM.get("Notes"));
			lb.setPrefSize(Control.USE_COMPUTED_SIZE, 20);
			txtSet.setLabelStyle(lb, 15, "#0F66A0");
			String tfStyleSheet = getClass().getClassLoader().getResource(CommonValues.cssPath + "/"
					+ "TextField.css").toExternalForm();
			newTextArea.getStylesheets().add(tfStyleSheet);
			newTextArea.setId("myTextField");
			newTextArea.setPrefSize(300, 150);
			newTextArea.setWrapText(true);

			selectedTextArea.getStylesheets().add(tfStyleSheet);
			selectedTextArea.setId("myTextField");
			selectedTextArea.setPrefSize(300, 100);
			selectedTextArea.setWrapText(true);

			// Clicking a colour swatch selects its radio button
			for (int i = 0; i < lbl.length; i++) {
				final int j = i;
				lbl[i].setOnMouseReleased(new EventHandler<MouseEvent>() {
					@Override
					public void handle(MouseEvent me) {
						Object src = me.getSource();
						if (src == null) {
							return;
						}
						// A primary-button release on swatch j selects radio button j, and the
						// group deselects the others.
						if (me.getButton() == MouseButton.PRIMARY && src.equals(lbl[j])) {
							RDB[j].setSelected(true);

						}
					}
				});
			}

			// Both calls act on selectedTextArea, so they must follow its creation above.
			disableRightClick();
			initKeyEventHandler();
			// Must come before selectedTextArea.setText, since this call is what fills
			// selected_Text.
			anTxt = getAddedNote();
			newTextArea.setText(anTxt);
			selectedTextArea.setText(selected_Text);
			updateBtn.setText(mv.cv.langFileHM.get("Update"));
			updateBtn.setPrefSize(Control.USE_COMPUTED_SIZE, 25);
			newTextArea.setOnKeyPressed(new EventHandler<KeyEvent>() {

				@Override
				public void handle(KeyEvent ke) {
					if (ke.getCode() == KeyCode.ESCAPE) {
						dialog.close();
						dialog = null;
					}
				}
			});

			updateBtn.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent ae) {
					anTxt = newTextArea.getText().trim();
					if (anTxt == null || anTxt.length() == 0) {
						FXOptionPane.showMessageDialog(parentWindow, mv.cv.langFileHM.get("Please type your notes"),
								mv.cv.langFileHM.get("Warning"), mv.cv);
						newTextArea.requestFocus();
						return;
					}

					if (anTxt.length() > 5000) {
						FXOptionPane.showMessageDialog(parentWindow, mv.cv.langFileHM.get("Please type only 5000 words"),
								mv.cv.langFileHM.get("Warning"), mv.cv);
						return;
					} else {
						// The colour comes from the user data of the selected radio button, which
						// is the color_Arr entry given to it. With none selected (a stored colour
						// that matches no swatch) color stays null and the stored one is kept.
						if (group.getSelectedToggle() != null)
							color = group.getSelectedToggle().getUserData().toString();
						int flag = updateAddNoteInDB();
						if (flag != 1) {
							FXOptionPane.showMessageDialog(parentWindow, mv.cv.langFileHM.get("Error occured, please try again"),
									mv.cv.langFileHM.get("Warning"), mv.cv);
							return;
						} else {
							// The update is stored first; only then is the span looked up by a
							// fresh select and recoloured, and dispose runs last because getSpanID
							// reads through mv.
							hghScript.changeBgColorByID(control.getReadEPUB_Book().getWebEngine(), getSpanID(), color);
							control.removeWindowSelectedText();
							dialog.close();
							dispose();
						}
					}
				}
			});

			// Keep the note text below the length limit
			newTextArea.textProperty().addListener(new ChangeListener<String>() {
				@Override
				public void changed(ObservableValue<? extends String> observableValue, String oldValue, String newValue) {
					if (newTextArea.getLength() >= 5000) {
						newTextArea.clear();
						String old = newValue.substring(0, 4999);
						newTextArea.setText(old);
						old = null;
					}
				}
			});

			deleteBtn.setText(mv.cv.langFileHM.get("Delete"));
			deleteBtn.setPrefSize(Control.USE_COMPUTED_SIZE, 25);
			deleteBtn.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent ae) {
					FXOptionPane.Response res = FXOptionPane.showConfirmDialog(parentWindow,
							mv.cv.langFileHM.get("Are you sure do you want to delete this note"), mv.cv.langFileHM.get("Warning"), mv.cv);
					if (res == FXOptionPane.Response.YES) {
						int flag = deleteAddNoteInDB();
						if (flag != 1) {
							FXOptionPane.showMessageDialog(parentWindow,
									mv.cv.langFileHM.get("Error occured, please try again"), mv.cv.langFileHM.get("Warning"), mv.cv);
							return;
						} else {
							dialog.close();
							// A delete reloads the reader's web view instead of recolouring a span
							// as Update does.
							control.getReadEPUB_Book().reload_WebView();
							dispose();
						}
					}
				}
			});

			cancelBtn.setText(mv.cv.langFileHM.get("Cancel"));
			cancelBtn.setPrefSize(Control.USE_COMPUTED_SIZE, 25);
			cancelBtn.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent ae) {
					dialog.close();
					dispose();
				}
			});

			txtSet.setButtonStyle(updateBtn);
			txtSet.setButtonStyle(deleteBtn);
			txtSet.setButtonStyle(cancelBtn);
			vbx.setId("root");
			vbx.setSpacing(10);
			vbx.setPadding(new Insets(20, 20, 20, 20));

			if (mv.cv.appLanugSet == 0) {
				newTextArea.setNodeOrientation(NodeOrientation.LEFT_TO_RIGHT);
			} else if (mv.cv.appLanugSet == 1) {
				newTextArea.setNodeOrientation(NodeOrientation.RIGHT_TO_LEFT);
			}

			vbx.setStyle("-fx-background-color:#f4f4f4;-fx-border-color:#0F66A0;-fx-border-width:5px;-fx-border-radius:2px;");
			vbx.getChildren().add(0, lb);
			vbx.getChildren().add(1, selectedTextArea);
			dialog = new FXOptionPane.Dialog(mv.cv.langFileHM.get("Edit note"), parentWindow, vbx, "Logo.png");
			dialog.showDialog();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Same setup and handlers as the reader constructor above, but driven by the fixed-layout
	 * reader controller.
	 */
	public ViewAddNoteDialog(FXL_EPUB_Read_Controller control, int anId, ArrayList<String> colorArray) {
		try {

			mv = control.getMainVIewClass();
			anID = anId;
			parentWindow = mv.getMainClass().getParentWindow();
			hghScript = new HighlightScript();
			color_Arr = colorArray;
			group = new ToggleGroup();
			col_HBox = new HBox();
			defaultColor = getColorCode();
			lb = new Label();
			db = new DBConnection();
			txtSet = new TextSettings();

			vbx = FXMLLoader.load(getClass().getClassLoader().
					getResource("ael/addnote/AddnoteDesign/AddnoteWindow.fxml"));

			set_Id();
			removeClipboard = new RemoveClipboardContent();
			selectedTextArea = new TextArea();
			selectedTextArea.setEditable(false);
			RDB = new RadioButton_1[color_Arr.size()];
			lbl = new Label[color_Arr.size()];
			colorHBX = new HBox[color_Arr.size()];
			col_HBox.getChildren().clear();

			// One radio button and colour swatch per available highlight colour
			for (int i = 0; i < color_Arr.size(); i++) {
				RDB[i] = new RadioButton_1();
				RDB[i].setToggleGroup(group);
				RDB[i].setUsearData(color_Arr.get(i));
				if (defaultColor.equals(color_Arr.get(i))) {
					RDB[i].setSelected(true);
				}
				RDB[i].setPrefSize(5, 5);
				lbl[i] = new Label();
				lbl[i].setPrefSize(25, 25);
				lbl[i].setStyle("-fx-background-color:" + color_Arr.get(i) + "; -fx-background-radius: 25,25,25,25;  ");
				lbl[i].setCursor(Cursor.HAND);
				colorHBX[i] = new HBox();
				colorHBX[i].getChildren().clear();
				colorHBX[i].getChildren().addAll(RDB[i], lbl[i]);
				colorHBX[i].setAlignment(Pos.CENTER);

			}

			col_HBox.getChildren().addAll(colorHBX);
			col_HBox.setSpacing(15);

			lb.setText(mv.cv.langFileHM.get("Notes"));
			lb.setPrefSize(Control.USE_COMPUTED_SIZE, 20);
			txtSet.setLabelStyle(lb, 15, "#0F66A0");
			String tfStyleSheet = getClass().getClassLoader().getResource(CommonValues.cssPath + "/"
					+ "TextField.css").toExternalForm();
			newTextArea.getStylesheets().add(tfStyleSheet);
			newTextArea.setId("myTextField");
			newTextArea.setPrefSize(300, 150);
			newTextArea.setWrapText(true);

			selectedTextArea.getStylesheets().add(tfStyleSheet);
			selectedTextArea.setId("myTextField");
			selectedTextArea.setPrefSize(300, 100);
			selectedTextArea.setWrapText(true);

			// Clicking a colour swatch selects its radio button
			for (int i = 0; i < lbl.length; i++) {
				final int j = i;
				lbl[i].setOnMouseReleased(new EventHandler<MouseEvent>() {
					@Override
					public void handle(MouseEvent me) {
						Object src = me.getSource();
						if (src == null) {
							return;
						}
						if (me.getButton() == MouseButton.PRIMARY && src.equals(lbl[j])) {
							RDB[j].setSelected(true);

						}
					}
				});
			}

			disableRightClick();
			initKeyEventHandler();
			anTxt = getAddedNote();
			newTextArea.setText(anTxt);
			selectedTextArea.setText(selected_Text);
			updateBtn.setText(mv.cv.langFileHM.get("Update"));
			updateBtn.setPrefSize(Control.USE_COMPUTED_SIZE, 25);
			newTextArea.setOnKeyPressed(new EventHandler<KeyEvent>() {

				@Override
				public void handle(KeyEvent ke) {
					if (ke.getCode() == KeyCode.ESCAPE) {
						dialog.close();
						dialog = null;
					}
				}
			});

			updateBtn.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent ae) {
					anTxt = newTextArea.getText().trim();
					if (anTxt == null || anTxt.length() == 0) {
						FXOptionPane.showMessageDialog(parentWindow, mv.cv.langFileHM.get("Please type your notes"),
								mv.cv.langFileHM.get("Warning"), mv.cv);
						newTextArea.requestFocus();
						return;
					}

					if (anTxt.length() > 5000) {
						FXOptionPane.showMessageDialog(parentWindow, mv.cv.langFileHM.get("Please type only 5000 words"),
								mv.cv.langFileHM.get("Warning"), mv.cv);
						return;
					} else {
						if (group.getSelectedToggle() != null)
							color = group.getSelectedToggle().getUserData().toString();
						int flag = updateAddNoteInDB();
						if (flag != 1) {
							FXOptionPane.showMessageDialog(parentWindow, mv.cv.langFileHM.get("Error occured, please try again"),
									mv.cv.langFileHM.get("Warning"), mv.cv);
							return;
						} else {
							hghScript.changeBgColorByID(control.getReadEPUB_Book().getWebEngine(), getSpanID(), color);
							control.removeWindowSelectedText();
							dialog.close();
							dispose();
						}
					}
				}
			});

			// Keep the note text below the length limit
			newTextArea.textProperty().addListener(new ChangeListener<String>() {
				@Override
				public void changed(ObservableValue<? extends String> observableValue, String oldValue, String newValue) {
					if (newTextArea.getLength() >= 5000) {
						newTextArea.clear();
						String old = newValue.substring(0, 4999);
						newTextArea.setText(old);
						old = null;
					}
				}
			});

			deleteBtn.setText(mv.cv.langFileHM.get("Delete"));
			deleteBtn.setPrefSize(Control.USE_COMPUTED_SIZE, 25);
			deleteBtn.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent ae) {
					FXOptionPane.Response res = FXOptionPane.showConfirmDialog(parentWindow,
							mv.cv.langFileHM.get("Are you sure do you want to delete this note"), mv.cv.langFileHM.get("Warning"), mv.cv);
					if (res == FXOptionPane.Response.YES) {
						int flag = deleteAddNoteInDB();
						if (flag != 1) {
							FXOptionPane.showMessageDialog(parentWindow,
									mv.cv.langFileHM.get("Error occured, please try again"), mv.cv.langFileHM.get("Warning"), mv.cv);
							return;
						} else {
							dialog.close();
							control.getReadEPUB_Book().reload_WebView();
							dispose();
						}
					}
				}
			});

			cancelBtn.setText(mv.cv.langFileHM.get("Cancel"));
			cancelBtn.setPrefSize(Control.USE_COMPUTED_SIZE, 25);
			cancelBtn.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent ae) {
					dialog.close();
					dispose();
				}
			});

			txtSet.setButtonStyle(updateBtn);
			txtSet.setButtonStyle(deleteBtn);
			txtSet.setButtonStyle(cancelBtn);
			vbx.setId("root");
			vbx.setSpacing(10);
			vbx.setPadding(new Insets(20, 20, 20, 20));

			if (mv.cv.appLanugSet == 0) {
				newTextArea.setNodeOrientation(NodeOrientation.LEFT_TO_RIGHT);
			} else if (mv.cv.appLanugSet == 1) {
				newTextArea.setNodeOrientation(NodeOrientation.RIGHT_TO_LEFT);
			}

			vbx.setStyle("-fx-background-color:#f4f4f4;-fx-border-color:#0F66A0;-fx-border-width:5px;-fx-border-radius:2px;");
			vbx.getChildren().add(0, lb);
			vbx.getChildren().add(1, selectedTextArea);
			dialog = new FXOptionPane.Dialog(mv.cv.langFileHM.get("Edit note"), parentWindow, vbx, "Logo.png");
			dialog.showDialog();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Reads the note and the highlighted text from the same row in one query; it returns null,
	 * leaving selected_Text unchanged, when no row matches or the query throws.
	 */
	private String getAddedNote() {
		String notes = null;
		String q = "select ADDNOTE_TEXT,SELECTED_TEXT from HIGHLIGHT where HIGHLIGHT_ID=" + anID + ";";
		try {
			rs = mv.dbCon.executeSelectQuery(q);
			if (rs.next()) {
				notes = rs.getString(1);
				selected_Text = rs.getString(2);
			}
		} catch (Exception e) {

		}
		return notes;
	}

	/**
	 * Returns the span id stored with the highlight, or null when there is no row or the query
	 * fails.
	 */
	private String getSpanID() {
		String spanId = null;
		String q = "select SPAN_ID from HIGHLIGHT where HIGHLIGHT_ID=" + anID + ";";
		try {
			rs = mv.dbCon.executeSelectQuery(q);
			if (rs.next()) {
				spanId = rs.getString(1);
			}
		} catch (Exception e) {

		}
		return spanId;
	}

	/**
	 * Returns the row's stored colour, or null when there is no row or the query fails.
	 */
	private String getColorCode() {
		String colorCode = null;
		String q = "select COLOR from HIGHLIGHT where HIGHLIGHT_ID=" + anID + ";";
		try {
			rs = mv.dbCon.executeSelectQuery(q);
			if (rs.next()) {
				colorCode = rs.getString(1);
			}
		} catch (Exception e) {

		}
		return colorCode;
	}

	/**
	 * Wraps the value in single quotes and doubles each quote inside it, so "it's" becomes
	 * 'it''s'; the value must not be null, and both callers pass non-null values.
	 */
	private static String quoteSqlLiteral(String value) {
		return "'" + value.replace("'", "''") + "'";
	}

	/**
	 * With text "ok" and color "#ff0" for id 7 this builds: update HIGHLIGHT set
	 * ADDNOTE_TEXT='ok',COLOR='#ff0' where HIGHLIGHT_ID=7;
	 */
	private int updateAddNoteInDB() {
		// The colour is only changed when one was chosen in this dialog
		String q = "update HIGHLIGHT set ADDNOTE_TEXT=" + quoteSqlLiteral(anTxt)
				+ (color != null ? ",COLOR=" + quoteSqlLiteral(color) : "")
				+ " where HIGHLIGHT_ID=" + anID + ";";
		return db.execDMLQuery(q);
	}

	/**
	 * Removes the whole highlight row, so the highlight, its colour and its span id go together
	 * with the note.
	 */
	private int deleteAddNoteInDB() {
		String q = "delete from HIGHLIGHT where HIGHLIGHT_ID=" + anID + ";";
		return db.execDMLQuery(q);
	}

	/**
	 * Returns the instance itself; dispose uses it.
	 */
	public ViewAddNoteDialog getThis() {
		return this;
	}

	// Swallows right clicks so no context menu appears on the selected text
	private void disableRightClick() {
		// A right click, and the context-menu request that comes with it, ends here (null means
		// consumed); every other event goes on to the area's own dispatcher.
		final EventDispatcher initial = selectedTextArea.getEventDispatcher();
		selectedTextArea.setEventDispatcher(new EventDispatcher() {
			@Override
			public Event dispatchEvent(Event event, EventDispatchChain tail) {
				if (event instanceof ContextMenuEvent) {
					return null;
				}
				if (event instanceof MouseEvent) {
					MouseEvent mouseEvent = (MouseEvent) event;
					if (mouseEvent.getButton() == MouseButton.SECONDARY) {
						return null;
					}
				}
				return initial.dispatchEvent(event, tail);
			}
		});
	}

	// Ctrl+C on the selected text empties the clipboard instead of copying
	private void initKeyEventHandler() {
		// Replaces any earlier key-pressed handler on selectedTextArea; whenever Control and C are
		// both down, the clipboard is set to an empty string.
		MultiplePressedKeysEventHandler Key = new MultiplePressedKeysEventHandler(
				new MultiplePressedKeysEventHandler.MultiKeyEventHandler() {
					@Override
					public void handle(MultiplePressedKeysEventHandler.MultiKeyEvent ke) {
						if (ke.isPressed(KeyCode.CONTROL) && ke.isPressed(KeyCode.C)) {
							removeClipboard.setClipboardContents("");
						}
					}
				});
		// Lets keyboard traversal move focus onto the read-only area as well.
		selectedTextArea.setFocusTraversable(true);
		selectedTextArea.setOnKeyPressed(Key);
	}

	/**
	 * Does not close the dialog itself, so callers close it first; after this mv is null, so no
	 * further call that reads through mv may follow.
	 */
	public void dispose() {
		ViewAddNoteDialog obj = getThis();
		obj.hashCode();
		db = null;
		txtSet = null;
		dialog = null;
		dialog = null;
		parentWindow = null;
		obj = null;
		mv = null;
	}
}
