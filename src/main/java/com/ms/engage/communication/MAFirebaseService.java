package com.ms.engage.communication;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ms.engage.ColorResources;
import com.ms.engage.Engage;
import com.ms.engage.EngageApp;
import com.ms.engage.callback.ItemCallback;
import com.ms.engage.callback.SyncCallback;
import com.ms.engage.database.EncryptionHelper;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.KeyValue;
import com.ms.engage.model.MailMessage;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.model.TextBundle;
import com.ms.engage.model.UserProfile;
import com.ms.engage.ui.BaseActivity;
import com.ms.engage.ui.CompanyInfoActivity;
import com.ms.engage.ui.DashboardWebView;
import com.ms.engage.ui.MAComposeScreen;
import com.ms.engage.ui.feed.BaseFeedListActivity;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.SendLogsTask;

import java.lang.ref.SoftReference;
import java.util.Set;
import java.util.Vector;

import app.chat.Book;
import app.chat.Page;
import app.network.Interceptor2;
import app.network.Listener;

/**
 * Receives Firebase tokens and data pushes. When PushService is running, pushes are routed into
 * the in-memory caches and its notifications. Otherwise the push is posted as a notification
 * directly and kept in pendingMessage, so it can be replayed once the service reports it has
 * started through SyncCallback.
 */
public class MAFirebaseService extends FirebaseMessagingService implements SyncCallback
{
	/**
	 * Holds the one message waiting for the push service to start; showChatNotification reads it.
	 */
	private RemoteMessage pendingMessage;
	private Context appContext;
	/**
	 * Set in handleMessage; showChatNotification does nothing while it is null.
	 */
	private Context chatContext;
	/**
	 * Static, so it is shared by every instance of this service.
	 */
	protected static boolean pushServiceStarting = false;
	
	
	/**
	 * The last user looked up or created for a pushed message. Its details are fetched once the
	 * service start completes.
	 */
	UserProfile tempUser=null;
	
	@Override
	public void onNewToken(String token){
		// On a new token, the token is saved. A false "last_logged_in" triggers logoutUser, and a
		// pending login click is retried with the stored credentials.
		this.appContext=getApplicationContext();
		Log.d("MAFirebaseService","token received");

		EngageUtils.saveDeviceToken(this.appContext, token);
		Log.d("MAFirebaseService","registered Successfully");
		SharedPreferences sp=this.appContext.getSharedPreferences(AppConstants.ACCOUNT_PREFS,0);
		if(!sp.getBoolean("last_logged_in", true))
		{
			this.logoutUser(this.appContext);
		}
		if(this.appContext.getSharedPreferences(AppConstants.ACCOUNT_PREFS,0).getBoolean("login_clicked",false))
		{
			// The retry needs a live BaseActivity, because relogin dereferences instanceRef
			// without checking it.
			SoftReference<BaseActivity> reference = BaseActivity.instanceRef;
			if(reference!=null && reference.get()!=null)
			{
				String id=sp.getString("login_id", "");
				String pwd=sp.getString("pwd", "");

				relogin(sp,id,pwd,this.appContext);

			}
		}
		else if(this.appContext.getSharedPreferences(AppConstants.SETTINGS_PREFS,0).getBoolean("push_notification_pref", true)
				&& !this.appContext.getSharedPreferences(AppConstants.ACCOUNT_PREFS,0).getBoolean("last_logged_in", true))
		{
			// Runs only when no login was clicked, push is enabled, and "last_logged_in" is false.
			this.clearAccountData(this.appContext);
		}

	}

	@Override
	public void onMessageReceived(RemoteMessage message)
	{
		this.appContext =getApplicationContext();
		Log.d("MAFirebaseService", "From: " + message.getFrom());
		

		// Only data payloads are processed; notification-only messages are just logged.
		if (message.getData().size() > 0)
		{
			Log.d("MAFirebaseService", "Message data payload: " + message.getData());
			handlePushWhenLoggedOut(message);
		}

		if (message.getNotification() != null)
		{
			Log.d("MAFirebaseService", "Message Notification Body: " + message.getNotification().getBody());
		}
	}
	
	private void handlePushWhenLoggedOut(RemoteMessage message)
	{
		SharedPreferences sp = this.appContext.getSharedPreferences(AppConstants.ACCOUNT_PREFS, 0);
		SharedPreferences settingsPrefs = this.appContext.getSharedPreferences(AppConstants.SETTINGS_PREFS, 0);
		boolean logged_out;
		// The push is handled only when the stored "last_logged_in" flag is false. A missing flag
		// defaults to true and the push is dropped.
		logged_out = sp.getBoolean("last_logged_in", true);
		settingsPrefs.getBoolean("push_pref", true);
		if(!logged_out)
		{
			final Context context = this.appContext;
			if(!EngageUtils.targetsAndroidO(context))
			{
				// The service is started only when it is not running and an instance exists.
				// Registering this object as the start listener makes onServiceStartCompleted
				// replay pendingMessage once startup finishes.
				if(!PushService.isRunning)
				{
					if(PushService.getInstance()!=null)
					{
						PushService.getInstance();
						PushService.setServiceStartListener(this);
						
						Thread thread = new Thread()
				    	{
				    	    @Override
				    	    public void run() {
				    	    	try
				        		{
				    	    		Intent serviceIntent = new Intent(context, PushService.class);
				    	    		context.startService(serviceIntent);
				        		}
				        		catch(Throwable t)
				        		{
				        			t.printStackTrace();
				        		}
				    	    }
				    	  };
				    	  thread.start();
						
					}
					
				}
			}
			
			// Runs whether or not a start was attempted. If the service is still not running,
			// handleMessage keeps the message as pendingMessage and posts a direct notification.
			handleMessage(message);
		}

	}
	
