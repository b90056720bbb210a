/*
 * Groups JavaFX helpers that style controls, swap images on mouse hover and read page geometry
 * from a WebEngine through small scripts. Building an instance registers five bundled font files
 * so they can be used by family name later. The WebEngine queries fall back to 0, or to page 1,
 * when the engine is null or the script result isn't an Integer. The hover helpers add new
 * handlers on each call and print, rather than throw, failures while loading images.
 */
package ael.utilities;

import ael.security.datasource.CommonValues;

import css.Css;

import images.Images;

import java.awt.GraphicsEnvironment;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.PasswordField;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.web.WebEngine;

public class TextSettings {
	/**
	 * Holds the script most recently run by getDocScrollHeight or getDocCurHeightScrollPosition;
	 * each call overwrites it.
	 */
	private String script;
	
	
	/**
	 * Loads each bundled font at size 10 from the folder in CommonValues.fontPath on the
	 * classpath. Loading registers the font's family, so later Font.font calls or styles can refer
	 * to it by name.
	 */
	public TextSettings(){
		Font.loadFont(ClassLoader.getSystemResourceAsStream(CommonValues.fontPath+
				"/AUDPRI-N.TTF"),10);
		Font.loadFont(ClassLoader.getSystemResourceAsStream(CommonValues.fontPath+
				"/OpenDyslexic-Regular.ttf"),10);
		Font.loadFont(ClassLoader.getSystemResourceAsStream(CommonValues.fontPath+
				"/Tahoma.ttf"),10);
		Font.loadFont(ClassLoader.getSystemResourceAsStream(CommonValues.fontPath+
				"/MitraBd.ttf"),10);
		Font.loadFont(ClassLoader.getSystemResourceAsStream(CommonValues.fontPath+
				"/Zar.ttf"),10);
	}

	/**
	 * A new formatter is made on each call, so no SimpleDateFormat instance is shared between
	 * callers. The output is local time on a 24-hour clock with each field zero-padded.
	 */
	public String getCurrentTimeStamp() {
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date now = new Date();
		return sdfDate.format(now);
	}
	
	/**
	 * Returns the body's full scroll height in pixels, or 0 for a null engine or a result that is
	 * not an Integer.
	 */
	public int getDocScrollHeight(WebEngine eng){
		int height = 0;
		if (eng!= null) {
			script="parseInt(Math.ceil(document.body.scrollHeight));";
			Object obj=eng.executeScript(script);
			if(obj instanceof Integer){
				height=(Integer)obj;
			}
		}
		return height;
	}
	
	/**
	 * The page index comes from the scroll offset, plus one, so a null engine gives 1. With
	 * innerHeight 800: pageYOffset 0 gives 1, 800 gives 2, and 1200 gives floor(1.5)+1 = 2.
	 */
	public int getCurrentPage(WebEngine eng){
		int curPage=0;
		if(eng !=null){
			String pageScript="parseInt(Math.floor(window.pageYOffset/window.innerHeight));";
			Object obj=eng.executeScript(pageScript);
			if(obj instanceof Integer){
				curPage=(Integer)obj;
			}
		}
		return ++curPage;
	}

	/**
	 * The page count is the scroll height over the viewport height, rounded up: 2000 over 800
	 * gives ceil(2.5) = 3. A null engine gives 0 here, while getCurrentPage gives 1.
	 */
	public int getTotalPages(WebEngine eng){
		int totPages=0;
		if(eng !=null){
			String pageScript="parseInt(Math.ceil((document.body.scrollHeight)/(window.innerHeight)));";
			Object obj=eng.executeScript(pageScript);
			if(obj instanceof Integer){
				totPages=(Integer)obj;
			}
		}
		return totPages;
	}
	
