/*
 * Builds and shows three kinds of popup window anchored to a view: a book list or grid, a chapter
 * grid, and a font-size and color-theme panel, each sized from display measurements and settings
 * in the project's store. Each book or chapter popup inflates a layout, fills rows with
 * PopupButtons kept in buttons, clears layoutCached and registers a layout listener that caches
 * button bounds, then calls showPopup. Touch, click, scroll and dismiss listeners call back into
 * this object. It forwards book, chapter, font-size and theme changes to the activity through
 * OnSelectListener and OnTextConfigChangeListener.
 */
package org.renvaren.app.android.scripture.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.renvaren.app.android.common.FontHelper;
import org.renvaren.app.android.common.components.ObservableScrollView;
import org.renvaren.app.android.common.components.PopupButton;
import org.renvaren.app.android.common.components.ScrollViewListener;
import org.renvaren.app.android.common.components.Translations;
import org.renvaren.app.android.common.utils.DisplayUtils;
import org.renvaren.app.android.scripture.R;
import org.renvaren.app.android.scripture.fragment.FootnoteFragment;
import org.renvaren.app.fontface.FontFace;
import org.renvaren.app.theme.ColorTheme;
import org.apache.commons.lang3.StringUtils;
import org.renvaren.app.settings.AppSettings;
import org.renvaren.app.scripture.Book;
import org.renvaren.app.scripture.Chapter;
import org.renvaren.app.scripture.Project;
import org.renvaren.app.scripture.RenderContext;

public class SelectionPopup implements ScrollViewListener {

	/**
	 * popup window
	 */
	private PopupWindow popupWindow = null;
	/**
	 * Supplies books, chapters and the settings store; the listener classes also read it directly.
	 */
	Project project;
	private Activity activity;
	private View anchorView;
	/**
	 * Tag of the introduction button; ChapterClickListener maps it to chapter 0.
	 */
	static String introTag = "intro";
	/**
	 * Maps each PopupButton to its on-screen Rect; GlobalLayoutListener fills it, and touch
	 * highlighting and scroll resets read it.
	 */
	protected Map cardBounds = new HashMap();
	/**
	 * False after a popup is built and true once bounds are cached, so later layout passes do not
	 * measure again.
	 */
	protected boolean layoutCached;
	/**
	 * Every button of the book or chapter popup being built, in creation order; each of those
	 * popups replaces it with a new list.
	 */
	protected List buttons = null;
	private OnSelectListener selectListener = null;
	/**
	 * Scroll view of the latest book or chapter popup. Scroll events from any other view are
	 * ignored, and its scroll offset corrects touch coordinates.
	 */
	ObservableScrollView scrollView;
	/**
	 * The activity cast in the constructor; listener classes tell it about font-size and theme
	 * changes.
	 */
	OnTextConfigChangeListener textConfigListener = null;
	/**
	 * Screen insets in pixels, set by the caller; showPopup uses them to cap the window height and
	 * place the window.
	 */
	private int topInset;
	private int bottomInset;
	/**
	 * Set by each book popup from the book-show-glossary setting; isBookVisible reads it.
	 */
	private boolean showGlossary;
	private final int zeroOffset = 0;
	private final int oneColumn = 1;
	// scaled measurements
	private final int smallPadding = 8;
	/**
	 * Values in dp; scaled converts each to pixels before use.
	 */
	private final int mediumPadding = 6;
	private final int borderWidth = 3;
	private final int strokeWidth = 3;
	private final int buttonHeight = 50;
	private final int buttonWidth = 50;
	private final int innerSpacing = 2;
	private final int listSpacing = 3;
	private final int chapterButtonHeight = 50;
	private final int chapterButtonWidth = 50;
	private final int chapterSpacing = 2;
	private final int chapterMargin = 3;
	
