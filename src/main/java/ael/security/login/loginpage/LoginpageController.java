package ael.security.login.loginpage;

import ael.customdesign.LibSyncView;
import ael.main.MainView;
import ael.security.datasource.CommonValues;
import ael.service.soap.SoapServices;
import ael.utilities.FXOptionPane;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Task;
import javafx.concurrent.Worker;
import javafx.concurrent.WorkerStateEvent;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.control.Label;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

import org.json.JSONObject;

/**
 * Handles the login dialog. It checks the credentials with the server (the network calls on a thread
 * of their own, while the window goes on handling events), then runs LoginProcess on a new thread
 * and shows the library when that task succeeds.
 */
public class LoginpageController {

    private MouseHandler mh;
    private KeyHandler keyh;
    private LoginPageView loginPage;
    private MainView mv;
    private String userNm, psw, userID, result;
    private boolean isFlag;
    private LoginProcess logProcess;
    private Label warningLBL;
    private SoapServices soapServices;
    private LibSyncView libSync;
    private Task<Void> downloadingTask;
    private DownloadImage imageDownload;

    public LoginpageController(MainView main, LoginPageView pg) {
        mv = main;
        loginPage = pg;
        warningLBL = new Label();
        soapServices = new SoapServices();
        // result is a key into langFileHM, set by validationProcess for each attempt.
        result = "Unable to connect to the Internet";
        isFlag = false;
        mh = new MouseHandler();
        addMouseListener(mh);
        keyh = new KeyHandler();
        addKeyListener(keyh);
    }
//---------------------------------Mouse Event Handling Start-------------------------------------------//    

    private class MouseHandler implements EventHandler<MouseEvent> {

        @Override
        public void handle(MouseEvent me) {
            mouseHandler(me);
        }
    }

    private void mouseHandler(MouseEvent me) {
        Object obj = me.getSource();
        if (obj == null) {
            return;
        }
        // Only left-button clicks on the login or cancel button act.
        if (me.getEventType() == MouseEvent.MOUSE_CLICKED) {
            if (me.getButton() == MouseButton.PRIMARY) {//PRIMARY -- Left Mouse Button
                if (obj.equals(loginPage.getLoginBtn())) {
                    processingLoginRequest();
                } else if (obj.equals(loginPage.getCancelBtn())) {
                    loginPage.closeWindow();
                }
            }
        }

    }

    //This method used for checking the system connected to internet or not
    public static boolean isInternetReachable() {
        // Any IOException, including UnknownHostException, counts as offline; any reply counts as
        // online.
        try {
            //make a URL to a known source
            URL url = new URL("http://www.google.com");

            //open a connection to that source
            HttpURLConnection urlConnect = (HttpURLConnection) url.openConnection();
            urlConnect.setConnectTimeout(10000);
            urlConnect.setReadTimeout(10000);

            //trying to retrieve data from the source. If there
            //is no connection, this line will fail
            urlConnect.getContent();
            System.out.println("SUCCESSFUL INTERNET CONNECTION");
            return true;

        } catch (UnknownHostException e) {
            return false;
        } catch (IOException e) {
            return false;
        }
    }

