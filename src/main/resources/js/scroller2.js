/*
 * scroller2.js - double page view of the fixed-layout reader.
 * Fits the spread (.wrapper holding #page1 and #page2 side by side) into the window and
 * centres it. When the reader zooms the web view it sets window.fxlZoom to the zoom first, so the
 * fit is kept in screen pixels: the spread grows with the zoom and can be moved with the scroll
 * bars. A change of the window's size fits the spread again.
 */
(function ($) {
	function fit() {
		var wrap = $('.wrapper'), el = wrap[0], doc = document.documentElement;
		if (!el) return;
		var pw = parseFloat(el.style.width), ph = parseFloat(el.style.height), zoom = window.fxlZoom || 1;
		if (!(pw > 0 && ph > 0 && doc.clientWidth > 0 && doc.clientHeight > 0)) return;
		var s = Math.min(doc.clientWidth * zoom / pw, doc.clientHeight * zoom / ph);
		$('body').css({ margin: 0, padding: 0 });
		$('#page1, #page2').css({ height: '100%', overflow: 'hidden' });
		wrap.css({ zoom: s, 'margin-left': 'auto', 'margin-right': 'auto' });
		var spare = doc.clientHeight - ph * s;
		$('body').css({ 'padding-top': Math.max(0, Math.floor(spare / 2)) + 'px',
			overflow: (pw * s > doc.clientWidth + 1 || spare < -1) ? 'auto' : 'hidden' });
	}
	$(document).ready(fit);
	$(window).load(fit).resize(fit);
})(jQuery);
