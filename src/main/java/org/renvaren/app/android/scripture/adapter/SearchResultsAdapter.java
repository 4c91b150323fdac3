/*
 * Fills search result rows with a formatted verse reference and the result's context rendered from
 * HTML. The two typefaces are loaded once and applied to each row. Each row reads its SearchResult
 * from the project's history at the same position. References follow the project's settings for
 * number formatting and right-to-left order.
 */
package org.renvaren.app.android.scripture.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.renvaren.app.android.common.FontHelper;
import org.renvaren.app.android.scripture.R;
import org.renvaren.app.scripture.Book;
import org.renvaren.app.scripture.Project;
import org.renvaren.app.scripture.SearchResult;
import org.renvaren.app.scripture.VerseRange;
import org.renvaren.app.settings.AppSettings;

public class SearchResultsAdapter extends ArrayAdapter {
	
	private Typeface referenceTypeface, contextTypeface;
	private Project project;
	private LayoutInflater inflater;
	
	public SearchResultsAdapter(Context context, Project project, List results) {
		super(context, 0, results);
		
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.project = project;
		
		this.referenceTypeface = FontHelper.INSTANCE.getTypeface(context, project, "ui.search.results-reference");
		this.contextTypeface = FontHelper.INSTANCE.getTypeface(context, project, "ui.search.results-context");
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TextView referenceText;
		TextView contextText;
		ViewHolder holder;
		
		// Only a new row is inflated; a recycled row reuses the text views cached in its tag.
		if (view == null) {
			view = inflater.inflate(R.layout.search_results_item, parent, false);
			
			holder = new ViewHolder(this);
			
			holder.referenceText = (TextView) view.findViewById(R.id.item_reference);
			holder.contextText = (TextView) view.findViewById(R.id.item_context);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		referenceText = holder.referenceText;
		contextText = holder.contextText;
		
		SearchResult result = null;
		
		// With no project or no result, a recycled row keeps the text it showed before.
		if (project != null) {
			result = (SearchResult) project.getHistory().get(position);
		}
		
		if (result != null) {
			String reference = "";
			VerseRange range = result.getVerseRange();
			// A result with no verse range shows an empty reference.
			if (range != null) {
				reference = buildResultText(range);
			}
			
			FontHelper.INSTANCE.applyTypeface(project, referenceText, "ui.search.results-reference", referenceTypeface);
			referenceText.setText(reference);
			
			FontHelper.INSTANCE.applyTypeface(project, contextText, "ui.search.results-context", contextTypeface);
			contextText.setText(Html.fromHtml(result.getContextHtml()));
		}
		
		return view;
	}
	
	/**
	 * This method formats the text describing the search result based on the VerseRange value.
	 * 
	 * @param range the verse range of the search result
	 * 
	 * @return the formatted result string
	 */
	private String buildResultText(VerseRange range) {
		String resultText = "";
		String bookName = "";
		
		// A book that is not found leaves the name empty, so the text starts with a space, e.g. "
		// 3:16".
		Book book = project.getFirstEntry().findBookById(range.getBookId());
		if (book != null) {
			bookName = book.getName();
		}
		
		// Right-to-left layout is used only when there is a book name to place.
		boolean rightToLeft = this.getSettings().isRightToLeft() && !StringUtils.isEmpty(bookName);
		
		// The chapter and verse numbers both go through the settings' number formatting before
		// being joined.
		String chapter = this.getSettings().formatNumber(Integer.toString(range.getChapter()));
		
		if (rightToLeft) { 
			resultText += " " + bookName + " " + chapter;
		} else {
			resultText += bookName + " " + chapter;
		}
		
		String verses = this.getSettings().formatNumber(range.format());
		if (StringUtils.isNotEmpty(verses)) {
			if (rightToLeft) {
				resultText += "\u200F:" + verses;
			} else {
				resultText += ":" + verses;
			}
		}
		
		return resultText;
	}
	
	/**
	 * Settings are taken from the project's store on each call.
	 */
	private AppSettings getSettings() {
		return this.project.getStore();
	}
}
