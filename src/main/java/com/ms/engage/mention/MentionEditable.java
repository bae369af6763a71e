package com.ms.engage.mention;

import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;

//Apply our custom functionality to the editor
public class MentionEditable extends SpannableStringBuilder {


	public MentionEditable(CharSequence text) {
		super(text);

	}

	/**
	 * @return The MentionSpan ending at selectionIndex, or null
	 */
	public MentionSpan findSpanEndingAt(int selectionIndex) {
		// Checks every MentionSpan in the text. The first one in getSpans order whose end equals
		// the index is returned.
		MentionSpan[] spans = getSpans(0, length(), MentionSpan.class);
		if (spans != null) {
			for (MentionSpan span : spans) {
				if (getSpanEnd(span) == selectionIndex) {
					return span;
				}
			}
		}
		return null;
	}

	/**
	 * Overridden to not allow editing of mentions
	 */
	@Override
	public void setSpan(Object what, int start, int end, int flags) {
		// If trying to span a character style
		if (what instanceof CharacterStyle) {
			// A CharacterStyle over a range that already holds a MentionSpan is dropped, so
			// mention styling cannot be overridden.
			MentionSpan[] currSpans = getSpans(start, end, MentionSpan.class);
			// Don't allow overlapping spans of MentionSpans
			if (currSpans != null && currSpans.length > 0) {

				return;
			}
		} else if (Selection.SELECTION_START == what ||
				Selection.SELECTION_END == what) {
			// On empty text the selection spans are pinned to 0, so a stale index cannot point
			// past the end.
			if (length() == 0) {
				start = 0;
				end = 0;
			}
		}

		// Any exception from the base setSpan, such as an out-of-bounds range, is swallowed and
		// the span is not set.
		try {
			super.setSpan(what, start, end, flags);
		} catch (Exception e) {
		}
	}

}
