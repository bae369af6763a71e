/*
 * Drives a RecyclerView in two modes with one adapter. In answer mode each row is one option of a
 * single question, drawn with a radio button or a checkbox, and taps update two lists: the chosen
 * option indexes as strings and the matching option texts. In result mode each row is a whole
 * question showing the user's answers and, when config.loaded is set, the expected answers
 * beneath. The host sets the mode, config and selections through the setters before binding, then
 * reads getSelectedAnswers and getSelectedIds back. Long answer texts are measured once after
 * layout, their line count is cached on the question object, and rows over four lines are clipped
 * and open QuizActivity.showAnswer when tapped.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model2.QueryParams;
import com.ms.engage.model2.RequestItem;
import com.ms.engage.widget.LineCountTextView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * What a row means and how many there are both depend on resultMode: options of the question
 * chosen at construction in answer mode, entries of the whole questions list in result mode.
 */
public class QuizAnswerAdapter extends RecyclerView.Adapter<QuizAnswerAdapter.AnswerViewHolder> {
    /**
     * Inflater for the result rows built inside onBindViewHolder, created once from the
     * constructor's context.
     */
    private LayoutInflater inflater;
    /**
     * Option texts of the current question, the same list object as question.tags, so an index in
     * this list is the index stored in selectedIds.
     */
    private ArrayList<String> options;
    /**
     * Used for colours and strings, and cast to QuizActivity for the confirm button and for
     * showAnswer, so tapping a clipped result row needs a QuizActivity context.
     */
    private Context context;
    /**
     * Option texts in tap order; setAnswers replaces it with the caller's own list object, which
     * taps and getSelectedAnswers then change in place.
     */
    private ArrayList<String> selectedAnswers = new ArrayList<>();
    /**
     * Chosen option indexes held as decimal strings, e.g. option 2 is stored as "2";
     * setSelectedIds copies into this list instead of keeping the caller's.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();
    /**
     * The question whose options are shown in answer mode; its offset picks radio behaviour for 0
     * and checkbox behaviour for 1.
     */
    private QueryParams question;
    /**
     * False until setResultMode(true) is called; it changes both what a row shows and what
     * getItemCount returns.
     */
    private boolean resultMode;
    private ArrayList<QueryParams> questions;
    /**
     * Only its loaded flag is read, in result mode, to pick colours and decide whether expected
     * answers are shown; it must be set with setConfig before any result-mode bind, or that read
     * throws a NullPointerException.
     */
    private RequestItem config;

    /**
     * Caches every view of both row parts, since one item layout holds the option part and the
     * result part and each bind only toggles which part is visible.
     */
    static class AnswerViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView optionText, questionNumber, questionText, correctAnswerLabel, yourAnswerLabel;
        LinearLayout resultLayout, yourAnswerLayout, correctAnswerLayout;
        RelativeLayout answerLayout;
        CheckBox checkBox;
        RadioButton radioButton;
        Drawable yourAnswerBackground;

