/*
 * Coordinates attachment uploads and, once every file in a batch has reached a final per-file
 * status, sends the request the batch belongs to: a comment, feed post, task post, folder
 * assignment or file-version replacement. sendPendingUploads queues each upload with this handler
 * as its callback. onUploadStarted links the running PhotoTask to the item's FileItem and
 * MailMessage. onUploadFileHandled2 receives each result and passes it to handleFileUpload or
 * handleCommentUpload, which count per-file outcomes and check the DocFilterState that
 * GroupStateManager holds for the batch. Shared state lives in static caches (EngageCache,
 * FeedCache, TaskCache) and in the activity held by BaseActivity's reference, whose type decides
 * which screen is told about progress.
 */
package com.ms.engage.upload;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ms.engage.EngageApp;
import com.ms.engage.StringResourceIds;
import com.ms.engage.callback.ResultCallback;
import com.ms.engage.communication.PhotoTask;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedEntry;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.FileItem;
import com.ms.engage.model.GroupChat;
import com.ms.engage.model.MailFolder;
import com.ms.engage.model.MailMessage;
import com.ms.engage.model.MailThread;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.SortableEntry;
import com.ms.engage.model.TaskCache;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.model2.CallbackRequest;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.ui.AdvancedTaskDetails;
import com.ms.engage.ui.BaseActivity;
import com.ms.engage.ui.DocumentListActivity;
import com.ms.engage.ui.MediaGalleryUploadScreen;
import com.ms.engage.ui.ShareScreen;
import com.ms.engage.ui.docs.BaseDocsFragment;
import com.ms.engage.ui.docs.DocsListView;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.FileUtility;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Acts as the ResultCallback for its own upload requests: sendPendingUploads passes this instance,
 * through selfRef, into every CallbackRequest it queues.
 */
public class AttachmentUploadHandler implements ResultCallback
{
	/**
	 * Serves as the tag for Log.d calls and as one of the two candidates passed to
	 * EngageUtils.selectByDebuggable.
	 */
	private static final String logTag = "a";
    /**
     * Static, so each constructor call overwrites it for every instance. It serves as the tag for
     * the Log.w success and failure counts.
     */
    private static String uploadListKey = "MAUPLIST";
    /**
     * Weak self reference handed to CallbackRequest as the callback. It is an instance field, so
     * it is null whenever the constructor runs, and the constructor sets it.
     */
    private WeakReference<AttachmentUploadHandler> selfRef;
    public AttachmentUploadHandler() {
        if (selfRef == null) {
            selfRef = new WeakReference<>(this);
            // Needs EngageApp.AppContext to hold a live context at construction time. The chosen
            // tag goes into the static field, so it applies to all instances.
            uploadListKey = EngageUtils.selectByDebuggable(EngageApp.AppContext.get().getApplicationContext(), logTag, "MAUPLIST");
        }
    }

    /**
     * Cancellation takes no action here.
     */
    @Override
    public void onUploadCancelled(Object data) {

    }

    /**
     * Expects task to be a PhotoTask whose request data is the SortableEntry queued by
     * sendPendingUploads. It expects data to be the Integer that is stored as the revision.
     */
    @Override
    public void onUploadStarted(Object task, Object data) {

        SortableEntry entry = (SortableEntry) ((PhotoTask) task).transaction.getRequest().data;
        FileItem item = entry.owner;
        // The unboxing cast throws if data is null or is not an Integer.
        int versionNumber = (Integer) data;
        item.revision = versionNumber;

        item.uploader = (PhotoTask) task;

        // Resets the per-file outcome to 0. The completion checks count only 1 (success) and 2
        // (failure), so a file at 0 holds its batch open.
        item.versionNumber = 0;
        MailMessage attachment = entry.category;
        if (attachment != null) {
            // Resets the folder-upload outcome to 0. handleFileUpload counts only 2 and 3, so a
            // file at 0 holds its batch open there as well.
            attachment.startIndex = 0;
            attachment.photoTask = (PhotoTask) task;
            attachment.photoIndex = versionNumber;
        }
        // Only the first matching screen type is notified. For DocumentListActivity the entry's
        // MailMessage is passed rather than the FileItem.
        if (BaseActivity.getActivityReference() != null && BaseActivity.getActivityReference().get() != null)     {
            if (BaseActivity.getActivityReference().get() instanceof ShareScreen) {
                ((ShareScreen) BaseActivity.getActivityReference().get()).addItemView(item);
            } else if (BaseActivity.getActivityReference().get() instanceof AdvancedTaskDetails) {
                ((AdvancedTaskDetails) BaseActivity.getActivityReference().get()).showUploadItem(item);
            } else if (BaseActivity.getActivityReference().get() instanceof DocumentListActivity) {
                ((DocumentListActivity)BaseActivity.getActivityReference().get()).setUiStaleListener(entry.category);
            }
        }
        // A FileItem with no nodeKey, fileName or extension belongs to no comment, feed item or
        // task. Only a ShareScreen also receives the raw start callback.
        if ((item.nodeKey == null || item.nodeKey.isEmpty()) && (item.fileName == null || item.fileName.isEmpty()) && (item.extension == null || item.extension.isEmpty())) {
            if (BaseActivity.getActivityReference() != null && BaseActivity.getActivityReference().get() != null && BaseActivity.getActivityReference().get() instanceof ShareScreen) {
                ((ShareScreen) BaseActivity.getActivityReference().get()).onUploadStarted(task, data);
            }
        }
    }

