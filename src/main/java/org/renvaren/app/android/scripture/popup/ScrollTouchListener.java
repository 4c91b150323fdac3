/*
 * Gives touch feedback on popup buttons. On down, move and up it compares the touch point with
 * each cached button rectangle, tints the button under the finger and restores every other button
 * to its own back color.
 */
package org.renvaren.app.android.scripture.popup;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.Iterator;
import java.util.Map;

import org.renvaren.app.android.common.components.PopupButton;

class ScrollTouchListener implements View.OnTouchListener {

	 final SelectionPopup selectionPopup;
	
	ScrollTouchListener(SelectionPopup selectionPopup) {
		this.selectionPopup = selectionPopup;
	}

	/**
	 * Highlights the button under the touch point while touching. 
	 */
	@Override
	public boolean onTouch(View v, MotionEvent me) {
		if (me.getAction() == MotionEvent.ACTION_DOWN 
				|| me.getAction() == MotionEvent.ACTION_MOVE
				|| me.getAction() == MotionEvent.ACTION_UP) {
		    
			// get the touch x and y (relative to scrolled positions)
		    int x = (int) me.getRawX();
		    // Adding the scroll offset to raw screen Y maps the touch into the coordinates cached
		    // at first layout, before any scrolling.
		    int y = (int) me.getRawY() + selectionPopup.scrollView.getScrollY();
		    
		    Iterator it = selectionPopup.cardBounds.entrySet().iterator();
		    while(it.hasNext()) {
		    	Map.Entry pairs = (Map.Entry)it.next();
				PopupButton b = (PopupButton)pairs.getKey();
				Rect rc = (Rect)pairs.getValue();
				// On ACTION_UP no rectangle qualifies, so every button returns to its default
				// color.
				if(rc.contains(x, y) && me.getAction() != MotionEvent.ACTION_UP) {
					b.setBackgroundColor(Color.parseColor("#a3a38e"));
			    } else {
			    	// return to default
			    	b.setBackgroundColor(b.getBackColor());
			    }
		    }

		    
		}
		// Returning false leaves the event unconsumed, so the button's click listener still runs.
		return false;
	}
}
