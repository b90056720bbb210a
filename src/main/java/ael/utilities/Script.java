/*
 * Builds JavaScript snippets as strings and runs them in a JavaFX WebEngine to read and change the
 * shown document: highlighting elements by id, laying the body out in window-wide columns for
 * paging, reading page counts and scroll metrics, applying fonts, alignment and colour themes, and
 * attaching click handlers that call objects on window. Each method builds its snippet and
 * executes it at once, so nothing carries over between calls. Numeric getters keep a default
 * unless executeScript returns an Integer. Paging methods share one model: browserPageSetting
 * makes each column one window wide, page counts divide by innerWidth, and pageNavigation
 * translates the body by whole page widths.
 */
package ael.utilities;

import javafx.scene.web.WebEngine;

public class Script
{
    /**
     * Scratch buffer that most methods overwrite just before executing it; it only ever holds the
     * last snippet built.
     */
    private String script;

    static String escapeJs(String value)
    {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray())
        {
            if (c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>' || c < 0x20 || c == 0x2028 || c == 0x2029)
            {
                // Four lowercase hex digits are enough because every escaped character is below
                // U+2030.
                sb.append(String.format("\\u%04x", (int) c));
            }
            else
            {
                sb.append(c);
            }
        }
        return sb.toString();
    }
    
    /**
     * Reads window.event, so it reports the id of the element targeted by the event being
     * dispatched at the moment the script runs.
     */
    public void getIDincurrentPos(WebEngine eng)
    {
        // Calling a() before its declaration works because JavaScript hoists function
        // declarations.
        script = "a();"+
                 "function a()"+
                 "{"+
                 " var e = window.event;"+
                 " var spanId = e.target.id;"+
                 "return spanId;"+
                 "}";
        eng.executeScript(script);
    }
    
    /**
     * Scans only the rules of the first stylesheet for a selector whose text equals
     * '-epub-media-overlay-active'. The variable ends as 'YES' when a rule matches, because the
     * loop breaks there; otherwise the last rule examined leaves 'NO', and an empty rule list
     * leaves ''. A document without any stylesheet makes document.styleSheets[0] undefined.
     */
    public void checkFXDLayoutCssAvailable(WebEngine eng)
    {
         script = "var mediaClassAvailable='';"+
                  "getStyle('-epub-media-overlay-active');"+
                   "function getStyle(className) "+                                            
                   "{"+
                   "  var classes = document.styleSheets[0].rules || document.styleSheets[0].cssRules; "+
                   "for(var x=0;x<classes.length;x++) {"+  
                   "    if(classes[x].selectorText==className) "+
                   "  {"+
                   "       mediaClassAvailable='YES';break;"+
                   "        break;"+
                   "    }"+                   
                   
                   "    else "+
                   "    { "+
                   "        mediaClassAvailable='NO'; }}"+
                   "return mediaClassAvailable;}";
                 
        eng.executeScript(script);
    }
   
    /**
     * isFrstPg chooses between plain DOM lookup in the document and a jQuery search inside #page2.
     * isClssFnd chooses between the overlay class and an inline red colour: a red background on
     * the first page, red text on page two. A JavaScript error, such as a missing element, arrives
     * as an exception and is dropped here.
     */
    public void highLightByTagID(WebEngine eng,String id,boolean isClssFnd,boolean isFrstPg)
    {
        try
         {
              if(isFrstPg)
              {
                   if(isClssFnd)
                   {
                        // setAttribute replaces the whole class list, so any classes the element
                        // already had are lost.
                        script="var a=document.getElementById('"+escapeJs(id)+"');a.setAttribute('class','-epub-media-overlay-active');"; 
                   }
                   
                   else
                   {
                       script="var a=document.getElementById('"+escapeJs(id)+"');a.style.backgroundColor='red';";        
                   }
              }
              
              else
              {
                   if(isClssFnd)
                   {
                        script="$('#page2').find('#"+escapeJs(id)+"').addClass('-epub-media-overlay-active');"; 
                   }
                   
                   else
                   {
                        script="$('#page2').find('#"+escapeJs(id)+"').css({'color':'red'});";         
                   }
              }
              
             eng.executeScript(script);
         }catch(Exception e){}
    }
    