    /**
     * Unlike onUploadStarted, this callback expects task to be the SortableEntry itself. It
     * expects data to carry the numeric response status.
     */
    @Override
    public void onUploadFileHandled2(Object task,Object data)
    {
    	Log.d(logTag, "onUploadFileHandled BEGIN ");

        int responseStatus;
        // A blank string form of data becomes status 3. Any other value must parse as an int, or
        // else NumberFormatException is thrown.
        if(!(""+data).trim().isEmpty()) {
            responseStatus = Integer.parseInt("" + data);
        }else{
            responseStatus = 3;
        }
        SortableEntry entry = (SortableEntry) task;
        FileItem attachment = null;
        if(entry != null) attachment = entry.owner;
        Log.d(logTag, "onUploadFileHandled() att: " + attachment + ", att_status " + responseStatus);
       
        // A status of 2 on an entry that is not a version replacement records its MailMessage in
        // EngageCache.pendingFiles. sendFileRequest later reads pendingFiles to choose how the
        // file ids are assigned.
        if (entry != null && entry.category != null && responseStatus == 2 && !entry.category.selected) 
        {         	
        	EngageCache.pendingFiles.put(entry.category.key, entry.category);
        }
        // Runs for every result with a category, whatever the status. handleFileUpload only acts
        // once the whole request has been counted.
        if (entry != null && entry.category != null) {
            handleFileUpload(entry, entry.category.selected);
        }
        // An attachment with no nodeKey, fileName or extension is forwarded to whichever list
        // screen is showing, and the method returns early. That skips handleCommentUpload and the
        // onUploadFinished check.
        if (attachment != null
                && (attachment.nodeKey == null || attachment.nodeKey.isEmpty())
                && (attachment.fileName == null || attachment.fileName.isEmpty())
                && (attachment.extension == null || attachment.extension.isEmpty())
                  ) {
            if (BaseActivity.getActivityReference() != null && BaseActivity.getActivityReference().get() != null) {
                if(BaseActivity.getActivityReference().get() instanceof ShareScreen){
                    ((ShareScreen)BaseActivity.getActivityReference().get()).onUploadResponse(task, data);
                }
                else if(BaseActivity.getActivityReference().get() instanceof DocumentListActivity){
                    ((DocumentListActivity)BaseActivity. getActivityReference().get()).onUploadResponse(task, data);
                }
                else if(BaseActivity.getActivityReference().get() instanceof DocsListView){
                    // Only a current fragment that is a BaseDocsFragment receives the result.
                    if(((DocsListView)BaseActivity. getActivityReference().get()).currentFragment()!=null && ((DocsListView)BaseActivity. getActivityReference().get()).currentFragment() instanceof  BaseDocsFragment)
                    ((DocsListView)BaseActivity. getActivityReference().get()).currentFragment().onUploadFileHandled(task, data);
                }
            }
        	Log.d(logTag, "onUploadFileHandled END ");
        	return;
        }
        // A story ShareScreen takes the raw response itself. In that case no cached comment, feed
        // item or task is updated here.
        if((BaseActivity.getActivityReference().get() instanceof ShareScreen) && ((ShareScreen) BaseActivity.getActivityReference().get()).isStory) {
            ((ShareScreen) BaseActivity.getActivityReference().get()).onUploadResponse(task, data);
        }
        else {
            if (attachment != null) {
                handleCommentUpload(attachment);
            }
            if(BaseActivity.getActivityReference().get() instanceof MediaGalleryUploadScreen){
                ((MediaGalleryUploadScreen) BaseActivity.getActivityReference().get()).onUploadResponse(task, data);
            }
            // Statuses 3, 1 and 1003 lead to onUploadFinished, which this class leaves empty.
            if (responseStatus == 3 || responseStatus == 1 || responseStatus == 1003) {
                onUploadFinished();
            }
        }
        Log.d(logTag, "onUploadFileHandled END ");
    }