	/**
	 * Returns the body's vertical scroll offset in pixels, or 0 for a null engine or a result that
	 * is not an Integer.
	 */
	public int getDocCurHeightScrollPosition(WebEngine eng){
		int pos = 0;
		if (eng!= null) {
			script="parseInt(Math.ceil(document.body.scrollTop));";
			Object obj=eng.executeScript(script);
			if(obj instanceof Integer){
				pos=(Integer)obj;
			}
		}
		return pos;
	}
	
	
	/**
	 * Shows the default image and switches to the selected one while the pointer is over the view.
	 * The default image is loaded into two separate Image objects, one shown at first and one used
	 * by the exit handler. Each call adds another pair of handlers. A load failure is printed and
	 * the view is still returned, possibly with no image set.
	 */
	public ImageView setImageViewSelection(final ImageView imgView, String selcImgUrl,String defaultImgUrl)
	{   
		try
		{
			final Image selImg=new Image(Images.getImageIcon(selcImgUrl));
			final Image unSelcImg=new Image(Images.getImageIcon(defaultImgUrl));
			Image defaultImg=new Image(Images.getImageIcon(defaultImgUrl));
			imgView.setImage(defaultImg);
			imgView.setCursor(Cursor.HAND);
			imgView.addEventHandler(MouseEvent.MOUSE_ENTERED, new EventHandler<MouseEvent>() 
			{
				@Override
				public void handle(MouseEvent e) {
					imgView.setImage(selImg);
				}
			});
			imgView.addEventHandler(MouseEvent.MOUSE_EXITED,  new EventHandler<MouseEvent>() 
			{
				@Override
				public void handle(MouseEvent e) {
					imgView.setImage(unSelcImg);		
				}
			});
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return imgView;
	}
	
	/**
	 * Unlike the hover helpers, nothing here catches exceptions from loading the image.
	 */
	public ImageView setImage(ImageView imgView,String fileName)
	{
		Image img=new Image(Images.getImageIcon(fileName));
		imgView.setCursor(Cursor.HAND);
		imgView.setImage(img);
		imgView.setSmooth(true);
		return imgView;		
	}
	
	/**
	 * The button's preferred size becomes w by h, while the image keeps its own size.
	 */
	public void setImageInBtn(Button btn,String fileName,double w,double h){
		ImageView imgView=new ImageView();
		Image img=new Image(Images.getImageIcon(fileName));
		imgView.setImage(img);
		btn.setGraphic(imgView);
		btn.setCursor(Cursor.HAND);
		btn.setPrefSize(w, h);
	}
	public void setImageInLabel(Label lbl,String fileName,double w,double h,Boolean hand){
		ImageView imgView=new ImageView();
		// The image is scaled while loading to fit w by h, with its aspect ratio kept and
		// smoothing on.
		Image img=new Image(Images.getImageIcon(fileName),w,h,true,true);
		imgView.setImage(img);
		lbl.setGraphic(imgView);
		// hand is a Boolean, so a null value throws NullPointerException when it is unboxed here.
		if(hand){
			lbl.setCursor(Cursor.HAND);	
		}
		lbl.setPrefSize(w, h);
	}
	
	
	
	
	/**
	 * Does the same hover swap as setImageViewSelection, but the swapping ImageView becomes the
	 * button's graphic. Both images are scaled at load to fit w by h with their aspect ratio kept.
	 */
	public void setImgBtnInMouseEnter(final Button btn,String selcImgUrl,String defaultImgUrl,double w,double h){
		try{
			final ImageView iv=new ImageView();
			final Image selImg=new Image(Images.getImageIcon(selcImgUrl),w,h,true,true);
			final Image unSelcImg=new Image(Images.getImageIcon(defaultImgUrl),w,h,true,true);
			Image defaultImg=new Image(Images.getImageIcon(defaultImgUrl),w,h,true,true);
			iv.setImage(defaultImg);
			btn.setCursor(Cursor.HAND);
			btn.addEventHandler(MouseEvent.MOUSE_ENTERED, new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent e) {
					iv.setImage(selImg);
				}
			});
			btn.addEventHandler(MouseEvent.MOUSE_EXITED,  new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent e) {
					iv.setImage(unSelcImg);		
				}
			});
			btn.setGraphic(iv);
			// setStyle replaces any inline style the button already had.
			btn.setStyle("-fx-background-color: transparent;");
			btn.setPrefSize(w, h);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * The images load at full size, and the ImageView's fit width and height stretch them to
	 * exactly w by h, since ImageView doesn't keep the aspect ratio by default.
	 */
	public void setImgLabelInMouseEnter(final Label lbl,String selcImgUrl,String defaultImgUrl,double w,double h){
		try{
			final ImageView iv=new ImageView();
			final Image selImg=new Image(Images.getImageIcon(selcImgUrl));
			final Image unSelcImg=new Image(Images.getImageIcon(defaultImgUrl));
			Image defaultImg=new Image(Images.getImageIcon(defaultImgUrl));
			iv.setImage(defaultImg);
			lbl.setCursor(Cursor.HAND);
			lbl.addEventHandler(MouseEvent.MOUSE_ENTERED, new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent e) {
					iv.setImage(selImg);
				}
			});
			lbl.addEventHandler(MouseEvent.MOUSE_EXITED,  new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent e) {
					iv.setImage(unSelcImg);		
				}
			});
			iv.setFitWidth(w);
			iv.setFitHeight(h);
			lbl.setGraphic(iv);
			lbl.setPrefSize(w, h);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Each handler replaces the label's whole inline style, so any other inline style set on lbl
	 * is lost after the first hover.
	 */
	public void setBorderInLabel_MouseEnter(final Label lbl){
		lbl.addEventHandler(MouseEvent.MOUSE_ENTERED, new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent e) {
                    lbl.setStyle("-fx-border-color:white;-fx-border-width:1px;-fx-border-radius:3px;");
            }
		});
		    
		lbl.addEventHandler(MouseEvent.MOUSE_EXITED,  new EventHandler<MouseEvent>() {
		@Override
			public void handle(MouseEvent e) {
				lbl.setStyle("-fx-border-style:none;");
			}
		});
	}
	
	
	
	
	public void setToolTipForButton(Button btn,String msg){
		btn.setTooltip(new Tooltip(msg));
	}
	
	public void setToolTipForLabel(Label lbl,String msg){
		lbl.setTooltip(new Tooltip(msg));
	}

   public void setLabelStyle(Label lbl,int size,String color){
	   lbl.setFont(Font.font("Segoe UI",FontWeight.SEMI_BOLD,size));
	   lbl.setTextFill(Color.web(color));
	   
   }
   
   
   /**
    * type 1, 2 and 3 give normal, semi-bold and bold; any other value keeps the heaviest weight,
    * BLACK.
    */
   public void setLabelStyle(Label lbl,int size,String color,int type){
	   FontWeight fontWeight=FontWeight.BLACK;
	   if(type==1){
		   fontWeight=FontWeight.NORMAL;
	   }else if(type==2){
		   fontWeight=FontWeight.SEMI_BOLD;
		   
	   }else if(type==3){
		   fontWeight=FontWeight.BOLD;
		   
	   }
	   lbl.setFont(Font.font("Tahoma",fontWeight,size));
	   lbl.setTextFill(Color.web(color));
   }
   
   public void setButtonStyle(Button btn,int size,String color){
	   btn.setFont(Font.font("Tahoma",FontWeight.SEMI_BOLD,size));
	   btn.setTextFill(Color.web(color));	   
   }
   
   
   public void setRadioBtnStyle(RadioButton rb,int size,String color){
	   rb.setFont(Font.font("Tahoma",FontWeight.SEMI_BOLD,size));
	   rb.setTextFill(Color.web(color));
   }
   
   
	public void setTextBoldStyle(Text txt,int size,String color){
		txt.setFont(Font.font("Tahoma",FontWeight.BOLD,size));
		txt.setFill(Color.web(color));
	}
	
	public void setTextItalicStyle(Text txt,int size,String color){
		txt.setFont(Font.font("Tahoma",FontPosture.ITALIC,size));
		txt.setFill(Color.web(color));		
	}
	
	public void setTextSemiBoldStyle(Text txt,int fontSize,String color){
		txt.setFont(Font.font("Tahoma",FontWeight.SEMI_BOLD,fontSize));
		txt.setFill(Color.web(color));		
	}
	
	/**
	 * The id customButton links the button to rules in Button.css, and the inline background from
	 * CommonValues.appColor takes precedence over any background set there.
	 */
	public void setButtonStyle(Button btn){
		String cssStyle=Css.getCssPath("Button.css");
        btn.setId("customButton");
        btn.getStylesheets().add(cssStyle);
	    btn.setStyle("-fx-background-color:"+CommonValues.appColor);

	}
	
	public void setTextFieldAlignment(TextField TxtField,Pos postion){
		
		TxtField.setAlignment(postion);
		
	}
	public void setTextAlignment(Text txt,TextAlignment align){
		
		txt.setTextAlignment(align);
		
	}

	
	
	public void setPasswordFieldAlignment(PasswordField pswField,Pos postion){
		
		pswField.setAlignment(postion);
		
		
	}
	
	
	/**
	 * Allows 55 pixels per item: 4 items give 220, and an empty list gives 0.
	 */
	public void setBookMarkListHeight(ListView<String> list){
		list.setPrefHeight(list.getItems().size()*55);
	}
	
	public void setListHeight(ListView<String> list){
		list.setPrefHeight(list.getItems().size()*55);
	}

	/**
	 * The id myTextField links the field to rules in TextField.css, and the inline font settings
	 * take precedence over the same properties there.
	 */
	public void setTextBoxStyle(TextField tf,String defaultStr){
		String tfStyleSheet=Css.getCssPath("TextField.css");
        tf.getStylesheets().add(tfStyleSheet);
        tf.setId("myTextField");
		tf.setStyle("-fx-font-family:Segoe UI;-fx-font-weight:normal;-fx-font-size:12;");
		tf.setPromptText(defaultStr);
	}
	
	public void setPasswordFieldStyle(PasswordField pf,String defaultStr){
		pf.setStyle("-fx-background-color:white;"
							   +"-fx-font-family:Segoe UI;"
							   +"-fx-font-weight:normal;"
							   +"-fx-font-size:12;");
		pf.setPromptText(defaultStr);
	}
	  
	   /**
	    * Turns each character of charsToBeReplaced into "\Qc\E|" and removes every match from line.
	    * For example, ",." becomes \Q,\E|\Q.\E| and "a,b.c" gives "abc". The trailing empty alternative
	    * only matches empty text, which removes nothing. An empty charsToBeReplaced leaves line
	    * unchanged.
	    */
	   public String replaceCharacters(String line,String charsToBeReplaced){
			Pattern p=Pattern.compile("(.{1})");
			Matcher m=p.matcher(charsToBeReplaced);
			// The quoting makes regex metacharacters such as . or * literal, so they are removed
			// as text instead of acting as patterns.
			return line.replaceAll(m.replaceAll("\\\\Q$1\\\\E|"),"");
			
		}
    
	   
	   public void setCustomFontInWebView(String name){
		   Font.loadFont(ClassLoader.getSystemResourceAsStream(CommonValues.fontPath+
			"/AUDPRI-N.ttf"),10);
		   
	   }
	   
	   /**
	    * Lists the font family names that AWT sees in the local graphics environment.
	    */
	   public String[] getSystemFont(){
		   GraphicsEnvironment ge=GraphicsEnvironment.getLocalGraphicsEnvironment();
		   return ge.getAvailableFontFamilyNames();
	   }

	
		
}
