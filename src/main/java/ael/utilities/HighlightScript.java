package ael.utilities;

import javafx.scene.web.WebEngine;

/**
 * Page scripts for highlights, underlines and notes. A position in the page is a text offset: the
 * number of characters of the text nodes under body before it, in document order. Selections are
 * read and made with these offsets, and they are what HIGHLIGHT stores. Highlighting wraps the
 * selected text in spans without changing the text, so stored offsets stay valid: the first span
 * carries the id, all spans of one highlight carry it in data-hl.
 */
public class HighlightScript {

	// Defines window.aelHl once per page: texts() the text nodes, pos() the offset of a
	// boundary point, at() the node and offset of an offset, get/select the selection as
	// offsets, wrap() the spans around the selection, each() a function on every span of an id.
	private static final String HELPERS = "if(!window.aelHl){window.aelHl={"
			+ "texts:function(){var w=document.createTreeWalker(document.body,NodeFilter.SHOW_TEXT,null,false),a=[],n;"
			+ "while((n=w.nextNode()))a.push(n);return a;},"
			+ "pos:function(c,o){var t=this.texts(),s=0,i;"
			+ "if(c.nodeType==3){for(i=0;i<t.length&&t[i]!==c;i++)s+=t[i].length;return s+o;}"
			+ "var r=document.createRange();r.setStart(c,o);"
			+ "for(i=0;i<t.length&&r.comparePoint(t[i],0)<0;i++)s+=t[i].length;return s;},"
			+ "at:function(n,end){var t=this.texts(),s=0;"
			+ "for(var i=0;i<t.length;i++){var l=t[i].length;if(n<s+l||(end&&n==s+l))return[t[i],n-s];s+=l;}"
			+ "return t.length?[t[t.length-1],t[t.length-1].length]:null;},"
			+ "get:function(){var s=window.getSelection();if(!s||!s.rangeCount||s.isCollapsed)return '0,0';"
			+ "var r=s.getRangeAt(0);return this.pos(r.startContainer,r.startOffset)+','+this.pos(r.endContainer,r.endOffset);},"
			+ "select:function(b,e){var x=this.at(b,false),y=this.at(e,true);if(!x||!y)return;"
			+ "var r=document.createRange();r.setStart(x[0],x[1]);r.setEnd(y[0],y[1]);"
			+ "var s=window.getSelection();s.removeAllRanges();s.addRange(r);},"
			+ "wrap:function(id,under,color){var s=window.getSelection();if(!s.rangeCount||s.isCollapsed)return;"
			+ "var r=s.getRangeAt(0),t=this.texts(),p=[],i;"
			+ "for(i=0;i<t.length;i++){var n=t[i];if(!r.intersectsNode(n))continue;"
			+ "if(/^(SCRIPT|STYLE)$/.test(n.parentNode.nodeName.toUpperCase()))continue;"
			+ "var a=n===r.startContainer?r.startOffset:0,b=n===r.endContainer?r.endOffset:n.length;"
			+ "if(a<b&&/\\S/.test(n.data.substring(a,b)))p.push([n,a,b]);}"
			+ "for(i=0;i<p.length;i++){var m=p[i][0];if(p[i][2]<m.length)m.splitText(p[i][2]);if(p[i][1]>0)m=m.splitText(p[i][1]);"
			+ "var sp=document.createElement('span');sp.setAttribute('data-hl',id);if(i==0)sp.id=id;"
			+ "if(under){sp.style.textDecoration='underline';sp.style.webkitTextDecorationColor=color;sp.style.textDecorationColor=color;}"
			+ "else sp.style.backgroundColor=color;"
			+ "m.parentNode.insertBefore(sp,m);sp.appendChild(m);}"
			+ "s.removeAllRanges();},"
			+ "each:function(id,f){var a=document.getElementsByTagName('span');"
			+ "for(var i=0;i<a.length;i++)if(a[i].getAttribute('data-hl')===id)f(a[i]);}"
			+ "};}";

	private static Object run(WebEngine eng, String call) {
		return eng.executeScript(HELPERS + call);
	}

	/**
	 * Puts the helpers into the page; a second call does nothing. Every method below does it too.
	 */
	public void HighLight(WebEngine eng) {
		eng.executeScript(HELPERS);
	}

	/**
	 * The selection as "start,end" text offsets; "0,0" when nothing is selected.
	 */
	public String getHighlightedTextSelection(WebEngine eng) {
		try {
			Object pos = run(eng, "aelHl.get();");
			if (pos instanceof String && ((String) pos).contains(",")) {
				return (String) pos;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0,0";
	}

	/**
	 * Selects the text between two text offsets, replacing the selection.
	 */
	public void makeSelectionBetweenEnds(WebEngine eng, int start, int end) {
		run(eng, "aelHl.select(" + start + "," + end + ");");
	}

	/**
	 * Gives the selected text the background colour, as the highlight or note with this span id,
	 * and clears the selection.
	 */
	public void highLightSelection(WebEngine eng, String spanId, String color) {
		run(eng, "aelHl.wrap('" + Script.escapeJs(spanId) + "',false,'" + Script.escapeJs(color) + "');");
	}

	/**
	 * Underlines the selected text in the colour, as the underline with this span id, and clears
	 * the selection.
	 */
	public void underLineSelection(WebEngine eng, String spanId, String color) {
		run(eng, "aelHl.wrap('" + Script.escapeJs(spanId) + "',true,'" + Script.escapeJs(color) + "');");
	}

	public void setFontColor(WebEngine eng, String spanId, String color) {
		run(eng, "aelHl.each('" + Script.escapeJs(spanId) + "',function(e){e.style.color='" + Script.escapeJs(color) + "';});");
	}

	/**
	 * Dims the highlight colour, for the night theme.
	 */
	public void setOpacity(WebEngine eng, String spanId) {
		run(eng, "aelHl.each('" + Script.escapeJs(spanId) + "',function(e){e.style.opacity='0.7';});");
	}

	public void changeBgColorByID(WebEngine eng, String spanId, String color) {
		run(eng, "aelHl.each('" + Script.escapeJs(spanId) + "',function(e){e.style.backgroundColor='" + Script.escapeJs(color) + "';});");
	}
}