	/**
	 * Picks the owning object from the first non-empty key: nodeKey selects a comment, fileName a
	 * feed item and extension a task. Each path copies key and versionNumber onto the cached
	 * attachment with the same fullUrl, then counts outcomes. If the batch state is ready and
	 * every file is settled, it sends the owner's request. If the state is not ready, it reports
	 * progress to the screen instead.
	 */
	private void handleCommentUpload(FileItem attachment) 
	{
		if((attachment.nodeKey != null && !attachment.nodeKey.equals(""))){
		String commentId =attachment.nodeKey;
		MailThread commentItem=null;
		// In the comment path fileName identifies the parent feed item. The item may be missing,
		// in which case only pendingComments can supply the comment.
		FeedItem item = FeedCache.getInstance().findItem(attachment.fileName);
		if(item != null)
			commentItem =(MailThread) item.comments.find(commentId);
		// A comment found in pendingComments replaces the comment found on the feed item.
		if(!EngageCache.pendingComments.isEmpty()) {
			MailThread pendingComment = (MailThread) EngageCache.pendingComments.findEntryByKey(commentId);
			if(pendingComment != null)
				commentItem = pendingComment;
		}
		FileItem newAttachment=null;
		// Matching is by fullUrl, with equals called on the cached entry's URL, so every cached
		// attachment must have a non-null fullUrl.
		if(commentItem != null && (commentItem.attachments != null && commentItem.attachments.size() > 0)){
		for(int i=0; i<commentItem.attachments.size();i++)
		{
			if(commentItem.attachments.get(i).fullUrl.equals(attachment.fullUrl)){
				commentItem.attachments.get(i).key = attachment.key;
				commentItem.attachments.get(i).versionNumber = attachment.versionNumber;
				newAttachment = commentItem.attachments.get(i);
				break;
			}
		}
		// Outcomes are counted over all cached attachments after the copy, so the file just
		// finished is included.
		int _successCount=0,_failureCount=0;
		for(int i=0; i<commentItem.attachments.size();i++){
			if(commentItem.attachments.get(i).versionNumber==1){
				_successCount++;
			}
			else if(commentItem.attachments.get(i).versionNumber==2){
				_failureCount++;
			}
		}
		Log.w(uploadListKey, "Comment : successCount: "+_successCount);
		Log.w(uploadListKey, "Comment : failureCount: "+_failureCount);
		DocFilterState state = GroupStateManager.getInstance().findState(attachment.nodeKey);
		if(state==null)return;
		if(state.ready){
			// The batch counts as complete when every attachment is 1 or 2. For example, versions
			// 1,2,1 give 2+1=3 of 3 and the request is sent. Versions 1,0,2 give 3 of 3 is not
			// reached, so the handler waits.
			if(_successCount==commentItem.attachments.size() || _failureCount==commentItem.attachments.size() || (_successCount+_failureCount)==commentItem.attachments.size()){
				// A non-empty coworkerId sends the comment as an invite addressed to that id
				// rather than as a plain comment.
				if(state.coworkerId!=null && state.coworkerId.length()>0){
					Log.w(uploadListKey, "Comment : send request for add coworker");
					handleStoryUpload(state.coworkerId,commentItem,item);
				}else{
					Log.w(uploadListKey, "Comment : send request for current comment");
					// Without a cached feed item, the attachment's fileName stands in as the
					// target message id.
					handleGroupUpload(commentItem,item != null ? item.messageId : attachment.fileName);
				}
			}
		}else{
			// While the state is not ready, ShareScreen receives the matched attachment's
			// folderName and its outcome code.
			if(newAttachment!=null && BaseActivity.getActivityReference() != null && BaseActivity.getActivityReference().get() != null    ){
				if(BaseActivity.getActivityReference().get() instanceof ShareScreen){
					((ShareScreen)BaseActivity.getActivityReference().get()).addTextItem(newAttachment.folderName,newAttachment.versionNumber);
				}
			}	
		}
		}
	
		}else if((attachment.fileName != null && !attachment.fileName.equals("")) ){
			// Feed path: fileName is the FeedCache id and also the key of the batch state.
			String key = attachment.fileName;
			
			FeedItem item = FeedCache.getInstance().findItem(key);
			if(item==null)return;
			if(!(item.attachments!=null && item.attachments.size()>0)) return;
			
			FileItem newAttachment=null;
			DocFilterState state = GroupStateManager.getInstance().findState(key);
			// For a Story state the attachment list is replaced by the uploaded attachment, so it
			// holds exactly one entry and the count below is 0 or 1 out of 1.
			if(state == null || !state.type.equals("Story"))
			{
				for(int i=0; i<item.attachments.size();i++)
				{
					if(item.attachments.get(i).fullUrl.equals(attachment.fullUrl)){
						item.attachments.get(i).key = attachment.key;
						item.attachments.get(i).versionNumber = attachment.versionNumber;
						newAttachment = item.attachments.get(i);
						break;
					}
				}
			}
			else {
				if (item.attachments.size() > 0) {
					item.attachments.clear();
				}
				item.attachments.add(attachment);
			}

			int _successCount=0,_failureCount=0;
			for(int i=0; i<item.attachments.size();i++){
				if(item.attachments.get(i).versionNumber==1){
					_successCount++;
				}
				else if(item.attachments.get(i).versionNumber==2){
					_failureCount++;
				}
			}
			Log.w(uploadListKey, "Feed : successCount: "+_successCount);
			Log.w(uploadListKey, "Feed : failureCount: "+_failureCount);
			// Outcomes are logged before this check, but nothing is sent without a batch state.
			if(state==null) return;
			// A ready state with every file settled passes the feed item to handleFeedUpload,
			// which also removes the state.
			if(state!=null && state.ready){
				if(_successCount==item.attachments.size() || _failureCount==item.attachments.size() || (_successCount+_failureCount)==item.attachments.size()){
					Log.w(uploadListKey, "Feed : Send request for current feed");
					handleFeedUpload(item);
				}
			}else{
			    if(newAttachment!=null && BaseActivity.getActivityReference() != null && BaseActivity.getActivityReference().get() != null){
			        if(BaseActivity.getActivityReference().get() instanceof ShareScreen){
                        ((ShareScreen)BaseActivity.getActivityReference().get()).addTextItem(newAttachment.folderName,newAttachment.versionNumber);
			        }
                }
			}
			
		}else if((attachment.extension != null && !attachment.extension.equals(""))){
			// Task path: extension is both the TaskCache id and the batch-state key.
			String key = attachment.extension;
			
			FeedEntry item = TaskCache.tasksById.get(key);
			if(item==null)return;
			if(!(item.attachedFiles!=null && item.attachedFiles.size()>0)) return;
			
			FileItem newAttachment=null;
			for(int i=0; i<item.attachedFiles.size();i++)
			{
				if(item.attachedFiles.get(i).fullUrl.equals(attachment.fullUrl))
				{
					item.attachedFiles.get(i).key = attachment.key;
					item.attachedFiles.get(i).versionNumber = attachment.versionNumber;
					newAttachment = item.attachedFiles.get(i);
					break;
				}
			}
			int _successCount=0,_failureCount=0;
			for(int i=0; i<item.attachedFiles.size();i++){
				if(item.attachedFiles.get(i).versionNumber==1){
					_successCount++;
				}
				else if(item.attachedFiles.get(i).versionNumber==2){
					_failureCount++;
				}
			}
			Log.w(uploadListKey, "Task : successCount: "+_successCount);
			Log.w(uploadListKey, "Task : failureCount: "+_failureCount);
			
			// The state is looked up only after counting. handleTaskUpload removes it once the
			// post is sent.
			DocFilterState state = GroupStateManager.getInstance().findState(key);
			if(state==null) return;
			if(state.ready){
				if(_successCount==item.attachedFiles.size() || _failureCount==item.attachedFiles.size() || (_successCount+_failureCount)==item.attachedFiles.size()){
					Log.w(uploadListKey, "Task : send request for current task");
					handleTaskUpload(item);
				}
			}else{
				// While the state is not ready, only AdvancedTaskDetails is told, receiving the
				// attachment's folderName and outcome code.
				if( newAttachment!=null && BaseActivity.getActivityReference() != null && BaseActivity.getActivityReference().get() != null ){
                    if(BaseActivity.getActivityReference().get() instanceof AdvancedTaskDetails){
                        ((AdvancedTaskDetails)BaseActivity.getActivityReference().get()).showAttachmentGallery(newAttachment.folderName,newAttachment.versionNumber);
                    }
                }		
			}
		}
		
	}
	
