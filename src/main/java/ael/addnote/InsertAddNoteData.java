/*
 * Builds and shows a popup for writing a note, either for text selected in an EPUB reader or for a
 * PDF reader. The two EPUB constructors put the read-only selected text above an editable note
 * area and a row of color swatches. The PDF constructor shows only the note area. All three wire
 * the same checks to the Add button: the note must not be empty, must not be over 5000 characters
 * and must not contain an apostrophe. A valid note goes to the owning reader's save call, and
 * success closes the window and clears the fields. The controls are shared between the handlers
 * through fields, and set_Id must run right after the FXML load, before any button or note area is
 * touched.
 */
package ael.addnote;

import ael.customdesign.PopupWindow;
import ael.customdesign.RadioButton_1;
import ael.main.MainView;
import ael.readerview.EPUBreader.Fixed_Layout.textselection.FXL_TextSelection;
import ael.readerview.EPUBreader.Normal_Layout.EPUB_ReadController;
import ael.readerview.EPUBreader.Normal_Layout.MultiplePressedKeysEventHandler;
import ael.readerview.PDFreader.PdfReaderController;
import ael.security.datasource.CommonValues;
import ael.utilities.FXOptionPane;
import ael.utilities.RemoveClipboardContent;
import ael.utilities.TextSettings;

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

/**
 * Holds the controls of a single note popup; the lambdas-as-anonymous-classes registered in a
 * constructor read and write these fields after the constructor returns.
 */
public class InsertAddNoteData {

	/**
	 * Both buttons come from the loaded FXML through set_Id, so they are null until that call.
	 */
	private Button addBtn, cancelBtn;
	private HBox col_HBox;
	/**
	 * newTextArea is looked up from the FXML, while selectedTextArea is created in code and only
	 * exists in the EPUB constructors.
	 */
	private TextArea newTextArea, selectedTextArea;
	private Label lb;
	private VBox vbx;
	private Stage primaryStage;
	private TextSettings txtSet;
	private MainView mv;
	/**
	 * Holds the trimmed note text of the latest Add press.
	 */
	private String anTxt;
	private PopupWindow popupWindow;
	private EPUB_ReadController epub_readControl;
	private RemoveClipboardContent remove;
	/**
	 * RDB, lbl and colorHBX are parallel arrays: index i in each belongs to color_Arr entry i.
	 */
	private RadioButton_1[] RDB;
	private Label[] lbl;
	private HBox[] colorHBX;
	private ArrayList<String> color_Arr;
	/**
	 * The toggle group lets only one color radio be selected at a time; the first color starts
	 * selected.
	 */
	private ToggleGroup group;
	private String color;