    /**
     * Undoes highLightByTagID branch by branch, so it must get the same two flags the highlight
     * used or a different attribute is cleared.
     */
    public void removehighLightById(WebEngine eng,String id,boolean isClssFnd,boolean isFirstPg)
    {
        try
        {
             if(isFirstPg)
             {
                   if(isClssFnd)
                   {   
                       // Removes the entire class attribute, while the page-two branch removes
                       // only the overlay class.
                       script="var a=document.getElementById('"+escapeJs(id)+"');a.removeAttribute('class');";                         
                   }
                   else
                   {
                       script="var a=document.getElementById('"+escapeJs(id)+"');a.style.backgroundColor='';";        
                   }
             }
             
             else
             {
                   if(isClssFnd)
                   {
                        script="$('#page2').find('#"+escapeJs(id)+"').removeClass('-epub-media-overlay-active');";         
                   }
                   else
                   {
                       script="$('#page2').find('#"+escapeJs(id)+"').css({'color':''});";        
                   }
             }
          eng.executeScript(script);
        }catch(Exception e){}
    }
   
    /**
     * Drops both the inline style and the id, so later calls with the same id no longer find the
     * element. There is no try block, so script errors propagate to the caller.
     */
    public void removehighLightByTagID(WebEngine eng,String id)
    {  
        script = "var a=document.getElementById('"+escapeJs(id)+"');a.removeAttribute('style');a.removeAttribute('id');";
        eng.executeScript(script);
    }
    
    public String getIframeSrc(WebEngine eng)
    {
    	// The element with id 'iframe' must exist, because the result is converted with toString.
    	script = "myapp();function myapp(){var b=document.getElementById('iframe').src;return b;}";
        return eng.executeScript(script).toString();
    }
    
     /**
      * Every call adds another click listener, since each function literal is a new object; on
      * click, the id of the clicked element goes to window.java_code1.setImgFilePath.
      */
     public void getTagName(WebEngine eng)
    {
        script = "var bodyele=document.getElementsByTagName('body');"+
                 "for(var i = 0; i < bodyele.length; i++) {"+
                 "bodyele[i].addEventListener('click',"+
                 "function(e) {"+
                 "window.java_code1.setImgFilePath(e.srcElement.id);"+
                 "}, false);"+ 
                 "}"; 
        eng.executeScript(script);
    }
    
    /**
     * Only images present when this runs get the listener. The src attribute is passed exactly as
     * written, not as a resolved URL, and it is passed before initViewer runs so the viewer can
     * use it.
     */
    public void addImagViewerClass(WebEngine eng)
    {
        script = "var images = document.getElementsByTagName('img');"+
                 "for(var i = 0; i < images.length; i++) {"+
                 "images[i].addEventListener('dblclick',"+
                 "function(e) {"+
                 "window.java_code.setImgFilePath(e.srcElement.getAttribute('src'));"+
                 "window.java_code.initViewer();"+
                 "}, false);"+ 
                 "}"; 
        eng.executeScript(script);
    }
     
    public void browserPageSetting(WebEngine eng)
    {
        // getElementsByTagName uses only its first argument, so d is always the body. Its height
        // becomes the window height minus 30 and its column width the window width, so text flows
        // into horizontal columns one window wide. For example, an 800px window and 2400px of
        // content give three columns.
        script = "var h=window.innerHeight,w=window.innerWidth;"+
                 "var d = document.getElementsByTagName('body','p','div','span','h1','h2','h3','h4','h5'," +
                 "'h6','header','section','footer')[0];"+
                 "d.style.clear='both';" +
                 "var images = document.getElementsByTagName('img');"+
                 "for(var i = 0; i < images.length; i++) {"+
                 "images[i].style.maxWidth='80%';"+
                 "images[i].style.maxHeight='80%';"+
                 "}"+
                 "var video = document.getElementsByTagName('video');"+
                 "for(var j = 0; j < video.length; j++) {"+
                 "video[j].style.maxWidth='80%';"+
                 "video[j].style.maxHeight='80%';"+
                 "}"+
                 "d.style['margin-top']='5px';"+
                  "d.style['margin-left']='5px';"+
                  "d.style['margin-bottom']='5px';"+
                  "d.style['margin-right']='5px';"+
                  "d.style['line-height']='30px' ;"+
                  "var html = document.getElementsByTagName('html');"+
                 "for(var k = 0; k < html.length; k++) {"+
                 "html[k].style.direction= 'ltr';"+
                 "html[k].style.dir= 'ltr';"+                
                 "}"+
                  "d.style['dir']='ltr';"+ 
                  "d.style['direction']='ltr';"+  
                 "d.style.height=(h-30)+'px';"+
                 "d.style['-webkit-column-gap'] =10+'px';"+
                 "d.style['-webkit-column-width'] =w+'px';"+
                 "d.style['overflow-x']='hidden';"+
                 "window.onscroll = function () {"+                 
                 "window.scrollTo(0,0);"+                 
                 "}";
       eng.executeScript(script);
    }
    
