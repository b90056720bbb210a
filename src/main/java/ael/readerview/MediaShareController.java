/*
 * Connects a share popup's Facebook, Twitter and mail labels and its close button to a single
 * click handler. On a primary-button click, it builds the matching share object from the popup's
 * share text and disposes of it at once. The constructor registers the handler on all four nodes.
 * dispose removes the handler from those same nodes and then drops the view reference.
 */
package ael.readerview;

import ael.main.MainView;
import ael.socialmediashare.FacebookShare;
import ael.socialmediashare.MailShare;
import ael.socialmediashare.TwitterShare;

import javafx.event.EventHandler;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

public class MediaShareController {

    private MediaShareView mediaView;
    private MouseHandler mh;
    private MainView mv;

    /**
     * The inner class only forwards to mouseHandler, so one instance can be added to all four
     * nodes and later removed by identity.
     */
    private class MouseHandler implements EventHandler<MouseEvent> {

        @Override
        public void handle(final MouseEvent me) {
            mouseHandler(me);
        }
    }

    public MediaShareController(final MediaShareView view) {
        mediaView = view;
        // Captured once here because fb_Share reads the book title from mv.cv. dispose clears
        // mediaView but not mv.
        mv = mediaView.getMianView();
        mh = new MouseHandler();
        addMouseListener(mh);
    }

    private void mouseHandler(final MouseEvent me) {
        Object obj = me.getSource();
        if (obj == null) {
            return;
        }
        // Handlers are registered only for MOUSE_CLICKED, so this check mainly drops secondary and
        // middle clicks. The source is then matched against each control in turn.
        if ((me.getEventType() == MouseEvent.MOUSE_CLICKED) && (me.getButton() == MouseButton.PRIMARY)) {
            if (obj.equals(mediaView.getFBLBL())) {
                fb_Share();
            } else if (obj.equals(mediaView.getTwitLBL())) {
                twit_Share();
            } else if (obj.equals(mediaView.getCLoseBTN())) {
                mediaView.closePopup();
            } else if (obj.equals(mediaView.getMailLBL())) {
                mail_Share();
            }
        }

    }

    private void fb_Share() {
        // The title comes from the shared CommonVariables of the main view, and the third argument
        // is a fixed cover image address.
        FacebookShare fb = new FacebookShare(mv.cv.bkTitleS, mediaView.getShareText(), "http://www.publisher.example/app/webroot/images_publisher/no_cover.png");
        fb.dispose();
    }

    private void twit_Share() {
        TwitterShare twiter = new TwitterShare(mediaView.getShareText());
        twiter.dispose();
    }

    private void mail_Share() {
        // Only the mail path catches exceptions. A failure there is printed and not rethrown to
        // the event dispatch.
        try {
            MailShare mail = new MailShare(mediaView.getShareText());
            mail.dispose();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void addMouseListener(final EventHandler<MouseEvent> eh) {
        mediaView.getFBLBL().addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
        mediaView.getTwitLBL().addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
        mediaView.getMailLBL().addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
        mediaView.getCLoseBTN().addEventHandler(MouseEvent.MOUSE_CLICKED, eh);
    }

    private void removeMouseListener(final EventHandler<MouseEvent> eh) {
        mediaView.getFBLBL().removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
        mediaView.getTwitLBL().removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
        mediaView.getMailLBL().removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
        mediaView.getCLoseBTN().removeEventHandler(MouseEvent.MOUSE_CLICKED, eh);
    }

    public void dispose() {
        // The handler must be removed while mediaView is still set, because removeMouseListener
        // looks the nodes up through it.
        removeMouseListener(mh);
        mh = null;
        mediaView = null;
    }

}
