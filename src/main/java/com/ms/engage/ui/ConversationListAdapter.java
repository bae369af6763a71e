/*
 * Feeds a RecyclerView with chat list entries (Book objects). Each row shows a name, a
 * last-message preview, a delivery marker, a time, flags and an avatar, with an optional invite
 * row at the top and a loading footer at the bottom. Two vectors are kept: filteredItems holds the
 * full list and items holds the rows currently shown. ContactFilter searches the first and
 * publishes into the second, and setItems points both at the same vector again. Row kinds are
 * numbered 1 (conversation), 2 (footer) and 3 (invite), and getItemCount, getItemViewType and
 * onBindViewHolder must agree on these numbers and on the offsets the extra rows add.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.IconItem;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.UserProfile;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.IconDrawable2;
import com.ms.engage.widget.recycler.LoadMoreListener;
import com.ms.engage.widget.recycler.SwipeMenuRecyclerView;

import app.chat.Book;
import app.chat.Section;

import java.lang.ref.SoftReference;
import java.util.Vector;

public class ConversationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
	/**
	 * Created on the first getFilter call and reused after that.
	 */
	private ContactFilter filter;
    private LoadMoreListener loadMoreListener;
    /**
     * While true, getItemCount adds a footer row, and getItemViewType places it at position
     * items.size().
     */
    private boolean loadingMore;
    private boolean swipeEnabled;
    private SwipeMenuRecyclerView recyclerView;
    
    /**
     * Static so the static ItemHolder can read it. Each constructor rebuilds it, so the most
     * recently created adapter decides the icon every holder uses.
     */
    private static Drawable muteIcon;
    
    /**
     * Rows currently shown. ContactFilter replaces this vector with its results, so it can be a
     * subset of filteredItems.
     */
    private Vector<Book> items;
    /**
     * Despite its name, this is the full unfiltered list that ContactFilter searches. It refers to
     * the same Vector as items until a non-blank filter result is published.
     */
    private Vector<Book> filteredItems;
    
    /**
     * Shared by each row's content view and mute layout, and by the invite layout. Rows store
     * their Book in the view tag so the listener can tell them apart; the invite layout gets no
     * tag.
     */
    View.OnClickListener itemClickListener;
    private LayoutInflater inflater;
    
    /**
     * Held softly; every inflation, string, colour and preference lookup in this adapter goes
     * through get().
     */
    private SoftReference<Context> contextRef;
    
    /**
     * When true, getItemCount reserves one extra row and onBindViewHolder subtracts one from the
     * position of each conversation row.
     */
    private boolean	hasInvite;
    
    /**
	 * Position used to show the important divider
	 */
    int	importantPosition;
    
    /**
     * Copies the caller's entries into a new Vector, so later changes to the caller's vector do
     * not change the rows; both item vectors then refer to that copy.
     */
    public ConversationListAdapter(Context context, Vector<Book> items, LoadMoreListener loadMoreListener, 
    		SwipeMenuRecyclerView recyclerView, View.OnClickListener itemClickListener) {
    	contextRef = new SoftReference<Context>(context);

        this.items = new Vector<>();
    	this.items.addAll(items);
    	
    	this.filteredItems = new Vector<>();
    	this.filteredItems = this.items;
        this.loadMoreListener = loadMoreListener;
        this.recyclerView = recyclerView;
        this.itemClickListener = itemClickListener;
        // Used for conversation rows; the footer and invite rows inflate through
        // LayoutInflater.from instead.
        inflater = (LayoutInflater) contextRef.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // Builds the mute icon from a glyph of the app's icon typeface, tinted dark and sized
        // 18dp.
        IconDrawable2.Builder builder = new IconDrawable2.Builder(context, '\uf1f6', EngageUtils.getIconTypeface(context));
		builder.color(context.getResources().getColor(ColorResources.black_dark));
		builder.sizeDp(18);
		muteIcon = builder.build();
    }
    
    // Finds the first participant other than the current user
    private UserProfile resolvePresenceUser(final Book entry)
    {
        // Returns null when there are no sections. Otherwise it returns the cached colleague for
        // the first section whose series key differs from Engage.myId. If every section is null,
        // has no series or belongs to the current user, it returns Engage.myProfile. If another
        // member is found but the colleague cache has no entry for that key, it returns null
        // rather than the own profile.
        UserProfile avatar = null;
    	Vector<Section> sections = entry.sections;
    	if(sections == null || sections.isEmpty())
    		return avatar;
    	
    	int assumeOtherUser = 0;
    	
    	for(int i= 0; i< entry.sections.size(); i++) {
    		Section section = entry.sections.get(i);
    		if(section != null &&  section.series!= null && !section.series.key.equals(Engage.myId)) {
    			// The series is cast to UserProfile; any other type throws ClassCastException,
    			// which bindAvatar's try block catches.
    			avatar = (UserProfile) section.series;
    			assumeOtherUser = 1;
    			break;
    		}
    	}
    	
    	if(avatar != null) {
    		ColleagueCache colleagueCache = ColleagueCache.getInstance();
    		avatar = colleagueCache.getColleague(avatar.key);
    	}
    	// The flag separates "no other member found" (fall back to own profile) from "other member
    	// found but not cached" (stay null).
    	if(avatar == null && assumeOtherUser == 0)
    	{
    		avatar = Engage.myProfile;
        }
    	
    	return avatar;
    }
    
    /**
     * Sets the placeholder, the image URI and the presence bullet for one row. Spaces in tag URLs
     * become %20 before parsing, so a tag "a b.png" is parsed as "a%20b.png". Archived entries
     * load no remote image and only show a placeholder.
     */
    private void bindAvatar(SimpleDraweeView profileImageView, Book entry, ImageView pushView) {
    	profileImageView.setVisibility(View.VISIBLE);
    	
    	
    	// A photo shape setting of 2 rounds the avatar as a circle; other values leave the
    	// hierarchy's rounding unchanged.
    	if(EngageUtils.getPhotoShape(contextRef.get()) == 2) {
        	final GenericDraweeHierarchy hierarchy = profileImageView.getHierarchy();
        	RoundingParams roundingParams = hierarchy.getRoundingParams();
        	if(roundingParams !=null)
    		{
    			roundingParams.setRoundAsCircle(true);
    			profileImageView.getHierarchy().setRoundingParams(roundingParams);
    		}	
    	}
    	MediaAlbum itemAvatar = null;
    	UserProfile	avatar = null; 
    	try
    	{
    		if(entry instanceof MediaAlbum)
    		{
    			itemAvatar = 	(MediaAlbum) entry;
    			// Albums show no presence bullet; the view passed in as pushView is the row's
    			// presence image.
    			pushView.setVisibility(View.GONE);
    			final GenericDraweeHierarchy hierarchy = profileImageView.getHierarchy();
            	hierarchy.setPlaceholderImage(EngageCache.getInstance().createAlbumIcon(contextRef.get(), itemAvatar));
            	
            	Uri	imgUri = Uri.EMPTY;
            	if(!entry.archived && itemAvatar.tag != null)
					imgUri = Uri.parse(itemAvatar.tag.replaceAll(" ", "%20"));
            	profileImageView.setImageURI(imgUri);
    		}
    		else
    		{
    			// Every non-album entry is cast to IconItem. If that throws, the catch block has
    			// neither avatar nor album to use and returns without touching the image.
    			IconItem iconItem = (IconItem) entry;
    			avatar       =  resolvePresenceUser(iconItem);
    			
		    	String sourceTag = null;
		    	
		    	if(iconItem.archived)
		    	{
		    		if(avatar != null)
		    		{
		    			final GenericDraweeHierarchy hierarchy = profileImageView.getHierarchy();
		            	hierarchy.setPlaceholderImage(EngageCache.createProfileIcon(contextRef.get(), avatar));
		    		}
		    		else
		    		{
		    			final GenericDraweeHierarchy hierarchy = profileImageView.getHierarchy();
		            	hierarchy.setPlaceholderImage(EngageCache.getInstance().createIconItemIcon(contextRef.get(), iconItem));
		    		}
		    		
		    		Uri	imgUri = Uri.EMPTY;
		    		profileImageView.setImageURI(imgUri);
		    	}
		    	else
		    	{
			    	// When a tag is present, the image URL comes from the entry's tag. The
			    	// placeholder depends on who resolvePresenceUser returned.
			    	if(iconItem.tag!=null)
			    	{
			    		sourceTag = iconItem.tag;
			    		Uri	imgUri = Uri.EMPTY;
			    		
			    		if(avatar != null && !avatar.key.equals(Engage.myId))
				    	{
			    			final GenericDraweeHierarchy hierarchy = profileImageView.getHierarchy();
			            	hierarchy.setPlaceholderImage(EngageCache.createProfileIcon(contextRef.get(), avatar));
			            	
			            	// A profile with hasChanges set shows only its placeholder with an
			            	// empty URI; otherwise the tag URL is loaded over the profile
			            	// placeholder.
			            	if(!avatar.hasChanges)
			    			{
			            		imgUri = Uri.EMPTY;
			            		if(sourceTag != null)
								imgUri = Uri.parse(sourceTag.replaceAll(" ", "%20"));
			    			}
			    			else if(avatar.hasChanges)
							{
								imgUri = Uri.EMPTY;
							}
			    			
			    			profileImageView.setImageURI(imgUri);
				    	}
				    	else if(avatar == null)
				    	{
				    		
			    			sourceTag=  iconItem.tag;
			    			
			    			final GenericDraweeHierarchy hierarchy = profileImageView.getHierarchy();
			            	hierarchy.setPlaceholderImage(EngageCache.getInstance().createIconItemIcon(contextRef.get(), iconItem));
			    			
			    			imgUri = Uri.EMPTY;
			    			if(sourceTag != null)
							imgUri = Uri.parse(sourceTag.replaceAll(" ", "%20"));
			    			profileImageView.setImageURI(imgUri);
				    	}
				    	else
				    	{
				    		// The resolved user is the current user: only the URI is cleared, and
				    		// no placeholder is set on this path.
				    		profileImageView.setImageURI(imgUri);
				    	}
			    		
			    	}
			    	else if(iconItem.sections!= null && !iconItem.sections.isEmpty())
			    	{
			    		Uri	imgUri = Uri.EMPTY;
			    		if(avatar != null && !avatar.key.equals(Engage.myId))
				    	{
			    			final GenericDraweeHierarchy hierarchy = profileImageView.getHierarchy();
			            	hierarchy.setPlaceholderImage(EngageCache.createProfileIcon(contextRef.get(), avatar));
			    			if(!avatar.hasChanges)
			    			{
			    				sourceTag = iconItem.tag;
			    				imgUri = Uri.EMPTY;
			    				if(sourceTag != null)
								imgUri = Uri.parse(sourceTag.replaceAll(" ", "%20"));
			    			}
			    			else if(avatar.hasChanges)
							{
								imgUri = Uri.EMPTY;
							}
							profileImageView.setImageURI(imgUri);
			    		}
			    		else
			    		{
			    			sourceTag=  iconItem.tag;
			    			
			    			final GenericDraweeHierarchy hierarchy = profileImageView.getHierarchy();
			    			EngageCache profileCache = EngageCache.getInstance();
			            	hierarchy.setPlaceholderImage(profileCache.createIconItemIcon(contextRef.get(), iconItem));
			            	
			            	imgUri = Uri.EMPTY;
			    			if(sourceTag != null)
							imgUri = Uri.parse(sourceTag.replaceAll(" ", "%20"));
			    			profileImageView.setImageURI(imgUri);
			    		}
			    	}
			    	
		    	}

		    	// The bullet is updated only when a user was resolved; otherwise the presence view
		    	// keeps the visibility it already had.
		    	if(avatar != null)
		    		setPresenceBullet(avatar, pushView);
    		}
    		
    		
    	}
    	catch (Exception e) {
			e.printStackTrace();
			// Falls back to a placeholder-only avatar for whichever user or album was found before
			// the failure. If neither was found, the view is left as it was.
			if(avatar != null)
			{
				final GenericDraweeHierarchy hierarchy = profileImageView.getHierarchy();
	        	hierarchy.setPlaceholderImage(EngageCache.createProfileIcon(contextRef.get(), avatar));
			}else if(itemAvatar != null)
			{
				final GenericDraweeHierarchy hierarchy = profileImageView.getHierarchy();
	        	hierarchy.setPlaceholderImage(EngageCache.getInstance().createAlbumIcon(contextRef.get(), itemAvatar));
			}
			else
			{
				return;
			}

			profileImageView.setImageURI(Uri.EMPTY);
		}
    }
    
    /**
     * The member's own presence icon shows only while the current user's stored presence
     * ("self_presence", default "Offline") is not offline; otherwise every member gets the offline
     * bullet.
     */
    private void setPresenceBullet(UserProfile member, ImageView presenceBullet) {
    	SharedPreferences pulsePref = contextRef.get().getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
		String ownPresence= pulsePref.getString("self_presence", "Offline");
		String presenceText = member.presenceText;
		
		presenceBullet.setVisibility(View.VISIBLE);
		if(!ownPresence.equalsIgnoreCase("Offline"))
		{
			presenceBullet.setImageResource((EngageUiUtils.getPresenceIcon(member)));
			// A presence text of "On mobile" or "Online on mobile", in any case, swaps in the
			// mobile bullet. It also sets presenceType to 3 on the member object itself.
			if((presenceText.length() != 0 && presenceText.equalsIgnoreCase("On mobile")) ||
					presenceText.equalsIgnoreCase("Online on mobile"))
			{
				presenceBullet.setImageResource(R.drawable.onmobile_bullet);
				member.presenceType=3;
			}
		}
		else
			presenceBullet.setImageResource(R.drawable.offline_bullet);
	}
    
    /**
     * Only the upper bound is checked; positions arrive from onBindViewHolder after the invite
     * offset. A position past the end returns null, which binds a blank row.
     */
    private Object getItem(int position) {
		if((items != null) && (position < items.size())) {
			return items.get(position);
		}
		return null;
	}


    /**
     * Null input is ignored. The current items vector is cleared and refilled in place, then
     * becomes the full list again, so any active filter result is dropped without the filter being
     * re-run. The method does not notify the RecyclerView.
     */
    public void setItems(Vector<Book> items) {
    	if(items !=null)
    	{
    		if(this.items == null)
    			this.items = new Vector<>();
    		this.items.clear();
    		this.items.addAll(items);
    		this.filteredItems = this.items;
    	}
	}

    /**
     * Maps view type 1 to a conversation holder, 2 to the footer and 3 to the invite row. Any
     * other type returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    	RecyclerView.ViewHolder vh = null;
        if (viewType == 1) {
            vh = new ItemHolder(inflater.inflate(R.layout.messaenger_list_item_basic,
            		parent, false));
        } else if (viewType == 2) {
        	View v = LayoutInflater.from(contextRef.get()).inflate(R.layout.old_feeds_footer_layout, parent, false);
        	vh = new FooterHolder(v);
        } else if (viewType == 3) {
        	View v = LayoutInflater.from(contextRef.get()).inflate(R.layout.invite_member_list_layout, parent, false);
        	vh = new InviteHolder(v);
        }
        return vh;
    }
    
    /**
     * The label reads the fetching-older string, a space, the conversations string and "...".
     */
    class FooterHolder extends RecyclerView.ViewHolder {
        final TextView fetctingOlderFeeds;

        public FooterHolder(View v) {
            super(v);
            fetctingOlderFeeds = (TextView) v.findViewById(ViewIds.old_feeds_id);
            fetctingOlderFeeds.setText(contextRef.get().getString(StringResourceIds.fetching_older)+ " "+ contextRef.get().getString(StringResourceIds.str_conversations)+"...");
        }
    }
    
    class InviteHolder extends RecyclerView.ViewHolder {
        LinearLayout inviteLayout;
        
        public InviteHolder(View v) {
            super(v);
            inviteLayout=(LinearLayout)v.findViewById(ViewIds.invite_title_layout);
        }
    }

    /**
     * Looks up each row view once. The mute icon comes from the static field, so an adapter
     * constructor must have run before the first holder is created.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
    	
        /*********** Chat Component *************/
		TextView nameText1;
		TextView nameText;

		TextView newNameText;
		
		TextView msgText;
		TextView msgTimeText;
		ImageView ackImage;
		SimpleDraweeView profileImage;
		View pushView;
		ImageView presenceImage;
		ImageView muteImage;
		View contentView;
		
		ImageView importantDivider;
		TextView importantText;
		View muteChatLayout;
		
        public ItemHolder(View v) {
            super(v);
            nameText = (TextView) v.findViewById(ViewIds.name_txt);
            nameText1 = (TextView) v.findViewById(ViewIds.name1_txt);
            newNameText = (TextView) v.findViewById(ViewIds.name_new_txt);
            msgText = (TextView) v.findViewById(ViewIds.msg_txt);
            profileImage = (SimpleDraweeView) v.findViewById(ViewIds.profile_img);
            msgTimeText = (TextView) v.findViewById(ViewIds.msg_time_txt);
            ackImage = (ImageView) v.findViewById(ViewIds.ack_img);
            presenceImage	=	(ImageView) v.findViewById(ViewIds.presence_bottom_imageview);
            
            muteImage	=	(ImageView) v.findViewById(ViewIds.mute_img);
            muteImage.setImageDrawable(muteIcon);
    		pushView	=	v.findViewById(ViewIds.push_img);
    		contentView	=	v.findViewById(ViewIds.smContentView);
    		importantDivider = (ImageView) v.findViewById(ViewIds.important_divider);
    		importantText = (TextView) v.findViewById(ViewIds.important_txt);
    		
    		muteChatLayout = itemView.findViewById(ViewIds.mute_chat_layout);
        }
    }
    
    /** Whether the rows may be swiped open to their actions (mute, pin, delete). */
    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    /**
     * Returns the value it was given. The footer row appears or disappears only once the caller
     * notifies the RecyclerView.
     */
    public boolean setLoadingMore(boolean loadingMore) {
    	this.loadingMore = loadingMore;
    	return loadingMore;
    }

    /**
     * Type 1 binds a conversation row, type 2 the footer that drives paging, and type 3 the invite
     * row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if (holder.getItemViewType() == 1) {
			final ItemHolder itemHolder = (ItemHolder) holder;
			// With an invite row, the conversation rows start one position later; for example,
			// adapter position 1 shows items[0].
			int itemPosition = position;
			if(hasInvite)
				itemPosition--;
			Book requestEntry = null;
			
			requestEntry = (Book) getItem(itemPosition);
			
			String	messageStr = "";
			if (requestEntry != null) {
				itemHolder.nameText.setText(requestEntry.label);
				itemHolder.nameText1.setText(requestEntry.label);
			} else {
				itemHolder.nameText.setText("");
				itemHolder.nameText1.setText("");
			}
			
			// importantPosition counts from one, and zero turns the divider off; for example,
			// importantPosition 3 shows the divider on items[2].
			if (importantPosition!=0 && itemPosition == importantPosition - 1) {
				itemHolder.importantDivider.setVisibility(View.VISIBLE);
			} else {
				itemHolder.importantDivider.setVisibility(View.GONE);
			}

			if(requestEntry != null && requestEntry.currentRequest != null)
			{
			    // The preview is the last message's text with HTML entities unescaped.
			    messageStr =  EngageUtils.unescapeHtmlFully(requestEntry.currentRequest.toString());

				itemHolder.msgText.setVisibility(View.VISIBLE);
				// A blank preview with a sender falls back to the sender's label. When retryCount
				// is non-zero and the message is not cached, the same message text is read again
				// instead.
				if((messageStr == null ||  messageStr.trim().length() == 0) && ((ChatMessage)requestEntry.currentRequest).sender != null)
				{
					if(requestEntry.currentRequest.retryCount != 0 && requestEntry.currentRequest.cached)
					{
						messageStr = ((ChatMessage)requestEntry.currentRequest).sender.label;
					}
					else if(requestEntry.currentRequest.retryCount != 0)
					{
						messageStr = EngageUtils.unescapeHtmlFully(requestEntry.currentRequest.toString());
					}
					else
					{
						messageStr = ((ChatMessage)requestEntry.currentRequest).sender.label;
					}
				}
				
				// Message type 20 always previews as the sent-GIF string, overriding the text
				// chosen above.
				if(((ChatMessage)requestEntry.currentRequest).messageType == 20)
				{
					messageStr = contextRef.get().getString(StringResourceIds.str_sent_gif);
				}
				
				// When previews are hidden globally, the row shows a grey "tap to chat" hint and
				// no delivery marker.
				if(!Engage.hideChatPreview)
				{

                    // Locked entries prefix the preview with the first word of the display name in
                    // bold; for example, "First Last" with "hi" shows "First: hi" with "First" in
                    // bold.
                    if(requestEntry.locked)
					{
						String name =  EngageUtils.unescapeHtmlFully(requestEntry.currentRequest.displayName);
						// The literal string "null" is treated like a missing name.
						if(name == null || name.equals("null"))
							name = "";
						
						if(name.length() != 0)
						{
							if(name.indexOf(" ")!= -1)
								name = name.substring(0, name.indexOf(" "));
							
							try
							{
								SpannableStringBuilder cs = new SpannableStringBuilder();	
								String tempMessage = name + ": ";
								SpannableString ss = new SpannableString(tempMessage);
								ss.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), 0, name.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
								cs.append(ss);
								
								SpannableString ss1 = new SpannableString(messageStr);
								ss1.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.NORMAL), 0, messageStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
								cs.append(ss1);
								itemHolder.msgText.setText(cs);
							}catch(Exception e)
							{
								// If building the spans fails, the same text is rendered through
								// HTML instead, with both parts escaped and the message in grey.
								int	greyColor = contextRef.get().getResources().getColor(ColorResources.grey);
								itemHolder.msgText.setText(Html.fromHtml("<b>"+TextUtils.htmlEncode(name)+"</b>: <font color='"+greyColor+"'>" + TextUtils.htmlEncode(String.valueOf(messageStr)) + "</font>"));
							}
						}
						else
						{
							itemHolder.msgText.setText(messageStr);
						}
					}
					else
					{
						itemHolder.msgText.setText(messageStr);
					}
					
					// The marker appears for a non-blank, unlocked preview whose fileName equals
					// Engage.myId and whose type is not 1. retryCount2 picks the icon: 3 is
					// delivered, 2 is sent, 1 is retry and anything else is sending. For 3 and 2,
					// a retryCount of 1 swaps in the red important icon with less top padding.
					if(messageStr!=null && messageStr.trim().length() != 0 && !requestEntry.locked && requestEntry.currentRequest.fileName != null && requestEntry.currentRequest.fileName.equals(Engage.myId) && requestEntry.currentRequest.type != 1)
					{
						itemHolder.ackImage.setVisibility(View.VISIBLE);
						itemHolder.ackImage.setPadding(2, 12,2, 0);
						if(((ChatMessage)requestEntry.currentRequest).retryCount2 == 3)
						{
							if(requestEntry.currentRequest.retryCount == 1 && requestEntry.currentRequest.fileName.equals(Engage.myId))
							{
								itemHolder.ackImage.setPadding(2, 5,2, 0);
								itemHolder.ackImage.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(contextRef.get(), R.drawable.important_white));
								itemHolder.ackImage.setColorFilter(android.support.v4.content.ContextCompat.getColor(contextRef.get(), ColorResources.red));
							}
							else
							{
								itemHolder.ackImage.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(contextRef.get(), R.drawable.delivered));
								itemHolder.ackImage.setColorFilter(null);
							}
							
						}
						else if(((ChatMessage)requestEntry.currentRequest).retryCount2 == 2)
						{
							if(requestEntry.currentRequest.retryCount == 1 && requestEntry.currentRequest.fileName.equals(Engage.myId))
							{
								itemHolder.ackImage.setPadding(2, 5,2, 0);
								itemHolder.ackImage.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(contextRef.get(), R.drawable.important_white));
								itemHolder.ackImage.setColorFilter(android.support.v4.content.ContextCompat.getColor(contextRef.get(), ColorResources.red));
							}
							else
							{
								itemHolder.ackImage.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(contextRef.get(), R.drawable.sent));
								itemHolder.ackImage.setColorFilter(null);
							}
						}
						else if(((ChatMessage)requestEntry.currentRequest).retryCount2 == 1)
						{
							itemHolder.ackImage.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(contextRef.get(), R.drawable.small_retry_icon));
							itemHolder.ackImage.setColorFilter(null);
						}
						else
						{
							itemHolder.ackImage.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(contextRef.get(), R.drawable.sending));
							itemHolder.ackImage.setColorFilter(null);
						}
					}
					else
					{
						// In all other cases the marker shows only for retryCount2 3 or 2 with
						// retryCount 1, as the red important icon. Otherwise it is hidden and its
						// tint cleared, because holders are reused across rows.
						if (((ChatMessage)requestEntry.currentRequest).retryCount2 == 3) {
							if(requestEntry.currentRequest.retryCount == 1 && requestEntry.currentRequest.fileName.equals(Engage.myId))
							{
								itemHolder.ackImage.setVisibility(View.VISIBLE);
								itemHolder.ackImage.setPadding(2, 5,2, 0);
								itemHolder.ackImage.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(contextRef.get(), R.drawable.important_white));
								itemHolder.ackImage.setColorFilter(android.support.v4.content.ContextCompat.getColor(contextRef.get(), ColorResources.red));
							}
							else
							{
								itemHolder.ackImage.setVisibility(View.GONE);
								itemHolder.ackImage.setColorFilter(null);
							}
						}
						else if(((ChatMessage)requestEntry.currentRequest).retryCount2 == 2)
						{
							if(requestEntry.currentRequest.retryCount == 1 && requestEntry.currentRequest.fileName.equals(Engage.myId))
							{
								itemHolder.ackImage.setVisibility(View.VISIBLE);
								itemHolder.ackImage.setPadding(2, 5,2, 0);
								itemHolder.ackImage.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(contextRef.get(), R.drawable.important_white));
								itemHolder.ackImage.setColorFilter(android.support.v4.content.ContextCompat.getColor(contextRef.get(), ColorResources.red));
							}
							else
							{
								itemHolder.ackImage.setVisibility(View.GONE);
								itemHolder.ackImage.setColorFilter(null);
							}
						}
						else
						{
							itemHolder.ackImage.setVisibility(View.GONE);
							itemHolder.ackImage.setColorFilter(null);
						}
					}
				}
				else
				{
					int	greyColor = contextRef.get().getResources().getColor(ColorResources.grey);
					itemHolder.msgText.setText(Html.fromHtml("<font color='"+greyColor+"'>"+contextRef.get().getString(StringResourceIds.str_tap_to_chat)+"</font>"));
					itemHolder.ackImage.setVisibility(View.GONE);
				}
			}
			else
			{
				itemHolder.msgText.setVisibility(View.GONE);
				itemHolder.ackImage.setVisibility(View.GONE);
			}
			
			if(requestEntry != null)
			{
				try
				{	
					// The "new" label shows for locked entries modified within the last day. An
					// exception from the date check leaves the label as it was.
					if(requestEntry.locked && !DateTimeUtils.isOlderThanOneDay(requestEntry.lastModified))
						itemHolder.newNameText.setVisibility(View.VISIBLE);
					else
						itemHolder.newNameText.setVisibility(View.GONE);
				}
				catch (Exception e) {
				}
				
				if(requestEntry.importantState==1) {
					itemHolder.importantText.setVisibility(View.VISIBLE);
				} else {
					itemHolder.importantText.setVisibility(View.GONE);
				}
				
				// A timestamp of 0 hides the time text.
				if(requestEntry.getTimestamp() != 0)
				{
					itemHolder.msgTimeText.setVisibility(View.VISIBLE);
					itemHolder.msgTimeText.setText(DateTimeUtils.formatTimeAgo(requestEntry.getTimestamp(), true));
				}
				else
					itemHolder.msgTimeText.setVisibility(View.GONE);
				
				if(requestEntry.starred)
				{
					itemHolder.pushView.setVisibility(View.VISIBLE);
				}
				else
				{
					// INVISIBLE keeps the space the view takes in the layout, so unstarred rows
					// line up with starred ones.
					itemHolder.pushView.setVisibility(View.INVISIBLE);
				}
				
				// hasCover controls the mute icon. For locked entries, the mute layout is shown
				// with the opposite action: unmute when hasCover is set, mute otherwise.
				if(requestEntry.hasCover)
	            {
					itemHolder.muteImage.setVisibility(View.VISIBLE);
					if(!requestEntry.locked)
					{
						itemHolder.muteChatLayout.setVisibility(View.GONE);
					}
					else
					{
						itemHolder.muteChatLayout.setVisibility(View.VISIBLE);
						((TextView)itemHolder.muteChatLayout.findViewById(ViewIds.mute_chat_text)).setText(StringResourceIds.unmute);
						((TextView)itemHolder.muteChatLayout.findViewById(ViewIds.mute_chat_icon)).setText(StringResourceIds.far_fa_bell);
					}
	            }
	            else
	            {
					itemHolder.muteImage.setVisibility(View.GONE);
					if(!requestEntry.locked)
					{
						itemHolder.muteChatLayout.setVisibility(View.GONE);
					}
					else
					{
						itemHolder.muteChatLayout.setVisibility(View.VISIBLE);
						((TextView)itemHolder.muteChatLayout.findViewById(ViewIds.mute_chat_text)).setText(StringResourceIds.mute);
						((TextView)itemHolder.muteChatLayout.findViewById(ViewIds.mute_chat_icon)).setText(StringResourceIds.far_fa_bell_slash);
					}
	            }
				
			}
			else
			{
				// With no entry, the time, star and mute views are reset so a reused holder does
				// not show another row's state.
				itemHolder.msgTimeText.setVisibility(View.GONE);
				itemHolder.pushView.setVisibility(View.INVISIBLE);
				itemHolder.muteImage.setVisibility(View.GONE);
			}
			
			bindAvatar(itemHolder.profileImage, requestEntry, itemHolder.presenceImage);
			
			if(itemClickListener != null)
			{
				// The Book goes in the view tag so the shared listener can find which entry was
				// clicked or muted.
				itemHolder.contentView.setTag(requestEntry);
				itemHolder.contentView.setOnClickListener(itemClickListener);
				
				itemHolder.muteChatLayout.setTag(requestEntry);
				itemHolder.muteChatLayout.setOnClickListener(itemClickListener);
			}

		} else if (holder.getItemViewType() == 2) {
			// If the last fully visible position reaches the end of items, loading stops and a
			// refresh is posted 200 ms later, outside the current bind, to remove the footer.
			// Otherwise more data is requested only when the footer is the row just past the last
			// visible one. For example, with 30 items, a last complete position of 27 and a last
			// visible position of 29, 29 + 1 equals the footer position 30, so onLoadMore runs.
			final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			if (items.size() == 0)
				return;

			if (layoutManager.findLastCompletelyVisibleItemPosition() + 1 >= items.size()) {
				loadingMore = false;

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						notifyDataSetChanged();
					}
				},200);

			} else if ((layoutManager.findLastVisibleItemPosition() + 1) == position) {
				if (loadMoreListener != null) {
					loadMoreListener.onLoadMore();
				}
			}
		} else if (holder.getItemViewType() == 3) {
			if (items.size() == 0)
				return;

			InviteHolder inviteHolder = (InviteHolder) holder;
			// The invite row is shown and clickable only while there are fewer than 20 items;
			// otherwise it is hidden and its listener removed.
			if (items.size() < 20) {
				inviteHolder.inviteLayout.setVisibility(View.VISIBLE);
				inviteHolder.inviteLayout.setOnClickListener(itemClickListener);
			} else {
				inviteHolder.inviteLayout.setVisibility(View.GONE);
				inviteHolder.inviteLayout.setOnClickListener(null);
			}
		}
	}
    
    /**
     * Adds one row for the footer while loading and one for the invite row; for example, 10 items
     * with both give 12.
     */
    @Override
    public int getItemCount() {
		if (loadingMore && hasInvite)
			return items.size() + 2;
		
		if (loadingMore || hasInvite)
			return items.size() + 1;
    	
        return items.size();
    }
    
    /**
     * The id is the position for in-range positions and 0 otherwise, so ids follow position rather
     * than the entry.
     */
    @Override
    public long getItemId(int position) {
        if((items!= null) && (position < items.size()))
            return position;
        
        return 0L ;
    }
    
    /**
     * The footer takes position items.size() while loading. The invite row takes position 0 when
     * hasInvite is set and there are fewer than 20 items. Every other position is a conversation
     * row.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.size() == position && loadingMore) {
            return 2;
        } else if (items.size() < 20 && position == 0 && hasInvite) {
        	return 3;
        }
        return 1;
    }
    
    @Override
    public ContactFilter getFilter() {
		if (filter == null) {
			filter = new ContactFilter();
		}
		return filter;
	}
    
    /**
     * Matches labels against the full list in filteredItems and publishes the matches into items.
     */
    public class ContactFilter extends Filter {
		/**
		 * performFiltering runs on a worker thread, so it iterates a copy of the full list. The
		 * query is lower-cased and trimmed, and a blank query returns the full list. A label
		 * matches when any space-separated word starts with the query, or when " " + label
		 * contains " " + query. The second test lets a multi-word query match from the start of
		 * any word, so "team c" matches "Design Team Chat".
		 */
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			String prefixString = "";
			if (constraint == null)
				prefixString = "";
			else
				prefixString = constraint.toString().toLowerCase().trim();

			FilterResults results = new FilterResults();
			if(!TextUtils.isEmpty(prefixString.trim()))
			{
				Vector<Book> filteredArray = new Vector<>();
				Vector<Book> source = new Vector<>(filteredItems);
				int count = source.size();

				for (int i = 0; i < count; i++) {
					Book element = source.get(i);
					String label =  element.label.toLowerCase();

					String[] arr = label.split(" ");
					for(int j = 0; j < arr.length; j++)
					{
						if ((arr[j].startsWith(prefixString)) || arr[j].equalsIgnoreCase(prefixString)
								|| (" " + label).contains(" " + prefixString)) {
							filteredArray.add(element);
							break;
						}
					}
				}
				results.values = filteredArray;
			}
			else
			{
				results.values = filteredItems;
			}
			return results;
		}	

		/**
		 * Runs on the UI thread. Non-null results replace items, so a blank query makes items the
		 * full list again, and the whole list is redrawn.
		 */
		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			if(results.values != null)
			{
				items = (Vector<Book>) results.values;
			}
			notifyDataSetChanged();
		}
		
	}
    
    /**
     * Zero turns the divider off; onBindViewHolder places it on the row before this one-based
     * position.
     */
    public void setImportantPosition(int importantPosition) {
    	this.importantPosition = importantPosition;
    }
}