    public void FXL_enableScroll(WebEngine eng) 
    {
        // The overflow shorthand also overrides the overflow-x value set by browserPageSetting.
        script="document.body.style.overflow='scroll';";
        eng.executeScript(script);
    }
    
    /**
     * Moves the body left by whole page widths with a linear animation lasting duration
     * milliseconds. A null engine does nothing.
     */
    public void pageNavigation(WebEngine eng,double width,int curPgNo,int duration)
    {
        String str  = null;	
	if(eng != null)
	{
            // width is truncated before multiplying: width 800.7 and page 3 give 2*800 = 1600, so
            // translate(-1600px,0px).
            int moveWidth = (curPgNo-1)*(int)width;
                 str="var d = document.getElementsByTagName('body')[0];"+
                     "d.style['-webkit-transition-duration'] = '"+duration+"ms';"+
                     "d.style['-webkit-transition-timing-function'] = 'linear';"+                   
                     "d.style.webkitTransform = 'translate(-"+moveWidth+"px,0px) scale(1,1)';";
                 eng.executeScript(str);
         }
    }
    
    /**
     * Computes floor(pageXOffset / innerWidth) as a zero-based index and adds 1. A null engine, or
     * a non-Integer result such as NaN when innerWidth is 0, gives page 1.
     */
    public int getCurrentPage(WebEngine eng)
    {
        int curPage = 0;
        if(eng!=null)
        {
	         String str ="parseInt(Math.floor((window.pageXOffset)/(window.innerWidth)));";
                 Object obj  = eng.executeScript(str);
                 if(obj instanceof Integer)
                 {
  		        curPage = (Integer)obj;
                 }
         }
         return curPage+1;
    }
   
   /**
    * Rounds up, so a scrollWidth of 2400 in an 800px window gives 3 pages and 2401 gives 4. A null
    * engine or a non-Integer result gives 0.
    */
   public int getTotalPages(WebEngine eng)
    {
        int totPages = 0;
        if(eng!=null)
        {
	         String str ="parseInt(Math.ceil((document.body.scrollWidth)/(window.innerWidth)));";
                 Object obj  = eng.executeScript(str);
                 if(obj instanceof Integer)
                 {
  		        totPages = (Integer)obj;
                 }
         }
         return totPages;
    }

    /**
     * Returns the body's scrollTop rounded up, or 0 for a null engine or a non-Integer result.
     */
    public   int getDocCurHeightScrollPosition(WebEngine eng)
    {
        int pos = 0;
        if(eng!=null)
        {
            script="parseInt(Math.ceil(document.body.scrollTop));";
            Object obj  = eng.executeScript(script);
            if(obj instanceof Integer)
            {
                pos = (Integer)obj;
            }
        }
    	return pos;
    }
    
     /**
      * Reads body.offsetLeft, the body's offset from its offset parent, not a scroll offset.
      */
     public   int getDocCurLeftScrollPosition(WebEngine eng)
    {
        int pos = 0;
        if(eng!=null)
        {
            script="parseInt(Math.ceil(document.body.offsetLeft));";
            Object obj  = eng.executeScript(script);
            if(obj instanceof Integer)
            {
                pos = (Integer)obj;
            }
        }
    	return pos;
    }
        
    public int getDocScrollHeight(WebEngine eng)
    {
        int height = 0;
        if(eng!=null)
        {
            script="parseInt(Math.ceil(document.body.scrollHeight));";
            Object obj  = eng.executeScript(script);
            if(obj instanceof Integer)
            {
                height = (Integer)obj;
            }
        }
    	return height;
    }
        
     /**
      * Returns innerWidth, the same value as getWindowWidth apart from the parseInt and ceil
      * wrapping.
      */
     public int getDocScrollWidth(WebEngine eng)
    {
        int width = 0;
        if(eng!=null)
        {
            script="parseInt(Math.ceil(window.innerWidth));";
            Object obj  = eng.executeScript(script);
            if(obj instanceof Integer)
            {
                width = (Integer)obj;
            }
        }
    	return width;
    }
        