    //request for login
    private boolean validationProcess(String uname, String psw) {
        // Returns true only after the server reports success and userId has been read; otherwise
        // result holds the message key to show.
        warningLBL.setText("");
        if (uname.length() == 0) {
            result = "Please enter the username";
            loginPage.getUname().requestFocus();
            loginPage.getUname().selectAll();
            return isFlag;
        }
        if (psw.length() == 0) {
            result = "Please enter the password";
            loginPage.getpas().requestFocus();
            loginPage.getUname().selectAll();
            return isFlag;
        }
        String response;
        JSONObject jsonObj;
        // the message unless the server's answer is read
        result = "Unable to connect to the Internet";
        try {
            // The connectivity check comes first, so an offline machine gets the connection
            // message rather than a failed service call.
            if (whileWindowLive(LoginpageController::isInternetReachable)) {
                response = whileWindowLive(() -> soapServices.loginServicesAPI(uname, psw));
                jsonObj = new JSONObject(response);
                response = null;
                if (jsonObj == null) {
                    return isFlag;
                }
                JSONObject outputJsonObj = jsonObj.getJSONObject("output");
                JSONObject resultObj = outputJsonObj.getJSONObject("Result");
                String status = resultObj.getString("status");
                if (status.equals("success")) {
                    userID = outputJsonObj.getJSONObject("UserInfo").getString("userId");
                    isFlag = true;
                    return true;
                } else {
                    result = "Please enter the correct username and password";
                    loginPage.getUname().requestFocus();
                    loginPage.getUname().selectAll();
                    return isFlag;
                }
            } else {
                isFlag = false;
                return isFlag;
            }
        } catch (Exception e) {
            System.out.println(e);
            return isFlag;
        }
    }

    /**
     * Runs a network call on a thread of its own and handles the window's events until it ends, so
     * the window stays live (and shows the wait cursor) while the server is slow to answer.
     */
    private static <T> T whileWindowLive(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<T>(call);
        new Thread(() -> {
            task.run();
            Platform.runLater(() -> Platform.exitNestedEventLoop(task, null));
        }).start();
        Platform.enterNestedEventLoop(task);
        return task.get();
    }