        public AnswerViewHolder(View view)
        {
            super(view);
            rootView = view;
            optionText = (TextView) view.findViewById(ViewIds.contact_name);
            checkBox=(CheckBox)view.findViewById(ViewIds.checkbox_btn);
            radioButton=(RadioButton)view.findViewById(ViewIds.radio_btn);
            answerLayout=(RelativeLayout)view.findViewById(ViewIds.answer_lyt);
            resultLayout=(LinearLayout) view.findViewById(ViewIds.result_lyt);
            questionNumber=(TextView)view.findViewById(ViewIds.txt_question_no);
            questionText=(TextView)view.findViewById(ViewIds.txt_question);
            yourAnswerLayout=(LinearLayout)view.findViewById(ViewIds.lyt_your_answer);
            correctAnswerLayout=(LinearLayout)view.findViewById(ViewIds.lyt_correct_answer);
            correctAnswerLabel=(TextView)view.findViewById(ViewIds.txt_correct_answer);
            yourAnswerLabel=(TextView)view.findViewById(ViewIds.txt_your_answer);
            // Captured once so a bind can restore the layout's own background after a recycled row
            // was painted grey by the branch for other offsets.
            yourAnswerBackground=yourAnswerLayout.getBackground();
        }
    }

    /**
     * no is the index of the question shown in answer mode; questions.get throws
     * IndexOutOfBoundsException when no is outside the list, and the option count is fixed from
     * that question's tags here.
     */
    public QuizAnswerAdapter(Context context, ArrayList<QueryParams> questions, int no)
    {
        this.context = context;
        this.questions = questions;
        question=questions.get(no);
        options = question.tags;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because the RecyclerView adds the returned row to its parent
        // itself.
        return new AnswerViewHolder(LayoutInflater.from(context).inflate(R.layout.quiz_answer_item, parent, false));
    }

    public void setConfig(RequestItem config)
    {
        this.config=config;
    }

    /**
     * Keeps the given list rather than a copy, so later taps, and getSelectedAnswers for checkbox
     * questions, change the caller's list as well.
     */
    public void setAnswers(ArrayList<String> selectedAnswers) {
        this.selectedAnswers = selectedAnswers;
    }

    /**
     * Copies the ids, so later taps leave the caller's list alone; a null argument throws from
     * addAll.
     */
    public void setSelectedIds(ArrayList<String> selectedIds)
    {
        this.selectedIds.clear();
        this.selectedIds.addAll(selectedIds);
    }

    /**
     * Takes effect at the next bind, so rows already on screen keep their old look and count until
     * the adapter rebinds them.
     */
    public void setResultMode(boolean enable)
    {
        resultMode=enable;
    }

    /**
     * Branches once on resultMode: answer mode binds option number position of the current
     * question, result mode binds question number position of the list.
     */
    @Override
    public void onBindViewHolder(final AnswerViewHolder holder, final int position)
    {
        // Answer mode shows the option part and hides the result part, undoing whatever a recycled
        // row last showed.
        if(!resultMode) {
            holder.answerLayout.setVisibility(View.VISIBLE);
            holder.resultLayout.setVisibility(View.GONE);
            // Offset 1 shows a checkbox and offset 0 a radio button; any other offset changes
            // neither control's visibility here, while a tap on such a row follows the checkbox
            // branch of the listener.
            if (question.offset == 1) {
                holder.radioButton.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
                // A row is checked when its index string is in selectedIds, and its text turns
                // quiz_color when checked and black otherwise; both states are set on every bind
                // so a recycled row loses its previous look.
                if (!selectedIds.contains("" + position)) {
                    holder.checkBox.setChecked(false);
                    holder.optionText.setTextColor(ContextCompat.getColor(context, ColorResources.black));
                } else {
                    holder.checkBox.setChecked(true);
                    holder.optionText.setTextColor(ContextCompat.getColor(context, ColorResources.quiz_color));
                }
            } else if (question.offset == 0) {
                holder.radioButton.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
                if (!selectedIds.contains("" + position)) {
                    holder.radioButton.setChecked(false);
                    holder.optionText.setTextColor(ContextCompat.getColor(context, ColorResources.black));
                } else {
                    holder.radioButton.setChecked(true);
                    holder.optionText.setTextColor(ContextCompat.getColor(context, ColorResources.quiz_color));
                }
            }
            holder.optionText.setText(options.get(position));
            // The listener reads the index back from this tag instead of from the bind, so a
            // recycled row reports the option it shows now.
            holder.rootView.setTag(position);
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is set just above on every bind, so unboxing it here finds an
                    // Integer.
                    int id = (Integer) v.getTag();
                    if (question.offset == 0) {
                        // Single choice: selecting replaces the previous answer, tapping it again clears it
                        if (selectedIds.contains("" + id)) {
                            selectedIds.clear();
                            selectedAnswers.clear();
                        } else {
                            // e.g. with "1" selected, tapping option 3 leaves only "3" and its
                            // text; tapping option 3 again then leaves both lists empty.
                            selectedIds.clear();
                            selectedAnswers.clear();
                            selectedIds.add(id + "");
                            selectedAnswers.add(options.get(id));
                        }
                    } else {
                        // Checkbox branch: a tap toggles one option, adding or removing both its
                        // index string and its text; remove with a String argument removes by
                        // value, not by position, e.g. tapping option 2 twice adds then removes
                        // "2".
                        if (selectedIds.contains("" + id)) {
                            selectedIds.remove("" + id);
                            selectedAnswers.remove(options.get(id));
                        } else {
                            selectedIds.add(id + "");
                            selectedAnswers.add(options.get(id));
                        }
                    }
                    // The confirm button is enabled only while at least one answer is selected,
                    // e.g. unticking the last checkbox disables it again; for any other context
                    // type this step is skipped.
                    if(context instanceof QuizActivity) {
                        if (selectedAnswers.size() > 0)
                            ((QuizActivity) context).confirmButton.setEnabled(true);
                        else
                            ((QuizActivity) context).confirmButton.setEnabled(false);
                    }
                    // Rebinding every row is what unchecks the previously chosen radio row for
                    // single choice, since only the tapped row is handled above.
                    notifyDataSetChanged();
                }
            });
        }
        else
        {
            // In result mode position indexes questions, not options.
            final QueryParams item=questions.get(position);
            holder.answerLayout.setVisibility(View.GONE);
            holder.resultLayout.setVisibility(View.VISIBLE);
            // Restores the background captured in the holder because the branch for other offsets
            // paints this layout grey, and a recycled row would otherwise keep that colour.
            ViewCompat.setBackground(holder.yourAnswerLayout, holder.yourAnswerBackground);
            // Evaluated left to right, so the int sum comes first: position 0 shows "1", position
            // 9 shows "10".
            holder.questionNumber.setText(position+1+"");
            holder.questionText.setText(item.folder);
            // hasAttachment questions show only the user's answers with no expected answers, and
            // the label colour follows config.loaded.
            if(item.hasAttachment)
            {
                holder.correctAnswerLayout.setVisibility(View.GONE);
                if(config.loaded)
                    holder.yourAnswerLabel.setTextColor(ContextCompat.getColor(context, ColorResources.correct_answer_color));
                else
                    holder.yourAnswerLabel.setTextColor(ContextCompat.getColor(context, ColorResources.grey_about));
                holder.correctAnswerLayout.setVisibility(View.GONE);
                // Offsets 0 and 1 list each entry of recipients as its own row; other offsets show
                // the cursor text as a single row.
                if (item.offset == 0 || item.offset == 1) {
                    if (item.recipients != null && item.recipients.size() != 0) {
                        // One entry takes the singular label, more than one the plural.
                        if (item.recipients.size() == 1)
                            holder.yourAnswerLabel.setText(context.getString(StringResourceIds.str_your_answer));
                        else
                            holder.yourAnswerLabel.setText(context.getString(StringResourceIds.str_your_answers));

                        // Clears rows added by an earlier bind of this holder before adding this
                        // question's rows.
                        holder.yourAnswerLayout.removeAllViews();
                        // statusCodes holds one cached line count per recipient with 0 meaning
                        // unmeasured; when it is non-null it must have an entry for every
                        // recipient index, and when it is null each row is clipped to four lines
                        // with no arrow.
                        for (int i = 0; i < item.recipients.size(); i++) {
                            // Inflated with a null parent, so the row starts detached and is
                            // attached by the addView at the end of the loop.
                            final View view = inflater.inflate(R.layout.result_answer_layout, null);
                            final LineCountTextView txtAnswer = (LineCountTextView) view.findViewById(ViewIds.txt_answer);
                            txtAnswer.setText(item.recipients.get(i));
                            txtAnswer.setTag(item);
                            // The index doubles as the view id, so the layout listener finds its
                            // slot in statusCodes and recipients, and showAnswer learns which
                            // answer was tapped.
                            txtAnswer.setId(i);
                            // Line count not known yet: measure it once laid out
                            if (item.statusCodes != null && item.statusCodes.get(i) == 0) {
                                // The listener removes itself first so it runs only once; the
                                // count it stores lets every later bind of this question skip
                                // measuring.
                                txtAnswer.setOnLayoutListener(new LineCountTextView.OnLayoutListener() {
                                    @Override
                                    public void onLayout(final TextView textView) {
                                        ((LineCountTextView) textView).setOnLayoutListener(null);
                                        int lines = textView.getLineCount();
                                        item.statusCodes.set(textView.getId(), lines);
                                        // Over four lines the row gets the arrow and opens
                                        // showAnswer with the answer index; e.g. a six-line answer
                                        // is clipped to four and becomes tappable, while a
                                        // three-line one stays as it is with 3 cached.
                                        if (lines > 4) {
                                            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_drawer_arrow, 0);
                                            textView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    ((QuizActivity) context).showAnswer((QueryParams) textView.getTag(), textView.getId(), true);
                                                }
                                            });
                                            textView.setMaxLines(4);
                                            textView.setText(item.recipients.get(textView.getId()));
                                            // Posted so it runs after the current layout pass,
                                            // where setLayoutParams requests a new layout and the
                                            // row is remeasured at the clipped height instead of
                                            // the full one.
                                            view.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                                                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                                    view.setLayoutParams(layoutParams);
                                                    view.postInvalidate();
                                                }
                                            });
                                        }
                                    }
                                });
                            } else {
                                // With a cached count the text is clipped to four lines up front;
                                // only counts above four add the arrow and a click, which here
                                // sits on the whole row carrying the question as tag and the index
                                // as id.
                                txtAnswer.setMaxLines(4);
                                if (item.statusCodes != null && item.statusCodes.get(i) > 4) {
                                    view.setTag(item);
                                    view.setId(i);
                                    txtAnswer.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_drawer_arrow, 0);
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ((QuizActivity) context).showAnswer((QueryParams) v.getTag(), v.getId(), true);
                                        }
                                    });
                                }
                            }
                            // The side strip takes the same colour as the label:
                            // correct_answer_color when config.loaded, grey_about otherwise.
                            if (config.loaded) {
                                view.findViewById(ViewIds.slide_view).setBackgroundColor(ContextCompat.getColor(context, ColorResources.correct_answer_color));
                            } else {
                                view.findViewById(ViewIds.slide_view).setBackgroundColor(ContextCompat.getColor(context, ColorResources.grey_about));
                            }

                            // Rows after the first get 15 pixels of top padding to separate them;
                            // the first stays flush.
                            if (i != 0) {
                                view.setPadding(0, 15, 0, 0);
                            } else {
                                view.setPadding(0, 0, 0, 0);
                            }

                            holder.yourAnswerLayout.addView(view);
                        }
                    }
                } else {
                    // Offsets other than 0 and 1: the answers layout itself is painted grey, which
                    // is why every result bind first restores its background.
                    holder.yourAnswerLayout.setBackgroundColor(ContextCompat.getColor(context, ColorResources.grey_about));
                    holder.yourAnswerLayout.removeAllViews();
                    final View view = inflater.inflate(R.layout.result_answer_layout, null);
                    final LineCountTextView txtAnswer = (LineCountTextView) view.findViewById(ViewIds.txt_answer);
                    txtAnswer.setText(item.cursor);
                    txtAnswer.setTag(item);
                    view.findViewById(ViewIds.slide_view).setBackgroundColor(ContextCompat.getColor(context, ColorResources.grey_about));
                    holder.yourAnswerLayout.addView(view);
                    view.setPadding(0, 0, 0, 0);
                    // pageNumber serves as the cached line count for this single text, 0 meaning
                    // not yet measured; the measured count is written back so later binds take the
                    // else branch.
                    if(item.pageNumber==0) {
                        txtAnswer.setOnLayoutListener(new LineCountTextView.OnLayoutListener() {
                            @Override
                            public void onLayout(final TextView textView) {
                                ((LineCountTextView) textView).setOnLayoutListener(null);
                                int lines = textView.getLineCount();
                                item.pageNumber = lines;
                                if (lines > 4) {
                                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_drawer_arrow, 0);
                                    textView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ((QuizActivity) context).showAnswer((QueryParams) textView.getTag(), v.getId(), true);
                                        }
                                    });
                                }
                                // Clipping applies to any count; only counts over four get the
                                // arrow and the click.
                                textView.setMaxLines(4);
                                textView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                        textView.setLayoutParams(layoutParams);
                                        textView.postInvalidate();
                                    }
                                });
                            }
                        });
                    }else {
                        // As for the recipient rows, a cached count over four adds the arrow and a
                        // click on the whole row.
                        txtAnswer.setMaxLines(4);
                        if(item.pageNumber>4) {
                            view.setTag(item);
                            txtAnswer.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_drawer_arrow, 0);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((QuizActivity)context).showAnswer((QueryParams) v.getTag(),v.getId(),true);
                                }
                            });
                        }
                    }
                }
            }
            else
            {
                // Without hasAttachment the user's answers are marked with wrong_answer_color, and
                // expected answers are shown beneath them when config.loaded is set.
                if (item.offset == 0 || item.offset == 1) {
                    if (item.recipients != null && item.recipients.size() != 0) {
                        if (item.recipients.size() == 1)
                            holder.yourAnswerLabel.setText(context.getString(StringResourceIds.str_your_answer));
                        else
                            holder.yourAnswerLabel.setText(context.getString(StringResourceIds.str_your_answers));

                        holder.yourAnswerLayout.removeAllViews();
                        if (item.recipients != null && item.recipients.size() != 0) {
                            for (int i = 0; i < item.recipients.size(); i++) {
                                final View view = inflater.inflate(R.layout.result_answer_layout, null);
                                // Strip colour is wrong_answer_color when config.loaded,
                                // grey_about otherwise.
                                if (config.loaded) {
                                    view.findViewById(ViewIds.slide_view).setBackgroundColor(ContextCompat.getColor(context, ColorResources.wrong_answer_color));
                                } else {
                                    view.findViewById(ViewIds.slide_view).setBackgroundColor(ContextCompat.getColor(context, ColorResources.grey_about));
                                }
                                final LineCountTextView txtAnswer = (LineCountTextView) view.findViewById(ViewIds.txt_answer);
                                txtAnswer.setText(item.recipients.get(i));
                                txtAnswer.setTag(item);
                                txtAnswer.setId(i);
                                // Same measure-once rule as the attachment branch: a 0 in
                                // statusCodes triggers measuring and caching on first layout, any
                                // other value uses the cached count.
                                if (item.statusCodes != null && item.statusCodes.get(i) == 0) {
                                    txtAnswer.setOnLayoutListener(new LineCountTextView.OnLayoutListener() {
                                        @Override
                                        public void onLayout(final TextView textView) {
                                            ((LineCountTextView) textView).setOnLayoutListener(null);
                                            int lines = textView.getLineCount();
                                            int id = textView.getId();
                                            // The view id is the recipient index, so the count
                                            // lands in that answer's slot, e.g. the third answer
                                            // measuring 7 lines stores 7 at index 2.
                                            item.statusCodes.set(id, lines);
                                            if (lines > 4) {
                                                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_drawer_arrow, 0);
                                                textView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        ((QuizActivity) context).showAnswer((QueryParams) v.getTag(), v.getId(), true);
                                                    }
                                                });
                                            }
                                            textView.setMaxLines(4);
                                            textView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                                                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                                    textView.setLayoutParams(layoutParams);
                                                    textView.postInvalidate();
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    txtAnswer.setMaxLines(4);
                                    if (item.statusCodes != null && item.statusCodes.get(i) > 4) {
                                        view.setTag(item);
                                        view.setId(i);
                                        txtAnswer.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_drawer_arrow, 0);
                                        view.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ((QuizActivity) context).showAnswer((QueryParams) v.getTag(), v.getId(), true);
                                            }
                                        });
                                    }
                                }

                                holder.yourAnswerLayout.addView(view);

                                if (i != 0) {
                                    view.setPadding(0, 15, 0, 0);
                                } else {
                                    view.setPadding(0, 0, 0, 0);
                                }
                            }
                        }
                    }
                    // config.loaded decides whether expected answers appear at all; when it is
                    // false the expected label and layout are hidden and the user's label turns
                    // grey.
                    if (config.loaded) {
                        holder.yourAnswerLabel.setTextColor(ContextCompat.getColor(context, ColorResources.wrong_answer_color));
                        holder.correctAnswerLabel.setTextColor(ContextCompat.getColor(context, ColorResources.correct_answer_color));
                        holder.correctAnswerLabel.setVisibility(View.VISIBLE);
                        holder.correctAnswerLayout.setVisibility(View.VISIBLE);

                        // labels supplies the expected answers and typeIds their cached line
                        // counts; typeIds is read with no null check, so it needs an entry for
                        // every label index.
                        if (item.labels != null && item.labels.size() != 0) {
                            if (item.labels.size() == 1)
                                holder.correctAnswerLabel.setText(context.getString(StringResourceIds.str_correct_answer));
                            else
                                holder.correctAnswerLabel.setText(context.getString(StringResourceIds.str_correct_answers));

                            // Clears rows from an earlier bind before adding one row per label.
                            holder.correctAnswerLayout.removeAllViews();
                            for (int i = 0; i < item.labels.size(); i++) {
                                final View view = inflater.inflate(R.layout.result_answer_layout, null);
                                holder.correctAnswerLayout.setVisibility(View.VISIBLE);
                                final LineCountTextView txtAnswer = (LineCountTextView) view.findViewById(ViewIds.txt_answer);
                                txtAnswer.setText(item.labels.get(i));
                                txtAnswer.setId(i);
                                txtAnswer.setTag(item);
                                view.findViewById(ViewIds.slide_view).setBackgroundColor(ContextCompat.getColor(context, ColorResources.correct_answer_color));

                                // Measuring and caching follow the same rules as for the user's
                                // answers, but counts go into typeIds and a tap passes false to
                                // showAnswer where the user's rows pass true.
                                if (item.typeIds.get(i) == 0) {
                                    txtAnswer.setOnLayoutListener(new LineCountTextView.OnLayoutListener() {
                                        @Override
                                        public void onLayout(final TextView textView) {
                                            ((LineCountTextView) textView).setOnLayoutListener(null);
                                            int lines = textView.getLineCount();
                                            item.typeIds.set(textView.getId(), lines);
                                            if (lines > 4) {
                                                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_drawer_arrow, 0);
                                                textView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        ((QuizActivity) context).showAnswer((QueryParams) textView.getTag(), textView.getId(), false);
                                                    }
                                                });
                                            }
                                            textView.setMaxLines(4);
                                            textView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                                                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                                    textView.setLayoutParams(layoutParams);
                                                    textView.postInvalidate();
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    txtAnswer.setMaxLines(4);
                                    if (item.typeIds.get(i) > 4) {
                                        view.setTag(item);
                                        view.setId(i);
                                        txtAnswer.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_drawer_arrow, 0);
                                        view.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ((QuizActivity) context).showAnswer((QueryParams) v.getTag(), v.getId(), false);
                                            }
                                        });
                                    }
                                }

                                holder.correctAnswerLayout.addView(view);

                                if (i != 0) {
                                    view.setPadding(0, 15, 0, 0);
                                } else {
                                    view.setPadding(0, 0, 0, 0);
                                }
                            }
                        }
                    } else {
                        holder.correctAnswerLabel.setVisibility(View.GONE);
                        holder.correctAnswerLayout.setVisibility(View.GONE);
                        holder.yourAnswerLabel.setTextColor(ContextCompat.getColor(context, ColorResources.grey_about));
                    }
                }
                else
                {
                    // Other offsets without hasAttachment: no expected answers, and the single
                    // cursor text row is shown in grey, measured once and cached in pageNumber as
                    // in the attachment branch.
                    holder.correctAnswerLabel.setVisibility(View.GONE);
                    holder.correctAnswerLayout.setVisibility(View.GONE);
                    holder.yourAnswerLabel.setTextColor(ContextCompat.getColor(context, ColorResources.grey_about));
                    holder.yourAnswerLayout.removeAllViews();
                    final View view = inflater.inflate(R.layout.result_answer_layout, null);
                    final LineCountTextView txtAnswer = (LineCountTextView) view.findViewById(ViewIds.txt_answer);
                    txtAnswer.setText(item.cursor);
                    txtAnswer.setTag(item);
                    view.findViewById(ViewIds.slide_view).setBackgroundColor(ContextCompat.getColor(context, ColorResources.grey_about));
                    holder.yourAnswerLayout.addView(view);
                    view.setPadding(0, 0, 0, 0);
                    if(item.pageNumber==0) {
                        txtAnswer.setOnLayoutListener(new LineCountTextView.OnLayoutListener() {
                            @Override
                            public void onLayout(final TextView textView) {
                                ((LineCountTextView) textView).setOnLayoutListener(null);
                                int lines = textView.getLineCount();
                                item.pageNumber = lines;
                                textView.setMaxLines(4);
                                if (lines > 4) {
                                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_drawer_arrow, 0);
                                    textView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ((QuizActivity) context).showAnswer((QueryParams) textView.getTag(), v.getId(), true);
                                        }
                                    });
                                }

                                textView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                        textView.setLayoutParams(layoutParams);
                                        textView.postInvalidate();
                                    }
                                });
                            }
                        });
                    }else {
                        txtAnswer.setMaxLines(4);
                        if(item.pageNumber>4) {
                            view.setTag(item);
                            txtAnswer.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_drawer_arrow, 0);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((QuizActivity)context).showAnswer((QueryParams) v.getTag(),v.getId(),true);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount()
    {
        // Answer mode counts the options of the chosen question and result mode counts all
        // questions, so switching the mode changes the count.
        return resultMode?questions.size():options.size();
    }

    /**
     * For checkbox questions the texts are rebuilt from selectedIds after sorting them, so they
     * follow the sorted id order rather than tap order, e.g. ids "3","1" give option 1 then option
     * 3, and any id equal to "-1" is skipped. Other offsets return the list as taps left it;
     * either way it is the adapter's own list, which is the caller's own after setAnswers.
     */
    public ArrayList<String> getSelectedAnswers() {
        if (question.offset == 1) {
            Collections.sort(selectedIds);
            selectedAnswers.clear();
            for (int i = 0; i < selectedIds.size(); i++) {
                // parseInt throws NumberFormatException for an id that is not a number, and
                // options.get throws for an index outside the options.
                if(!selectedIds.get(i).equalsIgnoreCase("-1"))
                    selectedAnswers.add(options.get(Integer.parseInt(selectedIds.get(i))));
            }
            return selectedAnswers;
        } else {
            return selectedAnswers;
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so changes by the caller alter which rows show
     * as checked on the next bind.
     */
    public ArrayList<String> getSelectedIds()
    {
        return selectedIds;
    }
}