    /**
     * innerHeight is not wrapped in parseInt, so the value counts only when it comes back as an
     * Integer; otherwise the result is 0.
     */
    public int getWindowHeight(WebEngine eng)
    {
        int height = 0;
        if(eng!=null)
        {
            script="window.innerHeight;";
            Object obj  = eng.executeScript(script);
            if(obj instanceof Integer)
            {
                height = (Integer)obj;
            }
        }
    	return height;
    }
        
    public int getWindowWidth(WebEngine eng)
    {
        int width = 0;
        if(eng!=null)
        {
            script="window.innerWidth;";
            Object obj  = eng.executeScript(script);
            if(obj instanceof Integer)
            {
                width = (Integer)obj;
            }
        }
    	return width;
    }
    
    public void setDocScrollToY(WebEngine eng, int ypos)
    {
        if(eng!=null)
        {
            // The + is a unary plus in JavaScript, so a negative ypos gives +-5, which is still
            // valid. If browserPageSetting's onscroll handler is installed, it snaps the view back
            // to 0,0.
            script="window.scrollTo(0,+"+ypos+");";
            eng.executeScript(script);
        }
    }
   
    /**
     * Only sets a 500ms duration for the body's next transform change; it does not move the page.
     * pageNavigation overwrites the duration with its own value.
     */
    public  void pageFlip(WebEngine eng) 
    {
        String str="var d = document.getElementsByTagName('body')[0];"+"d.style['-webkit-transition-duration']='500ms';";
        eng.executeScript(str);
    }
    
   public void setWebviewFontSize(WebEngine eng,double size)
   {   
       // Sizes of zero or below, and NaN, are skipped. A double is written with its decimal part,
       // so 16 becomes '16.0px'.
       if(size >0)
       {
           script="var doc=document.getElementsByTagName('body')[0];"+

                "doc.style.fontSize='"+size+"px';";
    		eng.executeScript(script);
       }
    } 
   
   public void getSelectionCharOffsets(WebEngine eng)
   {
       // Offsets are measured inside the element with id 'main': start is the length of the text
       // from the element's start to the selection's start, and end is start plus the selected
       // length. Selecting "world" in "Hello world" gives 6:11. A selection must exist, or
       // getRangeAt(0) throws. The result goes to alert, which a JavaFX WebEngine passes to its
       // onAlert handler.
       String str="function getSelectionCharOffsetsWithin(element) {"+
           "var start = 0, end = 0;"+
           "var sel, range, priorRange;"+
           "if (typeof window.getSelection != 'undefined') {"+
        	"range = window.getSelection().getRangeAt(0);"+
        	"priorRange = range.cloneRange();"+
        	"priorRange.selectNodeContents(element);"+
        	"priorRange.setEnd(range.startContainer, range.startOffset);"+
        	"start = priorRange.toString().length;"+
        	"end = start + range.toString().length;"+
           "}else if (typeof document.selection != 'undefined' && "+
               "(sel = document.selection).type != 'Control') {"+
        	"range = sel.createRange();"+
        	"priorRange = document.body.createTextRange();"+
        	"priorRange.moveToElementText(element);"+
        	"priorRange.setEndPoint('EndToStart', range);"+
        	"start = priorRange.text.length;"+
        	"end = start + range.text.length;"+
           "}"+
        "return {"+
        	"start: start,"+
        	"end: end"+
        "};"+
    "}"+
    "alertSelection();"+
    "function alertSelection() {"+
        "var mainDiv = document.getElementById('main');"+
        "var sel = getSelectionCharOffsetsWithin(mainDiv);"+
        "alert(sel.start + ':' + sel.end);"+
    "}";
    
      eng.executeScript(str);
   }
   
