package com.ms.engage.model;

import com.ms.engage.widget.expandable.model.ListSource;
import java.util.ArrayList;
import java.util.List;

public class FeedSections implements ListSource {
	// Fields that callers read and set, named as they use them
	public ArrayList<TreeNode> fieldNodes = new ArrayList<TreeNode>();
	public ArrayList<TreeNode> fields = new ArrayList<TreeNode>();
	public ArrayList groups = new ArrayList();
	public ArrayList itemHolders = new ArrayList();
	public String sectionKey;
	public ArrayList<TreeNode> sections = new ArrayList<TreeNode>();
	// (end of caller fields)
	public String title;
	public String subtitle;

	public boolean showRecognitions;
	public boolean showWikis;
	public boolean showTrackers;

	public ArrayList<TreeNode> defaultItems;
	public ArrayList<ItemHolder> recognitionItems;
	public ArrayList<TaskException> widgetItems;
	public ArrayList<MailException> trackerItems;

	public FeedSections() {
		defaultItems = new ArrayList<TreeNode>();
		// the editor reads a section's fields under this name
		fields = defaultItems;
		recognitionItems = new ArrayList<ItemHolder>();
		widgetItems = new ArrayList<TaskException>();
		trackerItems = new ArrayList<MailException>();
		// the address editor reads a section's addresses under this name
		groups = trackerItems;

	}
	
	/**
	 * Only the first set flag counts, in the order recognitions, wikis, trackers. With none set,
	 * the default items are returned. The live list is returned, so changes to it change this
	 * section.
	 */
	@Override
	public List<?> getItems() {
	    List<?> items;;
		
	    if (showRecognitions)
	      items = recognitionItems;
	    else if (showWikis)
	      items = widgetItems;
	 	else if (showTrackers)
	   	  items = trackerItems;
	    else
	      items = defaultItems;
		
	    return items;
	}

	@Override
	public boolean isAvailable() {
		return true;
	}
}