	// Constructor for EPUB Fixed Layout
	public InsertAddNoteData(FXL_TextSelection ref, String text, String txtapped, ArrayList<String> setcolor_arr) {
		// Any exception during setup, such as a missing FXML or stylesheet resource, is printed
		// here and the popup is then not shown.
		try {

			mv = ref.getMainVIewClass();
			primaryStage = mv.getMainClass().getParentWindow();
			this.color_Arr = setcolor_arr;
			group = new ToggleGroup();
			remove = new RemoveClipboardContent();
			lb = new Label();
			txtSet = new TextSettings();
			selectedTextArea = new TextArea();
			// With an empty color list the arrays are empty, no radio is ever selected, and Add
			// later reaches a null toggle, which ends in the error dialog.
			RDB = new RadioButton_1[color_Arr.size()];
			lbl = new Label[color_Arr.size()];
			colorHBX = new HBox[color_Arr.size()];
			// The FXML must be loaded before set_Id, because set_Id looks its nodes up inside vbx.
			vbx = FXMLLoader.load(
					getClass().getClassLoader().getResource("ael/addnote/AddnoteDesign/AddnoteWindow.fxml"));
			set_Id();
			col_HBox.getChildren().clear();
			for (int i = 0; i < color_Arr.size(); i++) {
				RDB[i] = new RadioButton_1();
				RDB[i].setToggleGroup(group);
				// Gives each radio its color string so the Add handler can later read the chosen
				// color from the selected toggle.
				RDB[i].setUsearData(color_Arr.get(i));
				if (i == 0) {
					RDB[i].setSelected(true);
				}
				RDB[i].setPrefSize(5, 5);
				lbl[i] = new Label();
				lbl[i].setPrefSize(25, 25);
				// Paints the swatch with the raw color string, so each list entry must be a CSS
				// color value; a radius of 25 on a 25 by 25 label makes it round.
				lbl[i].setStyle("-fx-background-color:" + color_Arr.get(i) + "; "
						+ "-fx-background-radius: 25,25,25,25; " + " ");
				lbl[i].setCursor(Cursor.HAND);
				colorHBX[i] = new HBox();
				colorHBX[i].getChildren().clear();
				colorHBX[i].getChildren().addAll(RDB[i], lbl[i]);
				colorHBX[i].setAlignment(Pos.CENTER);
			}
			col_HBox.getChildren().addAll(colorHBX);
			col_HBox.setSpacing(15);
			selectedTextArea.setText(text);
			selectedTextArea.setEditable(false);
			// The note area starts with the text passed in as txtapped, which may be empty.
			newTextArea.setText(txtapped);

			lb.setText(mv.cv.langFileHM.get("Notes"));
			lb.setPrefSize(Control.USE_COMPUTED_SIZE, 20);
			txtSet.setLabelStyle(lb, 15, "#000");
			// A resource that cannot be found makes getResource return null, and the
			// NullPointerException lands in the outer catch.
			String tfStyleSheet = getClass().getClassLoader()
					.getResource(CommonValues.cssPath + "/" + "TextField.css").toExternalForm();
			newTextArea.getStylesheets().add(tfStyleSheet);
			newTextArea.setId("myTextField");

			newTextArea.setPrefSize(150, 140);
			newTextArea.setWrapText(true);
			selectedTextArea.getStylesheets().add(tfStyleSheet);
			selectedTextArea.setId("myTextField");
			selectedTextArea.setPrefSize(150, 100);
			selectedTextArea.setWrapText(true);

			for (int i = 0; i < lbl.length; i++) {
				final int j = i;
				// enables setOnMouseReleased event rather than setOnMouseClicked event
				lbl[i].setOnMouseReleased(new EventHandler<MouseEvent>() {

					@Override
					public void handle(MouseEvent me) {
						final Object src = me.getSource();
						if (src == null) {
							return;
						}
						if (me.getButton() == MouseButton.PRIMARY) {
							if (src.equals(lbl[j])) {
								RDB[j].setSelected(true);

							}

						}

					}

				});
			}

			// Escape in the note area closes the popup and drops its reference without calling
			// dispose.
			newTextArea.setOnKeyPressed(new EventHandler<KeyEvent>() {

				@Override
				public void handle(KeyEvent ke) {

					if (ke.getCode().equals(KeyCode.ESCAPE)) { // close popup window when pressing the Escape key
						popupWindow.close();
						popupWindow = null;
					}
				}
			});
			addBtn.setText(mv.cv.langFileHM.get("Add"));
			addBtn.setPrefSize(Control.USE_COMPUTED_SIZE, 25);
			addBtn.setOnAction(new EventHandler<ActionEvent>() {

				@Override
				public void handle(ActionEvent ae) {
					// The checks run in this order: empty, then too long, then apostrophe, then
					// save; for example an input of only spaces trims to "" and gets the first
					// warning.
					anTxt = newTextArea.getText().trim();
					if (anTxt == null || anTxt.length() == 0) {
						FXOptionPane.showMessageDialog(popupWindow, mv.cv.langFileHM.get("Please type your notes"),
								mv.cv.langFileHM.get("Warning"), mv.cv);
					} else {
						if (anTxt.length() > 5000) {
							FXOptionPane.showMessageDialog(popupWindow,
									mv.cv.langFileHM.get("Please type only 5000 words"),
									mv.cv.langFileHM.get("Warning"), mv.cv);
						} else {
							// Any apostrophe anywhere in the note rejects it with an Information
							// dialog, and nothing is saved.
							if (anTxt.contains("'")) {
								FXOptionPane.showMessageDialog(popupWindow,
										mv.cv.langFileHM.get("Please remove the ' symbol"),
										mv.cv.langFileHM.get("Information"), mv.cv);
							} else {
								// Save the note with the selected color
								boolean flag = false;
								try {
									// Reads the color from the selected radio; with no selection
									// getSelectedToggle returns null, the call throws, and flag
									// stays false.
									color = group.getSelectedToggle().getUserData().toString();
									// The fixed-layout text selection saves the note under the
									// type "note" with the chosen color and reports success as a
									// boolean.
									flag = ref.hghlt_AddNoteData("note", anTxt, color);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Both a false result and an exception show the error dialog and
								// leave the window open, so the user can try again.
								if (!flag) {
									FXOptionPane.showMessageDialog(popupWindow,
											mv.cv.langFileHM.get("Error occured, please try again"),
											mv.cv.langFileHM.get("Warning"), mv.cv);
								} else {
									// The window is closed before dispose, because dispose sets
									// popupWindow to null.
									popupWindow.close();
									dispose();

								}
							}
						}
					}
				}
			});

			cancelBtn.setText(mv.cv.langFileHM.get("Cancel"));
			cancelBtn.setPrefSize(Control.USE_COMPUTED_SIZE, 25);
			cancelBtn.setOnAction(new EventHandler<ActionEvent>() {

				@Override
				public void handle(ActionEvent ae) {
					popupWindow.close();
					dispose();
				}
			});

			// Caps the length: pasting 6000 characters makes the length at least 5000, so the text
			// is replaced by its first 4999 characters. That setText fires the listener again with
			// length 4999 and stops there, so at most 4999 characters are kept.
			newTextArea.textProperty().addListener(new ChangeListener<String>() {
				@Override
				public void changed(ObservableValue<? extends String> ov, String oldValue, String newValue) {
					if (newTextArea.getLength() >= 5000) {
						newTextArea.clear();
						String s = newValue.substring(0, 4999);
						newTextArea.setText(s);
						s = null;
					}
				}
			});

			txtSet.setButtonStyle(addBtn);
			txtSet.setButtonStyle(cancelBtn);
			// The selected text is put at index 0, above the FXML content.
			vbx.getChildren().add(0, selectedTextArea);
			// The popup is 350 by 400, and its orientation follows the application language
			// setting.
			popupWindow = new PopupWindow(mv.cv.langFileHM.get("Add note"), primaryStage);
			popupWindow.setSize(350, 400);
			popupWindow.setOrientations(mv.cv.appLanugSet);
			popupWindow.showWindow(vbx);
			// Both calls below work on selectedTextArea, which only the EPUB constructors create,
			// so the PDF constructor leaves them out.
			disableRightClick();
			// detects when keys are pressed combination keys in selected_TextArea
			initKeyEventHandler();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	

	private void set_Id() {
		addBtn = (Button) vbx.lookup("#btn2");
		cancelBtn = (Button) vbx.lookup("#btn3");
		col_HBox = (HBox) vbx.lookup("#colorHbx");
		newTextArea = (TextArea) vbx.lookup("#newTextArea");

	}

	/**
	 * Does the same setup for the normal-layout EPUB reader; only the save call differs, and the
	 * controller is kept in epub_readControl.
	 */
	public InsertAddNoteData(EPUB_ReadController ref, String text, String txtapped, ArrayList<String> setcolor_arr) {
		try {
			this.epub_readControl = ref;
			mv = ref.getMainVIewClass();
			primaryStage = mv.getMainClass().getParentWindow();
			this.color_Arr = setcolor_arr;
			group = new ToggleGroup();
			remove = new RemoveClipboardContent();
			lb = new Label();
			txtSet = new TextSettings();
			selectedTextArea = new TextArea();
			RDB = new RadioButton_1[color_Arr.size()];
			lbl = new Label[color_Arr.size()];
			colorHBX = new HBox[color_Arr.size()];
			vbx = FXMLLoader.load(
					getClass().getClassLoader().getResource("ael/addnote/AddnoteDesign/AddnoteWindow.fxml"));
			set_Id();
			col_HBox.getChildren().clear();
			for (int i = 0; i < color_Arr.size(); i++) {
				RDB[i] = new RadioButton_1();
				RDB[i].setToggleGroup(group);
				RDB[i].setUsearData(color_Arr.get(i));
				if (i == 0) {
					RDB[i].setSelected(true);
				}
				RDB[i].setPrefSize(5, 5);
				lbl[i] = new Label();
				lbl[i].setPrefSize(25, 25);
				lbl[i].setStyle("-fx-background-color:" + color_Arr.get(i) + "; "
						+ "-fx-background-radius: 25,25,25,25; " + " ");
				lbl[i].setCursor(Cursor.HAND);
				colorHBX[i] = new HBox();
				colorHBX[i].getChildren().clear();
				colorHBX[i].getChildren().addAll(RDB[i], lbl[i]);
				colorHBX[i].setAlignment(Pos.CENTER);
			}
			col_HBox.getChildren().addAll(colorHBX);
			col_HBox.setSpacing(15);
			selectedTextArea.setText(text);
			selectedTextArea.setEditable(false);
			newTextArea.setText(txtapped);

			lb.setText(mv.cv.langFileHM.get("Notes"));
			lb.setPrefSize(Control.USE_COMPUTED_SIZE, 20);
			txtSet.setLabelStyle(lb, 15, "#000");
			String tfStyleSheet = getClass().getClassLoader()
					.getResource(CommonValues.cssPath + "/" + "TextField.css").toExternalForm();
			newTextArea.getStylesheets().add(tfStyleSheet);
			newTextArea.setId("myTextField");

			newTextArea.setPrefSize(150, 140);
			newTextArea.setWrapText(true);
			selectedTextArea.getStylesheets().add(tfStyleSheet);
			selectedTextArea.setId("myTextField");
			selectedTextArea.setPrefSize(150, 100);
			selectedTextArea.setWrapText(true);

			for (int i = 0; i < lbl.length; i++) {
				final int j = i;
				// enables setOnMouseReleased event rather than setOnMouseClicked event
				lbl[i].setOnMouseReleased(new EventHandler<MouseEvent>() {

					@Override
					public void handle(MouseEvent me) {
						final Object src = me.getSource();
						if (src == null) {
							return;
						}
						if (me.getButton() == MouseButton.PRIMARY) {
							if (src.equals(lbl[j])) {
								RDB[j].setSelected(true);

							}

						}

					}

				});
			}

			newTextArea.setOnKeyPressed(new EventHandler<KeyEvent>() {

				@Override
				public void handle(KeyEvent ke) {

					if (ke.getCode().equals(KeyCode.ESCAPE)) { // close popup window when pressing the Escape key
						popupWindow.close();
						popupWindow = null;
					}
				}
			});
			addBtn.setText(mv.cv.langFileHM.get("Add"));
			addBtn.setPrefSize(Control.USE_COMPUTED_SIZE, 25);
			addBtn.setOnAction(new EventHandler<ActionEvent>() {

				@Override
				public void handle(ActionEvent ae) {
					anTxt = newTextArea.getText().trim();
					if (anTxt == null || anTxt.length() == 0) {
						FXOptionPane.showMessageDialog(popupWindow, mv.cv.langFileHM.get("Please type your notes"),
								mv.cv.langFileHM.get("Warning"), mv.cv);
					} else {
						if (anTxt.length() > 5000) {
							FXOptionPane.showMessageDialog(popupWindow,
									mv.cv.langFileHM.get("Please type only 5000 words"),
									mv.cv.langFileHM.get("Warning"), mv.cv);
						} else {
							if (anTxt.contains("'")) {
								FXOptionPane.showMessageDialog(popupWindow,
										mv.cv.langFileHM.get("Please remove the ' symbol"),
										mv.cv.langFileHM.get("Information"), mv.cv);
							} else {
								// Save the note with the selected color
								boolean flag = false;
								try {
									color = group.getSelectedToggle().getUserData().toString();
									// Saving goes through the controller's text selection object
									// instead of a selection passed in directly.
									flag = ref.getTextSelectionClass().hghlt_AddNoteData("note", anTxt, color);
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (!flag) {
									FXOptionPane.showMessageDialog(popupWindow,
											mv.cv.langFileHM.get("Error occured, please try again"),
											mv.cv.langFileHM.get("Warning"), mv.cv);
								} else {
									popupWindow.close();
									dispose();

								}
							}
						}
					}
				}
			});

			cancelBtn.setText(mv.cv.langFileHM.get("Cancel"));
			cancelBtn.setPrefSize(Control.USE_COMPUTED_SIZE, 25);
			cancelBtn.setOnAction(new EventHandler<ActionEvent>() {

				@Override
				public void handle(ActionEvent ae) {
					popupWindow.close();
					dispose();
				}
			});

			newTextArea.textProperty().addListener(new ChangeListener<String>() {
				@Override
				public void changed(ObservableValue<? extends String> ov, String oldValue, String newValue) {
					if (newTextArea.getLength() >= 5000) {
						newTextArea.clear();
						String s = newValue.substring(0, 4999);
						newTextArea.setText(s);
						s = null;
					}
				}
			});

			txtSet.setButtonStyle(addBtn);
			txtSet.setButtonStyle(cancelBtn);
			vbx.getChildren().add(0, selectedTextArea);
			popupWindow = new PopupWindow(mv.cv.langFileHM.get("Add note"), primaryStage);
			popupWindow.setSize(350, 400);
			popupWindow.setOrientations(mv.cv.appLanugSet);
			popupWindow.showWindow(vbx);
			disableRightClick();
			// detects when keys are pressed combination keys in selected_TextArea
			initKeyEventHandler();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// Constructor for PDF reader
	public InsertAddNoteData(PdfReaderController p_ref) {
		try {
			mv = p_ref.getMainVIewClass();
			primaryStage = mv.getMainClass().getParentWindow();
			lb = new Label();
			txtSet = new TextSettings();
			newTextArea = new TextArea();
			vbx = FXMLLoader.load(
					getClass().getClassLoader().getResource("ael/addnote/AddnoteDesign/AddnoteWindow.fxml"));
			// set_Id replaces newTextArea with the area from the FXML, so that area is the one
			// that is configured and read from here on.
			set_Id();
			lb.setText(mv.cv.langFileHM.get("Notes"));
			lb.setPrefSize(Control.USE_COMPUTED_SIZE, 20);
			txtSet.setLabelStyle(lb, 15, "#000");
			String tfStyleSheet = getClass().getClassLoader()
					.getResource(CommonValues.cssPath + "/" + "TextField.css").toExternalForm();
			newTextArea.getStylesheets().add(tfStyleSheet);
			newTextArea.setId("myTextField");

			// The note area gets 300 by 300 here, since no selected-text area shares the space.
			newTextArea.setPrefSize(300, 300);
			newTextArea.setWrapText(true);

			newTextArea.setOnKeyPressed(new EventHandler<KeyEvent>() {

				@Override
				public void handle(KeyEvent ke) {

					if (ke.getCode().equals(KeyCode.ESCAPE)) { // close popup window when pressing the Escape key
						popupWindow.close();
						popupWindow = null;
					}
				}
			});
			addBtn.setText(mv.cv.langFileHM.get("Add"));
			addBtn.setPrefSize(Control.USE_COMPUTED_SIZE, 25);
			addBtn.setOnAction(new EventHandler<ActionEvent>() {

				@Override
				public void handle(ActionEvent ae) {
					anTxt = newTextArea.getText().trim();
					if (anTxt == null || anTxt.length() == 0) {
						FXOptionPane.showMessageDialog(popupWindow, mv.cv.langFileHM.get("Please type your notes"),
								mv.cv.langFileHM.get("Warning"), mv.cv);
					} else {
						if (anTxt.length() > 5000) {
							FXOptionPane.showMessageDialog(popupWindow,
									mv.cv.langFileHM.get("Please type only 5000 words"),
									mv.cv.langFileHM.get("Warning"), mv.cv);
						} else {
							if (anTxt.contains("'")) {
								FXOptionPane.showMessageDialog(popupWindow,
										mv.cv.langFileHM.get("Please remove the ' symbol"),
										mv.cv.langFileHM.get("Information"), mv.cv);
							} else {
								// Enter the text into the note table
								boolean flag = false;
								try {
									// Only the note type and text are passed; PDF notes carry no
									// color.
									flag = p_ref.insertIntoDB("note", anTxt);
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (!flag) {
									FXOptionPane.showMessageDialog(popupWindow,
											mv.cv.langFileHM.get("Error occured, please try again"),
											mv.cv.langFileHM.get("Warning"), mv.cv);
								} else {
									// On success the PDF variant also shows a confirmation before
									// closing.
									FXOptionPane.showMessageDialog(popupWindow,
											mv.cv.langFileHM.get("Addnote Inserted"),
											mv.cv.langFileHM.get("Information"), mv.cv);
									popupWindow.close();
									dispose();

								}
							}
						}
					}
				}
			});

			cancelBtn.setText(mv.cv.langFileHM.get("Cancel"));
			cancelBtn.setPrefSize(Control.USE_COMPUTED_SIZE, 25);
			cancelBtn.setOnAction(new EventHandler<ActionEvent>() {

				@Override
				public void handle(ActionEvent ae) {
					popupWindow.close();
					dispose();
				}
			});

			newTextArea.textProperty().addListener(new ChangeListener<String>() {
				@Override
				public void changed(ObservableValue<? extends String> ov, String oldValue, String newValue) {
					if (newTextArea.getLength() >= 5000) {
						newTextArea.clear();
						String s = newValue.substring(0, 4999);
						newTextArea.setText(s);
						s = null;
					}
				}
			});

			txtSet.setButtonStyle(addBtn);
			txtSet.setButtonStyle(cancelBtn);
			// The root box gets its id, a spacing of 10 and 20 pixels of padding on each side in
			// code.
			vbx.setId("root");
			vbx.setSpacing(10);
			vbx.setPadding(new Insets(20, 20, 20, 20));
			popupWindow = new PopupWindow(mv.cv.langFileHM.get("Add note"), primaryStage);
			popupWindow.setSize(350, 400);
			popupWindow.setOrientations(mv.cv.appLanugSet);
			popupWindow.showWindow(vbx);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public InsertAddNoteData getThis() {
		return this;
	}

	// dispose all objects in memory
	public void dispose() {
		txtSet = null;
		getThis().hashCode();
		lb = null;
		newTextArea = null;
		txtSet = null;
		mv = null;
		popupWindow = null;
	}

	private void disableRightClick() {
		// A right click, and the context-menu request that comes with it, ends here (null means
		// consumed), so no context menu shows; every other event goes on to the area's own
		// dispatcher.
		final EventDispatcher initial = selectedTextArea.getEventDispatcher();
		// The dispatcher in place is captured before it is replaced, so the wrapper hands events
		// to the real chain; delegating to the new dispatcher would recurse.
		selectedTextArea.setEventDispatcher(new EventDispatcher() {
			@Override
			public Event dispatchEvent(Event event, EventDispatchChain tail) {
				if (event instanceof ContextMenuEvent) {
					return null;
				}
				if (event instanceof MouseEvent) {
					MouseEvent mouseEvent = (MouseEvent) event;
					if (mouseEvent.getButton() == MouseButton.SECONDARY) // check if right click is pressed
					{
						return null;
					}
				}
				return initial.dispatchEvent(event, tail);
			}
		});

	}

	/**
	 * When Ctrl and C are both held in the selected-text area, the clipboard is set to an empty
	 * string, so copying the selected text leaves nothing to paste.
	 */
	private void initKeyEventHandler() {

		MultiplePressedKeysEventHandler Key = new MultiplePressedKeysEventHandler(
				new MultiplePressedKeysEventHandler.MultiKeyEventHandler() {

					@Override
					public void handle(MultiplePressedKeysEventHandler.MultiKeyEvent ke) {
						if (ke.isPressed(KeyCode.CONTROL) && ke.isPressed(KeyCode.C)) { // Ctrl + C
							remove.setClipboardContents("");// set empty value to clipboard

						}

					}
				});
		// The area must be able to take focus, or it would never receive the key presses the
		// handler watches.
		selectedTextArea.setFocusTraversable(true);
		selectedTextArea.setOnKeyPressed(Key);
	}

}