   public void selectText(WebEngine eng)
    {
              String str=null;
              if(eng!=null)
	      {
                       // The mouseup listener is added only from the body's onload handler, so the
                       // page must not have finished loading when this runs. On mouseup, the
                       // selection in its anchor text node is widened by walking lastCharIndex
                       // forward and firstCharIndex backward until a space or the end of the text.
                       // The -1 and +2 offsets undo the extra steps from the increment and
                       // decrement done after each read.
                       str="document.getElementsByTagName('body')[0].onload ="+
                       "function() {"+
		       "document.addEventListener('mouseup', function(){"+
		              "if(getSelection().anchorNode != null )"+
		              "{"+
			             "var sel = getSelection(),"+
				     "range = sel.getRangeAt(0),"+
				     "nodeValue = sel.anchorNode.nodeValue,"+
				     "lastCharIndex = range.endOffset,"+
				     "firstCharIndex = range.startOffset,"+
				     "lastChar = nodeValue.substr(lastCharIndex, 1),"+
				     "firstChar = nodeValue.substr(firstCharIndex, 1);"+
                                     "while(lastChar != (' ' || '.') && lastChar != '')"+
		                     "{"+
				       "lastChar = nodeValue.substr(lastCharIndex, 1);"+
		                       "lastCharIndex++;"+
				      "};"+
				      "while(firstChar != ' ' && firstChar != '')"+
				      "{"+
					    "firstChar = nodeValue.charAt(firstCharIndex);"+
					    "firstCharIndex--;"+
				      "};"+
				      "range.setEnd(sel.anchorNode, lastCharIndex-1);"+
		                      "sel.addRange(range);"+
		                      "range.setStart(sel.anchorNode, firstCharIndex+2);"+
		                      "sel.addRange(range);"+
		               "}"+
		       "}, false);"+
                "};";
                        
                       eng.executeScript(str);
	      }
    }
   
   public void setHighlight(WebEngine eng)
   {
         // Colours the current selection red with execCommand('BackColor'). If that returns false
         // or throws, makeEditableAndHighlight turns designMode on, re-adds the saved range so the
         // command targets the same text, tries HiliteColor and then BackColor, and turns
         // designMode off again.
         String str="highlightSelection('red');"+
                    "function highlightSelection(colour) {"+
	                "var range;"+
	                "if (window.getSelection) {"+
		                    "try {"+
		                        "if (!document.execCommand('BackColor', false, colour)) {"+
			                       "makeEditableAndHighlight(colour);"+
		                     "}"+
	                     "} catch (ex) {"+
		                      "makeEditableAndHighlight(colour)"+
	                     "}"+
                     "} else if (document.selection && document.selection.createRange)"+
                     " {"+
			    "range = document.selection.createRange();"+
			    "range.execCommand('BackColor', false, colour);"+
                     "}"+
           "}"+
           "function makeEditableAndHighlight(colour) {"+
	            "var range, sel = window.getSelection();"+
	            "if (sel.rangeCount && sel.getRangeAt) {"+
		            "range = sel.getRangeAt(0);"+
		     "}"+
                     "document.designMode = 'on';"+
                     "if (range) {"+
		          "sel.removeAllRanges();"+
		           "sel.addRange(range);"+
                      "}"+
	         "if (!document.execCommand('HiliteColor', false, colour)) {"+
		       "document.execCommand('BackColor', false, colour);"+
	         "}"+

               "document.designMode = 'off';}";
         eng.executeScript(str);
   }
   public void setTextAlignment(WebEngine eng,String alignStyle)
   {
       // alignStyle is placed unescaped inside a single-quoted literal, so it must be a plain CSS
       // value such as 'justify'; it is set inline on the body and on every element.
       script="var d = document.getElementsByTagName('body')[0];"+    
              "d.style.textAlign='"+alignStyle+"';"+
                "var ps=document.getElementsByTagName('*');"+
    	      "for(var i=0, len=ps.length; i < len; i++){"+
                 "ps[i].style.textAlign = '"+alignStyle+"';}";
        eng.executeScript(script);
   }
   
   public String getFixedLayoutContent(WebEngine eng) 
   {  
       // Returns the name attribute of the first meta element that has one, or '' when there is
       // none, so toString always has a value.
       script="myapp();function myapp(){var b=document.querySelector('meta[name]');return b?b.getAttribute('name'):'';}";
       return eng.executeScript(script).toString();
   }
   