	/**
	 * Tracks folder uploads keyed by entry.status, the request id in EngageCache.uploadRequests.
	 * The request payload is the list of MailMessages, where startIndex 2 means success and 3
	 * means failure.
	 */
	private void handleFileUpload(final SortableEntry entry,final boolean isFileAttached)
	{
		int requestId = entry.status;
		String requestCategory = entry.category.attachmentId;
            
        ArrayList<MailMessage> selectedItems = null;
	
			int _successCount=0,_failureCount=0;
			// Without a stored request or payload nothing is counted and no state is touched.
			NetworkRequest req = EngageCache.uploadRequests.get(requestId);
			if(req != null && req.payload != null){
				selectedItems=(ArrayList<MailMessage>) req.payload;
			}else return;
			
			for(int i=0;i<selectedItems.size();i++){
				if(selectedItems.get(i).startIndex==2){
					_successCount++;
				}
				else if(selectedItems.get(i).startIndex==3){
					_failureCount++;
				}
			}
			Log.w(uploadListKey, "File : successCount: "+_successCount);
			Log.w(uploadListKey, "File : failureCount: "+_failureCount);
			// The batch state key is the request id as a string, so status 17 is looked up as
			// "17".
			DocFilterState state = GroupStateManager.getInstance().findState(requestId+"");
            if(state != null){
				// As in the comment path, the request goes out only when every item is 2 or 3.
				if(_successCount==selectedItems.size() || _failureCount==selectedItems.size() || (_successCount+_failureCount)==selectedItems.size()){
					// A selected category marks a version replacement. Otherwise the uploaded
					// files are assigned to the folder.
					if(isFileAttached){
						sendNewVersionRequest(state,selectedItems,requestCategory,req);
					}else{
						sendFileRequest(state,selectedItems,requestCategory);
					}

				}
			}


	}
	
	
	/**
	 * extractSelectedItems returns three values: a string of file ids, a list of failed files and
	 * a list of directories. All three are used to build the folder assignment call.
	 */
	private void sendFileRequest(DocFilterState state,ArrayList<MailMessage> selectedItems,String requestCategory)
	{
		Object[] result=EngageUtils.extractSelectedItems((Object) selectedItems);
		String selectedFilesIds = (String)result[0];
		final ArrayList<String> failedFiles =  (ArrayList<String>)result[1];
		final ArrayList<String> directories =  (ArrayList<String>) result[2];

		// This branch runs whenever selectedFilesIds is non-null. A non-empty failedFiles then adds a
		// partial-failure message before the request is still sent.
		if(failedFiles.size()>=0 && selectedFilesIds != null){
			if(failedFiles.size() > 0 ){
				// A handler message with what -1 carries the text to show on the current activity.
				Message msg = BaseActivity.activityReference.get().handler.obtainMessage(-1, 0, 0, BaseActivity.activityReference.get().getString(StringResourceIds.str_some_file_fail));
				BaseActivity.activityReference.get().handler.sendMessage(msg);
			}	
			Log.w(uploadListKey, "File : Send ROR request for current files"+selectedItems);
            // When the pending folder has a non-empty label2, the directories go into the fourth
            // argument of the call instead of the third.
            MailFolder folder = (MailFolder) EngageCache.pendingFiles.get(requestCategory);
            // When the minimum version is met, the whole directory lists are sent. The legacy call
            // takes only directories.get(0), so that path needs at least one directory.
            boolean selectedVersion = EngageUtils.isMinimumVersionMet(BaseActivity.activityReference.get());
            if(folder!=null && folder.label2!=null && !folder.label2.isEmpty()){
                if(selectedVersion){
                    ApiRequests.assignFileMetadata(requestCategory,selectedFilesIds,new ArrayList<String>(),directories,null);
                } else{
                    ApiRequests.assignFileMetadataLegacy(requestCategory,selectedFilesIds,"",""+directories.get(0),BaseActivity.activityReference.get());
                }
            }else{
                if(selectedVersion){
                    ApiRequests.assignFileMetadata(requestCategory,selectedFilesIds,directories,new ArrayList<String>(),null);

                }else{
                    ApiRequests.assignFileMetadataLegacy(requestCategory,selectedFilesIds,directories.get(0),"",BaseActivity.activityReference.get());
                }
            }


		}else if(failedFiles.size() > 0 && selectedFilesIds == null){
			Message msg = BaseActivity.activityReference.get().handler.obtainMessage(-1, 0, 0, BaseActivity.activityReference.get().getString(StringResourceIds.str_none_file_uploaded));
			BaseActivity.activityReference.get().handler.sendMessage(msg);
		}
		
		// The state and the stored request are removed whatever happened above. Later results for
		// the same id then find no state and send nothing.
		GroupStateManager.getInstance().removeState(state);
		EngageCache.uploadRequests.remove(state.requestId);
	}
	