	/**
	 * participantCount receives the push's collapse_key (see handleMessage), not a separate field.
	 * isAckRequest was built with ""+value, so a missing IA arrives as the text "null" and only
	 * the exact text "true" counts as an ack.
	 */
	private void handleChatMessage(String isAckRequest,Context context,String conversationID, String participantCount,RemoteMessage message)
	{
		String messageID = message.getData().get("MI");
		String senderID = message.getData().get("UI");
		String messageText = message.getData().get("payload");
		messageText = EngageUtils.unescapeHtmlFully(messageText);
		Log.d("MAFirebaseService", "messageID " + messageID);
		if(messageText.contains(("https://" + Engage.domain + "." + Engage.baseDomain).toLowerCase()+"/ss/")||messageText.contains(("https://" + Engage.domain + "." + Engage.baseDomain).toLowerCase()+"/vc/")){
			messageText = EngageUiUtils.replaceSessionLinks(context, messageText,true);
		}

		String subType = message.getData().get("ST");
		// VCC pushes only carry a preview URL for an existing message. They update it in memory
		// and in the database, then return without touching unread state or handledMessages.
		if(subType != null && subType.equals("VCC"))
		{

			if(conversationID != null && conversationID.length() != 0 &&  messageID != null)
			{
				//copy details to chatmessage object in memory cache
				Book book = ConversationCache.getInstance().getConversation(conversationID);
				
				String previewUrl = message.getData().get("DU");
				
				if(book != null)
				{
					ChatMessage chatMessage = (ChatMessage) book.findRequest(messageID);
					if(chatMessage != null)
					{
						MailMessage attachment = chatMessage.attachment;
						if(attachment != null)
						{
							if(previewUrl != null)
							{
								attachment.previewUrl = previewUrl;
							}
									
						}					
					}
									
				}
					
				//copy details to db
				ContentValues filesDetails = new ContentValues();
				filesDetails.put("preview_url", previewUrl);
				EngageUtils.updateMessage(conversationID, context, messageID, filesDetails);
			}
			
			return;
		}

		ChatMessage chatMsg;
		// A message ID that is already in handledMessages, or a missing ID, skips this branch and
		// falls to the else branch below. So a repeated delivery is treated only as an ack or
		// count update, never added twice.
		if(messageID != null && !EngageCache.handledMessages.containsKey(messageID))
		{
			// Returns without marking the message handled, so a later delivery or
			// showChatNotification can still add it.
			if(!isPushServiceRunning())
			{
				return;
			}

			if(conversationID != null && conversationID.length() != 0 && isAckRequest != null && isAckRequest.equals("true"))
			{
				//update ack count
				Book book = ConversationCache.getInstance().getConversation(conversationID);

				// Acks change state only for product type 6. For other types the ack push is
				// ignored and the method returns below.
				if(EngageApp.getProductType() == 6)
				{
					ChatMessage chatMessage = null;
					if(book != null)
					{
						chatMessage = (ChatMessage) book.findRequest(messageID);
						
						if(chatMessage != null && participantCount != null && participantCount.trim().length() != 0)
						{
							try
							{
								int partCount = Integer.parseInt(participantCount);
								chatMessage.participantsCount= partCount;
								// Ack time is stored in seconds, not milliseconds.
								chatMessage.ackTime=System.currentTimeMillis()/1000;
								if(senderID.equals(Engage.currentUserId))
								{
									chatMessage.isAcked=true;
									if(chatMessage.requestType == 1)
									{
										// ackedMessages keeps a repeated ack for the same message
										// from lowering the unread count a second time.
										if(!EngageCache.ackedMessages.containsKey(chatMessage.id))
										{
											EngageCache.ackedMessages.put(chatMessage.id, chatMessage);
											book.unreadCount--;
											// Once the count reaches zero or below, the
											// conversation leaves both unread lists and joins the
											// read list.
											if(book.unreadCount<= 0)
											{
												book.unreadFlag=0;
												ConversationCache.unreadConversations.remove(book.id);
												ConversationCache.recentUnreadConversations.remove(book.id);
												if(!ConversationCache.readConversations.contains(book))
													ConversationCache.readConversations.add(book);

											}
										}
									}
									if(messageText!=null && messageText.length()!=0)
									{
										messageText=messageText.trim();
										chatMessage.data= messageText.trim().getBytes();
									}
								}
								
								EngageUiUtils.updateMessageContent(chatMessage);
								EngageUiUtils.formatMessage(chatMessage);
								
								if(getPushService()!=null)
									getPushService().refreshConversation(conversationID);
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
						}
					}

					//update in db
					ContentValues updatedValues = new ContentValues();
					if(senderID.equals(Engage.currentUserId))
					{
						updatedValues.put("have_i_acked", 1);
						if(messageText!=null && messageText.length()!=0)
							updatedValues.put("data", messageText);
					}
					updatedValues.put("workflow_participants_count", Integer.parseInt(participantCount));
					// requestType 3 comes from event type "D". When the current user acks such a
					// message, the row is deleted and no ack count is written.
					if(senderID.equals(Engage.currentUserId) && chatMessage!=null && chatMessage.isAcked && chatMessage.requestType!=0 && chatMessage.requestType==3)
					{
						EngageUtils.deleteSingleMsgFromDb(conversationID,context,messageID);
						return;
					}
					if(senderID.equals(Engage.currentUserId))
						EngageUtils.updateOwnAck(conversationID, context, messageID);
					else
						EngageUtils.updateAckCount(conversationID, context, messageID, updatedValues);
				}
				return;
			}

			Book book = ConversationCache.getInstance().getConversation(conversationID);
			// This call may create the conversation (team, one-to-one chat or group), which is why
			// the lookup is repeated when it was missing before.
			ChatMessage chatMessage = this.addPushedMessageToConversation(message, context);
			if(book == null)
			{
				book = ConversationCache.getInstance().getConversation(conversationID);
			}

			// The ID is recorded only after the message has been added, so any further push with
			// the same MI takes the else branch.
			EngageCache.handledMessages.put(messageID, chatMessage);
			
			this.notifyComposeScreen(chatMessage);
			
			if(book != null && book.unreadFlag == 1)
			{
				if(!ConversationCache.recentUnreadConversations.contains(book))
					ConversationCache.recentUnreadConversations.add(book);
				if(!ConversationCache.unreadConversations.contains(book))
					ConversationCache.unreadConversations.add(book);
				ConversationCache.recentReadConversations.remove(book.id);
				ConversationCache.readConversations.remove(book.id);
				
				// For product type 6 the counter is not incremented here. It is overwritten later
				// with the count carried by the push.
				if(EngageApp.getProductType() != 6)
				{
					ConversationCache.getInstance().counter++;
					if(EngageCache.unreadCountCallback != null)
						EngageCache.unreadCountCallback.onUnreadCountChanged();
				}
			}
			if(book != null && book.unreadFlag == 0)
			{

				if(!ConversationCache.recentReadConversations.contains(book))
					ConversationCache.recentReadConversations.add(book);
				ConversationCache.recentUnreadConversations.remove(book.id);
				ConversationCache.unreadConversations.remove(book.id);

				if(!ConversationCache.readConversations.contains(book))
					ConversationCache.readConversations.add(book);

				if(EngageApp.getProductType() != 6)
				{
					ConversationCache.getInstance().counter++;
					if(EngageCache.unreadCountCallback != null)
						EngageCache.unreadCountCallback.onUnreadCountChanged();
				}
			}


			Log.d("MAFirebaseService", "Chat Message handled via GCM");

			// Without a running service, a pushed count, or a conversation, nothing is shown for
			// this message.
			if(getPushService() == null || participantCount == null || participantCount.trim().length() == 0 || book == null)
			{
				return;
			}
			boolean showToaster = context.getSharedPreferences(AppConstants.SETTINGS_PREFS, 0).getBoolean("show_toaster", true);
			chatMsg = (ChatMessage) book.findRequest(messageID);

			if(EngageApp.getProductType() != 6)
			{
				if(!showToaster && EngageApp.getProductType() == 6 && (chatMsg == null || chatMsg.senderType != 1) || getPushService() == null || chatMsg == null)
				{
					return;
				}
				getPushService().notifyChatMessage(chatMsg);
				return;
			}

			try
			{
				// For product type 6 the pushed value replaces the counter; for example,
				// collapse_key "3" sets it to 3. A non-numeric value is ignored and the previous
				// counter stays.
				ConversationCache.getInstance().counter = Integer.parseInt(participantCount);
				// update unread conv count
				EngageUtils.saveConvUnreadCount(context);
			}
			catch(Exception e)
			{
			}

			if(EngageCache.unreadCountCallback != null)
			{
				EngageCache.unreadCountCallback.onUnreadCountChanged();
			}
			// The notification is posted at once when a count listener is registered or the app is
			// in the foreground. Otherwise, with the app minimized, control falls through to
			// onChatMessageReceived.
			if(EngageCache.unreadCountCallback != null || !EngageUtils.isAppMinimized(context))
			{
				Log.d("MAFirebaseService", "Chat Message handled via GCM and toaster setting is --- " + showToaster);
				if(getPushService() == null || chatMsg == null)
				{
					return;
				}
				getPushService().notifyChatMessage(chatMsg);
				return;
			}
			if(!EngageUtils.isAppMinimized(context) || chatMsg == null)
			{
				return;
			}
		}
		else
		{
			// Duplicate or ID-less pushes still carry acks. In this branch the stored text is
			// passed through EncryptionHelper before it is written.
			if(messageID != null && isAckRequest != null && isAckRequest.equals("true") && EngageApp.getProductType() == 6)
			{
				if(conversationID != null && conversationID.length() != 0)
				{
					Book book = ConversationCache.getInstance().getConversation(conversationID);
					ChatMessage chatMessage = null;
					if(book != null)
					{
						chatMessage = (ChatMessage) book.findRequest(messageID);
						if(chatMessage != null && participantCount != null && participantCount.trim().length() != 0)
						{
							try
							{
								chatMessage.participantsCount = Integer.parseInt(participantCount);
								chatMessage.ackTime = System.currentTimeMillis()/1000;
								if(senderID.equals(Engage.currentUserId))
								{
									chatMessage.isAcked = true;
									if(chatMessage.requestType == 1 && !EngageCache.ackedMessages.containsKey(chatMessage.id))
									{
										Log.e("MAFirebaseService", "count reduce");
										EngageCache.ackedMessages.put(chatMessage.id, chatMessage);
										book.unreadCount--;
										if(book.unreadCount <= 0)
										{
											book.unreadFlag = 0;
											ConversationCache.unreadConversations.remove(book.id);
											ConversationCache.recentUnreadConversations.remove(book.id);
											if(!ConversationCache.readConversations.contains(book))
												ConversationCache.readConversations.add(book);
										}
									}
									if(messageText != null && messageText.length() != 0)
									{
										messageText = messageText.trim();
										chatMessage.data = messageText.trim().getBytes();
									}
								}
								EngageUiUtils.updateMessageContent(chatMessage);
								EngageUiUtils.formatMessage(chatMessage);
								if(getPushService() != null)
									getPushService().refreshConversation(conversationID);
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
						}
					}

					try
					{
						ContentValues updatedValues = new ContentValues();
						if(senderID.equals(Engage.currentUserId))
						{
							updatedValues.put("have_i_acked", 1);
							if(messageText != null && messageText.length() != 0)
								updatedValues.put("data", new EncryptionHelper(context).encrypt(messageText.trim().getBytes()));
						}
						updatedValues.put("workflow_participants_count", Integer.parseInt(participantCount));
						if(senderID.equals(Engage.currentUserId) && chatMessage != null && chatMessage.isAcked && chatMessage.requestType != 0 && chatMessage.requestType == 3)
							EngageUtils.deleteSingleMsgFromDb(conversationID, context, messageID);
						else if(senderID.equals(Engage.currentUserId))
							EngageUtils.updateOwnAck(conversationID, context, messageID);
						else
							EngageUtils.updateAckCount(conversationID, context, messageID, updatedValues);
						EngageUtils.updateAckCount(conversationID, context, messageID, updatedValues);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				return;
			}

			// Only a count-only push (no message ID) for product type 6, with the service running
			// and a count present, continues past here.
			if(messageID != null || EngageApp.getProductType() != 6 || !isPushServiceRunning() || getPushService() == null || participantCount == null || participantCount.trim().length() == 0)
			{
				return;
			}
			// refresh the conversation list and update the unread count
			int pCount = Integer.parseInt(participantCount);
			// An unchanged count returns early, so listeners are not woken for nothing.
			if(pCount == ConversationCache.getInstance().counter)
				return;
			try
			{
				ConversationCache.getInstance().counter = Integer.parseInt(participantCount);
				// update unread conv count
				EngageUtils.saveConvUnreadCount(context);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			if(EngageApp.getProductType() == 6)
			{
				Book book = ConversationCache.getInstance().getConversation(conversationID);

				if(book != null)
				{
					if(ConversationCache.recentReadConversations != null && ConversationCache.recentReadConversations.contains(book))
					{
						ConversationCache.recentReadConversations.remove(conversationID);
					}
				}
				if(book != null)
				{
					if(ConversationCache.recentUnreadConversations != null && ConversationCache.recentUnreadConversations.contains(book))
					{
						ConversationCache.recentUnreadConversations.remove(conversationID);
					}
				}
			}

			// With a count listener registered, the listener handles the update and no
			// notification path is taken.
			if(EngageCache.unreadCountCallback != null)
			{
				EngageCache.unreadCountCallback.onUnreadCountChanged();
				return;
			}
			Book book = ConversationCache.getInstance().getConversation(conversationID);
			if(book == null || messageID == null)
				return;
			chatMsg = (ChatMessage) book.findRequest(messageID);

			context.getSharedPreferences(AppConstants.SETTINGS_PREFS, 0);
			if(chatMsg == null || !EngageUtils.isAppMinimized(context))
			{
				return;
			}
		}
		// Reached only when the app is minimized and a cached message was found. This method is
		// empty in this class; an override decides what to show.
		this.onChatMessageReceived(chatMsg, conversationID);
	}
	
	private void handleMessage(RemoteMessage message)
	{
		this.chatContext = this.appContext;
		Set<String> keys = message.getData().keySet();

		Log.d("MAFirebaseService", "handleMessage " + keys);
		String text = EngageUtils.unescapeHtmlFully(message.getData().get("payload"));
		String feedId = message.getData().get("HI");
		String conversationID = message.getData().get("CI");

		String collapse_key = message.getData().get("collapse_key");
		String eventID = message.getData().get("event_id");
		String noteID = message.getData().get("NI");
		String feedsCount = message.getData().get("unread_feeds_count");
		// Absent keys become the text "null" rather than null, which is why later checks compare
		// against "null" and "true".
		String isAckRequest = ""+message.getData().get("IA");
		String workFlowParticipantCount = "" + message.getData().get("dm_count");
		String subject = "" + message.getData().get("ST");
		boolean notify=true;
		// The mention prefix is removed only for non-chat pushes.
		if(conversationID == null)
		{
			text = EngageUiUtils.removeMentionPrefix(text);
		}

		// UC serves as the count key when collapse_key is absent.
		if(collapse_key == null)
		{
			try
			{
				collapse_key = message.getData().get("UC");
				Log.d("MAFirebaseService", "handleMessage  UC:" + collapse_key);
			}
			catch(Exception e)
			{
			}
		}
		// The text was unescaped above and is escaped again here; notifyPush receives the escaped
		// form.
		text = EngageUtils.escapeHtml(text);
		Log.w("MAFirebaseService", "handleMessage " + feedId + " : " + conversationID + " : ::" + collapse_key + " ::: " + workFlowParticipantCount);

		Log.d("MAFirebaseService", "handleMessage HI: " + feedId + " CI: " + conversationID + " - payload- " + text + "- coll_key:: " + collapse_key + " dm_count:: " + workFlowParticipantCount + " unread_feeds_count:: " + feedsCount + " eventID:: " + eventID);

		if(subject != null)
		{

			if(subject.equalsIgnoreCase("WP"))
			{
				EngageUtils.selectByDebuggable(this.appContext,getChatStore(),"WP");
				EngageUtils.showAlertNotification(this.appContext,text,getLaunchPendingIntent(this.appContext));
			}
			else if(subject.equalsIgnoreCase("DL"))
			{
				// A log upload request shows no notification on the non-feed path.
				notify=false;
				new SendLogsTask(this.appContext).execute();
			}
			//There are chances where the session expire push might be missed.
			//to handle those case , dynamic session out message is added in push payload
			else if(subject.equalsIgnoreCase("DP"))
			{
				notify=true;
				EngageUtils.handleSessionExpired(this.appContext,getChatStore(),"DP");
				EngageUtils.showAlertNotification(this.appContext,text,getLaunchPendingIntent(this.appContext));
			}
		}

		// With the service down, the message is kept for replay, and a direct notification is
		// posted below.
		if(this.isPushServiceRunning())
		{
			if(conversationID != null)
			{
				this.handleChatMessage(isAckRequest, this.appContext, conversationID, collapse_key,message);
			}
			else if(feedId != null && eventID != null && noteID != null)
			{
				notify = false;
			}
			if(feedId != null)
			{
				Context context = this.appContext;
				Engage.isFirstLogin = context.getSharedPreferences(AppConstants.ACCOUNT_PREFS, 0).getBoolean("first_login", false);
				String type = message.getData().get("RI");

				// For feed pushes collapse_key holds the unread conversation count. Empty values
				// and the literal "null" are skipped.
				if(collapse_key != null && collapse_key.trim().length() != 0 && !collapse_key.equals("null"))
				{
					try
					{
						EngageCache.unreadConversationCount = Integer.parseInt(collapse_key);

					if(feedsCount != null && !feedsCount.equals("null") && feedsCount.trim().length()>0)
					{
						int feed_count = Integer.parseInt(feedsCount);
						// A zero count never overwrites an existing value; for example,
						// unread_feeds_count "0" leaves unreadFeedCount as it was.
						if(feed_count != 0)
							EngageCache.unreadFeedCount = feed_count;
					}

					if(workFlowParticipantCount != null && !workFlowParticipantCount.equals("null") && workFlowParticipantCount.trim().length() != 0)
					{
						int workFlowCount = Integer.parseInt(workFlowParticipantCount);
						if(workFlowCount != 0)
							EngageCache.directMessageCount = workFlowCount;
					}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					if(EngageCache.unreadCountCallback != null)
					{
						EngageCache.unreadCountCallback.onUnreadCountChanged();
					}
				}

				// pushedFeeds remembers every feed ID seen, mapped to the RI values already
				// notified for it.
				if(!FeedCache.pushedFeeds.containsKey(feedId))
				{
					Log.d("MAFirebaseService","handle new message ");
					FeedCache.pushedFeeds.put(feedId, new Vector<String>());
					if(PushService.getInstance() != null && text != null && text.trim().length() != 0)
					{
						EngageCache.hasNewPush = true;
						if(!Engage.isFirstLogin)
						{
							PushService.getInstance().notifyPush(text, feedId, "c2dm", eventID, noteID, null, null,null);
							if(EngageCache.feedCallback != null)
								EngageCache.feedCallback.onFeedReceived();
						}
					}


				}
				// A repeated push for the same feed and the same RI value notifies nothing. A new
				// RI value notifies again and drops the cached details for that feed.
				if(type != null)
				{
					Vector<String> counts = FeedCache.pushedFeeds.get(feedId);
					if(counts == null)
					{
						counts = new Vector<>();
					}
					boolean isChildFound = false;
					for(int index = 0; index < counts.size(); index++)
					{
						if(counts.get(index).equals(type))
						{
							isChildFound = true;
							break;
						}
					}
					if(!isChildFound)
					{
						counts.add(type);
						//refresh feed
						if(FeedCache.feedDetails.containsKey(feedId))
						{
							FeedCache.feedDetails.remove(feedId);
						}
						FeedCache.pushedFeeds.put(feedId, counts);

						if(PushService.getInstance() != null && text != null && text.trim().length() != 0)
						{
							EngageCache.hasNewPush = true;
							if(!Engage.isFirstLogin)
							{
								PushService.getInstance().notifyPush(text, feedId, "c2dm", eventID, noteID, null, null,null);
								if(EngageCache.feedCallback != null)
									EngageCache.feedCallback.onFeedReceived();
							}
						}
					}

					return;
				}

			}
			else
			{
				if(conversationID == null)
				{
					if(PushService.getInstance() != null && text != null && text.trim().length() != 0)
					{
						EngageCache.hasNewPush = true;
						if(!Engage.isFirstLogin)
						{

							if(notify)
							{
								PushService.getInstance().notifyPush(text, feedId, "c2dm", eventID, noteID, null, null,null);
								if(EngageCache.feedCallback != null)
									EngageCache.feedCallback.onFeedReceived();
							}

						}

					}
				}

				// Here the key is parsed without excluding "null". A non-numeric value throws
				// before any count is set, but the listener below is still called.
				if(collapse_key != null && collapse_key.trim().length() != 0)
				{
					try
					{
						EngageCache.hasNewPush = true;
						EngageCache.unreadConversationCount = Integer.parseInt(collapse_key);

						if(feedsCount != null && !feedsCount.equals("null") && feedsCount.trim().length()>0)
						{
							int feed_count = Integer.parseInt(feedsCount);
							if(feed_count != 0)
								EngageCache.unreadFeedCount = feed_count;
						}

						if(workFlowParticipantCount != null && !workFlowParticipantCount.equals("null") && workFlowParticipantCount.trim().length() != 0)
						{
							int workFlowCount = Integer.parseInt(workFlowParticipantCount);
							if(workFlowCount != 0)
								EngageCache.directMessageCount = workFlowCount;
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					if(EngageCache.unreadCountCallback != null)
					{
						EngageCache.unreadCountCallback.onUnreadCountChanged();
					}
				}
				return;
			}
		}
		else
		{
			// Only the latest undelivered message is kept; a newer push overwrites it.
			pendingMessage = message;

			// A start is attempted only when targetsAndroidO is false and no start is already
			// under way.
			if(!EngageUtils.targetsAndroidO(appContext))
			{
				if(!pushServiceStarting)
					this.ensurePushService(appContext);
			}

			if(!isPushServiceRunning())
			{
				this.showNotificationServiceNotRunning(pendingMessage,appContext);
			}
		}
	}
	
	/**
	 * The request code comes from the current time cast to int, so each PendingIntent is distinct
	 * instead of updating an earlier one.
	 */
	protected PendingIntent getLaunchPendingIntent(Context context)
	{
		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		return PendingIntent.getActivity(context, (int)System.currentTimeMillis(), launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public void clearCredentials(SharedPreferences preferences)
	{
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("login_id", "");
		editor.putString("pwd", "");
		// commit() writes synchronously, so the credentials are cleared before the login request
		// is made.
		editor.commit();
	}

	protected void relogin(SharedPreferences preferences, String loginId, String password, Context context)
	{
		// The ID and password were read by the caller, so clearing them from preferences first
		// does not affect this login.
		clearCredentials(preferences);
		ApiRequests.login(BaseActivity.instanceRef.get(), BaseActivity.instanceRef.get().getApplicationContext(), loginId, password);
	}
	
	protected Listener getChatStore()
	{
		return EngageCache.chatStore;
	}

	/**
	 * Returns the running instance or null; callers check the result before use.
	 */
	protected PushService getPushService() {
		if(PushService.getInstance() != null)
			return PushService.getInstance();
		return null;
	}

	protected void onChatMessageReceived(ChatMessage chatMessage,String convID) {
	}

	protected void onUserAdded(UserProfile user, String convID) {
	}

	protected void onConversationCreated(Book convBase,Context context) {
	}

	protected void clearAccountData(Context context) {

		ApiRequests.getFeeds((Interceptor2) null,context);

	}

	private void startPushService(Context applicationContext)
	{
		Log.d("MAFirebaseService", "startPushService() - BEGIN");
		try
		{
			// The flag is set before the attempt and is not cleared here, even when startService
			// throws.
			pushServiceStarting = true;
			Intent serviceIntent = new Intent(applicationContext, PushService.class);
			applicationContext.startService(serviceIntent);
		}
		catch(Throwable t)
		{
			t.printStackTrace();
		}
	   
		Log.d("MAFirebaseService", "startPushService() - END");
	}

	protected boolean isPushServiceRunning()
	{
		return PushService.isRunning;
	}

	protected void ensurePushService(Context applicationContext) 
	{
		this.startPushService(applicationContext);
	}

	protected void showNotificationServiceNotRunning(RemoteMessage message,Context context) {
		Log.d("MAFirebaseService", "showNotificationServiceNotRunning() - BEGIN");
		String conversationID = message.getData().get("CI");
		// Pushes carrying a conversation ID are shown as chat notifications; all others go to the
		// feed path.
		if(conversationID != null)
		{
			this.showChatNotificationServiceNotRunning(message,context);
		}
		else
		{
			this.showFeedNotificationServiceNotRunning(message, context);
		}

		Log.d("MAFirebaseService", "showNotificationServiceNotRunning() - END");
	}

	
	public void showChatNotificationServiceNotRunning(RemoteMessage message, Context context)
	{
		Log.d("MAFirebaseService", "showChatNotificationServiceNotRunning() - BEGIN");
		String messageID = message.getData().get("MI");
		String senderID = message.getData().get("UI");
		String messageText = message.getData().get("payload");
		messageText = EngageUtils.unescapeHtmlFully(messageText);
		if(messageText.contains(("https://" + Engage.domain + "." + Engage.baseDomain).toLowerCase()+"/ss/")||messageText.contains(("https://" + Engage.domain + "." + Engage.baseDomain).toLowerCase()+"/vc/")){
			messageText = EngageUiUtils.replaceSessionLinks(context, messageText,true);
		}

		String conversationID = message.getData().get("CI");
		String participantCount = message.getData().get("collapse_key");
		String feedsCount = message.getData().get("unread_feeds_count");
		String isAckRequest = ""+message.getData().get("IA");
		String workFlowParticipantCount = "" + message.getData().get("dm_count");
		String subject = "" + message.getData().get("ST");
		try
		{
		// Any exception in this block, including a non-numeric or missing message or conversation
		// ID, is caught and no notification is posted.
		if(messageText.trim().isEmpty())
			return;

		// The parsed value is discarded; the call only rejects a non-numeric MI.
		if(!messageID.isEmpty())
		Long.parseLong(messageID);

		String landingPage = "";
		Intent notificationIntent = null;
			// A missing landing page defaults to "D". "I" opens company info, "O" opens the
			// dashboard web view (HOME_URL overrides the built URL), "D" opens the feed list, and
			// anything else uses createLandingIntent.
			landingPage = context.getSharedPreferences(AppConstants.ACCOUNT_PREFS, Context.MODE_PRIVATE).getString("domain_landing_page", "D");
			if(landingPage.equalsIgnoreCase("I"))
			{
				notificationIntent = new Intent(context, CompanyInfoActivity.class);
				notificationIntent.putExtra("from_side_navigation", true);
			}
			else if(landingPage.equalsIgnoreCase("O"))
			{
				notificationIntent = new Intent(context, DashboardWebView.class);
				notificationIntent.putExtra("from_side_navigation", true);
				String homeUrl = "https://" + EngageUtils.getUserFullId(context) + "/mobile/pages/dashboard";
				homeUrl = EngageCache.settingsUrls.containsKey("HOME_URL") ? EngageCache.settingsUrls.get("HOME_URL") : homeUrl;
				notificationIntent.putExtra("url", homeUrl);
				notificationIntent.putExtra("headertitle", AppSettings.dashboardLabel);
			}
			else if(landingPage.equalsIgnoreCase("D"))
				notificationIntent = new Intent(context, BaseFeedListActivity.class);
			else
				notificationIntent = EngageUtils.createLandingIntent(context);


		// setFlags replaces any flags already on the intent.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		notificationIntent.putExtra("FROM_NOTIFICATION", true);
		notificationIntent.putExtra("isRedirect", true);
		notificationIntent.putExtra("unread_count", participantCount);
		notificationIntent.putExtra("conv_id", conversationID);
		Book book = ConversationCache.conversations.get(conversationID);
		if(book != null)
			book.readOnly = true;
		notificationIntent.putExtra("colleague_felix_id", senderID);

		// The chat and feed intents use different actions, so their PendingIntents are not taken
		// as the same intent.
		notificationIntent.setAction("dummy1");
		PendingIntent pendingIntent = PendingIntent.getActivity(context, (int)System.currentTimeMillis(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		SharedPreferences sp = context.getSharedPreferences(AppConstants.SETTINGS_PREFS, 0);
		// "NONE" is used when the key exists with a null value; otherwise the stored string, or
		// null when absent.
		EngageCache.notificationSound = sp.contains("colleague_sound") && sp.getString("colleague_sound", null) == null ? "NONE" : sp.getString("colleague_sound", null);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder notificationBuilder = null;
		if(EngageUtils.targetsAndroidO(context))
		{
			EngageUtils.createNotificationChannels(context, notificationManager);
			notificationBuilder = new NotificationCompat.Builder(context, EngageUtils.getChannelIdByType(1));
			notificationBuilder.setSmallIcon(EngageUtils.getNotificationIcon());
			notificationBuilder.setAutoCancel(true);
			notificationBuilder.setColor(android.support.v4.content.ContextCompat.getColor(context, ColorResources.theme_color));
			notificationBuilder.setContentTitle(EngageUtils.getAppLabel(context));
			notificationBuilder.setPriority(2);
			notificationBuilder.setContentIntent(pendingIntent);

		}
		else
		{
			notificationBuilder = new NotificationCompat.Builder(context);
			notificationBuilder.setSmallIcon(EngageUtils.getNotificationIcon());
			notificationBuilder.setAutoCancel(true);
			notificationBuilder.setContentTitle(EngageUtils.getAppLabel(context));
			notificationBuilder.setContentIntent(pendingIntent);
		}
		notificationBuilder.setVisibility(1);
		NotificationCompat.Style style = null;

		// Subject "T" gets a red "[Important Message]" title; every other subject shows the
		// message text.
		if(subject.equals("T"))
		{
			NotificationCompat.InboxStyle importantStyle = new NotificationCompat.InboxStyle();
			style = importantStyle;
			importantStyle.setBigContentTitle(Html.fromHtml("<span style=\"color:#ff0000;\">[Important Message]"));
			importantStyle.addLine(messageText);
		}
		else
		{
			notificationBuilder.setContentText((CharSequence) messageText);
			NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
			style = textStyle;
			textStyle.bigText(messageText);
		}

		notificationBuilder.setStyle(style);

		Notification notification = notificationBuilder.build();
		// The conversation ID is the notification ID; for example, CI "1234" gives ID 1234. A
		// newer message in the same conversation therefore replaces the earlier notification.
		notificationManager.notify(Integer.parseInt(conversationID), notification);

		if(conversationID != null)EngageCache.addNotificationId(conversationID,Integer.parseInt(conversationID));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		Log.d("MAFirebaseService", "showChatNotificationServiceNotRunning() - END");
		}

	public void showFeedNotificationServiceNotRunning(RemoteMessage message, Context context)
	{
		Log.d("MAFirebaseService", "showFeedNotificationServiceNotRunning() - BEGIN");
		String messageID = message.getData().get("MI");
		String senderID = message.getData().get("UI");
		String messageText = EngageUtils.unescapeHtmlFully(message.getData().get("payload"));
		String eventID = message.getData().get("event_id");
		String noteID = message.getData().get("NI");
		String feedID = message.getData().get("HI");
		// Pushes carrying feed, event and note IDs together are not shown from this path.
		if(feedID != null && eventID != null && noteID != null)
		{
			return;
		}
		
		Log.d("MAFirebaseService", "showNotif() - BEGIN :: msg is --" + messageText);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = null;
		EngageCache.notificationSound = null;
		int notificationId = 0;
		Intent notificationIntent = null;
		String landingPage = "";
			landingPage = context.getSharedPreferences(AppConstants.ACCOUNT_PREFS, Context.MODE_PRIVATE).getString("domain_landing_page", "D");
			if(landingPage.equalsIgnoreCase("I"))
			{
				notificationIntent = new Intent(context, CompanyInfoActivity.class);
				notificationIntent.putExtra("from_side_navigation", true);
			}
			else if(landingPage.equalsIgnoreCase("O"))
			{
				notificationIntent = new Intent(context, DashboardWebView.class);
				notificationIntent.putExtra("from_side_navigation", true);
				String homeUrl = "https://" + EngageUtils.getUserFullId(context) + "/mobile/pages/dashboard";
				homeUrl = EngageCache.settingsUrls.containsKey("HOME_URL") ? EngageCache.settingsUrls.get("HOME_URL") : homeUrl;
				notificationIntent.putExtra("url", homeUrl);
				notificationIntent.putExtra("headertitle", AppSettings.dashboardLabel);
			}
			else if(landingPage.equalsIgnoreCase("D"))
				notificationIntent = new Intent(context, BaseFeedListActivity.class);
			else
				notificationIntent = EngageUtils.createLandingIntent(context);


		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		notificationIntent.putExtra("FROM_NOTIFICATION", true);
		notificationIntent.putExtra("feedId", feedID);
		if(eventID != null)
			notificationIntent.putExtra("eventIDFromNotification", eventID);
		if(noteID != null)
			notificationIntent.putExtra("noteIDFromNotification", noteID);
		notificationIntent.putExtra("from", senderID);

		notificationIntent.setAction("dummy2");
		if(feedID != null)
		{
			// The feed is marked read before the empty-text check, so an empty push still marks it
			// read.
			FeedCache.getInstance().markFeedRead(feedID, FeedCache.getInstance().getFeed(feedID));
		}

		PendingIntent pendingIntent = PendingIntent.getActivity(context, (int)System.currentTimeMillis(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		String parts = null;

		if(messageText.trim().isEmpty())
			return;


		// HTML tags are stripped first, then any remaining entities are unescaped.
		parts = Html.fromHtml(messageText).toString();
		parts = EngageUtils.unescapeHtmlFully(parts);
		if(EngageUtils.targetsAndroidO(context))
		{
			EngageUtils.createNotificationChannels(context, notificationManager);
		}
		
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, EngageUtils.getChannelIdByType(0));
		notificationBuilder.setContentTitle(EngageUtils.getAppLabel(context));
		notificationBuilder.setContentText((CharSequence) parts);
		NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
		style.bigText(parts);
		notificationBuilder.setStyle(style);
		notificationBuilder.setSmallIcon(EngageUtils.getNotificationIcon());
		notificationBuilder.setContentIntent(pendingIntent);
		notificationBuilder.setVisibility(1);
		notificationBuilder.setColor(android.support.v4.content.ContextCompat.getColor(context, ColorResources.theme_color));

		notification = notificationBuilder.build();
		// Below targetsAndroidO there is no channel, so defaults and FLAG_SHOW_LIGHTS are applied
		// to the built notification.
		if(!EngageUtils.targetsAndroidO(context))
		{
			EngageUtils.applyNotificationDefaults(context, notification);
			notificationBuilder.setLights(0xff00ff00, 300, 1000);
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		}
		if(notificationManager != null)
		{
			// A long feed ID is cut to its low 32 bits; for example, 4294967338 gives 42. Without
			// a feed ID, the truncated current time is used.
			notificationId = (int)(feedID != null && !feedID.isEmpty() ? Long.parseLong(feedID) : System.currentTimeMillis());
			notificationManager.notify(notificationId, notification);
		}

		// notificationId stays 0 when no NotificationManager was available.
		if(feedID != null)
		{
			EngageCache.addNotificationId(feedID,notificationId);
		}
		Log.d("MAFirebaseService", "showFeedNotificationServiceNotRunning() - END");
	}

	/**
	 * get user name by parsing payload
	 */
	public String parseUserName(String gcmMessage)
	{
		// Returns the trimmed text before the first colon: "Team lead: hi" gives "Team lead",
		// ":hi" gives "", and text without a colon gives "Unknown". Null input throws.
		Log.d("MAFirebaseService", "parseGCMMessageForUserName() BEGIN " + gcmMessage);
		String result = "";
		int index = gcmMessage.indexOf(":");
		if(index != -1)
		{
			result = gcmMessage.substring(0, index);
		}
		else
		{
			result = "Unknown";
		}
		Log.d("MAFirebaseService", "parseGCMMessageForUserName() END " + result.trim());
		return result.trim();
	}

	protected void logoutUser(Context context)
	{
		ApiRequests.updateMobileDevice(context);
	}

	@Override
	public void onServiceStartCompleted() {
		Log.d("MAFirebaseService","onServiceStartCompleted() BEGIN ");
        if(tempUser != null)
        {
        	Log.d("MAFirebaseService","onServiceStartCompleted :: tempUser"+tempUser);
        	EngageUtils.fetchUserDetails(tempUser);
        }
        showChatNotification();
        Log.d("MAFirebaseService","onServiceStartCompleted() END ");
	}
    
    /**
     * Builds a ChatMessage from a chat push and adds a copy to its conversation, creating the
     * conversation if needed. The returned object is the one stored in handledMessages.
     */
    private ChatMessage addPushedMessageToConversation(RemoteMessage message, Context context)
	{
		ChatMessage chatMessage = null;
		String conversationID= "";
		String senderID="";
		String messageId="";
		String msgtxt="";
		String eventType="";
		String animation="";
		String messageText="";

		Book book=null;
			conversationID = message.getData().get("CI");
			senderID = message.getData().get("UI");
			messageId = message.getData().get("MI");
			msgtxt = message.getData().get("payload");
			msgtxt = EngageUtils.unescapeHtmlFully(msgtxt);

			if(msgtxt.contains(("https://" + Engage.domain + "." + Engage.baseDomain).toLowerCase()+"/ss/")||msgtxt.contains(("https://" + Engage.domain + "." + Engage.baseDomain).toLowerCase()+"/vc/")){
				messageText = EngageUiUtils.replaceSessionLinks(context, msgtxt,true);
			}
			else
				messageText=msgtxt;

			eventType = message.getData().get("ST");
			animation = message.getData().get("ANIM");

			// Type byte 0 is used for a missing ST, "S" or "T", and 1 for anything else. MI must
			// be numeric: a missing MI becomes "null" and parseLong throws to the caller.
			chatMessage = new ChatMessage(senderID, messageId,
					EngageUtils.sanitizeText(messageText) != null ? EngageUtils.sanitizeText(messageText).getBytes() : new byte[0],
					(byte) (eventType == null || eventType.equals("S") || eventType.equals("T") ? 0 : 1),
					Byte.parseByte("8"),
					Long.parseLong(messageId+""), "");
			ConversationCache conversationCache = ConversationCache.getInstance();
			book = conversationCache.conversations.get(conversationID);
			if(animation != null)
				chatMessage.animation=animation;
			if(eventType != null)
			{
				// ST maps to requestType as S to 2, T to 1, D to 3 and R to 5. A request from the
				// current user starts as acked.
				if(eventType.equals("S") || eventType.equals("T") || eventType.equals("D") || eventType.equals("R"))
				{
					if(eventType.equals("S"))
					{
						chatMessage.requestType = 2;
					}
					else if(eventType.equals("T"))
					{
						chatMessage.requestType = 1;
					}
					else if(eventType.equals("D"))
					{
						chatMessage.requestType = 3;
					}
					else if(eventType.equals("R"))
					{
						chatMessage.requestType = 5;
					}

					chatMessage.mediaType = 0;
					chatMessage.isAcked = false;
					if(senderID.equals(Engage.currentUserId))
					{
						chatMessage.isAcked = true;
					}
				}

				if(message.getData().containsKey("MT"))
				{
					String messageType = message.getData().get("MT");
					if(messageType.equalsIgnoreCase("u"))
					{
						chatMessage.mediaType = 0;
					}
				}

				// Notification types by ST: UDC 12, LEC 11 (own messages only), UTP 10, UMC 16,
				// UUC 15, GIF 20, AVC 21, EIM 17, DCM 18 or 19.
				if(eventType.equals("UDC"))
				{
					chatMessage.mediaType = 1;
					chatMessage.notificationType = 12;
					if(EngageUtils.shouldClearConversation(context)){
						EngageUtils.deleteConversation(context, conversationID);
					}
				}
				else if(eventType.equals("LEC") && senderID.equals(Engage.currentUserId))
				{
					chatMessage.mediaType = 1;
					chatMessage.notificationType = 11;
				}
				else if(eventType.equals("UTP"))
				{
					chatMessage.mediaType = 1;
					chatMessage.notificationType = 10;

				}
				else if(eventType.equals("UMC"))
				{
					chatMessage.mediaType = 1;
					chatMessage.notificationType = 16;
				}
				else if(eventType.equals("UUC"))
				{
					chatMessage.mediaType = 1;
					chatMessage.notificationType = 15;
				}
				else if(eventType.equals("GIF"))
				{
					chatMessage.mediaType = 0;
					chatMessage.displayMode =3;
					chatMessage.notificationType = 20;
					chatMessage.displayMode=3;
				}
				else if(eventType.equals("AVC"))
				{
					chatMessage.mediaType = 0;
					chatMessage.notificationType = 21;
				}
				else if(eventType.equalsIgnoreCase("EIM"))
				{
					chatMessage.notificationType = 17;
					TextBundle textBundle= new TextBundle();
					if(message.getData().containsKey("EI"))
						textBundle.note = ""+message.getData().get("EI");
					if(message.getData().containsKey("VD"))
						textBundle.text= ""+message.getData().get("VD");

					// The label and hint are filled only when the EI value is known in
					// eventInfoMap.
					KeyValue kv=EngageCache.eventInfoMap.get(textBundle.note);
					if(kv!=null)
					{
						textBundle.label=kv.value;
						textBundle.hint=kv.key;
					}
					chatMessage.textBundle=textBundle;

				}
				else if(eventType.equalsIgnoreCase("DCM"))
				{
					String messageIds= message.getData().get("ID");

					if(messageIds != null && messageIds.length() != 0)
					{
						chatMessage.notificationType = 18;
						String []ids= messageIds.split(",");
						EngageUtils.deleteMessagesFromDb(conversationID, context, messageIds);

						if(book != null)
						{
							chatMessage.conversation = book;
							for (int i = 0; i < ids.length ; i++)
							{
								ChatMessage chat = (ChatMessage) book.findRequest(ids[i]);
								if(chat != null)
								{
									chat.isDeleted = true;
									book.requests.remove(chat.id);
								}
							}
							if(book.currentRequest != null)
							{
								// currentRequest is moved to the last remaining request only when
								// more than one request remains.
								if(book.requests.size() > 1)
								{
									Vector requests = book.requests;
									book.currentRequest = (Page) requests.get(requests.size() - 1);
								}
							}

						}
					}
					else
					{
						chatMessage.notificationType = 19;
						EngageUtils.clearConversationFromDb(conversationID, context);

						if(book != null)
						{
							chatMessage.conversation = book;
							book.requests.clear();
							book.currentRequest= null;
							book.starred = false;
						}
					}
					return chatMessage;
				}

				
				String attachmentId = message.getData().get("AI");
				if(attachmentId != null)
				{
					String downloadURL = message.getData().get("DU");
					String contentType = message.getData().get("CT");
					String filename = message.getData().get("AN");
					String messageType = message.getData().get("MT");



					// MT "s" gives media type 16; any other value gives 2.
					if (messageType.equalsIgnoreCase("s")) {
						chatMessage.mediaType = 16;
					} else {
						chatMessage.mediaType = 2;
					}

					Log.d("MAFirebaseService","Attachment AI: "+attachmentId+" DU: "+downloadURL+" - CT- "+contentType+"- AN:: "+filename+"- MT:: "+messageType);

					MailMessage attachment = new MailMessage(attachmentId,"" + filename, "", downloadURL, "",
							"" + chatMessage.timestamp, "", "", "" +
							chatMessage.fromId, "", "", contentType, chatMessage.senderName, "", "", "", "", "N", "N",  "N", "", "");

					// A video content type also sets videoUrl to the download URL.
					if(contentType.startsWith("video"))
						attachment.videoUrl = downloadURL;
					EngageCache.attachments.put(attachment.id, attachment);
					chatMessage.attachment = attachment;
					EngageUiUtils.updateMessageContent(chatMessage);
			
				}

				if(eventType.equals("COF"))
				{
					chatMessage.mediaType=2;
					chatMessage.displayMode=1;

				}
			}
			EngageUiUtils.formatMessage(chatMessage);
			Log.d("MAFirebaseService", "addPushedMessageToConversation :: conv :: from ::msg "+book+": "+senderID+":"+messageText);

			// The current user ID is restored from "felix_id" when missing, so the sender
			// comparisons below can match.
			if(Engage.currentUserId == null)
			{
				String id = context.getSharedPreferences(AppConstants.ACCOUNT_PREFS, Context.MODE_PRIVATE).getString("felix_id", "");
				if(id.length() != 0)
					Engage.currentUserId = id;
			}

			if(book == null)
			{
				TeamsCache.getInstance();
				Book team = TeamsCache.getTeam(conversationID);
				if(team != null)
				{
						UserProfile user = ColleagueCache.getInstance().getColleague(senderID);
						if(user != null)
						{
							//user exists in memory
							chatMessage.senderName = senderID.equals(Engage.currentUserId) ? Engage.currentUserName : user.name;
						}
						if(user == null && senderID.equals(Engage.currentUserId))
						{
							chatMessage.senderName = Engage.currentUserName;
						}
						if(user == null)
						{
							user = new UserProfile(senderID, parseUserName(EngageUtils.unescapeHtmlFully(messageText)));
							user.conversationId = conversationID;
							user.presence = 1;
							user.statusText = "";
							user.imageUrl = "";
							ColleagueCache.getInstance().addColleague(user);
							onUserAdded(user,senderID);

						}
						//check the unread counts
						if(chatMessage.requestType == 1)
						{
							team.unreadFlag = 1;
							// An unreadCount of -1 means unset; the first unread request sets it
							// to 1.
							if(team.unreadCount == -1)
								team.unreadCount = 1;
							else
								team.unreadCount++;
						}
						//add to memory cache
						ConversationCache.getInstance().addConversation(team, context, true);
						tempUser = user;
						book = team;

				}
				else
				{
					String conversationType = message.getData().get("TP");
					Log.d("Cache", "addPushedMessageToConversation :: type :: "+conversationType);
					// With no TP value and no matching team, no conversation is created and the
					// message is not added anywhere.
					if(conversationType != null)
					{
						// Any TP other than "G" becomes a one-to-one chat with the current user;
						// "G" creates a new group.
						if(!conversationType.equalsIgnoreCase("G"))
						{
							UserProfile user = ColleagueCache.getColleagueByConversation(conversationID);
							Log.d("MAFirebaseService", "addPushedMessageToConversation :: user :: "+user);
							if(user != null)
							{
								Log.d("MAFirebaseService", "addPushedMessageToConversation :: ----1 ");
								Log.d("MAFirebaseService", "addPushedMessageToConversation :: user isDetailsAvailable :: "+user.isDetailsAvailable);
								book = ConversationCache.getInstance().createChat(conversationID, new String[] {Engage.currentUserId, user.id}, context, true, true, user.name);
								if(book != null)
									book.readOnly = true;
								Log.d("MAFirebaseService", "addPushedMessageToConversation :: from me conv---"+book);
								
							}
							else
							{
								Log.d("MAFirebaseService", "addPushedMessageToConversation :: ----2 ");
								user = new UserProfile(senderID, parseUserName(EngageUtils.unescapeHtmlFully(messageText)));
								user.conversationId = conversationID;
								user.presence = 1;
								user.statusText = "";
								user.imageUrl = "";
								ColleagueCache.getInstance().cacheColleague(user);
								Log.d("MAFirebaseService", "addPushedMessageToConversation :: user isDetailsAvailable :: "+user.isDetailsAvailable);
								onUserAdded(user,senderID);
								book = ConversationCache.getInstance().createChat(conversationID, new String[] {Engage.currentUserId, user.id}, context, true, true, user.name);
								if(book != null)
									book.readOnly = true;
								Log.d("MAFirebaseService", "addPushedMessageToConversation :: from other colleague conv :: "+book);

							}
							
							tempUser = user;
							
							if(user != null)
							{
								if(!senderID.equals(Engage.currentUserId))
								{
									chatMessage.senderName = user.name;
									chatMessage.senderType = 2;
								}
								else
								{
									chatMessage.senderName = Engage.currentUserName;
								}
							}
							else if(senderID.equals(Engage.currentUserId))
							{
								chatMessage.senderName = Engage.currentUserName;
							}

						}
						else
						{
							Book group = new MediaAlbum(conversationID, "New_Conversation");
							group.isGroup = true;
							if(chatMessage.requestType == 1)
							{
								group.unreadFlag = 1;
								if(group.unreadCount == -1)
									group.unreadCount = 1;
								else
									group.unreadCount++;
							}
							team = ConversationCache.getInstance().addConversation(group, context,true);
							onConversationCreated(team, context);
							book = team;
						}
					}
				}
			}
			else
			{
				Log.d("MAFirebaseService", "addPushedMessageToConversation :: conv is not null :: START");
				UserProfile user = ColleagueCache.getInstance().getColleague(senderID);
				if(user != null)
				{
					//user exists in memory
					if(senderID.equals(Engage.currentUserId))
					{
						chatMessage.senderName = Engage.currentUserName;
					}
					else
					{
						chatMessage.senderName = user.name;
						chatMessage.senderType = 2;
					}
				}
				if(user == null && senderID.equals(Engage.currentUserId))
				{
					chatMessage.senderName = Engage.currentUserName;
				}
				else if(user == null && book.members != null)
				{
					for(int i=0; i<book.members.size(); i++)
					{
						if(senderID.equalsIgnoreCase(book.members.elementAt(i).profile.id))
						{

							chatMessage.senderName = book.members.elementAt(i).getDisplayName();

							user = (UserProfile) book.members.elementAt(i).profile;
							user.conversationId = conversationID;
							user.imageUrl = "";
							break;
						}
					}
					// senderType is set to 2 even when no member matched the sender.
					chatMessage.senderType = 2;
				}
				else if(user == null)
				{
					user = new UserProfile(senderID, parseUserName(EngageUtils.unescapeHtmlFully(messageText)));
					user.conversationId = conversationID;
					user.presence = 1;
					user.statusText = "";
					user.imageUrl = "";
					chatMessage.senderName = user.name;
					ColleagueCache.getInstance().cacheColleague(user);
					onUserAdded(user,senderID);

				}
				tempUser = user;
				
				Log.d("MAFirebaseService", "addPushedMessageToConversation :: conv is not null :: END");
			}
			// EIM messages always take the sender name from the text before the first colon.
			if(chatMessage.senderName == null || chatMessage.senderName.trim().length() == 0 || (eventType != null && eventType.equalsIgnoreCase("EIM")) )
			{
				chatMessage.senderName = parseUserName(EngageUtils.unescapeHtmlFully(messageText));
			}

			if(book != null)
			{
				//check the unread counts
				if(chatMessage.requestType == 1)
				{
					book.unreadFlag = 1;
					if(book.unreadCount == -1)
						book.unreadCount = 1;
					else
						book.unreadCount++;
					// Starred conversations are also added to the recent unread list; others only
					// to the full unread list.
					if(book.starred)
					{
						if(!ConversationCache.recentUnreadConversations.contains(book))
							ConversationCache.recentUnreadConversations.add(book);
						if(!ConversationCache.unreadConversations.contains(book))
							ConversationCache.unreadConversations.add(book);
						ConversationCache.recentReadConversations.remove(book.id);
						ConversationCache.readConversations.remove(book.id);
					}
					else
					{
						if(!ConversationCache.unreadConversations.contains(book))
							ConversationCache.unreadConversations.add(book);
						ConversationCache.readConversations.remove(book.id);
						ConversationCache.recentReadConversations.remove(book.id);
					}
				}
				chatMessage.conversation	= book;

				String unescapeText = EngageUtils.unescapeHtmlFully(messageText);
				// The stored copy keeps only the text after the sender prefix; see
				// extractMessageText.
				String text = extractMessageText(unescapeText, book);
				ChatMessage cmsg = new ChatMessage(senderID, messageId, text.getBytes(), (byte) chatMessage.mediaType,
						Byte.parseByte("8"),
						Long.parseLong(messageId), "");

				cmsg.senderName = EngageUtils.unescapeHtmlFully(chatMessage.senderName);
				cmsg.requestType =chatMessage.requestType;
				cmsg.isAcked =chatMessage.isAcked;
				cmsg.notificationType =chatMessage.notificationType;
				cmsg.textBundle = chatMessage.textBundle;
				cmsg.senderType = chatMessage.senderType;
				cmsg.displayMode = chatMessage.displayMode;
				cmsg.attachment = chatMessage.attachment;
				cmsg.animation =  chatMessage.animation;	

				if(chatMessage.requestType != 0 && senderID.equals(Engage.currentUserId)){
					cmsg.isAcked =true;
				}
				cmsg.conversation = chatMessage.conversation;
				if(book.isGroup && book.isNew )
				{
					book.isNew=false;
				}

				book.addMessage(cmsg);
				book.setLastMessageTime(chatMessage.timestamp);

				Log.d("MAFirebaseService", "addPushedMessageToConversation :: conv.isOpen--- "+book.isOpen);
				boolean min = PushService.getInstance().getApplicationContext().getSharedPreferences(AppConstants.ACCOUNT_PREFS, 0).getBoolean("isMinimized", false);
				Log.w("MAFirebaseService", "min "+min);
				// While the app is in the foreground, a status is sent back with a different code
				// depending on whether the conversation is open. When minimized, only starred is
				// set.
				if(!min)
				{
					if(!book.isOpen)
					{
						book.starred = true;
						Log.d("MAFirebaseService", "addPushedMessageToConversation : via Firebase from : "+senderID);
						Log.d("MAFirebaseService", "addPushedMessageToConversation :: sending ack via Firebase"+messageId);
						EngageUtils.sendUserStatus(senderID, "", "D", "", book.id, messageId);
					}
					else
					{
						Log.d("MAFirebaseService", "addPushedMessageToConversation :: sending ack via Firebase"+messageId);
						EngageUtils.sendUserStatus(senderID, "", "F", "", book.id,messageId);
					
					}
				}
				else
				{
					book.starred = true;
				}
				book.readOnly = true;
				book.currentRequest = cmsg;

				// UTP and UDC events, and open conversations, raise no new-message notification.
				if(!book.isOpen && isNotifiable(eventType))
				{
					EngageUtils.notifyNewMessage(cmsg, context,book);
					book.selected = true;
				}
			}

			return chatMessage;

	}
    
    
    
    /**
     * Drops everything up to the first colon and trims. For groups it also cuts from the last '>',
     * so group text "Ops: status ok>" gives "status ok". Without a colon the whole text is kept.
     */
    public String extractMessageText(String txt, Book conversation)
	{
		String text = txt.substring(txt.indexOf(":") + 1);
		text = text.trim();
		if(conversation.isGroup)
		{
			int index = text.lastIndexOf(">");
			if(index != -1)
				text = text.substring(0, index);
		}

		return text;
	}
    
    
    
    private boolean isNotifiable(String eventType)
	{
		// Returns false only for UTP and UDC; a missing event type notifies.
		if(eventType == null || (!eventType.equals("UTP") && !eventType.equals("UDC")))
		{
			return true;
		}
		return false;
	}
    

	protected void showChatNotification()
	{
		Log.d("MAFirebaseService", "showChatNotification() BEGIN ");

		RemoteMessage message = this.pendingMessage;
		if(message!= null && chatContext != null)
		{
			String messageID = message.getData().get("MI");
			// The pending message is added only once: not when already handled, and not while the
			// service is down.
			if(messageID != null && !EngageCache.handledMessages.containsKey(messageID) && PushService.isRunning)
			{
				ChatMessage chatMessage = this.addPushedMessageToConversation(this.pendingMessage,chatContext);
				if(chatMessage != null)
				{
					EngageCache.handledMessages.put(messageID, chatMessage);
					Log.d("MAFirebaseService", "Chat Message handled via GCM");

					int ntype;
					// Delete events (18 and 19) refresh an open compose screen instead of raising
					// a notification.
					if(chatMessage != null && (ntype = chatMessage.notificationType) != 0 && (ntype == 19 || ntype == 18))
					{
						this.notifyComposeScreen(chatMessage);
					}
					else if(PushService.getInstance() != null)
					{
						PushService.getInstance().notifyChatMessage(chatMessage);
					}
				}
			}
		}
		Log.d("MAFirebaseService", "showChatNotification() END ");
	}
	
	protected void notifyComposeScreen(ChatMessage chatMessage)
	{
		int notificationType = chatMessage.notificationType;
		// Only delete events reach the callback, and only when the current screen is
		// MAComposeScreen showing the same conversation.
		if(notificationType != 0 && (notificationType == 19 || notificationType == 18) && chatMessage.conversation != null)
		{
			if(BaseActivity.getCurrentActivity()!=null && BaseActivity.getCurrentActivity().get()!=null && BaseActivity.getCurrentActivity().get() instanceof MAComposeScreen && ((MAComposeScreen)BaseActivity.getCurrentActivity().get()).conversation!=null && chatMessage.conversation.id.equals(((MAComposeScreen)BaseActivity.getCurrentActivity().get()).conversation.id))
			{
				ItemCallback callback=getPushService().composeCallback;
				if(callback!=null)
					callback.onItemReceived(chatMessage);
			}
		}
	}
	
	
}