	/**
	 * Looks up the display text for a key in the shared Translations instance, for group titles
	 * and the introduction label.
	 */
	protected String translate(String message) {
		return Translations.INSTANCE.get(message);
	}
	/**
	 * The activity must implement both listener interfaces. If it does not, a ClassCastException
	 * naming the missing interface is thrown here, before any popup is shown.
	 */
	public SelectionPopup(Activity activity, Project project, View anchorView) 
	{
		this.activity = activity;
		this.project = project;
		this.anchorView = anchorView;
		try {
	        selectListener = (OnSelectListener) activity;
	    } catch (ClassCastException e) {
	        throw new ClassCastException(activity.toString()
	                + " must implement OnSelectListener");
	    }
		try {
			textConfigListener = (OnTextConfigChangeListener) activity;
	    } catch (ClassCastException e) {
	        throw new ClassCastException(activity.toString()
	                + " must implement OnTextConfigChangeListener");
	    }
	}

	/**
	 * A second call does nothing, because the window is null after the first.
	 */
	public void dismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
	    }
	}

	public void setTopInset(int top) {
		this.topInset = top;

	}
	/**
	 * Makes a button into a theme swatch: a rounded rectangle filled with that theme's
	 * ui.background color. The border is white under the Dark theme and gray otherwise, 3 px wide
	 * for the active theme and 1 px for the rest. The theme name goes in the tag for
	 * ThemeClickListener.
	 */
	@SuppressLint("NewApi")
	public void styleButton(LinearLayout layout, PopupButton button, String theme) {
		String currentTheme = project.getStore().getColorTheme();
		String clr = project.getStore().getPropertyValueForTheme("ui.background", "background-color", theme);
		GradientDrawable gd = new GradientDrawable();  // prepare for a round rect
		gd.setColor(Color.parseColor(clr));
		gd.setCornerRadius(5);
		int borderColor = currentTheme.equals("Dark") ? Color.WHITE : Color.GRAY;
		// the current theme gets a thicker border
		gd.setStroke(theme.equals(currentTheme) ? borderWidth : 1, borderColor);
		// setBackground exists only from API 16; older versions take setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){ // android 4.1+ 
			button.setBackground(gd);
		} else {
			button.setBackgroundDrawable(gd);
		}
		button.setTag(theme);
		layout.addView(button);
		bindThemeClick(button);
	}
	
	public void applyTextStyle(TextView tv, String key) {
		FontHelper.INSTANCE.setTextStyle(this.project, tv, key, activity);
	}
	/**
	 * Shows a FootnoteFragment dialog tagged popup, using the body.footnote background color. Any
	 * earlier fragment with that tag is removed in the same transaction, which is added to the
	 * back stack. The activity must be an AppCompatActivity for the casts.
	 */
	public void showFootnote(String ref, RenderContext rcontext) {

		// fragment stuff
		FragmentTransaction ft = ((AppCompatActivity) this.activity).getSupportFragmentManager().beginTransaction();
		
		// Get the previous fragment
		Fragment prev = ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentByTag("popup");
		if (prev != null) {
			ft.remove(prev);
		}
		// Create and show the dialog
		ft.addToBackStack(null);
		String colorName = "body.footnote";
		int clr = Color.parseColor(this.project.getStore().getColorPropertyValue(colorName, "background-color"));
		
		FootnoteFragment fragment = FootnoteFragment.newInstance(ref, clr);
		
		fragment.setRenderContext(rcontext);
		fragment.show(ft, "popup");
	
	}
	
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		// Only vertical movement of this popup's own scroll view matters. It returns every cached
		// button to its default color, clearing any touch highlight.
		if(scrollView == this.scrollView) {
		    if(y != oldy) {
		    	Iterator it = cardBounds.entrySet().iterator();
			    while(it.hasNext()) {
			    	Map.Entry pairs = (Map.Entry)it.next();
					PopupButton b = (PopupButton)pairs.getKey();
					b.setBackgroundColor(b.getBackColor());
			    }  
		    }
		}
		
	}

	/**
	 * Lays out visible books either one per row with full titles, or as a grid of short-name
	 * buttons, with optional group title rows. It accumulates the window size in pixels while
	 * adding views, then shows the window.
	 */
	@SuppressLint("RtlHardcoded")
	public void showBookPopup(boolean displayFullTitle) {
		
		// Get layout from settings
		AppSettings store = this.project.getStore();
			
		int height = scaled(buttonHeight);
		int margin = scaled(innerSpacing);
		int padding = scaled(listSpacing);
		int divPadding = scaled(3);
		int pad = scaled(smallPadding);
		
		
		// initialize a pop up window type
		LayoutInflater layoutInflater 
		  = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.popup_select, null);
		LinearLayout rows = (LinearLayout) popupView.findViewById(R.id.rows);
		scrollView = (ObservableScrollView) popupView.findViewById(R.id.scrollView);
		scrollView.setScrollViewListener(this);

		// Side padding includes the extra div padding that is also counted in popupFrameWidth.
		rows.setPadding(padding + divPadding, padding, padding + divPadding, padding);	
		scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		LinearLayout currentRow = null;
		// Screen width less 20 px, capped at 800 px; for example, a 1080 px screen gives 800 and a
		// 600 px screen gives 580.
		int windowWidth = Math.min(DisplayUtils.getScreenWidth(this.activity) - 20, 800); // max width of window on wide devices

		// constants for controlling layout
		int popupFrameWidth = pad * 2 + scaled(mediumPadding) * 2 + padding * 2 + divPadding * 2;
		
		int cardWidth;
		int columnCount;
		int cardButtonWidth;
		int buttonPadding;
		String fontKey;
		
		// Full-title mode uses one column spanning the width; grid mode fits as many fixed 50 dp
		// cards as the width allows.
		if(displayFullTitle) {
			buttonPadding = scaled(3) * 2;
			cardWidth = windowWidth - popupFrameWidth;
			columnCount = 1;
			cardButtonWidth = cardWidth - margin * 2;
			fontKey = "ui.text.book";
		} else {
			buttonPadding = scaled(3);
			cardButtonWidth = scaled(50);
			cardWidth = margin * 2 + cardButtonWidth;
			// If scaled doubles each value, the frame is 32+24+12+12=80 and a card is 8+100=108,
			// so an 800 px window gives 720/108, that is 6 columns.
			columnCount = (int) Math.floor((windowWidth - popupFrameWidth) / cardWidth);
			fontKey = "ui.button.book";
		}
		// The window is just wide enough for the columns plus the frame; in that example, 80 +
		// 108*6 = 728 px.
		int popupWindowWidth = popupFrameWidth + cardWidth * columnCount;
		int textWidth = cardButtonWidth - scaled(9);
		// Height starts at the frame without the horizontal div padding and grows with each group
		// row and button row added below.
		int windowHeight = popupFrameWidth - divPadding * 2;
		int groupHeight = (int) (height * 0.6);
		
		String groupName = "";
		String lastColorName = "";
		
		buttons = new ArrayList();
		// A new list and a cleared flag make GlobalLayoutListener cache bounds for this popup's
		// buttons.
		layoutCached = false;
		
		showGlossary = store.isEnabled("book-show-glossary");
		
		String theme = store.getColorTheme();
		String backColor = store.getColorPropertyValue(fontKey, "background-color");
		int defaultBackColor;
		// Blank style values fall back to white background and black text.
		if(StringUtils.isNotBlank(backColor)) {
			defaultBackColor = Color.parseColor(backColor);
		} else {
			defaultBackColor = Color.WHITE;
		}
		String color  = store.getColorPropertyValue(fontKey, "color");
		int textColor = StringUtils.isNotBlank(color) ? Color.parseColor(color) : Color.BLACK;
		Typeface tf = FontHelper.INSTANCE.getTypeface(this.activity, this.project, fontKey);
		int baseSize = store.getIntPropertyValue(fontKey, "font-size");
		int style = FontHelper.INSTANCE.getTypefaceStyle(project, fontKey);
		boolean showGroups = store.isEnabled("book-group-titles");
		
		// actually lay out the popup window - principal loop
		int backColor2 = defaultBackColor;
		int buttonCount = 0;
		
		// Hidden books still advance i, because each button's id is its index in the full book
		// list, which BookClickListener passes on as the book index.
		for(int i = 0; i < this.project.getFirstEntry().getBooks().size(); i++) {
			Book book = (Book) project.getFirstEntry().getBooks().get(i);
			if(!isBookVisible(book)) continue;
			// A group row is added whenever the group differs from that of the previous visible
			// book. Clearing currentRow makes the next book start a new button row.
			if(showGroups && !book.getGroup().equals(groupName)) {
				groupName = book.getGroup();
				String groupText = translate(bookGroupKey(groupName));
				LinearLayout groupRow = new LinearLayout(activity);
				groupRow.setOrientation(LinearLayout.HORIZONTAL);
				rows.addView(groupRow);
				
				TextView groupTextView = new TextView(activity);
				LinearLayout.LayoutParams trlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, groupHeight);
				trlp.setMargins(margin, margin, margin, margin);
				groupTextView.setLayoutParams(trlp);
				applyTextStyle(groupTextView, "ui.text.book-group-title");

				groupTextView.setText(groupText);
				groupRow.addView(groupTextView);
				currentRow = null;
				windowHeight += 2*margin + groupHeight;
			}

			// Book colors apply only in grid mode. The color is looked up only when the color name
			// changes; otherwise the previous backColor2 carries over. Blank names, or themes with
			// no value, fall back to the default back color.
			if(!book.getColorName().equals(lastColorName) && !displayFullTitle) {
				lastColorName = book.getColorName();
				if(StringUtils.isBlank(lastColorName)) {
					backColor2 = defaultBackColor;
				} else {
					String clr = store.getBookColors().getValue(book.getColorName(), theme);
					if(StringUtils.isNotBlank(clr)) {
						backColor2 = Color.parseColor(clr);
					} else {
						backColor2 = defaultBackColor;
					}
				}
			}

			// A new row starts for the first button, after a group title, or when the row already
			// holds columnCount buttons.
			if(currentRow == null || buttonCount == columnCount) {
				
				// start row again
				currentRow = new LinearLayout(activity);
				currentRow.setOrientation(LinearLayout.HORIZONTAL);
				rows.addView(currentRow);
				buttonCount = 0;
				windowHeight += 2 * margin + height;
			}
			PopupButton button = createButton(cardButtonWidth, height, margin, buttonPadding, LinearLayout.HORIZONTAL);
			
			button.setBackgroundColor(backColor2);
			
			button.setTextColor(textColor);
			button.setTypeface(tf, style);
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, baseSize);
			if(displayFullTitle) {
				button.setGravity(store.isRightToLeft() ? Gravity.RIGHT
						| Gravity.CENTER_VERTICAL : Gravity.LEFT | Gravity.CENTER_VERTICAL);
				String buttonText = book.getLongName();
				if(StringUtils.isBlank(buttonText)) {
					buttonText = book.getName();
				}
				if(store.isRightToLeft()) {
					buttonText = " " + buttonText;
				}
				button.setText(buttonText);
			} else {
				
				// Grid buttons prefer the abbreviation, then the long name, then the name.
				String buttonText = book.getAbbreviation();
				if(StringUtils.isBlank(buttonText)) {
					buttonText = book.getLongName();	
				}
				if(StringUtils.isBlank(buttonText)) {
					buttonText = book.getName();	
				}
				button.setText(buttonText);

			}
			
			DisplayUtils.fitTextToWidth(button, textWidth);
			button.setId(i);
			// Only grid buttons get touch highlighting.
			if(!displayFullTitle)
				bindTouchHighlight(button);
			bindBookClick(button);
			
			currentRow.addView(button);
			buttons.add(button);
			buttonCount++;
		}
		int backColorPopup =  getPopupBackgroundColor();
		popupView.findViewById(R.id.insideView).setBackgroundColor(backColorPopup);
		rows.setBackgroundColor(backColorPopup);
		
		// The layout listener is attached before the window is shown, so it sees the first layout
		// pass.
		registerLayoutListener(rows);
		showPopup (popupView, popupWindowWidth, windowHeight, Gravity.LEFT);
	}

	public void setBottomInset(int bottomInset) {
		this.bottomInset = bottomInset;
	}

	public boolean isShowing() {
		return popupWindow != null;
	}

	/**
	 * Builds a grid of chapter number buttons, with a full-width introduction button first when
	 * the book has one. It picks the column count to fit the screen, then shows the window.
	 */
	public void showChapterPopup() {
		
		int width = scaled(chapterButtonWidth);
		int height = scaled(chapterButtonHeight);
		int margin = scaled(chapterSpacing);
		int padding = scaled(chapterMargin);
		int rowPadding = scaled(3);
		int divPadding = scaled(3);
		int pad = scaled(smallPadding);
		
		// initialize a pop up window type
		LayoutInflater layoutInflater 
		  = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View popupView = layoutInflater.inflate(R.layout.popup_select, null);
		
		LinearLayout rows = (LinearLayout) popupView.findViewById(R.id.rows);
		scrollView = (ObservableScrollView) popupView.findViewById(R.id.scrollView);
		scrollView.setScrollViewListener(this);

		rows.setPadding(rowPadding + divPadding, rowPadding, rowPadding + divPadding, rowPadding);	
		scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		// before laying it out, decide how big it should be from the size
		// of the device and the number of chapters in the current book
		Book book = project.getBook();
		
		// Get layout from settings
		AppSettings store = project.getStore();
		
		List<Chapter> chapters;
		// With hide-empty-chapters on, only the book's visible chapters get buttons.
		if(store.isEnabled("hide-empty-chapters")) {
			chapters = book.getVisibleChapters();
		} else {
			chapters = book.getChapters();
		}

		// constants for controlling layout
		int popupFrameWidth = pad*2 + scaled(mediumPadding) * 2 + rowPadding*2 + divPadding * 2;

		int heightIntro = (int)(height * 0.7);
		
		// The window may use at most 97% of the screen width and 80% of its height.
		int maxWindowWidth = (int)(DisplayUtils.getScreenWidth(this.activity) * 0.97);
		int maxWindowHeight = (int)(DisplayUtils.getScreenHeight(this.activity) * 0.8);

		int button_height_outer = height + margin * 2;
		int buttonOuterHeightIntro = heightIntro + margin * 2; // total height of an intro button

		// explore options for how to lay out this chapter popup:
		// add columns while the popup is too high and there is still room for another column
		int columnCount = 5;
		// Starts at five columns and adds one while the grid is taller than maxWindowHeight and
		// another column still fits. For example, 150 chapters in 108 px rows need 30 rows at 5
		// columns, over 3240 px, so columns are added. When the width runs out, the last count is
		// kept and showPopup caps the height.
		boolean bFound = false;
		while(!bFound) {
			int thisHeight = (int)Math.ceil((double)chapters.size() / columnCount) * button_height_outer + popupFrameWidth;
			int thisWidth = (margin * 2 + width) * columnCount + popupFrameWidth;
			if(book.hasIntroduction()) {
				thisHeight += buttonOuterHeightIntro;
			}
			if(thisHeight > maxWindowHeight) {
				if(thisWidth < maxWindowWidth - (margin * 2 + width)) {
					// try different arrangement
					columnCount++;
					continue;
				}
				// settle for last one
				bFound = true;
				continue;
			}
			bFound = true;
		}
		int rowCounter = 0;
		
		buttons = new ArrayList();
		layoutCached = false;
		int contentHeight = popupFrameWidth - divPadding * 2;
		// Width comes from the final column count; contentHeight grows as rows are added.
		int windowWidth = popupFrameWidth + (margin * 2 + width) * columnCount;
		
		if(book.hasIntroduction()) {
			LinearLayout introRow = new LinearLayout(activity);
			introRow.setOrientation(LinearLayout.HORIZONTAL);
			rows.addView(introRow);
			contentHeight += buttonOuterHeightIntro;
			// The introduction button spans the row: columnCount widths plus the inner margins;
			// for example, 5 columns of 100 px with 4 px margins give 32 + 500 = 532 px.
			PopupButton introButton = createButton(margin * 2 * (columnCount - 1) + width * columnCount, heightIntro, margin, padding, LinearLayout.HORIZONTAL);
			int introBack = Color.parseColor(store.getColorPropertyValue("ui.button.chapter-intro", "background-color"));
			introButton.setBackgroundColor(introBack); 
			String fntKey = "ui.button.chapter-intro";
			String color = store.getColorPropertyValue(fntKey, "color");
			introButton.setTextColor(StringUtils.isNotBlank(color) ? Color.parseColor(color) : Color.BLACK);
			applyTextStyle(introButton, fntKey);
			
			introButton.setText(translate("Chapter_Introduction_Title"));
			introButton.setTag(introTag);
			bindChapterClick(introButton);
			introRow.addView(introButton);
			buttons.add(introButton);
		}
						
		int backColor = Color.parseColor(store.getColorPropertyValue("ui.button.chapter-number", "background-color")); 
		String color = store.getColorPropertyValue("ui.button.chapter-number", "color"); 
		int textColor = StringUtils.isNotBlank(color) ? Color.parseColor(color) : Color.BLACK;
		Typeface tf = FontHelper.INSTANCE.getTypeface(this.activity, this.project, "ui.button.chapter-number");
		
		int baseSize = store.getIntPropertyValue("ui.button.chapter-number", "font-size");
		int style = FontHelper.INSTANCE.getTypefaceStyle(project, "ui.button.chapter-number");
		// Right-to-left comes from the font face of the chapter-number style; with no matching
		// face, rows run left to right.
		String fontFamily = store.getPropertyValue("ui.button.chapter-number", "font-family");
		FontFace ff = project.getStore().getFontFaces().findFace(fontFamily, "", "");
		boolean rightToLeft;
		if(ff != null) {
			rightToLeft = ff.isRightToLeft();
		} else {
			rightToLeft = false;
		}
		// right-to-left rows are relative layouts so buttons can be placed from the right
		int layoutType = rightToLeft ? 1 : 0;
		
		ViewGroup currentRow = null;
		// Holds the previous button, so a right-to-left button can be placed to its left.
		PopupButton focusButton = null;
		
		// actually lay out the popup window - principal loop
		
		for(int i = 0; i < chapters.size(); i++) { 
			Chapter chapter = chapters.get(i);
			String chapterNumber = Integer.toString(chapter.getChapterNumber());
			String buttonText = store.formatNumber(chapterNumber);
			
			PopupButton last;
			// A continued row keeps the previous button as anchor. A new row has none, so its
			// first right-to-left button aligns to the parent's right edge.
			if(currentRow != null && rowCounter != columnCount) {
				last = focusButton;
			} else {
				if(!rightToLeft) {
					currentRow = new LinearLayout(activity);
					((LinearLayout)currentRow).setOrientation(LinearLayout.HORIZONTAL);
				} else {
					currentRow = new RelativeLayout(activity);
					currentRow.setLayoutParams(new RelativeLayout.LayoutParams(
					           ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				}
				rows.addView(currentRow);
				contentHeight += button_height_outer;
				last = null;
				rowCounter = 0;
			}
			// layoutType 1 yields RelativeLayout params for right-to-left rows. 0 equals
			// LinearLayout.HORIZONTAL and yields LinearLayout params.
			focusButton = createButton(width, height, margin, padding, layoutType);
			// Ids offset by 100 identify buttons for the LEFT_OF rules; ChapterClickListener reads
			// the chapter number from the tag, not the id.
			focusButton.setId(i + 100);
			focusButton.setBackgroundColor(backColor); 
			focusButton.setTextColor(textColor);
			focusButton.setTypeface(tf, style);
			focusButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, baseSize);
			focusButton.setText(buttonText); 
			focusButton.setTag(chapterNumber);
			bindChapterClick(focusButton);
			if(rightToLeft) {
				RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams)focusButton.getLayoutParams();
				if(last == null) {
					llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); 
				} else {
					llp.addRule(RelativeLayout.LEFT_OF, last.getId()); 
				}
			}
			currentRow.addView(focusButton);
			buttons.add(focusButton);
			rowCounter++;
		}

		int popupColor = getPopupBackgroundColor();
		popupView.findViewById(R.id.insideView).setBackgroundColor(popupColor);
		rows.setBackgroundColor(popupColor);
		
		registerLayoutListener(rows);
		// Width is capped at maxWindowWidth; showPopup caps the height.
		showPopup (popupView, Math.min(maxWindowWidth, windowWidth), contentHeight, Gravity.LEFT);
	}

	// layoutType 0 creates linear layout parameters, anything else relative layout parameters
	private PopupButton createButton(int width, int height, int margin, int padding, int layoutType) {
		// common processing for buttons
		PopupButton button = new PopupButton(activity);

		ViewGroup.MarginLayoutParams layoutParams;
		// LinearLayout.HORIZONTAL is 0, so callers passing 0 get LinearLayout params and any other
		// value gets RelativeLayout params, which the LEFT_OF rules need.
		if(layoutType == LinearLayout.HORIZONTAL) {
			layoutParams = new LinearLayout.LayoutParams(width, height);
			layoutParams.setMargins(margin, margin, margin, margin);
		} else {
			layoutParams = new RelativeLayout.LayoutParams(width, height);
			layoutParams.setMargins(margin, margin, margin, margin);
		}
		button.setLayoutParams(layoutParams);
		button.setPadding(padding, padding, padding, padding);
		button.setSingleLine();
		button.setGravity(Gravity.CENTER);
		return button;
	}
	

	
	/**
	 * Shows a panel at the top right with a font-size seek bar. When there is more than one color
	 * theme, it adds a row of theme swatches that share 90% of the screen width.
	 */
	public void showFontSizePopup() {
		LayoutInflater layoutInflater 
		  = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		int popupWidth = (int)(DisplayUtils.getScreenWidth(this.activity) * 0.90);
		
		int contentHeight = scaled(100);
		
		View popupView = layoutInflater.inflate(R.layout.popup_fontsize, null);
		LinearLayout rows = (LinearLayout) popupView.findViewById(R.id.insideView);
		
		AppSettings store = this.project.getStore();
		// set up the seek bar
		SeekBar seekBar = (SeekBar) popupView.findViewById(R.id.seekBar1);
		// Progress is an offset from the minimum size; FontSizeSeekListener adds the minimum back.
		// For example, min 12, max 30 and current 18 give max 18 and progress 6; a current size
		// below the minimum gives progress 0.
		seekBar.setMax(store.getMaxTextSize() - store.getMinTextSize());
		seekBar.setProgress(Math.max(0, store.getFontSize() - store.getMinTextSize()));
		seekBar.setOnSeekBarChangeListener(new FontSizeSeekListener(this));
		
		List<ColorTheme> colorThemes = this.project.getStore().getColorThemes();
		if(colorThemes.size() > 1) {
			LinearLayout themeRow = new LinearLayout(activity);
			LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			tp.setMargins(0, scaled(10), 0, scaled(10));
			themeRow.setLayoutParams(tp);
			
			themeRow.setOrientation(LinearLayout.HORIZONTAL);
			rows.addView(themeRow);
			
			int margin = scaled(4);
			int padding = scaled(4);
			// The width left after padding is split evenly between the themes, and each button's
			// margins are taken off. For example, on a 1000 px screen with scaled doubling,
			// (900-32-12-20)/3 = 278 and 278-16 = 262 px per button for three themes.
			int modernButtonWidth = ((popupWidth - scaled(16) - 12 - scaled(10)) / colorThemes.size()) - margin*2;
			int modernButtonHeight = scaled(40);
			
			contentHeight += modernButtonHeight;
			
			Iterator<ColorTheme> it = colorThemes.iterator();
			while(it.hasNext()) {
				ColorTheme ct = it.next(); 
				styleButton(themeRow, createButton(modernButtonWidth, modernButtonHeight, margin, padding, LinearLayout.HORIZONTAL), ct.getName());
			}
		}
		rows.setBackgroundColor(getPopupBackgroundColor());
		
		showPopup (popupView, popupWidth, contentHeight, Gravity.RIGHT);
	}
	private int scaled(int s) {
		return DisplayUtils.dpToPx(this.activity, s);
	}

	/**
	 * Builds the translation key for a group title, with spaces turned into underscores; for
	 * example, a group named Law gives Book_Group_Law.
	 */
	private String bookGroupKey(String key) {
		return ("Book_Group_" + key).replace(" ", "_");
	}

	/**
	 * Glossary books appear only when showGlossary is set; other books always appear.
	 */
	private boolean isBookVisible(Book book) {
		if(book.isGlossary()) {
			return this.showGlossary;
		} else {
			return true;
		}
	}

	void selectBook(int bookIndex) {
		this.selectListener.onBookSelected(bookIndex);
	}

	final void selectChapter(int chapter) {
		this.selectListener.onChapterSelected(chapter);
	}

	private void registerLayoutListener(View rows) {
		ViewTreeObserver vto = rows.getViewTreeObserver(); 
		vto.addOnGlobalLayoutListener(new GlobalLayoutListener(this));		
	}

	private void bindThemeClick(PopupButton button) {
		button.setOnClickListener(new ThemeClickListener(this));
	}


	private void bindBookClick(TextView button) {
		button.setOnClickListener(new BookClickListener(this));
	}

	/**
	 * Chapter buttons get both touch highlighting and a click listener.
	 */
	private void bindChapterClick(TextView button) {
		bindTouchHighlight(button);
		button.setOnClickListener(new ChapterClickListener(this));
	}
	private void bindTouchHighlight(TextView button) {
		button.setOnTouchListener(new ScrollTouchListener(this));
	}
	
	private int getTopInset() {
		return this.topInset;
	}

	private int getBottomInset() {
		return this.bottomInset;
	}
	
	private AppSettings getSettings() {
		return this.project.getStore();
	}
	
	/**
	 * Reads PopupBackgroundColor for the current theme; Color.parseColor throws
	 * IllegalArgumentException if the value is not a color string.
	 */
	private int getPopupBackgroundColor() {
		return Color.parseColor(getSettings().getMainColors().getValue("PopupBackgroundColor", getSettings().getColorTheme()));
	}

	/**
	 * Height is capped to the screen less both insets and 12 px; for example, a 1920 px screen
	 * with insets 48 and 96 allows at most 1764 px.
	 */
	private void showPopup(View view, int windowWidth, int windowHeight, int gravity) {		
		// Create popup window
		int topInset = getTopInset();
		int bottomInset = getBottomInset();
		int availHeight = DisplayUtils.getScreenHeight(this.activity) - topInset - bottomInset - 12;
		windowHeight = Math.min(availHeight, windowHeight);
		popupWindow = new PopupWindow(
			view, windowWidth, windowHeight);
		
		popupWindow.setOutsideTouchable(true);
		// The transparent background, together with outside-touchable, lets a touch outside close
		// the window.
		popupWindow.setBackgroundDrawable(new ColorDrawable(
			Color.TRANSPARENT));

		// Every dismissal passes through PopupDismissListener back to dismiss, which clears the
		// reference.
		popupWindow.setOnDismissListener(new PopupDismissListener(this));
		
		// display the popup at the top, just below the insets
		int inset = topInset + bottomInset;
		// The vertical offset is both insets less the medium padding; for example, insets 48 and
		// 96 with 12 px padding give 132 px from the top.
		int realOffset = inset - scaled(mediumPadding);
		popupWindow.showAtLocation(this.anchorView, gravity | Gravity.TOP, zeroOffset, realOffset);

	}
}
