package com.ms.engage.communication;

import com.ms.engage.model.MailThread;
import com.ms.engage.utils.EngageUtils;

public class RequestFactory {
	
	public MailThread createRequest(String threadid,String from,String to,String isread,String timeStamp,String subject,String sstate,boolean isreplied2,int attachment,boolean appendhashTag){
		MailThread pref = new MailThread(threadid,from,to,isread,timeStamp,subject);
		pref.state = sstate;
		pref.isReplied = isreplied2;
		pref.attachmentCount = attachment;
		pref.appendHashTag = appendhashTag;
		pref.current = pref.original;
		return pref;
	}
    public MailThread updateRequest(String threadid,String from,String to,String isread,String timeStamp,String subject,String sstate,boolean isreplied2,int attachment,boolean appendhashTag,MailThread mailThread){
    	MailThread pref = new MailThread(threadid,from,to,isread,timeStamp,subject);
		pref.state = sstate;
		pref.isReplied = isreplied2;
		pref.attachmentCount = attachment;
		pref.appendHashTag = appendhashTag;
		pref.recipients = mailThread.recipients;
		pref.members = mailThread.members;
		pref.current = pref.original;
		pref.settings = mailThread.settings;
		pref.extras = mailThread.extras;
		mailThread.mergeFrom(pref);
    	if(!mailThread.recipients.isEmpty())
    		EngageUtils.saveMailThread(mailThread);
    	return mailThread;
    }
}
