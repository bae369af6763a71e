/*
 * Extends BaseItem with tree children, a source address and pin, hide, lock, star and rank state.
 * copyFrom first runs BaseItem's merge, which ends by taking the other item's kind, so the kind 2
 * branch here tests the incoming kind. It then refills the children list in place and returns this
 * so calls can be chained. Equality compares ids, ignoring case.
 */
package com.ms.engage.model;

import com.ms.engage.utils.EngageUtils;
import java.util.ArrayList;

public class PostItem extends BaseItem implements FeedEntity {
	// Fields that callers read and set, named as they use them
	public boolean canDelete;
	public boolean canMove;
	public boolean canRename;
	public String createdAt;
	public boolean entityId;
	/**
	 * Hides BaseItem's id field; the constructors set both, super(id) the inherited one and the
	 * assignment this one.
	 */
	public String id;
	public boolean isDraft;
	public boolean isManageable;
	public boolean isWatched;
	public String postId;
	public String shortName;
	public boolean showSummary;
	public String status3;
	public int subWikiCount;
	public String title;
	public String watchId;
	public boolean watched;
	public String wikiId;
	// (end of caller fields)

	public String getShortName() {
		return shortName;
	}

	public ArrayList<TreeNode> children;
	public String sourceUrl;
	public boolean isPinnedItem;
	public boolean isHiddenItem;
	public Integer rank;
	public boolean isStarred;
	public boolean isLocked;
	public String sortKey;

	public PostItem(String id) {
		super(id);
		this.id = id;
		children = new ArrayList<TreeNode>();	
	}
	
	/**
	 * Unescapes HTML entities in the name once and stores the result as both fullName and name.
	 */
	public PostItem(String id, String name) {
		super(id);
		children = new ArrayList<TreeNode>();
		this.id = id;
		fullName = EngageUtils.unescapeHtmlFully(name);
		this.name = fullName;
	}
	
	/**
	 * Overloads BaseItem.copyFrom rather than overriding it, because the parameter type differs,
	 * so a call with a BaseItem-typed argument runs only the base merge.
	 */
	public PostItem copyFrom(PostItem other){
		super.copyFrom(other);
	  	if (kind == 2) {
		  	this.isPinnedItem = other.isPinnedItem;
		  	this.isHiddenItem = other.isHiddenItem;
		  	this.isLocked = other.isLocked;
		  	this.isStarred = other.isStarred;
			this.rank = other.rank;
			this.allowEdit = other.allowEdit;
			this.itemType = other.itemType;
			this.sectionCount = other.sectionCount;
			this.sectionOffset = other.sectionOffset;
			this.sectionLimit = other.sectionLimit;
			this.sectionTotal = other.sectionTotal;
			this.sectionIndex = other.sectionIndex;
			this.isSticky = other.isSticky;
			this.showBadge = other.showBadge;
			this.showHeader = other.showHeader;
			this.showFooter = other.showFooter;
			this.allowComments = other.allowComments;
			this.showDetails = other.showDetails;
			this.pageSize = other.pageSize;
			this.sourceUrl = other.sourceUrl;
		}
	  	// Clears and refills the same list object, so code that holds this children list sees the
	  	// new contents.
	  	this.children.clear();
		this.children.addAll(other.children);
		return this;
	}

	@Override
	public String getLabel() {
		return name;
	}
	
	@Override
	public boolean equals(Object o) {
		return id.equalsIgnoreCase(((PostItem)o).id);
	}

	

	public void update(PostItem other) {
		copyFrom(other);
	}
}
