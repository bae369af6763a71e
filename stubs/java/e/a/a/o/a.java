/*
 * Stand-in for an unidentified rich-text (HTML) library shipped under the shrunk package e.a.a
 * (no registry serves it): e.a.a.o.a, the tag handler for what Html.fromHtml leaves out.
 */
package e.a.a.o;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.StrikethroughSpan;

import org.xml.sax.XMLReader;

import java.util.ArrayDeque;
import java.util.Deque;

/** Handles lists (ul/ol/li, bulleted or numbered, nested) and struck-through text (s/strike/del). */
public class a implements Html.TagHandler {

    private static final int INDENT = 20;

    /** Per open list: -1 for a bulleted list, else the next number. */
    private final Deque<Integer> lists = new ArrayDeque<>();
    private final Deque<Integer> itemStarts = new ArrayDeque<>();
    private int strikeStart = -1;

    public a() {
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        String name = tag.toLowerCase();
        switch (name) {
            case "ul":
                if (opening)
                    lists.push(-1);
                else if (!lists.isEmpty())
                    lists.pop();
                break;
            case "ol":
                if (opening)
                    lists.push(1);
                else if (!lists.isEmpty())
                    lists.pop();
                break;
            case "li":
                if (opening) {
                    if (output.length() > 0 && output.charAt(output.length() - 1) != '\n')
                        output.append('\n');
                    itemStarts.push(output.length());
                    if (!lists.isEmpty() && lists.peek() > 0) {
                        int number = lists.pop();
                        output.append(String.valueOf(number)).append(". ");
                        lists.push(number + 1);
                    }
                } else if (!itemStarts.isEmpty()) {
                    int start = itemStarts.pop();
                    if (output.length() == 0 || output.charAt(output.length() - 1) != '\n')
                        output.append('\n');
                    int depth = Math.max(1, lists.size());
                    boolean bulleted = lists.isEmpty() || lists.peek() < 0;
                    Object span = bulleted ? new BulletSpan(INDENT * depth) : new LeadingMarginSpan.Standard(INDENT * depth);
                    output.setSpan(span, start, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                break;
            case "s":
            case "strike":
            case "del":
                if (opening) {
                    strikeStart = output.length();
                } else if (strikeStart >= 0) {
                    output.setSpan(new StrikethroughSpan(), strikeStart, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    strikeStart = -1;
                }
                break;
            default:
                break;
        }
    }
}
