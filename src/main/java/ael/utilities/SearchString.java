/*
 * Builds JavaScript programs as strings that find and highlight a search term inside a WebView
 * page. Some methods return the script for the caller to run, and others run it through the given
 * WebEngine. Each script carries its own copy of the helpers: a walker that splits text nodes
 * around each match and wraps it in a MyAppHighlight element, an unwrapper that puts the text
 * back, and a position helper. The scripts share state only through the page: globals declared
 * with var and the highlight elements themselves. So getOccurence also counts highlights left by
 * earlier runs, while getOccurenceText and searchCallingFun clear them first.
 */
package ael.utilities;

import javafx.scene.web.WebEngine;

/**
 * Holds no fields, so an instance only groups the script builders and can be shared.
 */
public class SearchString {

	   // Escapes text so it can be placed inside a single-quoted JavaScript string literal.
	   private static String escapeJs(String text) {
		   // A null input stays null, and the callers' string concatenation then pastes the four
		   // letters null into the script as the search text.
		   if (text == null) {
			   return null;
		   }
		   // Backslashes are doubled first; doing it later would double the backslashes just added
		   // for quotes and line breaks. For example, it's becomes it\'s and a\b becomes a\\b.
		   return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	   }

	   /**
	    * Builds a script that clears earlier highlights, marks every match of searchTxt with a
	    * yellow background and black text, and sets the body's text-align to txtAlign. The calls
	    * at the top can run before the function definitions below them because JavaScript hoists
	    * function declarations.
	    */
	   public String searchCallingFun(String searchTxt,String txtAlign){
	    	
        // For each text node, the walker searches the lower-cased text for keyword as passed. It
        // cuts the node before the match, inserts the rest of the text after it with a highlight
        // element around the match between them, and goes on in the rest. With Hello world and o,
        // this gives Hell, a highlight around o, then " world", where the next match is at index
        // 2. The empty-keyword check stops an endless loop, because indexOf('') is 0 and the rest
        // would be the whole text again. Children are walked from last to first, so nodes inserted
        // after a child are never searched again.
        String	highJS=
        		"var MyApp_SearchResultCount = 0;"+
				        "var console = ' ';" +
				        "var results=' ';" +
				        "var neighSize = 0;" +
				        "var bodyText = document.body.innerHTML;" +
				        "MyApp_RemoveAllHighlights(); " +
				        "MyApp_HighlightAllOccurencesOfStringForElement(document.body,'"+escapeJs(searchTxt)+"');" +
				        "document.body.style.textAlign='"+escapeJs(txtAlign)+"';" +

				        "function MyApp_RemoveAllHighlights() {" +
				            "MyApp_SearchResultCount = 0;" +
				            "MyApp_RemoveAllHighlightsForElement(document.body);" +
				        "}" +
				        "function MyApp_RemoveAllHighlightsForElement(element) {" +
				            "if (element) {" +
				                "if (element.nodeType == 1) {" +
				                    "if (element.getAttribute('class') == 'MyAppHighlight') {" +
				                        "var text = element.removeChild(element.firstChild);" +
				                        "element.parentNode.insertBefore(text,element);" +
				                        "element.parentNode.removeChild(element);" +
				                        "return true;" +
				                    "} else {" +
				                        "var normalize = false;" +
				                        "for (var i=element.childNodes.length-1; i>=0; i--) {" +
				                            "if (MyApp_RemoveAllHighlightsForElement(element.childNodes[i])) {" +
				                                "normalize = true;" +
				                            "}" +
				                        "}" +
				                        "if (normalize) {" +
				                            "element.normalize();" +
				                        " }" +
				                    " }" +
				                " }" +
				            " }" +
				            " return false;" +
				        "}" +

				        "function getPos(el) {" +
				        	 " for (var lx=0, ly=0;" +
				        	 " el != null;" +
				        	 " lx += el.offsetLeft, ly += el.offsetTop, el = el.offsetParent);" +
				        	"  return {x: lx,y: ly};" +

				       "}" +
				         
				        "function MyApp_HighlightAllOccurencesOfStringForElement(element,keyword) {" +
				            "if (element) {" +
				                "if (element.nodeType == 3) {" +
				                    "while (true) {" +
				                        " var value = element.nodeValue;" +
				                        " var idx = value.toLowerCase().indexOf(keyword);" +

				                        " if (idx < 0 || keyword == '') break;" +

				                        "  var span = document.createElement('highlight');" +
				                        " span.className = 'MyAppHighlight';" +
				                        "  var text = document.createTextNode(value.substr(idx,keyword.length));" +
				                        "  span.appendChild(text);" +
				                        "  var rightText = document.createTextNode(value.substr(idx+keyword.length));" +
				                        " element.deleteData(idx, value.length - idx);" +

				                        "  var next = element.nextSibling;" +
				                        "  element.parentNode.insertBefore(rightText, next);" +
				                        "  element.parentNode.insertBefore(span, rightText);" +

				                        "  var leftNeighText = element.nodeValue.substr(element.length - neighSize, neighSize);" +
				                        "  var rightNeighText = rightText.nodeValue.substr(0, neighSize);" +
				                        "  element = rightText;" +
				                        "  MyApp_SearchResultCount++;" +
				                        "  console += 'Span className: ' + span.className ;" +
				                        "  console += 'Span position: (' + getPos(span).x + ',' + getPos(span).y + ')';" +
				                        "   results +='<' + getPos(span).x + '><' + getPos(span).y + '><' + escape(leftNeighText + text.nodeValue + rightNeighText)+ '>?';" +
				                        " results=unescape(results);" +
				   						 "var ea= document.getElementsByClassName('MyAppHighlight'); " +
										"for(var i = 0; i < ea.length; i++){"+
										"  ea[i].style.backgroundColor = 'yellow';"+
										"ea[i].style.color='black';" +
										
										"}"+
				                     " }" +
				                "} else if (element.nodeType == 1) {" +
				                    " if (element.style.display != 'none' && element.nodeName.toLowerCase() != 'select') {" +
				                        "  for (var i=element.childNodes.length-1; i>=0; i--) {" +
				                        "     MyApp_HighlightAllOccurencesOfStringForElement(element.childNodes[i],keyword);" +
				                        "  }" +
				                    " }" +
				                "  }" +
				            " }" +
				        "}"
				        ;

		
	    	
	    	// The string is only returned; the highlights appear once the caller runs it in a
	    	// WebEngine. neighSize 0 leaves the context snippets in results empty, so each entry
	    	// holds just the position and the match.
	    	return highJS;
	    }
	   
