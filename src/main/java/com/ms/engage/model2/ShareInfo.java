package com.ms.engage.model2;

import java.util.HashMap;

public class ShareInfo {
	// Fields that callers read and set, named as they use them
	public boolean canShareExternally;
	public String externalLink;
	public String folderName;
	public String galleryItemId;
	public String id;
	public String internalLink;
	public boolean isWatched;
	public String linkOwner;
	public String name;
	// (end of caller fields)

	public String linkId;
	
	public boolean editable;
	
	public boolean readOnly;
	
	public String ownerId;
	
	public String title;
	public String mimeType;
	
	public String accessRole;
	public String ownerRole;
	public String contentType;
	
	public String shareUrl;
	public String previewUrl;
	public String downloadUrl;
	public String viewerUrl;
	public String description;
	public boolean changed;
	
	public String lastEditor;
	public String updatedAt;
	
	public transient HashMap<String, String> headers=new HashMap<>();
	public String sharedWith;
	public String sharedBy;
	public String expiresAt;
	public String token;
	public boolean enabled;

	public ShareInfo(String linkId,String ownerId){
		this.linkId=linkId;
		this.ownerId=ownerId;
	}
	public boolean copyFrom(ShareInfo m){
		linkId=m.linkId;
		ownerId=m.ownerId;
		title =m.title;
		description =m.description;
		updatedAt=m.updatedAt;
		readOnly =m.readOnly;
		shareUrl =m.shareUrl;
		previewUrl=m.previewUrl;
		downloadUrl=m.downloadUrl;
		viewerUrl =m.viewerUrl;
		// A null viewerUrl is kept as null. "/view?id=7" becomes
		// "/view?id=7&is_mobile_viewer=Y", and "/view" becomes "/view?is_mobile_viewer=Y".
		if(viewerUrl!=null && !viewerUrl.contains("is_mobile_viewer=Y")){
			if(viewerUrl.contains("?")){
				viewerUrl+="&is_mobile_viewer=Y";
			}else{
				viewerUrl+="?is_mobile_viewer=Y";
			}
		}
		mimeType=m.mimeType;
		// Must run before accessRole is overwritten. The first copy, while accessRole is still
		// null, never sets changed.
		if(accessRole!=null && !accessRole.equals(m.accessRole)){
			editable=false;
			changed=true;
		}
		accessRole=m.accessRole;
		ownerRole=m.ownerRole;
		lastEditor=m.lastEditor;
		// When m.headers is null the current map is kept. Otherwise this object takes its own copy
		// of m's map.
		if(m.headers!=null){
			headers.clear();
			headers=new HashMap<>(m.headers);
		}
		sharedWith=m.sharedWith;
		sharedBy=m.sharedBy;
		contentType=m.contentType;
		// A null expiresAt or token in m keeps the current value.
		if(m.expiresAt!=null) {
			expiresAt = m.expiresAt;
		}
		if(m.token!=null) {
			token = m.token;
		}
		enabled=m.enabled;
		return true;
	}
}
