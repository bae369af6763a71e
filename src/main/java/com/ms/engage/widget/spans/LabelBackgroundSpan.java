/*
 * Builds one Spannable from text parts that each carry a background colour, and paints those parts
 * as rounded labels behind the text. Builder.build joins the parts with single spaces whose width
 * a SpacerSpan sets, stores each part's range and colour in a Style, and covers the whole text
 * with one LabelBackgroundSpan. For each line drawn, drawBackground clears the shared segment list
 * and turns every Style overlapping the line into a whitespace-trimmed Segment placed after the
 * earlier ones. drawSegments then shifts the row by a gravity offset and fills each coloured
 * Segment. Segment positions come from text widths plus separators counted from the line edge, not
 * from where the glyphs were laid out.
 */
package com.ms.engage.widget.spans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.LineBackgroundSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.ReplacementSpan;
import android.util.Pair;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

public final class LabelBackgroundSpan implements LineBackgroundSpan {
    private final float cornerRadius;
    private final float padding;
    private final float separatorWidth;
    /**
     * When true, segments are laid out leftwards from the right edge and the gravity offset is
     * subtracted instead of added.
     */
    private final boolean rtl;
    /**
     * 0 keeps labels at the line start, 1 pushes them to the end and 2 centres them; see
     * computeOffset.
     */
    private final int gravity;
    private final RectF bounds = new RectF();
    /**
     * Reused for every rounded rectangle; its colour is switched per segment, independent of the
     * text paint passed to drawBackground.
     */
    private final Paint paint = new Paint();
    /**
     * One Style per part in append order, each holding the part's range in the built text and its
     * colour.
     */
    private final List<Segment.Style> styles = new ArrayList<>();
    /**
     * Rebuilt from scratch on every drawBackground call, so it only describes the line currently
     * being drawn.
     */
    private final List<Segment> segments = new ArrayList<>();

    private LabelBackgroundSpan(Builder builder) {
        paint.setAntiAlias(true);
        cornerRadius = builder.cornerRadius;
        padding = builder.padding;
        separatorWidth = builder.separatorWidth;
        gravity = builder.gravity;
        for (Pair<CharSequence, Segment.Style> part : builder.parts) {
            if (part.second != null) {
                styles.add(part.second);
            }
        }
        // Direction comes from the first character of the first part alone: U+05D0 to U+06FF means
        // right-to-left. An empty first part gives left-to-right.
        char firstChar = TextUtils.isEmpty(builder.parts.get(0).first) ? 0 : builder.parts.get(0).first.charAt(0);
        rtl = firstChar >= '\u05D0' && firstChar <= '\u06FF';
    }


    /**
     * Called once per line of the text, with start and end bounding that line. It builds the
     * line's segments from each overlapping style and then draws them.
     */
    @SuppressWarnings("NumericCastThatLosesPrecision")
    @Override
    public void drawBackground(Canvas canvas,
                               Paint paint,
                               int left,
                               int right,
                               int top,
                               int baseline,
                               int bottom,
                               CharSequence text,
                               int start,
                               int end,
                               int lineNumber) {
        segments.clear();
        for (Segment.Style style : styles) {
            // The inclusive test also admits a style that only touches the line at one edge; its
            // clamped range is then empty and is dropped below.
            if (start <= style.getEnd() && end >= style.getStart()) {
                CharSequence subtext = text.subSequence(start, end);
                int trimmedLength = TextUtils.getTrimmedLength(subtext);

                // Trim if there are whitespace characters that extend before/after the specified range
                if(!TextUtils.isEmpty(subtext.toString().trim())) { // Skip if segment contains only spaces

                    // start and end are narrowed in place, so later styles in this loop see the
                    // trimmed line and skip this step. Example: a 10-character line holding Red, a
                    // space, Blue and two trailing spaces gives prefix 0 and suffix 2, so end
                    // drops from 10 to 8.
                    if (trimmedLength != subtext.length()) {
                        int prefix = countLeadingWhitespace(subtext);
                        int suffix = countTrailingWhitespace(subtext, prefix);

                        start += prefix;
                        end -= suffix;
                    }

                    // Clamps the trimmed line to the style's own range: with the line at 0..8, a
                    // style at 4..8 gives a segment of 4..8 and a style at 0..3 gives 0..3.
                    int segmentStart = start < style.getStart() ? style.getStart() : start;
                    int segmentEnd = end > style.getEnd() ? style.getEnd() : end;

                    if (segmentStart != segmentEnd) {
                        addSegment(paint, left, right, top, baseline, text, style, segmentStart, segmentEnd);
                    }
                }
            }
        }

        drawSegments(canvas, left, right);
    }