	   /**
	    * Highlights matches of searchTxt in the engine's page and returns how many highlight
	    * elements the page then holds. Highlights already in the page are not removed first and
	    * are counted as well.
	    */
	   public int getOccurence(String searchTxt, WebEngine eng) {
	    	
	            // The walker ends with return ea.length. The script's value is the value of the
	            // top-level call, because the function declarations after it add none. ea starts
	            // as the number 0 and, after the first match, becomes the live list of
	            // MyAppHighlight elements, so with no match at all ea.length is undefined.
	            // Elements hidden by an inline display:none, and select elements, are not
	            // searched.
	            String	highJS=
	      		"var i=0;var ea=0;var MyApp_SearchResultCount = 0;var console = ' ';var results=' ';var neighSize = 10;var textResults=' ';var resultXPOS=' ';var resultYPOS=' ';var bodyText = document.body.innerHTML; " +
			        "MyApp_HighlightAllOccurencesOfStringForElement(document.body,'"+escapeJs(searchTxt)+"');"+
			        
								        "function getPos(el) {" +
								        	 " for (var lx=0, ly=0;" +
								        	 " el != null;" +
								        	 " lx += el.offsetLeft, ly += el.offsetTop, el = el.offsetParent);" +
								        	"  return {x: lx,y: ly};" +

								       "}" +
								         
								        "function MyApp_HighlightAllOccurencesOfStringForElement(element,keyword) {" +
								            "if (element) {" +
								                "if (element.nodeType == 3) {" +
								                    "while (true) {" +
								                        " var value = element.nodeValue;" +
								                        " var idx = value.toLowerCase().indexOf(keyword);" +
								                        
								"var xz='   andr    ';"+
												                        
												                        " if (idx < 0 || keyword == '') break;" +

												                        "  var span = document.createElement('highlight');" +
												                        "  span.className = 'MyAppHighlight';" +
												                        "  var text = document.createTextNode(value.substr(idx,keyword.length));" +
												                        "  span.appendChild(text);" +
												                        "  var rightText = document.createTextNode(value.substr(idx+keyword.length));" +
												                        " element.deleteData(idx,(value.length - idx));" +

												                        "  var next = element.nextSibling;" +
												                        "  element.parentNode.insertBefore(rightText, next);" +
												                        "   element.parentNode.insertBefore(span, rightText);" +

												                        "  var leftNeighText = element.nodeValue.substr(element.length - neighSize, neighSize);" +
												                        "  var rightNeighText = rightText.nodeValue.substr(0, neighSize);" +
												                        "  element = rightText;" +
												                        "  console += 'Span className: ' + span.className + ' ';" +
												                        "  console += 'Span position: (' + getPos(span).x + ',' + getPos(span).y + ')';" +
												                        "  resultXPOS =getPos(span).x;" +		 
												                        " resultYPOS =getPos(span).y;" +
												                        "ea = document.getElementsByClassName('MyAppHighlight'); " +
												                         						 
												                     " }" +
												                "} else if (element.nodeType == 1) {" +
												                    " if (element.style.display != 'none' && element.nodeName.toLowerCase() != 'select') {" +
												                        "  for (var i=element.childNodes.length-1; i>=0; i--) {" +
												                        "     MyApp_HighlightAllOccurencesOfStringForElement(element.childNodes[i],keyword);" +
												                        "  }" +
												                    " }" +
												                "  }" +
												            " }" +
				       								"return ea.length}";
		
	            int tot = 0;
	            
	           
	            
	            Object obj=eng.executeScript(highJS);
	            // Only an Integer is taken; with no match the script yields undefined, which is
	            // not an Integer, so tot stays 0.
	            if(obj instanceof Integer){
	                tot=(Integer)obj;
	             
	            } 
	    	return tot;
	    	
		}
	   
	  
	   
