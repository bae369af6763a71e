/*
 * Builds MailThread models from parsed fields, either as new objects or by merging updated fields
 * into an existing thread and saving it.
 */
package com.ms.engage.communication;

import com.ms.engage.model.MailThread;
import com.ms.engage.utils.EngageUtils;

public class RequestFactory {
	
	public MailThread createRequest(String threadid,String from,String to,String isread,String timeStamp,String subject,String state,boolean isReplied,int attachment,boolean appendhashTag){
		MailThread thread = new MailThread(threadid,from,to,isread,timeStamp,subject);
		thread.state = state;
		thread.isReplied = isReplied;
		thread.attachmentCount = attachment;
		thread.appendHashTag = appendhashTag;
		thread.current = thread.original;
		return thread;
	}
    /**
     * Builds a temporary thread that borrows recipients, members, settings and extras from
     * mailThread, then merges it into mailThread. It returns the same existing instance, saved
     * only when it has recipients.
     */
    public MailThread updateRequest(String threadid,String from,String to,String isread,String timeStamp,String subject,String state,boolean isReplied,int attachment,boolean appendhashTag,MailThread mailThread){
    	MailThread thread = new MailThread(threadid,from,to,isread,timeStamp,subject);
		thread.state = state;
		thread.isReplied = isReplied;
		thread.attachmentCount = attachment;
		thread.appendHashTag = appendhashTag;
		thread.recipients = mailThread.recipients;
		thread.members = mailThread.members;
		thread.current = thread.original;
		thread.settings = mailThread.settings;
		thread.extras = mailThread.extras;
		mailThread.mergeFrom(thread);
    	if(!mailThread.recipients.isEmpty())
    		EngageUtils.saveMailThread(mailThread);
    	return mailThread;
    }
}