    /**
     * Returns the shift applied to every segment so the row of labels obeys gravity. The content
     * runs from the outer edge of the first segment to the outer edge of the last, in reading
     * order, padding included.
     */
    private float computeOffset(int left, int right) {
        if (segments.isEmpty()) {
            return 0;
        }

        float contentStart;
        float contentEnd;

        if (rtl) {
            contentStart = segments.get(segments.size() - 1).getLeft();
            contentEnd = segments.get(0).getRight();
        } else {
            contentStart = segments.get(0).getLeft();
            contentEnd = segments.get(segments.size() - 1).getRight();
        }

        // The line is widened to cover segments that spill past left or right. Example, left to
        // right, with left 0, right 200, padding 4 and segments at -4..34 and 46..94: line width
        // 204, content 98, remaining 106. Centring gives (106 + 4) / 2 = 55, which moves the row
        // to 51..149.
        float lineWidth = (contentEnd > right ? contentEnd : right) - (contentStart < left ? contentStart : left);
        float contentWidth = contentEnd - contentStart;
        float remainingSpace = lineWidth - contentWidth;

        if (gravity == 2) {
            // Centre the labels in the line
            return (remainingSpace + padding) / 2;
        } else if (gravity == 1) {
            // Push the labels to the end of the line
            return remainingSpace + padding;
        } else {
            // Default
            return 0;
        }
    }

    /**
     * Width taken by the segments already placed on this line: one separator per segment plus
     * their bare text widths, padding excluded. It is zero before the first segment.
     */
    private float measureSegments(CharSequence text) {
        boolean empty = segments.isEmpty();
        return empty ? 0 : separatorWidth * segments.size() + measureText(0, segments.size(), text);
    }

    private float measureText(int i, int k, CharSequence text) {
        float width = 0F;

        for (int j = i; j < k; j++) {
            Segment segment = segments.get(j);
            width += segment.getPaint().measureText(text, segment.getStart(), segment.getEnd());
        }
        return width;
    }

    /**
     * Any character at or below space, control characters included, counts as whitespace, matching
     * TextUtils.getTrimmedLength and String.trim.
     */
    private int countLeadingWhitespace(CharSequence text) {
        int result = 0;
        for (int i = 0, count = text.length(); i < count; i++) {
            if (text.charAt(i) > ' ') {
                break;
            }

            result++;
        }
        return result;
    }

    /**
     * Counts back from the end but stops at lowerBound, so whitespace already counted as leading
     * is not counted twice. Returns the number of trailing whitespace characters.
     */
    private int countTrailingWhitespace(CharSequence text, int lowerBound) {
        int result = text.length();
        for (int i = result; i > lowerBound; i--) {
            if (text.charAt(i - 1) > ' ') {
                break;
            }

            result--;
        }
        return text.length() - result;
    }

    /**
     * Copies the base paint and lets size- or font-changing spans in the range adjust it, so label
     * widths match the styled text. Only SpannedString input is inspected.
     */
    private TextPaint createMeasurePaint(Paint basePaint, CharSequence text, int start, int end) {
        TextPaint paint = new TextPaint(basePaint);
        if (text instanceof SpannedString) {
            MetricAffectingSpan[] spans = ((SpannedString) text).getSpans(start, end, MetricAffectingSpan.class);
            if (spans.length > 0) {
                for (MetricAffectingSpan span : spans) {
                    span.updateMeasureState(paint);
                }
            }
        }
        return paint;
    }