	/**
	 * req.params must hold at least three entries: index 1 is a "true" or "false" flag, compared
	 * case-insensitively, and index 2 is the attachment id to replace.
	 */
	private void sendNewVersionRequest(DocFilterState state,ArrayList<MailMessage> selectedItems,String requestCategory,NetworkRequest req)
	{
		boolean isCreatetask=req.params[1].equalsIgnoreCase("true") ? true : false;
		Object[] result;
		if(isCreatetask){
			result=EngageUtils.extractSelectedItems((Object) selectedItems);
			String selectedFilesIds = (String)result[0];
			final ArrayList<String> failedFiles =  (ArrayList<String>)result[1];
			// Nothing is sent when failedFiles has exactly one entry or no ids were produced, but the
			// state is still removed below.
			if(failedFiles.size()==1 || selectedFilesIds == null)
			{
				//do nothing
			}else{
				Log.w(uploadListKey, "File : Send ROR request for upload new version of file"+selectedItems);
				String attid = req.params[2];
				ApiRequests.replaceFile(BaseActivity.activityReference.get(), BaseActivity.activityReference.get(), selectedFilesIds,attid);
			}
		}
		
		// Cleanup runs even when the flag is false and nothing is sent.
		GroupStateManager.getInstance().removeState(state);
		EngageCache.uploadRequests.remove(state.requestId);
	}