    private void processingLoginRequest() {
        // Enter in a field still reaches here while a request runs.
        if (loginPage.getLoginBtn().isDisabled()) {
            return;
        }
        // Disabled while the request runs and re-enabled only when validation or the sign-in task fails.
        loginPage.getLoginBtn().setDisable(true);
        loginPage.getCancelBtn().setDisable(true);
        mv.getMainClass().getParentBP().setCursor(Cursor.WAIT);
        userNm = loginPage.getUname().getText().trim();
        psw = loginPage.getpas().getText().trim();
        isFlag = validationProcess(userNm, psw);
        if (isFlag) {
            // Must be set before new LoginProcess, whose constructor copies these values.
            CommonValues.userid = userID;
            CommonValues.username=userNm;
            CommonValues.userpwd = psw;
            loginPage.close();
            logProcess = new LoginProcess(mv);
            downloadingTask = logProcess.login();
            Thread thread = new Thread(downloadingTask);
            thread.start();
            // The listener is added after start, but Task reports state changes on the JavaFX
            // thread, which is running this code, so the first change is not missed. Leaving READY
            // creates libSync. The failed, cancelled and succeeded handlers close it, so they
            // depend on this listener having run first.
            downloadingTask.stateProperty().addListener(new ChangeListener<Worker.State>() {
                @Override
                public void changed(ObservableValue ov, Worker.State oldValue,
                        Worker.State newState) {
                    if (oldValue == Worker.State.READY) {
                        mv.getMainClass().getParentBP().setCursor(Cursor.DEFAULT);
                        libSync = new LibSyncView(mv, "Sign in", "Loading from server, Please wait banner");
                    }
                }
            });
            downloadingTask.setOnFailed(new EventHandler<WorkerStateEvent>() {
                @Override
                public void handle(WorkerStateEvent wse) {
                    libSync.closePopup();
                    System.out.println("Connection failed.");
                    mv.getMainClass().getParentBP().setCursor(Cursor.DEFAULT);
                    reopenLoginPage();
                }
            });
            downloadingTask.setOnCancelled(new EventHandler<WorkerStateEvent>() {
                @Override
                public void handle(WorkerStateEvent wse) {
                    libSync.closePopup();
                    System.out.println("Connection error.");
                    mv.getMainClass().getParentBP().setCursor(Cursor.DEFAULT);
                    reopenLoginPage();
                }
            });
            // dispose runs after the URL list is passed to DownloadImage; dispose does not clear
            // that list.
            downloadingTask.setOnSucceeded(new EventHandler<WorkerStateEvent>() {
                @Override
                public void handle(WorkerStateEvent wse) {
                    System.out.println("setOnSucceeded");
                    mv.cv.isFound = true;
                    libSync.closePopup();
                    System.out.println(mv.cv.libBooksDispQuery);
                    mv.cv.libBooksDispQuery = null;
                    mv.showLibraryView();//Show library panel after successfull login
                    imageDownload = new DownloadImage(logProcess.getArrayList(), mv);
                    imageDownload.StartDownload(0);
                    if (logProcess.getErrMsg() != null) {
                        FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(), mv.cv.langFileHM.get(logProcess.getErrMsg()), mv.cv.langFileHM.get(logProcess.getErrMsgTyp()), mv.cv);
                    }
                    logProcess.dispose();
                    loginPage.closeWindow();//to close the login window
                }
            });
        } else {
            // result is looked up in langFileHM to get the localized text.
            FXOptionPane.showMessageDialog(mv.getMainClass().getParentWindow(), mv.cv.langFileHM.get(result), mv.cv.langFileHM.get("Warning"), mv.cv);
            mv.getMainClass().getParentBP().setDisable(false);
            loginPage.getUname().requestFocus();
                loginPage.getUname().selectAll();
            loginPage.getLoginBtn().setDisable(false);
            loginPage.getCancelBtn().setDisable(false);
            mv.getMainClass().getParentBP().setCursor(Cursor.DEFAULT);
        }
    }

    // The login page, closed when the sign-in task started, comes back for another try.
    private void reopenLoginPage() {
        ((Stage) loginPage.getScene().getWindow()).show();
        loginPage.getLoginBtn().setDisable(false);
        loginPage.getCancelBtn().setDisable(false);
    }

    //---------------------------------Mouse Event Handling End---------------------------------------------//
    private void addMouseListener(EventHandler<MouseEvent> eh) {
        loginPage.getLoginBtn().addMouseListener(eh);
        loginPage.getCancelBtn().addMouseListener(eh);
    }

    private void addKeyListener(EventHandler<KeyEvent> kh) {
        loginPage.getUname().addEventHandler(KeyEvent.KEY_PRESSED, kh);
        loginPage.getpas().addEventHandler(KeyEvent.KEY_PRESSED, kh);
    }

    //---------------------------------Key Event Handling Start-------------------------------------------//
    private class KeyHandler implements EventHandler<KeyEvent> {

        @Override
        public void handle(KeyEvent ke) {
            keyHandler(ke);
        }
    }

    /**
     * Enter in either the username or password field submits, like the login button. The sign-in
     * runs after the key event is delivered, since it closes the window that event is going to.
     */
    private void keyHandler(KeyEvent ke) {
        try {
            Object source = ke.getSource();
            KeyCode code = ke.getCode();
            if (source == null) {
                return;
            }
            if (source.equals(loginPage.getUname())) {
                if (code == KeyCode.ENTER) {
                    Platform.runLater(this::processingLoginRequest);
                }
            } else if (source.equals(loginPage.getpas())) {
                if (code == KeyCode.ENTER) {
                    Platform.runLater(this::processingLoginRequest);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //---------------------------------Key Event Handling End---------------------------------------------//
    private void removeMouseListener(EventHandler<MouseEvent> eh) {
        loginPage.getLoginBtn().removeMouseListener(eh);
        loginPage.getCancelBtn().removeMouseListener(eh);
    }

    private void removeKeyListener(EventHandler<KeyEvent> kh) {
        loginPage.getUname().removeEventHandler(KeyEvent.KEY_PRESSED, kh);
        loginPage.getpas().removeEventHandler(KeyEvent.KEY_PRESSED, kh);
    }

    /**
     * After this, the controller cannot handle events, since mv and loginPage are null.
     */
    public void dispose() {
        removeMouseListener(mh);
        removeKeyListener(keyh);
        mh = null;
        mv = null;
        loginPage = null;
    }
}