	  /**
	   * Clears earlier highlights and highlights every match of searchTxt. It returns the match at
	   * index iss with up to five characters of context on each side, then a page number. iss is
	   * pasted into the script as an index into arrays filled while walking.
	   */
	  public String getOccurenceText(String searchTxt, WebEngine eng, int iss) {
		   
	    	
	    	// Matches are pushed in the order the walker meets them. Children are visited from
	    	// last to first, so across elements the arrays run from the end of the body backwards,
	    	// while several matches in one text node keep left-to-right order. getPos adds
	    	// offsetLeft and offsetTop up the offsetParent chain. The page number is ceil(x /
	    	// window.innerWidth): x 2500 with width 1000 gives ceil(2.5) = 3, and x 0 gives 0. An
	    	// iss past the match count gives the text undefined and the page NaN.
	    	String	highJS=
	    			"var i=0;var list=[];var ea=0;var MyApp_SearchResultCount = 0;var winw;var console = ' ';var results=' ';var neighSize = 5;var textResults=[];var resultXPOS=[];var resultYPOS=[];var bodyText = document.body.innerHTML;" +
			        "MyApp_RemoveAllHighlights(); " +
			        "MyApp_HighlightAllOccurencesOfStringForElement(document.body,'"+escapeJs(searchTxt)+"');"+
			        "function MyApp_RemoveAllHighlights() {" +
			        "MyApp_SearchResultCount = 0;" +
			        "MyApp_RemoveAllHighlightsForElement(document.body);" +
			        "}" +
			        "function MyApp_RemoveAllHighlightsForElement(element) {" +
			            "if (element) {" +
			                "if (element.nodeType == 1) {" +
			                    "if (element.getAttribute('class') == 'MyAppHighlight') {" +
			                        "var text = element.removeChild(element.firstChild);" +
			                        "element.parentNode.insertBefore(text,element);" +
			                        "element.parentNode.removeChild(element);" +
			                        "return true;" +
			                    "} else {" +
			                        "var normalize = false;" +
			                        "for (var i=element.childNodes.length-1; i>=0; i--) {" +
			                            "if (MyApp_RemoveAllHighlightsForElement(element.childNodes[i])) {" +
			                                "normalize = true;" +
			                            "}" +
			                        "}" +
			                        "if (normalize) {" +
			                            "element.normalize();" +
			                        " }" +
			                    " }" +
			                " }" +
			            " }" +
			            " return false;" +
			        "}" +

			        "function getPos(el) {" +
			        	 " for (var lx=0, ly=0;" +
			        	 " el != null;" +
			        	 " lx += el.offsetLeft, ly += el.offsetTop, el = el.offsetParent);" +
			        	"  return {x: lx,y: ly};" +

			       "}" +
			         
			        "function MyApp_HighlightAllOccurencesOfStringForElement(element,keyword) {" +
			            "if (element) {" +
			                "if (element.nodeType == 3) {" +
			                    "while (true) {" +
			                        " var value = element.nodeValue;" +
			                        " var idx = value.toLowerCase().indexOf(keyword);" +
			                        
			"var xz='   andr    ';"+
			                        
			                        " if (idx < 0 || keyword == '') break;" +

			                        "  var span = document.createElement('highlight');" +
			                        "  span.className = 'MyAppHighlight';" +
			                        "  var text = document.createTextNode(value.substr(idx,keyword.length));" +
			                        "  span.appendChild(text);" +
			                        "  var rightText = document.createTextNode(value.substr(idx+keyword.length));" +
			                        " element.deleteData(idx,(value.length - idx));" +

			                        "  var next = element.nextSibling;" +
			                        "  element.parentNode.insertBefore(rightText, next);" +
			                        "   element.parentNode.insertBefore(span, rightText);" +

			                        "  var leftNeighText = element.nodeValue.substr(element.length - neighSize, neighSize);" +
			                        "  var rightNeighText = rightText.nodeValue.substr(0, neighSize);" +
			                        "  element = rightText;" +
			                        "  console += 'Span className: ' + span.className + ' ';" +
			                        "  console += 'Span position: (' + getPos(span).x + ',' + getPos(span).y + ')';" +
			                        " winw=window.innerWidth; resultXPOS.push(getPos(span).x);" +	 
			                        " resultYPOS.push(getPos(span).y);" +
			                        " textResults.push(leftNeighText + text.nodeValue + rightNeighText);" +
			                        "ea = document.getElementsByClassName('MyAppHighlight'); " +
			                         						 
			                     " }" +
			                "} else if (element.nodeType == 1) {" +
			                    " if (element.style.display != 'none' && element.nodeName.toLowerCase() != 'select') {" +
			                        "  for (var i=element.childNodes.length-1; i>=0; i--) {" +
			                        "     MyApp_HighlightAllOccurencesOfStringForElement(element.childNodes[i],keyword);" +
			                        "  }" +
			                    " }" +
			                "  }" +
			            " }" +
	"return (textResults["+iss+"]+'  Page No:'+Math.ceil(((resultXPOS["+iss+"])/(winw))));}";



	    	
	            // The value is the string built by the final return of the top-level walker call.
	            Object obj=eng.executeScript(highJS);
	            

	    	return obj.toString();
	    	
		}
	  