	/**
	 * Cancels the queued or running upload of the entry's FileItem through the shared
	 * TransactionQManager.
	 */
	public void removeAttachment(final SortableEntry entry)
	{
		Log.d(logTag, "removeAttachmentFromPickedModel() remove item");
		TransactionQManager.getInstance().cancelUploadAttachment(entry.owner);
	}
	/**
	 * Cancels the upload of every entry in the state's removedItems list. The list itself is not
	 * cleared here.
	 */
	public void removeRemovedAttachments(DocFilterState state)
	{
		Log.d(logTag, "removeAttachmentFromPickedModel() model.removedList.size(): "+state.removedItems.size());
		for (SortableEntry removedItem : state.removedItems) {
			TransactionQManager.getInstance().cancelUploadAttachment(removedItem.owner);
		}
	}
	/**
	 * Re-queues only those items whose FileItem outcome is 2 or -1. The list is walked from last
	 * to first, so the queue receives them in reverse order.
	 */
	public void sendPendingUploads(DocFilterState state)
	{
		if(state != null){
			if(state.items != null && state.items.size() > 0){
				for(int i=state.items.size() - 1; i>=0; i--){
					SortableEntry item = state.items.get(i);
					if (item.owner != null && (item.owner.versionNumber == 2 || item.owner.versionNumber == -1)) {
                        String api;
                        // Selects the upload URL. Story states use the story collection path. An
                        // item without a category uses the base URL. MEDIA_GALLERY uses
                        // is_visible=N with folder type C plus the conversation id, or N when
                        // there is none. Everything else uses is_visible=Y with the category's
                        // attachmentId as folder_id.
                        if (state.type.equals("Story")) {
                            api = FileUtility.getDfuUrl() + "&folderPath=_systemincludes/StoryCollection";
                        } else if (item.category == null) {
                            api = FileUtility.getDfuUrl();
                        } else {
                            if (state.type.equals("MEDIA_GALLERY")) {
                                String folderType = "";
                                if (state.conversationId != null && !state.conversationId.isEmpty()) {
                                    folderType = "&folder_type=C&conversation_id=" + state.conversationId;
                                } else {
                                    folderType = "&folder_type=N";
                                }
                                api = FileUtility.getDfuUrl() + "&is_visible=N" + folderType;
                            } else {
                                api = FileUtility.getDfuUrl()+"&is_visible=Y" + "&folder_id=" + item.category.attachmentId;
                            }
                        }
						// A selected category overrides every URL above with a new-version upload
						// that replaces the attachment whose id is category.sender.
						if(item.category != null && item.category.selected){
							api = FileUtility.getFileUploadUrl()+"&is_visible=Y&fileAction=upload_new_version&replace_attachment_id="+item.category.sender;
						}

						// The parameters, in order, are the URL, the item's subject, a fixed third
						// value and the item's location.
						String[] params = new String[]{
								api,
								item.subject,
								"DEADBEEF",
								item.location
						};

						// The item becomes the request data, which onUploadStarted reads back
						// through PhotoTask.transaction.getRequest().data.
						CallbackRequest request = new CallbackRequest(
								32,
								params,
								selfRef.get(),
								item
						);

						TransactionQManager.getInstance().addUploadAttachment(request);
					}
				}
			}
		}
	}
	/**
	 * buildJsonAndList returns the id string and the list of failed files. requestId here is the
	 * coworker id chosen in handleCommentUpload.
	 */
	public void handleStoryUpload(String requestId,final MailThread item,final FeedItem rootFeed)
	{
		Object[] result=EngageUtils.buildJsonAndList(item);
		String selectedFilesId = (String)result[0];
		final ArrayList<FileItem> failedFiles =  (ArrayList<FileItem>)result[1];

		// A non-empty failedFiles with ids present reports a partial failure but still sends. Ids missing
		// with a non-empty failedFiles reports that nothing uploaded. Ids missing with an empty failedFiles
		// returns silently.
		if(failedFiles.size()>0 && selectedFilesId != null){
			Message msg = BaseActivity.activityReference.get().handler.obtainMessage(-1, 0, 0, BaseActivity.activityReference.get().getString(StringResourceIds.str_some_attach_fail));
			BaseActivity.activityReference.get().handler.sendMessage(msg);
		}
		else if(failedFiles.size() > 0 && selectedFilesId == null){
			Message msg = BaseActivity.activityReference.get().handler.obtainMessage(-1, 0, 0, BaseActivity.activityReference.get().getString(StringResourceIds.str_none_attach_uploaded));
			BaseActivity.activityReference.get().handler.sendMessage(msg);
			return;
		}
		else if(selectedFilesId == null)
			return;
		ApiRequests.sendDirectMessageInvite(selectedFilesId, requestId, item.displayHtml,rootFeed,item,null);

	}
	/**
	 * Uses the same failure checks as handleStoryUpload but sends the comment as a reply under
	 * parent.
	 */
	public void handleGroupUploadWithParent(final MailThread item,final String requestId,MailThread parent)
	{
		Object[] result=EngageUtils.buildJsonAndList(item);
		String selectedFilesId = (String)result[0];
		final ArrayList<FileItem> failedFiles =  (ArrayList<FileItem>)result[1];

		if(failedFiles.size()>0 && selectedFilesId != null){
			Message msg = BaseActivity.activityReference.get().handler.obtainMessage(-1, 0, 0, BaseActivity.activityReference.get().getString(StringResourceIds.str_some_attach_fail));
			BaseActivity.activityReference.get().handler.sendMessage(msg);
		}
		else if(failedFiles.size() > 0 && selectedFilesId == null){
			Message msg = BaseActivity.activityReference.get().handler.obtainMessage(-1, 0, 0, BaseActivity.activityReference.get().getString(StringResourceIds.str_none_attach_uploaded));
			BaseActivity.activityReference.get().handler.sendMessage(msg);
			return;
		}
		else if(selectedFilesId == null)
			return;

		final String storyTextMessage = item.displayHtml;
		// The comment's statusNote is sent only when the version check passes. Otherwise an empty
		// note is sent.
		final boolean withStatusNote = EngageUtils.isVersion1294OrLater((Context)BaseActivity.getActivityReference().get());
		final String statusNote = withStatusNote ? item.statusNote : "";

		ApiRequests.sendCommentReply(storyTextMessage,requestId,item,parent,null,statusNote, selectedFilesId);
	}
	/**
	 * Sends a comment with its uploaded file ids to requestId, which is the feed item's messageId
	 * or the attachment's fileName fallback.
	 */
	public void handleGroupUpload(final MailThread item, final String requestId)
	{
		Object[] result=EngageUtils.buildJsonAndList(item);
		final String selectedFilesIds = (String)result[0];
		final ArrayList<FileItem> failedFiles =  (ArrayList<FileItem>)result[1];

		if(failedFiles.size()>0 && selectedFilesIds != null){
			Message msg = BaseActivity.activityReference.get().handler.obtainMessage(-1, 0, 0, BaseActivity.activityReference.get().getString(StringResourceIds.str_some_attach_fail));
			BaseActivity.activityReference.get().handler.sendMessage(msg);
		}else if(failedFiles.size() > 0 && selectedFilesIds == null){
			Message msg = BaseActivity.activityReference.get().handler.obtainMessage(-1, 0, 0, BaseActivity.activityReference.get().getString(StringResourceIds.str_none_attach_uploaded));
			BaseActivity.activityReference.get().handler.sendMessage(msg);
			return;
		}
		else if(selectedFilesIds == null)
			return;

		final String storyTextMessage = item.displayHtml;
		final boolean withStatusNote = EngageUtils.isVersion1294OrLater((Context) BaseActivity.getActivityReference().get());
		final String statusNote = withStatusNote ? item.statusNote : "";

		ApiRequests.sendCommentAction(
				selectedFilesIds,
				storyTextMessage,
				requestId,
				item,
				null,
				statusNote);
	}

