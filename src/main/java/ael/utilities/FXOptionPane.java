package ael.utilities;

import ael.customdesign.Button_1;
import ael.security.datasource.CommonValues;
import ael.security.datasource.CommonVariables;

import images.Images;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.geometry.NodeOrientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 * Modal message and yes/no dialogs in the look of PopupWindow. Every call blocks until the dialog
 * is closed, also when made from a worker thread: the dialog is then shown on the FX thread and
 * the caller waits for it.
 */
public class FXOptionPane {

	public enum Response { YES, NO, CANCEL }

	public static void showMessageDialog(Stage owner, String msg, String title, CommonVariables cv) {
		show(owner, msg, title, cv, false);
	}

	/** YES or NO from the buttons; CANCEL when the dialog is closed with Escape. */
	public static Response showConfirmDialog(Stage owner, String msg, String title, CommonVariables cv) {
		return show(owner, msg, title, cv, true);
	}

	private static Response show(final Stage owner, final String msg, final String title,
			final CommonVariables cv, final boolean confirm) {
		return onFxThread(new Callable<Response>() {
			@Override
			public Response call() {
				final Response[] answer = { Response.CANCEL };
				TextSettings ts = new TextSettings();
				Label msgLbl = new Label(msg);
				ts.setLabelStyle(msgLbl, 14, "#000", 1);
				msgLbl.setWrapText(true);
				msgLbl.setMinWidth(250);
				msgLbl.setMaxWidth(420);
				HBox btnHbx = new HBox(10);
				btnHbx.setAlignment(Pos.CENTER_RIGHT);
				VBox content = new VBox(20, msgLbl, btnHbx);
				content.setPadding(new Insets(20, 20, 10, 20));
				final Dialog dialog = new Dialog(title, owner, content, "Logo.png");
				if (confirm) {
					btnHbx.getChildren().addAll(button(dialog, text(cv, "Yes"), Response.YES, answer),
							button(dialog, text(cv, "No"), Response.NO, answer));
				} else {
					btnHbx.getChildren().add(button(dialog, text(cv, "Ok"), Response.YES, answer));
				}
				dialog.getScene().addEventHandler(KeyEvent.KEY_PRESSED, e -> {
					if (e.getCode() == KeyCode.ESCAPE) {
						dialog.close();
					}
				});
				if (cv != null && cv.appLanugSet == 1) {
					dialog.getScene().setNodeOrientation(NodeOrientation.RIGHT_TO_LEFT);
				}
				dialog.showDialog();
				return answer[0];
			}
		});
	}

	private static Button_1 button(final Dialog dialog, String text, final Response value, final Response[] answer) {
		Button_1 btn = new Button_1();
		btn.setButtonText(text);
		btn.setMinWidth(75);
		btn.setDefaultButton(value == Response.YES);
		btn.setOnAction(e -> {
			answer[0] = value;
			dialog.close();
		});
		return btn;
	}

	/** The button text in the current language; English when the map or the key is missing. */
	private static String text(CommonVariables cv, String key) {
		String s = (cv == null || cv.langFileHM == null) ? null : cv.langFileHM.get(key);
		return s == null ? key : s;
	}

	/** Runs job on the FX thread (directly when already on it) and waits for its result. */
	private static <T> T onFxThread(Callable<T> job) {
		FutureTask<T> task = new FutureTask<>(job);
		if (Platform.isFxApplicationThread()) {
			task.run();
		} else {
			Platform.runLater(task);
		}
		try {
			return task.get();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		} catch (ExecutionException e) {
			if (e.getCause() instanceof RuntimeException) {
				throw (RuntimeException) e.getCause();
			}
			throw new IllegalStateException(e.getCause());
		}
	}

	/**
	 * A modal window with the app-coloured title bar of PopupWindow over the given content.
	 * showDialog blocks until the window is closed.
	 */
	public static class Dialog extends Stage {

		public Dialog(String title, Stage owner, Node content, String iconFile) {
			Label titleLbl = new Label(title);
			new TextSettings().setLabelStyle(titleLbl, 16, "#fff", 2);
			BorderPane headerBP = new BorderPane();
			headerBP.setLeft(titleLbl);
			headerBP.setPadding(new Insets(5, 10, 5, 10));
			headerBP.setStyle("-fx-background-color:" + CommonValues.appColor + ";");
			VBox root = new VBox(headerBP, content);
			root.setStyle("-fx-background-color:#fff;-fx-border-color:" + CommonValues.appColor + ";-fx-border-width:2px;");
			setScene(new Scene(root));
			// Only a showing window can own the dialog; otherwise it has no owner.
			if (owner != null && owner.isShowing()) {
				initOwner(owner);
			}
			initStyle(StageStyle.UNDECORATED);
			initModality(Modality.APPLICATION_MODAL);
			setResizable(false);
			setTitle(title == null ? "" : title);
			String icon = iconFile == null ? null : Images.getImageIcon(iconFile);
			if (icon != null) {
				getIcons().add(new Image(icon));
			}
		}

		/** Shows the dialog and returns when it has been closed. */
		public void showDialog() {
			onFxThread(new Callable<Void>() {
				@Override
				public Void call() {
					showAndWait();
					return null;
				}
			});
		}
	}
}