    /**
     * Computes position boundaries for a segment and adds it to the list to be later drawn by
     * {@link #drawSegments(Canvas, int, int)}. The segment is placed after the segments
     * already added for the line, including their separators.
     */
    private void addSegment(Paint paint,
                            int left,
                            int right,
                            int top,
                            int baseline,
                            CharSequence text,
                            Segment.Style style,
                            int start,
                            int end) {
        // If the paint cannot measure the range, this segment is dropped while the rest of the
        // line's labels remain.
        TextPaint localMeasurePaint = createMeasurePaint(paint, text, start, end);
        float segmentsWidth = measureSegments(text);
        float labelWidth;
        try {
            labelWidth = localMeasurePaint.measureText(text, start, end);
        } catch (IndexOutOfBoundsException ignored) {
            return;
        }

        float segmentLeft;
        float segmentRight;

        // Segments stack from the line's start edge. Example, left to right, with separator 20 and
        // padding 4: Red, 30 wide, sits at 0..30, then Blue, 40 wide, at 20 + 30 = 50..90. After
        // padding the backgrounds are -4..34 and 46..94, leaving a gap of 12, which equals the
        // inset.
        if (rtl) {
            segmentRight = right - segmentsWidth;
            segmentLeft = segmentRight - labelWidth;

        } else {
            segmentLeft = left + segmentsWidth;
            segmentRight = segmentLeft + labelWidth;
        }

        // The rectangle grows by padding on every side; the top starts from the line top and the
        // bottom from the baseline plus the base paint's descent.
        float textTop = top - padding;
        float textLeft = segmentLeft - padding;
        float textRight = segmentRight + padding;
        float textBottom = baseline + paint.descent() + padding;

        Segment s = new Segment.SegmentBuilder()
                .setPaint(localMeasurePaint)
                .setStart(start)
                .setEnd(end)
                .setLeft(textLeft)
                .setRight(textRight)
                .setTop(textTop)
                .setBottom(textBottom)
                .setStyle(style)
                .build();

        segments.add(s);
    }

    private void drawSegments(Canvas canvas, int left, int right) {
        float offset = computeOffset(left, right);

        for (Segment s : segments) {
            Segment.Style style = s.getStyle();

            float leftSide;
            float rightSide;

            if (rtl) {
                leftSide = s.getLeft() - offset;
                rightSide = s.getRight() - offset;
            } else {
                leftSide = s.getLeft() + offset;
                rightSide = s.getRight() + offset;
            }

            float topSide = s.getTop();
            float bottomSide = s.getBottom();

            // Colour 0 is transparent, the default for parts appended without a colour, so such
            // parts get no background.
            if (style.getColor() != 0) {
                bounds.set(leftSide, topSide, rightSide, bottomSide);
                paint.setColor(style.getColor());
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
            }
        }
    }

    public static class Builder {
        private final List<Pair<CharSequence, Segment.Style>> parts = new ArrayList<>();
        private float cornerRadius;
        private int gravity = 0;
        private float padding;
        private float separatorWidth;
        private float textInset;
        /**
         * A negative value means unset, in which case build derives the gap from padding and
         * inset.
         */
        private float spacing = -1F;
        private int defaultColor = Color.TRANSPARENT;

        public Builder(Context context) {
            context.getApplicationContext();
        }

