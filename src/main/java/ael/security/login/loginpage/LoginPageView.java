/*
 * Builds the sign-in form, with a username field, a password field and a right-aligned row of Sign
 * in and Cancel buttons, and shows it in a PopupWindow over the main window. The constructor
 * creates the LoginpageController before the layout is built, and the controller reaches the
 * widgets through the getters. All labels come from mv.cv.langFileHM lookups keyed by English
 * text. closeWindow tears everything down, after which the getters return null.
 */
package ael.security.login.loginpage;

import ael.customdesign.Button_1;
import ael.customdesign.PopupWindow;
import ael.customdesign.TextField_1;
import ael.libraryview.LibraryViewController;
import ael.main.MainView;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.PasswordField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

public class LoginPageView extends VBox{
	 	private MainView mv;
	 	private PopupWindow popup_window;
	 	private LoginpageController log_pag_cntrlr;
	  	private HBox hbx_1;
	    private PasswordField pswdTF;
	    private Button_1 loginBTN,cancelBTN;
	    private TextField_1 tf;
	    private LibraryViewController lib_V_cntr;

	    public LoginPageView(LibraryViewController cntrol) {
	    	lib_V_cntr = cntrol;
	    	mv = lib_V_cntr.getLib_View().getmain();
	    	hbx_1 = new HBox();
	    	loginBTN = new Button_1();
	    	cancelBTN = new Button_1();
	    	pswdTF = new PasswordField();
	    	tf = new TextField_1();
	    	popup_window = new PopupWindow(mv.cv.langFileHM.get("Sign in"),mv.getMainClass().getParentWindow());
	    	// The controller receives this view while its widgets exist but are not yet sized,
	    	// labelled or added to the layout.
	    	log_pag_cntrlr = new LoginpageController(mv,this);
	    	create_UI();
	    }
	    
	    private void create_UI() {
	    	setSize();
	    	setText();
	    	loginPageProperties();
	    	// Showing comes last so the popup opens with sizes, texts and children already set.
	    	showLoginPage();
	    }

	    //------- setting login page properties
	    private void loginPageProperties() {
	    	
	    	//sign in(login_button , cancel butttom)
	    	hbx_1.setPadding(new Insets(0,0,5,0));
	    	hbx_1.setSpacing(10);
	    	hbx_1.setAlignment(Pos.CENTER_RIGHT);
	        hbx_1.getChildren().addAll(loginBTN,cancelBTN);
	        
	        //login_page_view
	        setPadding(new Insets(20,30,5,30));
	        setSpacing(15);
	        getChildren().addAll(tf, pswdTF, hbx_1);
	        
	        // Orientation follows the language setting in mv.cv.appLanugSet.
	        popup_window.setOrientations(mv.cv.appLanugSet);
	    }
	    
	   
	    
	    			    //-------- Functions -------//
	    
	    //show login page
	    private void showLoginPage(){
	        popup_window.showWindow(this);
		}
	    
	    //setting size of all nodes.
	    private void setSize(){
	    	tf.setTFSize(100);
	    	pswdTF.setPrefWidth(100);
	    	cancelBTN.setButtonSize(100,20);
	    	loginBTN.setButtonSize(100,20);
	    	setPrefHeight(200);
	    	// The popup is set to 350 by 175; the form's own preferred height of 200 is set
	    	// separately above.
	    	popup_window.setSize(350, 175);
	    }
	    
	    
	    //setting text value of all nodes.
	    private void setText(){
	    	tf.setTfText(mv.cv.langFileHM.get("Username"));
	    	pswdTF.setPromptText(mv.cv.langFileHM.get("Password"));
			loginBTN.setButtonText(mv.cv.langFileHM.get("Sign in"));
			cancelBTN.setButtonText(mv.cv.langFileHM.get("Cancel"));
	    }
	    
	    public TextField_1 getUname(){
	    	return tf;
	    }
	    
	    public PasswordField getpas(){
	    	return pswdTF;
	    }
	    
	    public Button_1 getLoginBtn(){
	    	return loginBTN;
	    }
	    
	    public Button_1 getCancelBtn(){
	    	return cancelBTN;
	    }
	    
	    //Closing Login Page Window.
	    public void close() {
	    	// This only hides the popup; unlike closeWindow, it leaves the parent as it is and
	    	// releases nothing.
	    	popup_window.close();		
		}
	    
	    //close the window.
	    public void closeWindow(){
	    	popup_window.close();
	    	// The parent pane is enabled again before the references are cleared, since dispose
	    	// sets mv to null.
	    	mv.getMainClass().getParentBP().setDisable(false);
	    	if (log_pag_cntrlr != null) {
				log_pag_cntrlr.dispose();
			}
	    	dispose();
	    	
	    }

		public void dispose() {
			pswdTF = null;
			hbx_1 = null;
			mv = null;
			pswdTF = null;
			loginBTN = null;
			cancelBTN = null;
			tf = null;
			popup_window = null;
			log_pag_cntrlr = null;
		}
	    

}