   public void setThemeMode(WebEngine eng,int themeMode)
   {
      // setAttribute('style', ...) replaces the whole inline style, so the themes also discard
      // inline fonts, sizes and alignment set by other methods; call those again after a theme
      // change. Any value other than 2 or 3 falls through to the white background.
      if(themeMode == 2) //setSepia
      {
       script = "ps=document.getElementsByTagName('*');"+
            "for(var i=0, len=ps.length; i < len; i++){"+
            "ps[i].setAttribute('style', 'background-color:#f5efdc');"+
            "ps[i].setAttribute('style', 'color:rgb(63,42,24)');"+
            "}"+            
            "document.body.setAttribute('style', 'color:rgb(63,42,24)');"+
            "document.body.setAttribute('style', 'background:#f5efdc');";
      }
      else if(themeMode == 3)//setNight
      {
       script="ps=document.getElementsByTagName('*');"+
                "for(var i=0, len=ps.length; i < len; i++){"+
                "ps[i].setAttribute('style', 'color:white');"+
                "}"+
                "pas=document.getElementsByTagName('tr');"+
              "for(var i=0, len=pas.length; i < len; i++){"+
                "pas[i].setAttribute('style', 'background-color:#000000');}"+
              "pas1=document.getElementsByTagName('div');"+
              "for(var i=0, len=pas1.length; i < len; i++){"+
               "pas1[i].setAttribute('style', 'background-color:#000000');}"+
                "document.body.setAttribute('style','background-color:#000000');";     
      }
      else//setDay - Default theme
      {
      // The loop body is empty, so this branch changes only the body's background.
      script = "var ij=document.getElementsByTagName('*');"+
            "for(var i=0; i<ij.length;i++){"+
            "}"+
            "document.body.setAttribute('style', 'background:#fff');";
      }
        eng.executeScript(script);
   }
   
   public void changeFontStyle(WebEngine eng,String fontFamily,String fontUrl) 
   {
      // A non-empty fontUrl first injects an @font-face rule into head under fontFamily, so the
      // family can resolve before it is applied. fontFamily and fontUrl are concatenated unescaped
      // into quoted literals, so neither may contain quotes.
      if(fontUrl !=null && !fontUrl.equals(""))
      {
       script= "var newStyle = document.createElement('style');" +
		"newStyle.appendChild(document.createTextNode(\"@font-face {" +
		"font-family:'" + fontFamily + "';" +
		"src:url('" + fontUrl + "');" +                
			  "}\"));" + 		
			  
		"document.head.appendChild(newStyle);";		
               }
      else
      {
          script="";
      }
      
      // Applied inline to the body and to every element, so it overrides any font-family a
      // stylesheet sets.
      script+="var a=document.getElementsByTagName('body')[0];"+
      "a.style.fontFamily='"+fontFamily+"';"+
		"var ar=document.getElementsByTagName('*');"+
		"for(var i=0,len=ar.length;i<len;i++){"+
		"ar[i].style.fontFamily='"+fontFamily+"';"+
		"}"  ;
      eng.executeScript(script);
   }
   
   public void scrollToElement(WebEngine eng,String id) 
   {
       // findPos adds up offsetLeft along the offsetParent chain to get the element's horizontal
       // position, despite the name curtop. It returns a one-element array, which window.scroll
       // converts to a number and uses as the x coordinate.
       script="scrollToElement('"+escapeJs(id)+"');"
                + "function scrollToElement(elementName){"
                + "var SupportDiv = document.getElementById(elementName);"
                + "window.scroll(findPos(SupportDiv),0);"
                + "}"
                + "function findPos(obj){"
                + "var curtop = 0;"
                + "if (obj.offsetParent)"
                + "{"
                + "do {"
                + "curtop += obj.offsetLeft;"
                + "} while (obj = obj.offsetParent);"
                + "return [curtop];"
                + "}"
                + "}";
	eng.executeScript(script);		
    
   }
   
   public String getCurrpageOftagID(WebEngine eng, String id)
  {
      // Uses the same horizontal-offset walk as scrollToElement but does not scroll. It divides
      // the offset by the window width and rounds up: an offset of 1700 in an 800px window gives
      // ceil(2.125) = 3, and an offset of 0 gives "0".
      script="var m=0;scrollToElement('" + escapeJs(id) + "');" +		
		"function scrollToElement(elementName){" +
			"var SupportDiv = document.getElementById(elementName);" +
			"m=findPos(SupportDiv);" +
                    "var winw=window.innerWidth;" +                        
			"return (Math.ceil(m/winw));" +
                    " }" +
		"function findPos(obj){"+
			"var curtop = 0;"+
			"if (obj.offsetParent)"+
			"{"+
				"do {"+
					"curtop += obj.offsetLeft;"+
				"} while (obj = obj.offsetParent);"+
				"return [curtop];"+
			"}"+
		"}";
	
      Object obj = eng.executeScript(script);
      String page = obj.toString();
      // An element without an offsetParent leaves findPos undefined, which makes the division NaN;
      // its string "NaN" is mapped to page "1".
      if(page.equalsIgnoreCase("nan"))
          page="1";
      return page;
  }
}