        /**
         * Throws IllegalArgumentException when no parts were appended. Every part except the first
         * is preceded by one space whose width the SpacerSpan sets.
         */
        public Spannable build() {
            if (parts.isEmpty()) {
                throw new IllegalArgumentException("You must specify at least one text part.");
            }

            SpannableStringBuilder builder = new SpannableStringBuilder();
            boolean first = true;
            // This must be set before the span is constructed below, because the constructor reads
            // this field. Example: padding 4 and inset 12 give 4 * 2 + 12 = 20.
            separatorWidth = spacing >= 0F ? spacing : padding * 2 + textInset;

            for (Pair<CharSequence, Segment.Style> part : parts) {
                if (first) {
                    first = false;
                } else {
                    int before = builder.length();
                    builder.append(" ");
                    builder.setSpan(SpacerSpan.create(separatorWidth), before, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Records the part's range in the combined text on its Style; e.g. parts Red and
                // Blue get 0..3 and 4..8, with the space at 3..4.
                part.second.setStart(builder.length());
                builder.append(part.first);
                part.second.setEnd(builder.length());
            }
            builder.setSpan(new LabelBackgroundSpan(this), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return builder;
        }

        public Builder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Uses the background colour current at call time, so setBackgroundColor must come before
         * the appends it should affect.
         */
        public Builder append(CharSequence string) {
            append(string, defaultColor);
            return this;
        }

        /** The background of the parts appended without a colour of their own. */
        public Builder setBackgroundColor(int color) {
            defaultColor = color;
            return this;
        }

        /** A fixed width of the gap between labels, in place of padding * 2 + inset. */
        public Builder setSpacing(float spacing) {
            this.spacing = spacing;
            return this;
        }

        public Builder append(CharSequence string, int color) {
            Pair<CharSequence, Segment.Style> pair = Pair.create(string, new Segment.Style(color));
            parts.add(pair);
            return this;
        }

        public int partCount() {
            return parts.size();
        }

        public Builder setInset(float inset) {
            textInset = inset;
            return this;
        }

        public Builder setPadding(float padding) {
            this.padding = padding;
            return this;
        }
    }

    /**
     * Gives each separator space its width and draws nothing for it. drawBackground records each
     * line's range in call order. getSize looks up the range at drawIndex and returns the width
     * only when the space is neither at that line's start nor at its end, so a separator at a line
     * edge takes no room.
     */
    static class SpacerSpan extends ReplacementSpan implements LineBackgroundSpan {
        private final float spacerWidth;
        private final SparseIntArray ranges;
        private int rangeCount;
        private int drawIndex;

        private SpacerSpan(float spacerWidth) {
            this.spacerWidth = spacerWidth;
            ranges = new SparseIntArray();
        }

        static SpacerSpan create(float width) {
            return new SpacerSpan(width);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // Nothing is drawn, so the space stays invisible; the call only advances drawIndex.
            drawIndex += 1;
        }

        @Override
        public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lnum) {
            // Packs the line range into one int, with end in the high 16 bits and start in the low
            // 16: start 5 and end 12 give 12 * 65536 + 5 = 786437. drawIndex goes back to 0 with
            // each call.
            drawIndex = 0;
            int range = end << 16 | start;
            ranges.put(rangeCount, range);
            rangeCount += 1;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Resets the counter so the next round of drawBackground calls refills the ranges from
            // key 0.
            rangeCount = 0;

            // SparseIntArray yields 0 for a missing key, which unpacks as a 0..0 range.
            int currentRange = ranges.get(drawIndex);
            int noSpacer = 0;

            if ((currentRange & 0xFFFF) != start && (currentRange >> 16 & 0xFFFF) != end) {
                // The cast drops the fraction, e.g. 20.7 becomes 20.
                noSpacer = (int) spacerWidth;
            }

            return noSpacer;

        }
    }

    /**
     * One label's measured piece on the current line: its text range, the paint it was measured
     * with and its padded bounds before the gravity offset.
     */
    static final class Segment {
        private final TextPaint paint;
        private final int start;
        private final int end;
        private final float left;
        private final float right;
        private final float top;
        private final float bottom;
        private final Style style;

        private Segment(SegmentBuilder builder) {
            paint = builder.paint;
            start = builder.start;
            end = builder.end;
            left = builder.left;
            right = builder.right;
            top = builder.top;
            bottom = builder.bottom;
            style = builder.style;
        }

        Style getStyle() {
            return style;
        }

        float getBottom() {
            return bottom;
        }

        int getEnd() {
            return end;
        }

        float getLeft() {
            return left;
        }

        float getRight() {
            return right;
        }

        int getStart() {
            return start;
        }

        TextPaint getPaint() {
            return paint;
        }

        float getTop() {
            return top;
        }

        /**
         * Mutable per-part record: the colour fixed at append time and the range in the built
         * text, filled in by Builder.build.
         */
        static final class Style {
            private int start;
            private int end;
            private int color;

            Style(int color) {
                this.color = color;
            }

            int getColor() {
                return color;
            }

            Style setEnd(int value) {
                end = value;
                return this;
            }

            int getEnd() {
                return end;
            }

            Style setStart(int value) {
                start = value;
                return this;
            }

            int getStart() {
                return start;
            }
        }

        static class SegmentBuilder {
            private TextPaint paint;
            private int start;
            private int end;
            private float left;
            private float right;
            private float top;
            private float bottom;
            private Style style;

            SegmentBuilder setBottom(float value) {
                bottom = value;
                return this;
            }

            SegmentBuilder setEnd(int value) {
                end = value;
                return this;
            }

            SegmentBuilder setPaint(TextPaint value) {
                paint = value;
                return this;
            }

            SegmentBuilder setStyle(Style value) {
                style = value;
                return this;
            }

            Segment build() {
                return new Segment(this);
            }

            SegmentBuilder setLeft(float value) {
                left = value;
                return this;
            }

            SegmentBuilder setStart(int value) {
                start = value;
                return this;
            }

            SegmentBuilder setRight(float value) {
                right = value;
                return this;
            }

            SegmentBuilder setTop(float value) {
                top = value;
                return this;
            }

        }
    }
}
