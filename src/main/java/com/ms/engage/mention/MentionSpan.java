/*
 * Draws and handles taps on a highlighted span that stands either for a mention, built from a
 * MentionTextSource, or for a link, built from a URL string. Each constructor picks a normal
 * colour pair from the mention id (self, other, or none) plus a shared selected pair, and
 * updateDrawState paints whichever pair matches the selected flag. A tap on a link span opens the
 * URL in a viewer, holding the selected colours only while the launch runs. A tap on a mention
 * span toggles selection inside its MentionMultiAutoCompleteTextView host and hands the span back
 * to it through insertMention. The text shown comes from the source in the current DisplayMode.
 */
package com.ms.engage.mention;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Browser;
import android.text.Editable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ms.engage.ColorResources;
import com.ms.engage.Engage;
import com.ms.engage.mention.MentionTextSource.DisplayMode;
import com.ms.engage.widget.MentionMultiAutoCompleteTextView;

public class MentionSpan extends ClickableSpan {
	
	// Diplay span colors
	private int normalBgColor;
	private int normalColor;
	private int selectedBgColor;
	private int selectedColor;
	
	/**
	 * Passed to source.getDisplayText, so changing it changes the text getDisplayText returns for
	 * this span.
	 */
	private DisplayMode displayMode = DisplayMode.FULL;
	private boolean selected = false;
	private MentionTextSource source;
	/**
	 * Set only by the URL constructor; when it is non-empty, onClick opens it instead of toggling
	 * selection.
	 */
	private String url; 
	/**
	 * Constructor
	 */
	public MentionSpan(Context context, MentionTextSource source) {
		this.source = source;
		String id = source.getMentionId();
		Resources resources = context.getResources();
		// A source with a null id gets a transparent background, so only the text colour marks it.
		if (id != null) {
			// Normal mode - not in the process of deletion or selection
			if (id.equals(Engage.selfName)) {
				normalColor = Color.WHITE;
				normalBgColor = resources.getColor(ColorResources.mention_self);
			} else {
				normalColor = resources.getColor(ColorResources.mention_unselected);
				normalBgColor = resources.getColor(ColorResources.mention_other);
			}
		} else {
			normalColor = resources.getColor(ColorResources.mention_unselected);
			normalBgColor =  Color.TRANSPARENT;
		}

		// Selected
		selectedColor = Color.WHITE;
		selectedBgColor = resources.getColor(ColorResources.mention_selected);
	}
	
	public MentionSpan(Context context, String url) {
		this.url = url;
		Resources resources = context.getResources();
		if(this.url != null){
			if(this.url != null && this.url.contains("mention")){
				// The id is the last path segment up to any ":-:" marker, e.g.
				// ".../mention/u1:-:Name" gives "u1", which is then compared with Engage.selfName.
				String id = url.substring(url.lastIndexOf('/') + 1, url.length()).split(":-:")[0];
				// Normal mode - not in the process of deletion or selection
				if (id != null && id.equals(Engage.selfName)) {
					normalColor = Color.WHITE;
					normalBgColor = resources.getColor(ColorResources.mention_self);
				} else {
					normalColor = resources.getColor(ColorResources.mention_unselected);
					normalBgColor = resources.getColor(ColorResources.mention_other);
				}	
			}else{
				// URLs without "mention" render like a plain link, with no background.
				normalColor = resources.getColor(ColorResources.mention_unselected);
				normalBgColor =  Color.TRANSPARENT;
			}
		} else {
			normalColor = resources.getColor(ColorResources.mention_unselected);
			normalBgColor =  Color.TRANSPARENT;
		}

		// Selected
		selectedColor = Color.WHITE;
		selectedBgColor = resources.getColor(ColorResources.mention_selected);
	}
	
	
	public DisplayMode getDisplayMode() {
		return displayMode;
	}

	public void setDisplayMode(DisplayMode mode) {
		this.displayMode = mode;
	}
	
	/**
	 * Whether or not the span is selected
	 */
	public void setSelected(boolean isSelected) {
		this.selected = isSelected;
	}

	public String getDisplayText() {
		return source.getDisplayText(displayMode);
	}

	public MentionTextSource getSource() {
		return source;
	}
	
	public boolean isSelected() {
		return this.selected;
	}
	
	@Override
	public void onClick(View widget) {
		if(url != null && url.length() > 0){
			// The span is selected and redrawn before the launch and cleared afterwards, so the
			// highlight only flashes; an exception such as no app handling the URI is printed, and
			// selection is still reset.
			setSelected(true);
			widget.invalidate();
			Uri parsed_linkify = Uri.parse(url);
			Context context = widget.getContext();
			try{
				Intent intent = new Intent(Intent.ACTION_VIEW, parsed_linkify);
				// Browser.EXTRA_APPLICATION_ID tags the intent with this package so a browser can
				// reuse one window for links from this app.
				intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
				context.startActivity(intent);
			}catch(Exception e){
				e.printStackTrace();
			}
			setSelected(false);
			widget.invalidate();
		}else{
			// Mention spans assume the tapped widget is a MentionMultiAutoCompleteTextView; any
			// other widget makes this cast throw.
			MentionMultiAutoCompleteTextView parent = (MentionMultiAutoCompleteTextView)widget;
			Editable text = parent.getText();
			if (text == null) return;  
			int end = text.getSpanEnd(this);
			// The cursor is placed right after the span before its selection is toggled.
			parent.setSelection(end);
			// Going from unselected to selected first asks the parent to clear its mention spans,
			// then the flag flips and insertMention gets this span.
			if (!isSelected()) {
				parent.clearMentionSpans();
			}
			setSelected(!isSelected());
			parent.insertMention(this);
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		if (isSelected()) {
			ds.setColor(selectedColor);
			ds.bgColor = selectedBgColor;
		} else {
			ds.setColor(normalColor);
			ds.bgColor = normalBgColor;
		}

		// ClickableSpan underlines by default; turning it off leaves only the colour pair as the
		// marker.
		ds.setUnderlineText(false);
	}

}
