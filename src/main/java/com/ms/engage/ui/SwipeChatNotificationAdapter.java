/*
 * Adapts a vector of conversation items (Book) into rows of a RecyclerView whose clicks can
 * dismiss a PopupWindow. Each row shows the label, a preview of the latest message, a delivery
 * status icon, a relative time, an avatar with a presence bullet and an optional view or
 * mark-as-read action. onBindViewHolder fills the row, delegating the avatar to loadAvatar and the
 * bullet to setPresenceBullet. Tapping a row goes through openChatScreen, which uses
 * findColleagueForConversation to choose the intent extras for MAComposeScreen. The adapter keeps
 * its own copy of the items, replaced only by setConversations, and holds the context through a
 * SoftReference.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.IconItem;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.UserProfile;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;

import java.lang.ref.SoftReference;
import java.util.Vector;

import app.collect.ItemList;
import app.chat.Book;
import app.chat.Section;
import app.chat.Page;

public class SwipeChatNotificationAdapter extends RecyclerView.Adapter<SwipeChatNotificationAdapter.ChatNotificationViewHolder>{
    /**
     * Every preference read, resource lookup, drawable load and layout inflation in the adapter
     * goes through this reference's get().
     */
    private SoftReference<Context> contextRef = null;
    /**
     * A private copy of the caller's items, so adding or removing entries in the caller's vector
     * does not change the row count or positions seen here.
     */
    private Vector<Book> conversations;
    private Activity activity = null;
    private PopupWindow popupWindow = null;
    /**
     * Fixed in the constructor; when false, onBindViewHolder hides the action view on every row.
     */
    boolean markAsReadEnabled = false;
    /**
     * Given to the action view of non-important rows only; that view's tag holds the row's convId,
     * so one listener can tell the rows apart.
     */
    View.OnClickListener clickListener;
    /**
     * The activity supplies preferences and the network check, and it launches the chat screen;
     * the popup is dismissed before that launch.
     */
    public SwipeChatNotificationAdapter(Activity act, Context context, Vector<Book> items, PopupWindow window, View.OnClickListener listener) {
        contextRef = new SoftReference<>(context);
        conversations = new Vector<>();
        conversations.addAll(items);
        activity=act;
        popupWindow = window;

        final SharedPreferences prefs = activity.getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
        String version = prefs.getString("mangoapps_current_version", "0.0");
        version.compareTo("12.93");
        // The only value from this setup that the adapter keeps is this flag.
        markAsReadEnabled = EngageUtils.isVersion1301OrLater(contextRef.get());
        clickListener = listener;
    }


    /**
     * Returns the first section member whose key differs from Engage.felixId, swapped for its
     * ColleagueCache entry. Example: sections [self, B] give B's cached profile, sections [self]
     * give Engage.myProfile, and null or empty sections give null.
     */
    private UserProfile findColleagueForConversation(Book conversation){
        UserProfile colleague = null;
        int chatType = 0;
        if (conversation.sections == null || conversation.sections.isEmpty())
            return colleague;

        for(int j=0;j<conversation.sections.size();j++){
            Section section = conversation.sections.get(j);
            if(section != null && section.series != null && !section.series.key.equals(Engage.felixId)){
                // chatType marks that another member was found, so if the cache has no entry for
                // that member the method returns null instead of falling back to the user's own
                // profile.
                chatType = 1;
                colleague = (UserProfile) section.series;
                break;
            }
        }

        //Fetch colleague from cache
        if(colleague != null){
            ColleagueCache.getInstance();
            colleague = ColleagueCache.getColleague(colleague.felixId);
        }

        //Fall back to the user's own profile when no other member is in the conversation
        if(colleague == null && chatType == 0){
            colleague = Engage.myProfile;
        }

        return colleague;
    }

    /**
     * Looks up by the colleague's conversationId, not by the Book the row was built from, so the
     * result can be a different cache entry.
     */
    private Book findConversationForColleague(UserProfile colleague){
        return ConversationCache.getInstance().getConversation(colleague.conversationId);
    }

    /**
     * The bullet is always made visible, and its image depends first on the user's own saved
     * presence: "Offline" (also the default) forces the offline bullet for every colleague.
     */
    private void setPresenceBullet(UserProfile colleague,ImageView userPresenceImgView) {
        final SharedPreferences prefs = contextRef.get().getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
        String selfPresence = prefs.getString("self_presence", "Offline");
        byte mobilePresence = colleague.presence;
        String presenceText = colleague.statusText;


        userPresenceImgView.setVisibility(View.VISIBLE);
        if (!selfPresence.equalsIgnoreCase("Offline")) {
            // When the user is not offline, EngageUiUtils picks the icon, and a matching status
            // text below can replace it.
            userPresenceImgView.setImageResource(EngageUiUtils.getPresenceIcon(colleague));
            // A status text of "On mobile" or "Online on mobile", in any letter case, shows the
            // mobile bullet and also writes 3 into the presence field of the profile object passed
            // in.
            if (presenceText.length() != 0 && presenceText.equalsIgnoreCase("On mobile") || presenceText.equalsIgnoreCase("Online on mobile")) {
                userPresenceImgView.setVisibility(View.VISIBLE);
                userPresenceImgView.setImageResource(R.drawable.onmobile_bullet);
                colleague.presence = 3;
            }
        } else {
            userPresenceImgView.setVisibility(View.VISIBLE);
            userPresenceImgView.setImageResource(R.drawable.offline_bullet);
        }
    }

    /**
     * Builds the intent in one of three ways. An unlocked item with sections gets the colleague's
     * id and conversation id. A locked item gets its own convId. Any other item gets only the two
     * false flags. FROM_NOTIFICATION is added only when the matching conversation is not
     * read-only.
     */
    private void openChatScreen(Book conversation){
        Intent chatIntent = new Intent(activity, MAComposeScreen.class);
        chatIntent.putExtra("isNewConversation",false);
        chatIntent.putExtra("fromInfo",false);
        // The flag is set on the current activity before the chat screen is started.
        if(activity instanceof BaseActivity){
            ((BaseActivity)activity).isExternalLaunch = true;
        }
        UserProfile colleague=null;
        if(conversation != null){
            if (!conversation.locked && conversation.sections != null && !conversation.sections.isEmpty()) {
                colleague = findColleagueForConversation(conversation);
                // When the only member found is the user's own profile, no ids are added and the
                // chat screen opens with just the two false flags.
                if (colleague != null && !colleague.felixId.equals(Engage.felixId)) {
                    chatIntent.putExtra("colleague_felix_id", colleague.felixId);
                    chatIntent.putExtra("conv_id", colleague.conversationId);
                    Book conv = findConversationForColleague(colleague);
                    if(conv != null){
                        // For unlocked items readOnly is read from the cache entry for the
                        // colleague's conversationId, not from the tapped item.
                        if(!conv.readOnly){
                            chatIntent.putExtra("FROM_NOTIFICATION",true);
                        }
                    }
                }
            } else if (conversation.locked) {
                chatIntent.putExtra("conv_id", conversation.convId);
                if (!conversation.readOnly) {
                    chatIntent.putExtra("FROM_NOTIFICATION", true);
                }
            }

        }

        //Dismiss the popup if it is visible
        if(popupWindow!=null && popupWindow.isShowing()) {
            // The popup is closed before the new activity starts, so it does not stay over the
            // calling screen.
            popupWindow.dismiss();
        }
        activity.startActivity(chatIntent);
    }

    /**
     * Sets a placeholder avatar and an image URI on the view and, for non-album items, the
     * presence bullet. With photo shape 2 the existing rounding parameters become circular; if the
     * view has none, nothing changes. Any exception is logged, and a placeholder is then built
     * from whatever colleague or album was found.
     */
    public void loadAvatar(SimpleDraweeView imageView, int position, Book iconItem, ImageView userPresenceImgView){
        imageView.setVisibility(View.VISIBLE);
        if ((EngageUtils.getPhotoShape(contextRef.get())) == 2 ) {
            com.facebook.drawee.generic.RoundingParams roundingParams;
            roundingParams = imageView.getHierarchy().getRoundingParams();

            if(roundingParams != null){
                roundingParams.setRoundAsCircle(true);
                imageView.getHierarchy().setRoundingParams(roundingParams);
            }
        }

        UserProfile colleague = null;
        Book conv = null;

        try{
            // Album items never show a presence bullet; their placeholder comes from the album
            // itself and their image from its tag.
            if(iconItem instanceof MediaAlbum){
                conv = (MediaAlbum)iconItem;
                String url = conv.tag;
                userPresenceImgView.setVisibility(View.GONE);
                imageView.getHierarchy().setPlaceholderImage(EngageCache.createAvatar(contextRef.get(), conv, EngageUiUtils.dpToPx(contextRef.get(), 50.0F)));
                // Archived items and items with a null tag get an empty URI, so only the
                // placeholder shows. Spaces in the tag become %20, so "a b.png" loads as
                // "a%20b.png".
                imageView.setImageURI(iconItem.archived ? android.net.Uri.EMPTY : url != null ? Uri.parse(url.replaceAll(" ", "%20")) : Uri.EMPTY);
            }else {
                iconItem = (IconItem) iconItem;
                //First check if the conversation contains any colleagues
                colleague = findColleagueForConversation(iconItem);

                // Archived conversations never load a remote image; the placeholder comes from the
                // colleague when one is found, otherwise from the conversation.
                if(iconItem.archived){
                    if(colleague != null){
                        imageView.getHierarchy().setPlaceholderImage(EngageCache.createAvatar(contextRef.get(), colleague, EngageUiUtils.dpToPx(contextRef.get(), 50.0F)));
                        imageView.setImageURI(android.net.Uri.EMPTY);
                    }else{
                        imageView.getHierarchy().setPlaceholderImage(EngageCache.createAvatar(contextRef.get(), iconItem, EngageUiUtils.dpToPx(contextRef.get(), 50.0F)));
                        imageView.setImageURI(android.net.Uri.EMPTY);
                    }
                } else{
                    if (iconItem.tag != null) {
                        String url=null;
                        url=iconItem.tag;
                        // Another member found: that member's avatar is the placeholder, and the
                        // remote image is skipped while colleague.hasChanges is true.
                        if(colleague != null && !colleague.felixId.equals(Engage.felixId)){
                            imageView.getHierarchy().setPlaceholderImage(EngageCache.createAvatar(contextRef.get(), colleague, EngageUiUtils.dpToPx(contextRef.get(), 50.0F)));
                            imageView.setImageURI(colleague.hasChanges ? android.net.Uri.EMPTY : url != null ? Uri.parse(url.replaceAll(" ", "%20")) : Uri.EMPTY);
                        }else if(colleague == null){
                            url=iconItem.tag;
                            imageView.getHierarchy().setPlaceholderImage(EngageCache.createAvatar(contextRef.get(), iconItem, EngageUiUtils.dpToPx(contextRef.get(), 50.0F)));
                            imageView.setImageURI(url != null ? Uri.parse(url.replaceAll(" ", "%20")) : Uri.EMPTY);
                        }else{
                            imageView.setImageURI(android.net.Uri.EMPTY);
                        }
                    }else if (iconItem.sections != null && !iconItem.sections.isEmpty()) {

                        if(colleague != null && !colleague.felixId.equals(Engage.felixId)) {
                            imageView.getHierarchy().setPlaceholderImage(EngageCache.createAvatar(contextRef.get(), colleague, EngageUiUtils.dpToPx(contextRef.get(), 50.0F)));
                            imageView.setImageURI(colleague.hasChanges ? android.net.Uri.EMPTY : iconItem.tag != null ? Uri.parse(iconItem.tag.replaceAll(" ", "%20")) : Uri.EMPTY);
                        } else{
                            imageView.getHierarchy().setPlaceholderImage(EngageCache.createAvatar(contextRef.get(), iconItem, EngageUiUtils.dpToPx(contextRef.get(), 50.0F)));
                            imageView.setImageURI(iconItem.tag != null ? Uri.parse(iconItem.tag.replaceAll(" ", "%20")) : Uri.EMPTY);
                        }

                    }
                }


                // The bullet is set whenever a colleague was resolved, archived or not; otherwise
                // the presence view keeps whatever state it already had.
                if(colleague != null) {
                    //set the presence bullet
                    setPresenceBullet(colleague, userPresenceImgView);
                }
            }


        }catch (Exception e){
            e.printStackTrace();
            if(colleague != null) {
                imageView.getHierarchy().setPlaceholderImage(EngageCache.createAvatar(contextRef.get(), colleague, EngageUiUtils.dpToPx(contextRef.get(), 50.0F)));
            }else if(conv != null) {
                imageView.getHierarchy().setPlaceholderImage(EngageCache.createAvatar(contextRef.get(), conv, EngageUiUtils.dpToPx(contextRef.get(), 50.0F)));
            }else{
                // With neither a colleague nor an album, the view is left exactly as it was before
                // the call.
                return;
            }
            imageView.setImageURI(android.net.Uri.EMPTY);
        }
    }

    @Override
    public void onBindViewHolder(ChatNotificationViewHolder holder,int position) {
        final Book conversation=(Book)getItem(position);
        if(conversation != null){
            holder.nameText.setText(conversation.label);
            TextView importantView = (TextView) holder.itemView.findViewById(ViewIds.important_txt);
            // important == 1 shows the important label; any other value hides it.
            if(conversation.important == 1){
                importantView.setVisibility(View.VISIBLE);
            } else {
                importantView.setVisibility(View.GONE);
            }
        }
        if (conversation != null && conversation.currentRequest != null) {
            holder.messageText.setVisibility(View.VISIBLE);
            // The preview is the unescaped message content; if that is blank it falls back to the
            // sender's name, and it is escaped again before going into Html.fromHtml.
            String msg = EngageUtils.unescapeHtmlFully(new String(conversation.currentRequest.content));
            if (msg == null || msg.trim().length() == 0) {
                // The cast assumes the latest message of every conversation is a ChatMessage.
                if (((ChatMessage)conversation.currentRequest).sender != null) {
                    msg = ((ChatMessage)conversation.currentRequest).sender.name;
                }
            }
            msg = EngageUtils.escapeHtml(msg);
            if(conversation.locked){
                // A display name that is missing or the literal text "null" counts as empty, and
                // then the preview has no sender prefix.
                String sender = EngageUtils.unescapeHtmlFully(conversation.currentRequest.displayName);
                if (sender == null || sender.equals("null")) {
                    sender = "";
                }
                if(sender == null || sender.length() == 0) {
                    // The colour resource value is inserted into the font tag of the HTML string.
                    holder.messageText.setText(Html.fromHtml("<font color='"+contextRef.get().getResources().getColor(ColorResources.black)+"'>"+msg+"</font>"));
                }
                else {

                    // Only the first word of the sender is kept, so "Ann Lee" with "hi" renders as
                    // "<b>Ann</b>: hi".
                    int index = sender.indexOf(" ");
                    if(index != -1) {
                        sender = sender.substring(0, sender.indexOf(" "));
                    }

                    holder.messageText.setText(Html.fromHtml("<b>" + sender + "</b>" + ": <font color='"+contextRef.get().getResources().getColor(ColorResources.black)+"'>" + msg+"</font>"));
                }
            }else {
                holder.messageText.setText(Html.fromHtml("<font color='"+contextRef.get().getResources().getColor(ColorResources.black)+"'>" + msg+"</font>"));
            }
            // Full status icons appear only when the message's fileName equals Engage.felixId and
            // its type is not 1. retryCount2 maps 3 to delivered, 2 to sent, 1 to retry and any
            // other value to sending.
            if(conversation.currentRequest.fileName != null && conversation.currentRequest.fileName.equals(Engage.felixId) && conversation.currentRequest.type != 1) {
                holder.ackImage.setVisibility(View.VISIBLE);
                if (((ChatMessage)conversation.currentRequest).retryCount2 == 3) {
                    // For states 3 and 2, a retryCount of 1 replaces the normal icon with a red
                    // important icon, with extra top padding.
                    if(conversation.currentRequest.retryCount == 1 && conversation.currentRequest.fileName.equals(Engage.felixId)){
                        holder.ackImage.setPadding(2, 5, 2, 0);
                        holder.ackImage.setImageDrawable(ContextCompat.getDrawable(contextRef.get(), R.drawable.important_white));
                        holder.ackImage.setColorFilter(ContextCompat.getColor(contextRef.get(), ColorResources.red));
                    } else {
                        holder.ackImage.setImageDrawable(ContextCompat.getDrawable(contextRef.get(), R.drawable.delivered));
                        holder.ackImage.setColorFilter(null);
                    }
                } else if (((ChatMessage)conversation.currentRequest).retryCount2 == 2) {
                    if(conversation.currentRequest.retryCount == 1 && conversation.currentRequest.fileName.equals(Engage.felixId)){
                        holder.ackImage.setPadding(2, 5, 2, 0);
                        holder.ackImage.setImageDrawable(ContextCompat.getDrawable(contextRef.get(), R.drawable.important_white));
                        holder.ackImage.setColorFilter(ContextCompat.getColor(contextRef.get(), ColorResources.red));
                    } else {
                        holder.ackImage.setImageDrawable(ContextCompat.getDrawable(contextRef.get(), R.drawable.sent));
                        holder.ackImage.setColorFilter(null);
                    }
                } else if (((ChatMessage)conversation.currentRequest).retryCount2 == 1) {
                    holder.ackImage.setImageDrawable(ContextCompat.getDrawable(contextRef.get(), R.drawable.small_retry_icon));
                    holder.ackImage.setColorFilter(null);
                } else {
                    holder.ackImage.setImageDrawable(ContextCompat.getDrawable(contextRef.get(), R.drawable.sending));
                    holder.ackImage.setColorFilter(null);
                }
            } else {
                // Reached only when fileName is null, when fileName differs from Engage.felixId,
                // or when the type is 1. Because this test also requires fileName to equal
                // Engage.felixId, the red icon here appears only for type 1 messages.
                if(((ChatMessage)conversation.currentRequest).retryCount2 == 3 && conversation.currentRequest.retryCount == 1 && conversation.currentRequest.fileName != null && conversation.currentRequest.fileName.equals(Engage.felixId)) {
                    holder.ackImage.setVisibility(View.VISIBLE);
                    holder.ackImage.setPadding(2,5,2,0);
                    holder.ackImage.setImageDrawable(ContextCompat.getDrawable(contextRef.get(), R.drawable.important_white));
                    holder.ackImage.setColorFilter(ContextCompat.getColor(contextRef.get(), ColorResources.red));
                }else if(((ChatMessage)conversation.currentRequest).retryCount2 == 2 && conversation.currentRequest.retryCount == 1 && conversation.currentRequest.fileName != null && conversation.currentRequest.fileName.equals(Engage.felixId)) {
                    holder.ackImage.setVisibility(View.VISIBLE);
                    holder.ackImage.setPadding(2, 5, 2, 0);
                    holder.ackImage.setImageDrawable(ContextCompat.getDrawable(contextRef.get(), R.drawable.important_white));
                    holder.ackImage.setColorFilter(ContextCompat.getColor(contextRef.get(), ColorResources.red));
                } else {
                    // Hidden and with its filter cleared, so a recycled holder does not keep a red
                    // tint.
                    holder.ackImage.setVisibility(View.GONE);
                    holder.ackImage.setColorFilter(null);
                }
            }
        } else {
            holder.messageText.setVisibility(View.GONE);
            holder.ackImage.setVisibility(View.GONE);
        }
        // A timestamp of 0 counts as no time, and the time view is hidden.
        if(conversation != null && conversation.getTimestamp()!=0) {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(DateTimeUtils.getRelativeTime(conversation.getTimestamp()));
        }
        else {
            holder.timeText.setVisibility(View.GONE);
        }

        loadAvatar(holder.profileImage,position,conversation,holder.presenceImage);
        // The item is fetched again by position when the click happens, so the tap opens whatever
        // conversations holds at that index at that moment.
        holder.itemView.setOnClickListener(v -> openChatScreen((Book) getItem(position)));
        // The action view appears only when the flag is set and the row has an item. Important
        // rows get a "View" action that opens the chat only while the network is connected. Other
        // rows get "Mark as read", handled by the shared listener.
        if(markAsReadEnabled && conversation != null) {
            holder.markAsReadView.setVisibility(View.VISIBLE);
            if(conversation.important == 1){
                ImageView imageView = holder.markAsReadView.findViewById(ViewIds.mark_as_read_img);
                imageView.setImageResource(R.drawable.view_chat);
                TextView textView = holder.markAsReadView.findViewById(ViewIds.mark_as_read_txt);
                textView.setText(StringResourceIds.str_view);
                holder.markAsReadView.setOnClickListener(v -> {
                    if(EngageUtils.isNetworkConnected(activity)){
                        openChatScreen(conversation);
                    }
                });
            }else{
                ImageView iconImageView = holder.markAsReadView.findViewById(ViewIds.mark_as_read_img);
                iconImageView.setImageResource(R.drawable.feed_read_icon);
                TextView markasReadTextView = holder.markAsReadView.findViewById(ViewIds.mark_as_read_txt);
                markasReadTextView.setText(StringResourceIds.str_mark_as_read);
                // The tag carries convId so the shared listener can tell which conversation to
                // mark.
                holder.markAsReadView.setTag(conversation.convId);
                holder.markAsReadView.setOnClickListener(clickListener);
            }

        } else {
            holder.markAsReadView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the held items with a fresh copy of the given list; the old vector is dropped.
     */
    public void setConversations(ItemList<Book> items) {
        conversations = new Vector<>();
        conversations.addAll(items);
    }

    @Override
    public ChatNotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
        return new ChatNotificationViewHolder(LayoutInflater.from(contextRef.get()).inflate(R.layout.swipe_chat_notification_list_item, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null vector counts as an empty list.
        return conversations != null ? conversations.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id for valid indexes, and out-of-range positions all map to
        // 0.
        if(conversations != null && position < conversations.size())
            return position;
        return 0;
    }

    public Object getItem(int position) {
        // Out-of-range positions return null, and onBindViewHolder then hides the message, status
        // and time views.
        if(conversations != null && position < conversations.size())
            return conversations.get(position);
        return null;
    }

    public void onItemRemoved(int position) {

    }

    /**
     * Looks up each child view once per inflated row, so binds do not search the layout again for
     * these views.
     */
    class ChatNotificationViewHolder extends RecyclerView.ViewHolder {
        ImageView ackImage,presenceImage ;
        SimpleDraweeView profileImage;
        TextView nameText,messageText,timeText;
        View markAsReadView;

        public ChatNotificationViewHolder(View view) {
            super(view);
            ackImage = null;
            presenceImage=null;
            profileImage = null;
            nameText = null;
            messageText = null;
            timeText = null;
            nameText = (TextView) view.findViewById(ViewIds.name_txt);
            messageText = (TextView) view.findViewById(ViewIds.msg_txt);
            profileImage = (SimpleDraweeView) view.findViewById(ViewIds.profile_img);
            timeText = (TextView) view.findViewById(ViewIds.msg_time_txt);
            ackImage = (ImageView) view.findViewById(ViewIds.ack_img);
            presenceImage=(ImageView)view.findViewById(ViewIds.presence_bottom_imageview);
            // The action container; its image and text children are looked up on each bind, not
            // stored here.
            markAsReadView = view.findViewById(ViewIds.markAsRead);
        }
    }
}
