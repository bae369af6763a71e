package com.ms.engage.ui;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.ms.engage.DrawableRes;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.RequestCallback;
import com.ms.engage.callback.ResultCallback;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.CustomImageView;
import com.ms.engage.imagecache.ImageCallback;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

import app.chat.Book;
import app.network.Interceptor2;

// Binds the acknowledgement, read-receipt and load-earlier rows of the chat list.
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RequestCallback, ResultCallback, ImageCallback
{
    /**
     * Log tag shared by the binding methods below.
     */
    protected static final String TAG;
    protected Book callback2;
	private ArrayList<ChatMessage> chatMessageList;
    protected Context context;
    private LayoutInflater inflater;
    protected Interceptor2 imageLoader;
    protected Activity activity;
    /**
     * One flag for the whole adapter, not per row: the long-click listener sets it and the touch
     * listener clears it on the next ACTION_DOWN or consumes the ACTION_UP that follows.
     */
    private boolean longPressed;
    protected View.OnClickListener clickListener;
    private LayoutTransition layoutTransition;
    private MediaPlayer mediaPlayer;
    private LinearLayoutManager layoutManager;
    private ChatMessage pendingMessage;
    Rect rect;
    
    private boolean selectionMode = false;
    private boolean deleteMode = false;
    TextView headerText;
    public int selectedPosition = 0;

    Drawable placeholder = null;
    private boolean autoPlay = false;
    int audioPosition;

    private SoftReference<CustomImageView> imageRef;

    /**
     * Holder for the "load earlier messages" row; its text view doubles as the button and the
     * loading label.
     */
    public class LoadEarlierViewHolder extends RecyclerView.ViewHolder {
        TextView loadEarlierText;
        View rootView;

        public LoadEarlierViewHolder(View itemView)
        {
            super(itemView);
            rootView = itemView;
            loadEarlierText = (TextView) itemView.findViewById(ViewIds.old_chat_message_id);
        }
    }

    /**
     * Binds the acknowledgement area of a LeftChatViewHolder. Alpha is reset to 1.0 first because
     * a recycled holder may still be dimmed to 0.5 from a pending request.
     */
    private void bindOutgoingMessage(final ChatMessage message, LeftChatViewHolder holder, final int position) {
        holder.bubbleLayout.setAlpha(1.0f);
        // ackState 0 hides every acknowledgement row; any other state shows the note and
        // visibility rows before the checks below.
        if (message.ackState == 0) {
            holder.ackProgressBar.setVisibility(View.GONE);
            holder.importantNotesLayout.setVisibility(View.GONE);
            holder.ackNoteLayout.setVisibility(View.GONE);
            holder.importantAckCountText.setVisibility(View.GONE);
            holder.ackVisibilityLayout.setVisibility(View.GONE);
            holder.ackCountText.setVisibility(View.GONE);
            holder.decisionLayout.setVisibility(View.GONE);
            holder.markAsReadLayout.setVisibility(View.GONE);
        } else {
            holder.ackNoteLayout.setVisibility(View.VISIBLE);
            holder.ackTimeText.setVisibility(View.GONE);
            holder.ackVisibilityLayout.setVisibility(View.VISIBLE);
            holder.ackVisibilityLayout.setTag(message.messageId);

            // A message with no sender, or one sent by the current user, stops here with the note
            // and visibility rows shown but nothing else updated.
            if (message.senderId != null) {
                if (message.senderId.equals(Engage.currentUserId)) {
                    return;
                }

                // ackState 3 shows the delete action and its auto-delete hint; the visibility row
                // gets no click listener in this state.
                if (message.ackState == 3) {
                    holder.ackProgressBar.setVisibility(View.GONE);
                    bindDeleteAction(holder.ackCountText, message, holder.rootView, position);
                    holder.ackCountText.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.icon_ack_delete, 0, 0);
                    holder.ackCountText.setVisibility(View.VISIBLE);
                    holder.bottomText.setText(context.getString(StringResourceIds.auto_delete_when_recipients_read_it_shortly_txt));
                    holder.bottomText.setVisibility(View.VISIBLE);
                    fitContentWidth(message, holder.ackNoteLayout, holder.messageText, holder.bottomText);
                    holder.ackCountText.setSelected(false);
                    holder.decisionLayout.setVisibility(View.GONE);
                    holder.importantNotesLayout.setVisibility(View.GONE);
                    holder.markAsReadLayout.setVisibility(View.GONE);
                    holder.ackVisibilityLayout.setOnClickListener(null);
                    holder.importantAckCountText.setVisibility(View.GONE);
                } else if (message.ackState == 1) {
                    float messageTxtWidth, importantTxtWidth, ackTxtWidth;

                    holder.ackCountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.ackCountText.setVisibility(View.GONE);
                    holder.decisionLayout.setVisibility(View.GONE);
                    if (!message.isSent) {
                        holder.ackVisibilityLayout.setOnClickListener(null);
                        holder.ackProgressBar.setVisibility(View.GONE);
                        holder.markAsReadLayout.setVisibility(View.VISIBLE);
                        holder.markAsReadLayout.setTag(message);
                        holder.importantAckCountText.setVisibility(View.GONE);
                        // The message is read back from the view tag, so the click acts on
                        // whatever message is currently bound to this row. Offline taps do
                        // nothing, and the isSent check stops a second request for a message
                        // already sent.
                        holder.markAsReadLayout.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                ChatMessage messageOut = (ChatMessage) v.getTag();
                                if (EngageUtils.isNetworkConnected(context)) {
                                    if (messageOut.isSent)
                                        return;
                                    // The button is hidden and the bubble dimmed with a spinner
                                    // until the request answers, so the same message cannot be
                                    // tapped again meanwhile.
                                    holder.markAsReadLayout.setVisibility(View.GONE);
                                    holder.bubbleLayout.setAlpha(0.5f);
                                    holder.ackProgressBar.setVisibility(View.VISIBLE);
                                    EngageUtils.hideKeyboard(activity);
                                    requestMessageDelete(messageOut);
                                }
                            }
                        });
                    } else {
                        holder.importantAckCountText.setVisibility(View.VISIBLE);
                        holder.ackCountText.setVisibility(View.GONE);
                        holder.markAsReadLayout.setVisibility(View.GONE);
                        holder.ackProgressBar.setVisibility(View.GONE);
                        // When callback2.locked is set, read counts are measured against
                        // callback2.progress and the row is clickable; otherwise only a "read"
                        // label and the received time are shown.
                        if (callback2.locked) {
                            holder.ackVisibilityLayout.setOnClickListener(clickListener);
                            holder.importantAckCountText.setVisibility(View.VISIBLE);
                            holder.ackTimeText.setVisibility(View.GONE);
                            // For example, readCount 5 with progress 5 shows "read by all", while
                            // readCount 3 shows "read by", a line break, then "3/5".
                            if (message.readCount == callback2.progress) {
                                holder.importantAckCountText.setText(context.getString(StringResourceIds.str_read_by_all));
                            } else if (message.readCount < 0) {
                                holder.importantAckCountText.setVisibility(View.VISIBLE);
                            } else {
                                holder.importantAckCountText.setText(context.getString(StringResourceIds.str_read_by) + "\n" + message.readCount + "/" + callback2.progress);
                            }
                        } else {
                            holder.ackVisibilityLayout.setOnClickListener(null);
                            // A received time of 0 leaves the label and time row untouched.
                            if (message.receivedTime != 0) {
                                holder.importantAckCountText.setText(context.getString(StringResourceIds.str_read));
                                holder.ackTimeText.setVisibility(View.VISIBLE);
                                holder.ackTimeText.setText(DateTimeUtils.formatChatTimestamp(message.receivedTime));
                            }
                        }
                    }

                    holder.importantNotesLayout.setVisibility(View.VISIBLE);

                    // A measure spec of 0 is UNSPECIFIED, so each view reports its natural width
                    // rather than one limited by its parent.
                    holder.messageText.measure(0, 0);
                    holder.ackLayout.measure(0, 0);
                    holder.importantNotesLayout.measure(0, 0);

                    // Stretch the important-notes row when the message or ack row is wider than it
                    ViewGroup.MarginLayoutParams messageTxtMarginParams = (ViewGroup.MarginLayoutParams) holder.messageText.getLayoutParams();
                    ViewGroup.MarginLayoutParams importantTxtMarginParams = (ViewGroup.MarginLayoutParams) holder.messageText.getLayoutParams();
                    ViewGroup.MarginLayoutParams ackTxtMarginParams = (ViewGroup.MarginLayoutParams) holder.ackLayout.getLayoutParams();
                    messageTxtWidth = holder.messageText.getMeasuredWidth() + messageTxtMarginParams.leftMargin + messageTxtMarginParams.rightMargin;
                    importantTxtWidth = holder.importantNotesLayout.getMeasuredWidth() + importantTxtMarginParams.leftMargin + importantTxtMarginParams.rightMargin;
                    ackTxtWidth = holder.ackLayout.getMeasuredWidth() + ackTxtMarginParams.leftMargin + ackTxtMarginParams.rightMargin;
                    // The wider of message and ack row is compared with the notes row. For
                    // example, message 200px, ack 150px and notes 180px: 200 exceeds 180, so the
                    // notes row becomes MATCH_PARENT. If both were under 180 it would be
                    // WRAP_CONTENT.
                    if (ackTxtWidth < messageTxtWidth) {
                        ackTxtWidth = messageTxtWidth;
                    }
                    if (ackTxtWidth > importantTxtWidth) {
                        holder.importantNotesLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    } else {
                        holder.importantNotesLayout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                } else {
                    holder.ackNoteLayout.setVisibility(View.GONE);
                }
            } else {
                return;
            }
        }
    }

    /**
     * Binds the read-receipt area of a RightReplayHolder. The note row is only shown when ackState
     * is non-zero and retryCount2 is 2 or 3; every other combination hides it.
     */
    private void bindReadReceiptStatus(final ChatMessage message, final RightReplayHolder holder)
    {
        holder.ackTimeText.setVisibility(View.GONE);

        holder.ackVisibilityLayout.setTag(message.messageId);
        if (message.ackState != 0 && (message.retryCount2 == 2 || message.retryCount2 == 3))
        {
            holder.lytAckNote.setVisibility(View.VISIBLE);
            // When callback2 is not locked, counts are shown against a single recipient ("/1") and
            // the name in callback2.label; the locked branch below counts against
            // callback2.progress.
            if (!callback2.locked) {
                holder.ackVisibilityLayout.setVisibility(View.VISIBLE);
                if (message.ackState == 3) {
                    holder.ackVisibilityLayout.setOnClickListener(clickListener);
                    holder.ackTimeText.setVisibility(View.GONE);
                    holder.importantNotesLayout.setVisibility(View.GONE);
                    holder.failVisibilityLayout.setVisibility(View.GONE);
                    holder.bottomText.setVisibility(View.VISIBLE);
                    holder.ackCountText.setVisibility(View.VISIBLE);

                    holder.ackCountText.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.ack_delete_selector, 0, 0);
                    // With no reads the count reads "0/1" and the icon is unselected; one read
                    // switches the selector icon to its selected state.
                    if (message.readCount == 0) {
                        holder.bottomText.setText(context.getString(StringResourceIds.auto_delete_when_the_recipient_read_it_txt));
                        holder.ackCountText.setSelected(false);
                        holder.bottomText.setVisibility(View.VISIBLE);
                        holder.ackCountText.setText((message.readCount) + "/1");
                    } else {
                        holder.ackCountText.setSelected(true);
                        // The reader is callback2.label when the current user sent the message,
                        // otherwise "you".
                        holder.ackCountText.setText(context.getString(StringResourceIds.str_read_by) + (message.senderId.equals(Engage.currentUserId) ? EngageUtils.formatName(callback2.label) : context.getString(StringResourceIds.you_txt)));
                        holder.bottomText.setText(context.getString(StringResourceIds.refresh_auto_delete_txt));
                    }
                } else if (message.ackState == 1) {
                    holder.ackVisibilityLayout.setOnClickListener(null);
                    holder.importantNotesLayout.setVisibility(View.VISIBLE);
                    holder.failVisibilityLayout.setVisibility(View.GONE);
                    holder.lytAckNote.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.bottomText.setVisibility(View.GONE);
                    holder.ackCountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    // Precedence: a read shows the received time; otherwise retryCount2 2 shows
                    // the sent time and 3 the delivered time. A zero or empty timestamp returns
                    // early, leaving those rows as they were.
                    if (message.readCount != 0) {
                        if (message.receivedTime == 0)
                            return;
                        holder.ackCountText.setVisibility(View.VISIBLE);
                        holder.ackCountText.setText(context.getString(StringResourceIds.str_read_by) + "\n" + EngageUtils.formatName(callback2.label));
                        holder.ackTimeText.setVisibility(View.VISIBLE);
                        holder.ackTimeText.setText(DateTimeUtils.formatChatTimestamp(message.receivedTime));
                    } else if (message.retryCount2 == 2) {
                        if (message.sentTime == 0)
                            return;
                        holder.ackCountText.setVisibility(View.VISIBLE);
                        holder.ackCountText.setText(context.getString(StringResourceIds.str_sent_at));
                        holder.ackTimeText.setVisibility(View.VISIBLE);
                        holder.ackTimeText.setText(DateTimeUtils.formatChatTimestamp(message.sentTime));
                    } else {
                        if (message.deliveredAt == null || message.deliveredAt.length() == 0)
                            return;
                        holder.ackCountText.setVisibility(View.VISIBLE);
                        holder.ackCountText.setText(context.getString(StringResourceIds.str_delivered_at));
                        holder.ackTimeText.setVisibility(View.VISIBLE);
                        // deliveredAt is held as decimal text of an epoch value; Long.parseLong
                        // throws NumberFormatException for anything that is not a whole number.
                        holder.ackTimeText.setText(DateTimeUtils.formatChatTimestamp(Long.parseLong(message.deliveredAt)));
                    }
                } else if (message.ackState == 5) {
                    holder.ackVisibilityLayout.setOnClickListener(null);
                    holder.importantNotesLayout.setVisibility(View.GONE);
                    holder.failVisibilityLayout.setVisibility(View.GONE);
                    holder.lytAckNote.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.bottomText.setVisibility(View.GONE);
                    holder.ackCountText.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.ic_read_receipt_selected_unfilled_attachment, 0, 0);
                    holder.ackCountText.setSelected(true);
                    if (message.readCount != 0) {
                        if (message.receivedTime == 0)
                            return;
                        holder.ackCountText.setVisibility(View.VISIBLE);
                        holder.ackCountText.setText(context.getString(StringResourceIds.str_read_by) + "\n" + EngageUtils.formatName(callback2.label));
                        holder.ackCountText.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.ic_read_recipt_selected_attachment, 0, 0);
                        holder.ackTimeText.setVisibility(View.VISIBLE);
                        holder.ackTimeText.setText(DateTimeUtils.formatChatTimestamp(message.receivedTime));
                    } else if (message.retryCount2 == 2) {
                        if (message.sentTime == 0)
                            return;
                        holder.ackCountText.setVisibility(View.VISIBLE);
                        holder.ackCountText.setText(context.getString(StringResourceIds.str_sent_at));
                        holder.ackTimeText.setVisibility(View.VISIBLE);
                        holder.ackTimeText.setText(DateTimeUtils.formatChatTimestamp(message.sentTime));
                    } else {
                        if (message.deliveredAt == null || message.deliveredAt.length() == 0)
                            return;
                        holder.ackCountText.setVisibility(View.VISIBLE);
                        holder.ackCountText.setText(context.getString(StringResourceIds.str_delivered_at));
                        holder.ackTimeText.setVisibility(View.VISIBLE);
                        holder.ackTimeText.setText(DateTimeUtils.formatChatTimestamp(Long.parseLong(message.deliveredAt)));
                    }
                } else {
                    // Any other ackState returns here and skips the width fitting at the end.
                    return;
                }
            }
            else {
                // In the locked branch the visibility row is always clickable, whatever the
                // ackState.
                holder.ackVisibilityLayout.setOnClickListener(clickListener);
                holder.ackVisibilityLayout.setVisibility(View.VISIBLE);
                holder.ackCountText.setVisibility(View.VISIBLE);


                if (message.ackState == 3) {
                    holder.ackTimeText.setVisibility(View.GONE);
                    holder.importantNotesLayout.setVisibility(View.GONE);
                    holder.failVisibilityLayout.setVisibility(View.GONE);

                    // Three cases against callback2.progress. All read: "read by all" with the
                    // selected icon. Some read: the partial-read icon and, for example, "2/4".
                    // None read: "0/4" with the unselected icon.
                    if (message.readCount == callback2.progress) {
                        holder.ackCountText.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.ack_delete_selector, 0, 0);
                        holder.ackCountText.setSelected(true);
                        holder.ackCountText.setText(context.getString(StringResourceIds.str_read_by_all));
                        holder.bottomText.setText(context.getString(StringResourceIds.refresh_auto_delete_txt));
                        holder.bottomText.setVisibility(View.VISIBLE);
                    } else if (message.readCount > 0) {
                        holder.ackCountText.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.icon_ack_one_read_delete, 0, 0);
                        holder.ackCountText.setSelected(false);
                        holder.ackCountText.setText(message.readCount + "/" + callback2.progress);
                        holder.bottomText.setText(context.getString(StringResourceIds.auto_delete_when_all_recipients_read_it_txt));
                    } else {
                        holder.ackCountText.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.ack_delete_selector, 0, 0);
                        holder.ackCountText.setSelected(false);
                        holder.ackCountText.setText(message.readCount + "/" + callback2.progress);
                        holder.bottomText.setText(context.getString(StringResourceIds.auto_delete_when_all_recipients_read_it_txt));
                    }

                    // The hint is shown in all three cases, including the partial-read one, which
                    // does not set it itself.
                    holder.bottomText.setVisibility(View.VISIBLE);
                } else if (message.ackState == 1) {
                    holder.importantNotesLayout.setVisibility(View.VISIBLE);
                    holder.failVisibilityLayout.setVisibility(View.GONE);
                    holder.lytAckNote.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.ackCountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    if (message.readCount == callback2.progress) {
                        holder.ackCountText.setVisibility(View.VISIBLE);
                        holder.ackCountText.setText(context.getString(StringResourceIds.str_read_by_all));
                    } else if (message.readCount > 0) {
                        holder.ackCountText.setVisibility(View.VISIBLE);
                        holder.ackCountText.setText(context.getString(StringResourceIds.str_read_by) + "\n" + message.readCount + "/" + callback2.progress);
                    } else if (message.sentTime != 0) {
                        holder.ackCountText.setVisibility(View.VISIBLE);
                        holder.ackCountText.setText(context.getString(StringResourceIds.str_sent_at));
                        holder.ackTimeText.setVisibility(View.VISIBLE);
                        holder.ackTimeText.setText(DateTimeUtils.formatChatTimestamp(message.sentTime));
                    }
                    holder.bottomText.setVisibility(View.GONE);
                } else if (message.ackState == 5) {
                    holder.importantNotesLayout.setVisibility(View.GONE);
                    holder.failVisibilityLayout.setVisibility(View.GONE);
                    holder.lytAckNote.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.ackCountText.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.ic_read_receipt_selected_unfilled_attachment, 0, 0);
                    holder.ackCountText.setSelected(true);
                    if (message.readCount == callback2.progress) {
                        holder.ackCountText.setVisibility(View.VISIBLE);
                        holder.ackCountText.setText(context.getString(StringResourceIds.str_read_by_all));
                        holder.ackCountText.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.ic_read_recipt_selected_attachment, 0, 0);
                    } else if (message.readCount > 0) {
                        holder.ackCountText.setVisibility(View.VISIBLE);
                        holder.ackCountText.setText(context.getString(StringResourceIds.str_read_by) + "\n" + message.readCount + "/" + callback2.progress);
                    } else if (message.sentTime != 0) {
                        holder.ackCountText.setVisibility(View.VISIBLE);
                        holder.ackCountText.setText(context.getString(StringResourceIds.str_sent_at));
                        holder.ackTimeText.setVisibility(View.VISIBLE);
                        holder.ackTimeText.setText(DateTimeUtils.formatChatTimestamp(message.sentTime));
                    }
                    holder.bottomText.setVisibility(View.GONE);
                } else
                    return;
            }
        } else {
            // Fallback for ackState 0 or retryCount2 outside 2 and 3. The notes row still tracks
            // ackState 1, but the note and visibility rows are hidden.
            holder.ackTimeText.setVisibility(View.GONE);
            if (message.ackState == 1) {
                holder.importantNotesLayout.setVisibility(View.VISIBLE);
            } else {
                holder.importantNotesLayout.setVisibility(View.GONE);
            }

            holder.failVisibilityLayout.setVisibility(View.GONE);
            holder.lytAckNote.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.lytAckNote.setVisibility(View.GONE);
            holder.ackVisibilityLayout.setVisibility(View.GONE);
        }

        // Only auto-delete messages are width-fitted, and never rows whose viewType is 13 or 14.
        if ((message.ackState == 3) && (message.viewType != 14 && message.viewType != 13)) {
            fitContentWidth(message, holder.lytAckNote, holder.messageText, holder.bottomText);
        }
    }

    /**
     * Binds the bubble of an acknowledgement-required message. The spinner is stopped and hidden
     * on every bind because a recycled holder may still show one from another message's request.
     * INVISIBLE keeps its space in the layout.
     */
    private void bindAckReceivedMessage(final AckViewHolder holder,
                                           final ChatMessage message)
    {
        holder.progressBar.stopProgress();
        holder.progressBar.setVisibility(View.INVISIBLE);
        holder.bubbleLayout.setTag(message);
        Log.d(TAG, "setAckReceivedMessageAndUpdateUI: " + message.ackState);
        Log.d(TAG, "setAckReceivedMessageAndUpdateUI: " + message.attachmentPath);

        // The three states share the same click behaviour and differ only in the hint text. A tap
        // toggles selection in selection mode and quick selection in delete mode; otherwise, when
        // online and not yet sent, it sends the delete request with a spinner running.
        if (message.ackState == 3) {
            holder.decisionLayout.setVisibility(View.GONE);
            holder.bubbleLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ChatMessage messageOut = (ChatMessage) view.getTag();
                    if (selectionMode) {
                        toggleSelection(messageOut);
                        refreshMessageItem(messageOut);
                    } else if (deleteMode) {
                        toggleQuickSelection(message);
                    } else if (EngageUtils.isNetworkConnected(context)) {
                        if (messageOut.isSent)
                            return;
                        EngageUtils.hideKeyboard(activity);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressBar.startProgress();
                        requestMessageDelete(messageOut);
                    }
                }
            });
            holder.bottomText.setText(context.getString(StringResourceIds.auto_delete_when_recipients_read_it_txt));
        } else if (message.ackState == 1) {
            holder.decisionLayout.setVisibility(View.GONE);
            holder.bubbleLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ChatMessage messageOut = (ChatMessage) view.getTag();
                    if (selectionMode) {
                        toggleSelection(messageOut);
                        refreshMessageItem(messageOut);
                    } else if (deleteMode) {
                        toggleQuickSelection(message);
                    } else if (EngageUtils.isNetworkConnected(context)) {
                        if (messageOut.isSent)
                            return;
                        EngageUtils.hideKeyboard(activity);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressBar.startProgress();
                        requestMessageDelete(messageOut);
                    }
                }
            });
            holder.bottomText.setText(context.getString(StringResourceIds.require_read_receipt_receiver_txt));
        } else if (message.ackState == 5) {
            holder.decisionLayout.setVisibility(View.GONE);
            holder.bubbleLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ChatMessage messageOut = (ChatMessage) view.getTag();
                    if (selectionMode) {
                        toggleSelection(messageOut);
                        refreshMessageItem(messageOut);
                    } else if (deleteMode) {
                        toggleQuickSelection(message);
                    } else if (EngageUtils.isNetworkConnected(context)) {
                        if (messageOut.isSent)
                            return;
                        EngageUtils.hideKeyboard(activity);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressBar.startProgress();
                        requestMessageDelete(messageOut);
                    }
                }
            });
            holder.bottomText.setText(context.getString(StringResourceIds.require_read_receipt_receiver_txt));
        }

        // Returning false leaves the long press unconsumed, so the view's own long-press handling
        // still runs; the flag only marks that a long press happened.
        holder.bubbleLayout.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                longPressed = true;
                return false;
            }
        });
        // Swallow the click that ends a long press
        holder.bubbleLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true on the ACTION_UP after a long press consumes it, so no click
                // fires. All other events go to the view's own onTouchEvent so normal click and
                // long-press detection keep working.
                if (event.getAction() == MotionEvent.ACTION_UP && longPressed) {
                    longPressed = false;
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    longPressed = false;
                }
                return v.onTouchEvent(event);
            }
        });
    }

    /**
     * Binds the compact acknowledgement row: card shape, selection state, sender, time and avatar,
     * then the acknowledgement bubble.
     */
    private void bindCompactMessage(AckViewHolder holder, ChatMessage message, int position) {
        setCardRadius(holder.bubbleLayout);

        holder.rootView.setVisibility(View.VISIBLE);
        holder.rootView.setTag(message);
        bindSelection(message, (ViewGroup) holder.rootView, holder.checkBox);
        bindSenderName(holder.senderNameText, message);
        setTimeText(holder.timeText, message.sentTime);


        UserProfile user = null;
        // With no senderId, user stays null and loadAvatar receives null.
        if (message.senderId != null) {
            ColleagueCache.getInstance();
            user = ColleagueCache.getColleague(message.senderId);
        }
        loadAvatar(message, holder.profileImage, user);

        bindAckReceivedMessage(holder, message);

    }

    /**
     * The "load earlier" row is clickable only while the compose screen reports a pending scroll.
     * Otherwise it shows a loading label with no listener, so repeat taps do nothing while a load
     * runs.
     */
    private void bindLoadEarlierHeader(LoadEarlierViewHolder holder) {
        holder.rootView.setVisibility(View.VISIBLE);
        LoadEarlierViewHolder scrollViewHolder = holder;
        scrollViewHolder.rootView.setVisibility(View.VISIBLE);
        scrollViewHolder.loadEarlierText.setVisibility(View.VISIBLE);
        // Precondition: activity must be a MAComposeScreen, or this cast throws
        // ClassCastException.
        if (((MAComposeScreen) activity).isScrollPending) {
            scrollViewHolder.loadEarlierText.setText(context.getString(StringResourceIds.load_earlier_messages));
            scrollViewHolder.loadEarlierText.setOnClickListener(clickListener);
        } else {
            scrollViewHolder.loadEarlierText.setText(context.getString(StringResourceIds.loading_str));
            scrollViewHolder.loadEarlierText.setOnClickListener(null);
        }
    }

    /**
     * Binds an integration row whose root view opens a context menu, then fills in its image
     * content.
     */
    private void bindContextMenuItem(IntegrationHolder holder, ChatMessage message) {

        setCardRadius(holder.bubbleInnerLayout);
        holder.rootView.setVisibility(View.VISIBLE);
        bindSelection(message, (ViewGroup) holder.rootView, holder.checkBox);

        holder.bubbleLayout.setVisibility(View.VISIBLE);

        if (message.senderId != null) {
            if (message.senderId.equals(Engage.currentUserId)) {
                UserProfile selfProfile = Engage.selfProfile;
            } else {
                ColleagueCache.getInstance();
                ColleagueCache.getColleague(message.senderId);
            }
        }
        holder.rootView.setTag(message);
        ((Activity) context).registerForContextMenu(holder.rootView);
        bindImageMessage(holder, message);

    }

}