	/**
	 * Sends the finished feed item by kind: FAV, WAL and GRP use their own calls, and GRP is
	 * further split by kindCode. Any other kind is treated as a GroupChat direct message.
	 */
	private void sendShareByType(FeedItem listObject, String selectedFilesIds)
	{
		// Only the first mention is forwarded. An empty mention list gives "".
		String mentionId =listObject.mentions.isEmpty()?"":listObject.mentions.get(0);
		if(listObject.kind.equalsIgnoreCase("FAV")){
			ApiRequests.postStatusFeed(selectedFilesIds, listObject.text, listObject.messageId,mentionId,null);
		}
		else if(listObject.kind.equalsIgnoreCase("WAL")){
			ApiRequests.postToUserWall(selectedFilesIds,listObject.text,listObject.folderId,listObject.messageId,mentionId,null);
		}
		else if(listObject.kind.equalsIgnoreCase("GRP")){
			// An empty kindCode (equalsIgnoreCase("") matches only "") goes to updatePoll. A null
			// kindCode matches none of the GRP branches, so nothing is sent.
			if(listObject.kindCode!=null && listObject.kindCode.equalsIgnoreCase("")){
				ApiRequests.updatePoll(selectedFilesIds,listObject.text, listObject.voteStatus, listObject.comments2, listObject.messageId, listObject.visibility,mentionId,null,listObject.isEditable);
			}
			else if(listObject.kindCode!=null && listObject.kindCode.equalsIgnoreCase("Q")){
				// A non-empty ownerId2 switches the audience text from followers to the team.
				int responseStringId=StringResourceIds.to_all_my_followers;
				if(listObject.ownerId2 != null && !listObject.ownerId2.equalsIgnoreCase("")){
					responseStringId=StringResourceIds.share_with_team;
				}
				ApiRequests.sendProjectFeedStatus(selectedFilesIds, listObject.text, responseStringId, listObject.comments2, listObject.visibility, listObject.messageId,mentionId,null);
			}
			else if(listObject.kindCode!=null && listObject.kindCode.equalsIgnoreCase("I"))
			{
				// The video URL argument is always the literal "false" on this path.
				String videoURL = "false";
				ApiRequests.postIdeaCampaignFeed(selectedFilesIds,listObject.text, listObject.heading,videoURL,listObject.messageId,null,listObject.footer,listObject.ownerId2);
			}
			else if(listObject.kindCode!=null && listObject.kindCode.equalsIgnoreCase("O")){
				int responseStringId=StringResourceIds.to_all_my_followers;
				if(listObject.ownerId2 != null && !listObject.ownerId2.equalsIgnoreCase("")){
					responseStringId=StringResourceIds.share_with_team;
				}
				String tagList = "";
				// Tags are joined with commas only for drafts. Otherwise an empty tag list is
				// sent.
				if(listObject.isDraft)
					tagList = EngageUtils.joinWithSeparator(listObject.tags,",");
				ApiRequests.sendProjectPost(listObject.text, listObject.comments2, listObject.visibility, (listObject.isBookmarked)?"YES":"NO", listObject.authorName,tagList, listObject.isDraft?"YES":"NO", listObject.isCollapsed?"YES":"NO",selectedFilesIds, responseStringId, listObject.messageId, null, listObject.sortOrder);
			}
			else if(listObject.kindCode!=null && listObject.kindCode.equalsIgnoreCase("P")){
				// Defaults the audience to everyone. When ownerId2 is set, TeamsCache is loaded
				// before findTeam, so the lookup runs against loaded data.
				int responseStringId=StringResourceIds.to_everyone;
				MediaAlbum selectedTeamCategory = null;
				if(listObject.ownerId2 != null && !listObject.ownerId2.equalsIgnoreCase("")){
					responseStringId=StringResourceIds.share_with_team;
					TeamsCache.ensureLoaded();
					selectedTeamCategory = TeamsCache.findTeam(listObject.ownerId2);
				}
				// Label ids are the extraData keys joined with commas. For example, keys a and b
				// become "a,b".
				String labelIds=listObject.extraData.isEmpty()?"":TextUtils.join(",",listObject.extraData.keySet());

				String replyText = "";
				// replyText is sent only when the version check passes. Otherwise it is an empty
				// string.
				if(EngageUtils.isVersion1301OrLater((Context)BaseActivity.getActivityReference().get())){
					replyText = listObject.replyText;
				}

				// Maps isSynced to "1" or "0", and isVoted to the publish text "Scheduled" or "".
				String syncFB = "0";
				if(listObject.isSynced){
					syncFB = "1";
				}

				String publishText = "";
				if(listObject.isVoted){
					publishText = "Scheduled";
				}
				ApiRequests.sendFeedPostWithTags(selectedFilesIds, listObject.text, responseStringId, selectedTeamCategory, listObject.visibility, listObject.messageId, listObject.heading, listObject.isEnabled?"Y":"N",listObject.isTrusted?"Y":"N",listObject.hasImage, listObject.isReported?"Y":"N",listObject.isPrinted,listObject.isLiked,null,labelIds,replyText,syncFB, publishText,listObject.endStart, listObject.authorName, listObject.isPinned, listObject.endInfo, listObject.hasEndTime);
			}
			else if(listObject.kindCode!=null && listObject.kindCode.equalsIgnoreCase("W")){
				ApiRequests.saveWikiPage(selectedFilesIds, listObject.category, listObject.text, listObject.ownerId2,null,listObject.isPinned, listObject.draftText, listObject.isVoted);
			}
			else if(listObject.kindCode!=null && listObject.kindCode.equalsIgnoreCase("S")){
				ApiRequests.shareStoryFeed(selectedFilesIds, listObject.category, listObject.text, listObject.ownerId2,null);
			}
			else if(listObject.kindCode!=null && listObject.kindCode.equalsIgnoreCase("STORY_COLLECTION_REQUEST")){
				if(selectedFilesIds != null){
					selectedFilesIds = selectedFilesIds.replace("[\"","");
					selectedFilesIds = selectedFilesIds.replace("\"]","");
				}
				ApiRequests.shareStoryReply(null,listObject.key,listObject.text,listObject.recipients, selectedFilesIds);
			}
		}
		else{
			// Every other kind is cast to GroupChat, so a feed item of another kind would throw
			// ClassCastException here.
			GroupChat groupChat = (GroupChat) listObject;
			String replyText = "";
			if(EngageUtils.isVersion1294OrLater((Context)BaseActivity.getActivityReference().get())){
				replyText = groupChat.replyText;
			}
			ApiRequests.sendDirectMessage(selectedFilesIds,groupChat.text, groupChat.users, groupChat.key,mentionId,groupChat.subtitle2, groupChat.isPinned2,null,replyText,groupChat.isEditable);
		}
	}
	
