package com.ms.engage.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MailMessage;
import com.ms.engage.model.UserProfile;
import com.ms.engage.callback.RequestCallback;
import com.ms.engage.callback.ResultCallback;
import com.ms.engage.callback.ResponseHandler;
import com.ms.engage.communication.HttpRequestThread;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.imagecache.ImageCallback;

import app.chat.Book;

/**
 * Binds chat messages to recycled row views and acts as the request, result and image callback.
 * Every bind method sets visibility, text and listeners in both directions, because a recycled row
 * still holds whatever the previous message left on it.
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RequestCallback, ResultCallback, ImageCallback {

    ChatHost host;
    public int itemPosition = 0;
    Drawable cachedDrawable = null;
    private boolean selectionMode = false;
    private boolean deleteMode = false;
    protected Context context;
    protected Book callback2;
    protected View.OnClickListener clickListener;

    /**
     * Maps msg.retryCount2 to the status icon and retry layout. The values are 0 and 4 for
     * sending, 1 for failed, 2 for sent and 3 for delivered. Any other value falls to default and
     * leaves every view as it was.
     */
    private void setStatusIcon(ChatMessage msg, ImageView imageView, LinearLayout layout, CardView cardView) {
        // send status: 0 and 4 sending, 1 failed, 2 sent, 3 delivered
        switch (msg.retryCount2) {
            case 0:
            case 4:
                // Only audio or video attachments are dimmed while sending. States 2 and 3 restore
                // full alpha, and state 1 leaves alpha unchanged.
                if (msg.sender != null && msg.sender.mimeType != null
                        && (msg.sender.mimeType.contains("audio") || msg.sender.mimeType
                        .startsWith("video"))) {
                    cardView.setAlpha(0.5f);
                }
                layout.setVisibility(View.GONE);
                imageView.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.sending));
                break;
            case 1:
                // Resource id 0 clears the status icon, so a failed message shows only the retry
                // layout.
                imageView.setImageResource(0);
                // The tag carries the message so the shared clickListener can tell which row's
                // retry was tapped.
                layout.setTag(msg);
                layout.setVisibility(View.VISIBLE);
                layout.setOnClickListener(clickListener);
                break;
            case 3:
                layout.setVisibility(View.GONE);
                imageView.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.delivered));
                cardView.setAlpha(1.0f);
                break;
            case 2:
                cardView.setAlpha(1.0f);
                layout.setVisibility(View.GONE);
                // Both branches set the same drawable, so the value of callback2.locked makes no
                // visible difference in the sent state.
                if (callback2.locked) {
                    imageView.setImageDrawable(context.getResources().getDrawable(
                            R.drawable.sent));
                } else {
                    imageView.setImageDrawable(context.getResources().getDrawable(
                            R.drawable.sent));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Picks the container width from natural sizes. measure(0, 0) passes an UNSPECIFIED spec, so
     * each view reports the width it wants. Example: text 120 plus margins 8 and 8 gives 136, the
     * layout gives 100, the wider is 136. Against a container of 150 this gives WRAP_CONTENT;
     * against 130 it gives MATCH_PARENT.
     */
    private void fitBubbleWidth(ChatMessage msg, LinearLayout linearLayout,
                                TextView textView, LinearLayout layout) {
        LayoutParams lParams;
        textView.measure(0, 0);
        linearLayout.measure(0, 0);
        layout.measure(0, 0);
        MarginLayoutParams lp1 = (MarginLayoutParams) textView.getLayoutParams();
        MarginLayoutParams lp = (MarginLayoutParams) layout.getLayoutParams();
        MarginLayoutParams tlp = (MarginLayoutParams) linearLayout.getLayoutParams();
        float with1 = ((float) textView.getMeasuredWidth() + lp1.leftMargin
                + lp1.rightMargin);
        float with2 = (float) layout.getMeasuredWidth() + lp.leftMargin
                + lp.rightMargin;
        if (with1 < with2) {
            with1 = with2;
        }
        float with3 = (float) linearLayout.getMeasuredWidth() + tlp.leftMargin
                + tlp.rightMargin;
        if (with1 <= with3) {
            // The layout params are changed in place, so the new width applies on the view's next
            // layout pass.
            lParams = linearLayout.getLayoutParams();
            lParams.width = LayoutParams.WRAP_CONTENT;

        } else {
            lParams = linearLayout.getLayoutParams();
            lParams.width = LayoutParams.MATCH_PARENT;

        }
    }

    /**
     * Binds the read-receipt area. The row is tagged with messageKey so clickListener can find the
     * message. Receipts show only when receiptType is non-zero and the state is sent (2) or
     * delivered (3). Otherwise the whole area is hidden and its click listener is cleared.
     */
    private void bindReadReceipt(ChatMessage msg, LinearLayout readAckLayout, TextView readAckTxt,
                                 LinearLayout readAckLinearLayout, TextView selfDeleteTextView,
                                 TextView messageView, ImageView image_icon, LinearLayout container, TextView tv_time) {
        readAckLinearLayout.setTag(msg.messageKey);

        // receipts are shown only for sent (2) or delivered (3) messages that request them
        if ((msg.receiptType != 0)
                && (msg.retryCount2 == 2 || msg.retryCount2 == 3)) {
            readAckLayout.setVisibility(View.VISIBLE);
            if (callback2.locked) {
                readAckLinearLayout.setOnClickListener(clickListener);
                // This guard keeps 0 read of 0 expected from reaching the read-by-all branch
                // below, since 0 == 0 would match it. When both are 0, the receipt text is hidden.
                if (msg.readCount != 0 || callback2.progress != 0) {
                    readAckLinearLayout.setVisibility(View.VISIBLE);
                    readAckTxt.setVisibility(View.VISIBLE);

                    switch (msg.receiptType) {
                        case 5: {
                            readAckLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
                            readAckTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            readAckTxt.setCompoundDrawablesWithIntrinsicBounds(0,
                                    R.drawable.ic_read_receipt_selected_unfilled_attachment, 0, 0);
                            readAckTxt.setSelected(true);
                            // Only an exact match counts as read by all. A readCount above
                            // progress falls to the count label, for example "2/5" when 2 of 5
                            // have read, or "6/5".
                            if (msg.readCount == callback2.progress) {
                                readAckTxt.setCompoundDrawablesWithIntrinsicBounds(0,
                                        R.drawable.ic_read_recipt_selected_attachment, 0, 0);
                                readAckTxt.setText(context.getString(R.string.str_read_by_all));
                            } else if (msg.readCount > 0) {
                                String label = context.getString(R.string.str_read_by) + "\n"
                                        + msg.readCount + "/" + callback2.progress;
                                readAckTxt.setText(label);
                            } else if (msg.sentTime != 0) {
                                readAckTxt.setText(context.getString(R.string.str_sent_at));
                                tv_time.setVisibility(View.VISIBLE);
                                tv_time.setText(DateTimeUtils.formatChatTimestamp(msg.sentTime));

                            }
                            selfDeleteTextView.setVisibility(View.GONE);
                            break;
                        }
                        case 1: {
                            readAckLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
                            readAckTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            if (msg.readCount == callback2.progress) {
                                readAckTxt.setCompoundDrawablesWithIntrinsicBounds(0,
                                        R.drawable.ack_read_receipt_selector, 0, 0);
                                String all = context.getString(R.string.str_read_by_all);
                                readAckTxt.setText(all);
                            } else if (msg.readCount > 0) {
                                String label = context.getString(R.string.str_read_by) + "\n"
                                        + msg.readCount + "/" + callback2.progress;
                                readAckTxt.setText(label);
                            } else if (msg.sentTime != 0) {
                                readAckTxt.setText(context.getString(R.string.str_sent_at));
                                tv_time.setVisibility(View.VISIBLE);
                                tv_time.setText(DateTimeUtils.formatChatTimestamp(msg.sentTime));
                            }
                            selfDeleteTextView.setVisibility(View.GONE);
                            break;
                        }
                        case 3: {
                            tv_time.setVisibility(View.GONE);
                            if (msg.readCount == callback2.progress) {
                                readAckTxt.setCompoundDrawablesWithIntrinsicBounds(0,
                                        R.drawable.ack_delete_selector, 0, 0);
                                readAckTxt.setSelected(true);
                                readAckTxt.setText(context.getString(R.string.str_read_by_all));
                                // When all have read, the self-delete note switches to the refresh
                                // text. Otherwise it explains that the message is deleted once
                                // every recipient has read it.
                                selfDeleteTextView.setText(context.getString(R.string.refresh_auto_delete_txt));
                                selfDeleteTextView.setVisibility(View.VISIBLE);
                            } else {
                                if (msg.readCount > 0) {
                                    readAckTxt.setCompoundDrawablesWithIntrinsicBounds(0,
                                            R.drawable.icon_ack_one_read_delete, 0, 0);
                                    readAckTxt.setSelected(false);
                                } else {
                                    readAckTxt.setCompoundDrawablesWithIntrinsicBounds(0,
                                            R.drawable.ack_delete_selector, 0, 0);
                                    readAckTxt.setSelected(false);
                                }
                                readAckTxt.setText(msg.readCount + "/" + callback2.progress);
                                selfDeleteTextView.setText(context.getString(R.string.auto_delete_when_all_recipients_read_it_txt));

                            }
                            selfDeleteTextView.setVisibility(View.VISIBLE);
                            break;
                        }
                        default:
                            break;
                    }
                } else {
                    readAckTxt.setVisibility(View.GONE);
                }
            } else {
                readAckLinearLayout.setVisibility(View.VISIBLE);
                switch (msg.receiptType) {
                    case 5: {
                        readAckLinearLayout.setOnClickListener(null);
                        readAckLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
                        selfDeleteTextView.setVisibility(View.GONE);
                        readAckTxt.setVisibility(View.VISIBLE);
                        readAckTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        readAckTxt.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.ic_read_receipt_selected_unfilled_attachment, 0, 0);
                        if (msg.readCount == 0) {
                            readAckTxt.setSelected(false);

                            // A break inside these nested branches exits the whole receiptType
                            // switch. It skips the rest of the case and leaves the text and time
                            // as they were.
                            if (msg.retryCount2 == 2) {
                                if (msg.sentTime != 0) {
                                    readAckTxt.setText(context.getString(R.string.str_sent_at));
                                    tv_time.setVisibility(View.VISIBLE);
                                    tv_time.setText(DateTimeUtils.formatChatTimestamp(msg.sentTime));

                                } else {
                                    break;
                                }
                            } else if (msg.deliveredTime == null
                                    || msg.deliveredTime.length() == 0) {
                                break;
                            } else {
                                readAckTxt.setText(context.getString(R.string.str_delivered_at));
                                tv_time.setVisibility(View.VISIBLE);
                                // deliveredTime is a string and must hold a decimal number of
                                // milliseconds. A non-numeric value throws NumberFormatException
                                // here, while null or empty was already turned away above.
                                tv_time.setText(DateTimeUtils.formatChatTimestamp(Long.parseLong(msg.deliveredTime)));
                            }
                        } else {
                            // A read message with receivedTime 0 gets no reader label or time.
                            if (msg.receivedTime == 0)
                                break;
                            String selfName = context.getString(R.string.str_read_by);
                            String label = selfName + "\n"
                                    + EngageUtils.formatReaders(callback2.label);
                            readAckTxt.setText(label);
                            readAckTxt.setCompoundDrawablesWithIntrinsicBounds(0,
                                    R.drawable.ic_read_recipt_selected_attachment, 0, 0);
                            tv_time.setVisibility(View.VISIBLE);
                            tv_time.setText(DateTimeUtils.formatChatTimestamp(msg.receivedTime));
                        }
                        break;
                    }
                    case 1: {
                        readAckLinearLayout.setOnClickListener(null);
                        readAckLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
                        selfDeleteTextView.setVisibility(View.GONE);
                        readAckTxt.setVisibility(View.VISIBLE);
                        readAckTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        if (msg.readCount == 0) {
                            readAckTxt.setSelected(false);
                            if (msg.retryCount2 == 2) {
                                if (msg.sentTime != 0) {
                                    readAckTxt.setText(context.getString(R.string.str_sent_at));
                                    tv_time.setVisibility(View.VISIBLE);
                                    tv_time.setText(DateTimeUtils.formatChatTimestamp(msg.sentTime));
                                } else {
                                    break;
                                }
                            } else if (msg.deliveredTime == null
                                    || msg.deliveredTime.length() == 0) {
                                break;
                            } else {
                                readAckTxt.setText(context.getString(R.string.str_delivered_at));
                                tv_time.setVisibility(View.VISIBLE);
                                tv_time.setText(DateTimeUtils.formatChatTimestamp(Long.parseLong(msg.deliveredTime)));
                            }
                        } else {
                            if (msg.receivedTime == 0)
                                break;
                            String selfName = context.getString(R.string.str_read_by);
                            String label = selfName + "\n"
                                    + EngageUtils.formatReaders(callback2.label);
                            readAckTxt.setText(label);
                            tv_time.setVisibility(View.VISIBLE);
                            tv_time.setText(DateTimeUtils.formatChatTimestamp(msg.receivedTime));
                        }
                        break;
                    }
                    case 3: {
                        tv_time.setVisibility(View.GONE);
                        readAckLinearLayout.setOnClickListener(clickListener);
                        selfDeleteTextView.setVisibility(View.VISIBLE);
                        readAckTxt.setVisibility(View.VISIBLE);
                        readAckTxt.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.ack_delete_selector, 0, 0);

                        if (msg.readCount == 0) {
                            selfDeleteTextView.setText(context.getString(R.string.auto_delete_when_the_recipient_read_it_txt));
                            readAckTxt.setSelected(false);
                            selfDeleteTextView.setVisibility(View.VISIBLE);
                            // In this branch the expected count is fixed at 1, so an unread
                            // message shows "0/1".
                            readAckTxt.setText(msg.readCount + "/" + 1);
                        } else {
                            readAckTxt.setSelected(true);

                            // senderId must be non-null for this equals call. When it matches
                            // Engage.e0, the readers are listed; otherwise the text reads as read
                            // by you.
                            if (msg.senderId.equals(Engage.e0)) {
                                readAckTxt
                                        .setText(context.getString(R.string.str_read_by) + EngageUtils.formatReaders(callback2.label));
                            } else {
                                readAckTxt
                                        .setText(context.getString(R.string.str_read_by) + context.getString(R.string.you_txt));
                            }
                            selfDeleteTextView.setText(context.getString(R.string.refresh_auto_delete_txt));
                        }
                        selfDeleteTextView.setVisibility(View.VISIBLE);
                        break;
                    }
                    default:
                        break;
                }

            }
        } else {
            tv_time.setVisibility(View.GONE);
            readAckLinearLayout.setOnClickListener(null);
            readAckLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
            readAckLayout.setVisibility(View.GONE);
            readAckLinearLayout.setVisibility(View.GONE);
        }
        // Width fitting runs after the switch and only for receiptType 3. View types 13 and 14
        // keep the width set above.
        if (msg.receiptType == 3 && msg.viewType != 14 && msg.viewType != 13) {
            fitContentWidth(msg, readAckLayout, messageView, selfDeleteTextView);
        }
    }

    /**
     * Sets text sizes (in sp) and rebinds the text before measuring, so the widths reflect 14 for
     * the message and 10 for the note. If the message plus its padding and margins is no wider
     * than the note, the receipt area wraps. Example: a message of 90 against a note of 110 wraps.
     * The exceptions are a non-null sender with view type 9, 10, 17 or 18, which keep
     * MATCH_PARENT.
     */
    private void fitContentWidth(ChatMessage msg, LinearLayout readAckLayout, TextView messageView, TextView selfDeleteTextView) {

        selfDeleteTextView.setTextSize(10);
        messageView.setTextSize(14);
        bindTextMessage(msg, messageView);
        messageView.measure(0, 0);
        selfDeleteTextView.measure(0, 0);
        MarginLayoutParams mlParams = (MarginLayoutParams) messageView.getLayoutParams();
        if ((float) (messageView.getMeasuredWidth() + messageView.getPaddingLeft()
                + messageView
                .getPaddingRight() + mlParams.leftMargin + mlParams.rightMargin)
                <= selfDeleteTextView.getMeasuredWidth() + selfDeleteTextView.getPaddingLeft() + selfDeleteTextView.getPaddingRight()) {
            if (msg.sender == null) {
                readAckLayout.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
                return;
            }
            // these view types keep the full width even when the text is narrow
            if (msg.viewType != 10 && msg.viewType != 9 && msg.viewType != 17 && msg.viewType != 18) {
                readAckLayout.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
                return;
            }
        }
        readAckLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
    }

    /**
     * Compares the wider of message text and owner name with the image layout. If the text is
     * wider, MATCH_PARENT applies only when the image is at least as wide. If the name is at least
     * as wide, a zero-width image also forces MATCH_PARENT. Example: text 200, name 80, image 250
     * gives MATCH_PARENT, while image 150 gives WRAP_CONTENT.
     */
    private void fitLayoutWidth(ChatMessage msg, LinearLayout linearLayout,
                                TextView textView, TextView textView2, LinearLayout layout) {
        LayoutParams lParams;

        textView2.setTextSize(10);
        textView.setTextSize(14);
        bindTextMessage(msg, textView);
        textView.measure(0, 0);
        textView2.measure(0, 0);
        MarginLayoutParams mlParams = (MarginLayoutParams) textView
                .getLayoutParams();
        float totalWidth = (float) textView.getMeasuredWidth()
                + textView.getPaddingLeft() + textView.getPaddingRight()
                + mlParams.leftMargin + mlParams.rightMargin;
        float ownerNameWidth = (float) textView2.getMeasuredWidth()
                + textView2.getPaddingLeft() + textView2.getPaddingRight();
        layout.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        MarginLayoutParams mlt = (MarginLayoutParams) layout.getLayoutParams();

        // This width includes padding and margins, so it is 0 only when the layout, its padding
        // and its margins all measure 0.
        float imgWidth = (float) layout.getMeasuredWidth() + layout.getPaddingLeft() + layout.getPaddingRight() + mlt.leftMargin + mlt.rightMargin;
        if (totalWidth > ownerNameWidth) {
            if (imgWidth != 0 && imgWidth >= totalWidth) {
                lParams = linearLayout.getLayoutParams();
                lParams.width = LayoutParams.MATCH_PARENT;
                return;
            }
        } else {
            if (imgWidth == 0 || imgWidth >= ownerNameWidth) {
                lParams = linearLayout.getLayoutParams();
                lParams.width = LayoutParams.MATCH_PARENT;
                return;
            }
        }
        lParams = linearLayout.getLayoutParams();
        lParams.width = LayoutParams.WRAP_CONTENT;

    }

    /**
     * Kind 2 shows the message text and kind 16 hides the view. Every other kind shows
     * msg.sender.displayName, so msg.sender must be non-null for those kinds.
     */
    private void bindStatusText(ChatMessage msg, TextView statusTextView) {
        if (msg.kind == 2) {
            bindTextMessage(msg, statusTextView);
        } else {
            if (msg.kind == 16) {
                // The single space replaces any text left from a recycled row before the view is
                // hidden.
                statusTextView.setText(" ");
                statusTextView.setVisibility(View.GONE);
            } else {
                statusTextView.setText(msg.sender
                        .displayName);
                statusTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Any exception in here, including a null sender, is caught and ignored, so both views keep
     * their previous content. A null formatted size hides the size view.
     */
    private void bindSenderName(ChatMessage msg, TextView senderView,
                                TextView sizeView) {
        try {
            String fileSize = FileUtility.formatFileSize(msg.sender.fileSize);
            senderView.setText(msg.sender.displayName);

            if (fileSize == null) {
                sizeView.setVisibility(View.GONE);
            } else {
                sizeView.setText("(" + fileSize + ")");
                sizeView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Spaces are replaced by %20 before parsing the URL. A profile with pending changes or no
     * headline gets Uri.EMPTY, which leaves only the generated avatar.
     */
    private void loadAvatar(ChatMessage msg, SimpleDraweeView imageView, UserProfile profile) {
        Uri uri;
        if (profile != null) {
            imageView.getHierarchy().c(EngageCache.createContactAvatar(context, profile));
            if (!profile.hasChanges && profile.headline != null) {
                uri = Uri.parse(profile.headline.replaceAll(" ", "%20"));
            } else {
                uri = Uri.EMPTY;
            }
        } else {
            // With no profile, a colleague is built from the message's sender id and name and
            // stored in ColleagueCache before its avatar is drawn.
            UserProfile colleague = new UserProfile(msg.senderId, msg.senderName);
            ColleagueCache.getInstance();
            ColleagueCache.storeColleague(colleague);
            imageView.getHierarchy().c(EngageCache.createContactAvatar(context, colleague));
            if (msg.attachmentUrl != null && !EngageUtils.isDefaultImagePath(msg.attachmentUrl)) {
                // This writes the encoded URL back into msg, so later reads of attachmentUrl see
                // the %20 form.
                msg.attachmentUrl = msg.attachmentUrl.replaceAll(" ", "%20");
                uri = Uri.parse(msg.attachmentUrl);
            } else {
                uri = Uri.EMPTY;
            }
        }

        imageView.setImageURI(uri);
    }

    /**
     * A row is clickable only in selection or delete mode; otherwise its listener is cleared. The
     * clicked view's tag must hold the ChatMessage, or the cast fails.
     */
    private void bindSelection(ChatMessage msg, UserProfile colleague, LinearLayout checkBoxImageView,
                               TextView textview, View view) {
        checkBoxImageView.setVisibility(View.VISIBLE);
        view.setOnClickListener(!selectionMode && !deleteMode
                ? null
                : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatMessage item = (ChatMessage) v.getTag();
                if (selectionMode) {
                    // The row is refreshed right after the toggle so its checked state redraws.
                    // Quick selection in delete mode does no refresh here.
                    toggleSelection(item);
                    refreshMessageItem(item);
                } else if (deleteMode) {
                    toggleQuickSelection(item);
                }

            }
        });
        bindTextMessage(msg, textview);
    }

    /**
     * Sends a request only when msg.sender (which must be non-null) has a non-empty downloadUrl.
     * Otherwise nothing is sent and hd is never called.
     */
    private void sendRequest(ChatMessage msg, ResponseHandler hd) {
        String url;
        if ((url = msg.sender.downloadUrl) != null && !url.isEmpty()) {

            HttpRequestThread httpThread = new HttpRequestThread();
            MailMessage attachment = msg.sender;
            httpThread.sendRedirectRequest(attachment.displayName,
                    attachment.mimeType, url, hd);
        }
    }

}