	  /**
	   * Builds, without running, a script that turns every MyAppHighlight element back into plain
	   * text and sets MyApp_SearchResultCount to 0.
	   */
	  public String removeHighlights() {

		  // The first child of each highlight, its text, is moved in front of it and the highlight
		  // is removed. A parent that lost any highlight calls normalize(), so the split pieces
		  // merge into one text node again and a later search can find matches that cross the old
		  // split points. Children are walked from last to first while nodes are inserted and
		  // removed next to the current one.
		  String highJS1= 			"MyApp_RemoveAllHighlights();" +
			        "function MyApp_RemoveAllHighlights() {" +
			         "MyApp_SearchResultCount = 0;" +
			           "MyApp_RemoveAllHighlightsForElement(document.body);" +
			       "}" +
			        "function MyApp_RemoveAllHighlightsForElement(element) {" +
			           "if (element) {" +
			               "if (element.nodeType == 1) {" +
			                   "if (element.getAttribute('class') == 'MyAppHighlight') {" +
			                        "var text = element.removeChild(element.firstChild);" +
			                       "element.parentNode.insertBefore(text,element);" +
			                       "element.parentNode.removeChild(element);" +
			                      "return true;" +
			                   "} else {" +
			                      "var normalize = false;" +
			                      "for (var i=element.childNodes.length-1; i>=0; i--) {" +
			                          "if (MyApp_RemoveAllHighlightsForElement(element.childNodes[i])) {" +
			                             "normalize = true;" +
			                          "}" +
			                      "}" +
			                       "if (normalize) {" +
			                          "element.normalize();" +
			                       " }" +
			                  " }" +
			              " }" +
			           " }" +
			          " return false;" +
			       "}";
               
	      return highJS1;

	    }
	  
	
	
	
  }
