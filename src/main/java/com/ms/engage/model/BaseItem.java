/*
 * Holds the shared fields of a list item on top of PostPageBaseModel: names, contact details,
 * status, display and paging flags, attachments, sub items and content text. copyFrom merges a
 * newer copy into this instance. Some fields are always replaced, optional texts only when the
 * newer one is non-empty, and the section and paging fields only for kinds 3 and 5, judged by this
 * item's kind before it is overwritten. Items are equal when their ids are equal.
 */
package com.ms.engage.model;

import app.chat.Record;
import com.ms.engage.utils.EngageUtils;
import java.util.ArrayList;

public class BaseItem extends PostPageBaseModel {
	// Fields that callers read and set, named as they use them
	public String fallbackName;
	public String feedId;
	public String id;
	public boolean isHaha;
	public boolean isSad;
	public boolean isSuperLiked;
	public boolean isWow;
	public boolean isYay;
	// (end of caller fields)
  
	public int kind;
	
	public String fullName = "";
	
	public String displayName;
	public String lastName;
	
	public String code;
	
	public String owner = "";
	public String status;
	
	public String department;
	public int priority;
	
	public boolean isDeleted;
	public boolean isActive;
	public boolean isEnabled;
	
	public boolean isVisible;
	public boolean isHidden;
	public boolean isReadOnly;
	public boolean isEditable;
	
	public boolean isPublic;
	
	public String nickname;
	public String email;
	public String phone;
	
	public String website;
	
	public int itemType;
	public int sectionCount;
	public int sectionIndex;
	public int sectionOffset;
	public int sectionLimit;
	public int sectionTotal;
	public boolean isSticky;	
	public boolean showBadge;
	public boolean showDetails;
	public boolean showHeader;
	public boolean showFooter;	
	public boolean allowComments;
	public boolean allowShare;
	public boolean allowLike;
	/**
	 * copyFrom keeps the current count when the other item's count is 0.
	 */
	public int counter = 0;
	public boolean allowEdit;
	public int pageSize;
	
	public String summary = "";
	public String description;
	public String footer;
	
	public String subtitle;
	public String caption;
	public String titleText;
	public long timestamp;
	
	/**
	 * copyFrom swaps in the other item's list object itself, so both items then share it; the same
	 * holds for subItems.
	 */
	public ArrayList<FileItem> attachments = new ArrayList<FileItem>();
	public String linkUrl;
	
	public ArrayList<PostItem> subItems = new ArrayList<PostItem>();
	
	public boolean hasContent = false;
	public String contentText = "";
	
	
	// flags
	
	public boolean isDefaultVisible = true;
	public boolean isNew = true;
	public boolean isRead = false;
	public boolean isSynced = false;  

	/**
	 * The id goes both to the superclass constructor and to this class's own id field.
	 */
	public BaseItem(String id) {
		super(id);
		this.id = id;
		isDeleted = false;
	}
	
	public void copyFrom(BaseItem other) {
		super.copyFrom(other);
		
		this.name = other.name;
		this.fullName = other.fullName;
		
		// This field and the contact, description, subtitle, footer and caption fields below are
		// kept when the other item has null or an empty string. Name, fullName, code, owner,
		// status and department are always replaced.
		if(other.displayName != null && other.displayName.length() != 0)
			this.displayName = other.displayName;
		
		if(other.lastName != null && other.lastName.length() != 0)
			this.lastName = other.lastName;
		this.code = other.code;
		this.isActive = other.isActive;
		this.priority = other.priority;
		this.owner = other.owner;
		this.status = other.status;
		this.department = other.department;
		this.isHidden = other.isHidden;
		this.isReadOnly = other.isReadOnly;
	
		if(other.nickname != null && other.nickname.length() != 0)
			this.nickname = other.nickname;
		
		if(other.email != null && other.email.length() != 0)
			this.email = other.email;
		
		if(other.phone != null && other.phone.length() != 0)
			this.phone = other.phone;
		
		if(other.website != null && other.website.length() != 0)
			this.website = other.website;
		
		if(other.description != null && other.description.length() != 0)
			this.description = other.description;
		
		if(other.subtitle != null && other.subtitle.length() != 0)
			this.subtitle = other.subtitle;
		
		if(other.footer != null && other.footer.length() != 0)
			this.footer = other.footer;
		
		if(other.caption != null && other.caption.length() != 0)
			this.caption = other.caption;
		
		// mergeFeedStatus runs while this item still holds its old list, before the reference
		// switches to the other's list; with the two lines reversed it would get the same list
		// twice.
		if((other.attachments != null)) {
			EngageUtils.mergeFeedStatus(attachments, other.attachments);
			attachments = other.attachments;
		}
		this.itemType = other.itemType;
		this.isSticky = other.isSticky;
		
		// With this.kind 3, a merge copies subItems, a non-zero counter, every section and display
		// flag and a non-zero pageSize. With kind 5 it copies only subItems and counter, and with
		// any other kind none of them, even when other.kind is 3.
		if (kind == 3 || kind == 5) {
			if((other.subItems != null))
				this.subItems = other.subItems;
			if(other.counter != 0)
				this.counter = other.counter;
			if (kind == 3) {
				this.sectionCount = other.sectionCount;
				this.sectionIndex = other.sectionIndex;
				this.sectionOffset = other.sectionOffset;
				this.sectionLimit = other.sectionLimit;
				this.sectionTotal = other.sectionTotal;	
				this.showBadge = other.showBadge;
				this.showDetails = other.showDetails;
				this.showHeader = other.showHeader;
				this.showFooter = other.showFooter;
				this.allowComments = other.allowComments;
				this.allowEdit = other.allowEdit;
				if(other.pageSize!= 0)
					this.pageSize = other.pageSize;
				
				this.isEditable = other.isEditable;
				this.isVisible = other.isVisible;
				this.isPublic = other. isPublic;
			}
		}	

		this.isEnabled = other.isEnabled;
		
		// Set only after the kind checks above, so a new kind first takes effect on the next
		// merge.
		this.kind = other.kind;
		
		this.contentText = other.contentText;
		this.hasContent = other.hasContent;
		// Replaces the copied hasContent with true only when contentText is non-empty, so
		// other.contentText must not be null.
		this.hasContent = !this.contentText.isEmpty();
		
		this.isDefaultVisible = other.isDefaultVisible;
		this.isNew = other.isNew;
		this.isRead = other.isRead;
		this.isSynced = other.isSynced;
		
		this.titleText = other.titleText;
		this.linkUrl = other.linkUrl;
		this.isDeleted = other.isDeleted;
		this.timestamp = other.timestamp;
	}

	@Override
	public String getLabel() {
		return name;
	}
	
	/**
	 * Casts without a type check, so the argument must be a non-null BaseItem; only the ids are
	 * compared.
	 */
	@Override
	public boolean equals(Object o) {
		return id.equals(((BaseItem)o).id);
	}

	

}
