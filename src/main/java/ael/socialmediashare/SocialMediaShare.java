package ael.socialmediashare;

import ael.security.datasource.CommonVariables;
import ael.utilities.TextSettings;

import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

/**
 * The "Social media share" block of the PDF settings page: a title and two clickable labels,
 * Facebook and Twitter. The page's controller listens to the labels and does the sharing.
 */
public class SocialMediaShare extends VBox
{
	private Label titleLBL, facebookLBL, twitterLBL;

	public SocialMediaShare(CommonVariables cv)
	{
		TextSettings ts = new TextSettings();
		titleLBL = new Label(cv.langFileHM.get("Social media share"));
		facebookLBL = new Label("Facebook");
		twitterLBL = new Label("Twitter");
		ts.setLabelStyle(titleLBL, 13, "#003369", 3);
		ts.setLabelStyle(facebookLBL, 13, "#3b5998", 3);
		ts.setLabelStyle(twitterLBL, 13, "#1da1f2", 3);
		facebookLBL.setCursor(Cursor.HAND);
		twitterLBL.setCursor(Cursor.HAND);
		setSpacing(10);
		getChildren().addAll(titleLBL, new HBox(20, facebookLBL, twitterLBL));
	}

	public Node getFacebook()
	{
		return facebookLBL;
	}

	public Node getTwitter()
	{
		return twitterLBL;
	}

	/** Clicks on the two labels; the labels are the event sources. */
	public void addMouseListener(EventHandler<MouseEvent> eh)
	{
		facebookLBL.addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		twitterLBL.addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
	}

	public void removeMouseListener(EventHandler<MouseEvent> eh)
	{
		facebookLBL.removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
		twitterLBL.removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
	}

	public void dispose()
	{
		getChildren().clear();
	}
}