	/**
	 * The task post is sent even when files failed: after reporting the failure, missing ids
	 * become "[]". The task's batch state is removed afterward.
	 */
	public void handleTaskUpload(final FeedEntry listObject)
	{
       
        Object[] result=EngageUtils.buildJsonAndList(listObject);
        String selectedFilesIds = (String)result[0];
        final ArrayList<FileItem> failedFiles =  (ArrayList<FileItem>)result[1];

        if(failedFiles.size()>0 && selectedFilesIds != null){   
            Message msg = BaseActivity.activityReference.get().handler.obtainMessage(-1, 0, 0, BaseActivity.activityReference.get().getString(StringResourceIds.str_some_attach_fail));
            BaseActivity.activityReference.get().handler.sendMessage(msg);
        }
        else if(failedFiles.size() > 0 && selectedFilesIds == null){  
            Message msg = BaseActivity.activityReference.get().handler.obtainMessage(-1, 0, 0, BaseActivity.activityReference.get().getString(StringResourceIds.str_none_attach_uploaded));
            BaseActivity.activityReference.get().handler.sendMessage(msg);
        }
        if(selectedFilesIds == null)
            selectedFilesIds="[]";
        
        ApiRequests.sendWallPost(listObject, null, selectedFilesIds);
        DocFilterState state = GroupStateManager.getInstance().findState(listObject.key);
        GroupStateManager.getInstance().removeState(state);
	}
	/**
	 * Sends the feed item only when no file failed. Any failure marks uploadState 3, posts a what
	 * 2 message with arg -203 and the item's key, removes the state and returns.
	 */
	public void handleFeedUpload(final FeedItem listObject)
	{
        Object[] result=EngageUtils.buildJsonAndList((Object) listObject);
        final String selectedFilesIds = (String)result[0];
        final ArrayList<FileItem> failedFiles =  (ArrayList<FileItem>)result[1];
        // Any entry in failedFiles aborts the post. The item is marked with uploadState 3, the screen is
        // notified with its key, and its state is removed without calling sendShareByType.
        if(failedFiles.size()>0 && selectedFilesIds != null){   
            Message msg = BaseActivity.activityReference.get().handler.obtainMessage(-1, 1, 1, BaseActivity.activityReference.get().getString(StringResourceIds.str_some_attach_fail));
            BaseActivity.activityReference.get().handler.sendMessage(msg);
            listObject.uploadState = 3;
            Message itemFailedMsg = BaseActivity.activityReference.get().handler.obtainMessage(2, -203, -203, listObject.key);
            BaseActivity.activityReference.get().handler.sendMessage(itemFailedMsg);
            DocFilterState state = GroupStateManager.getInstance().findState(listObject.key);
            GroupStateManager.getInstance().removeState(state);
            return;
        }
        else if(failedFiles.size() > 0 && selectedFilesIds == null){   
        	Message msg = BaseActivity.activityReference.get().handler.obtainMessage(-1, 1, 1, BaseActivity.activityReference.get().getString(StringResourceIds.str_none_attach_uploaded));
            BaseActivity.activityReference.get().handler.sendMessage(msg);
            listObject.uploadState = 3;
            Message itemFailedMsg = BaseActivity.activityReference.get().handler.obtainMessage(2, -203, -203, listObject.key);
            BaseActivity.activityReference.get().handler.sendMessage(itemFailedMsg);
            DocFilterState state = GroupStateManager.getInstance().findState(listObject.key);
            GroupStateManager.getInstance().removeState(state);
            return;
        }
        // Null ids with no failures send nothing, but the state is still removed below.
        if(selectedFilesIds != null)
            sendShareByType(listObject, selectedFilesIds);
        
        DocFilterState state = GroupStateManager.getInstance().findState(listObject.key);

        GroupStateManager.getInstance().removeState(state);
    }

    /**
     * Failure reports take no action here.
     */
    @Override
    public void onUploadFailed(String error) {
        
    }
    /**
     * Called from onUploadFileHandled2 for statuses 3, 1 and 1003, but does nothing in this class.
     */
    @Override
    public void onUploadFinished() {

    }
}
