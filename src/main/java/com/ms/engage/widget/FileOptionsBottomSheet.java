/*
 * Builds a bottom-sheet menu of selectable options. The sheet can be headed by a plain title, or
 * by a header that describes one file, wiki post or note. Callers configure it through the setters
 * before it is shown: setItems creates the list adapter, and setupDialog reads the listeners,
 * title, header item and flags when it builds the view. Each option row is tagged with its item's
 * position and hands clicks and switch changes to the caller's listeners. The sheet dismisses
 * itself when swiped hidden, and onDismiss passes the event on to the registered dismiss listener.
 */
package com.ms.engage.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.ContactItem;
import com.ms.engage.model.MailFolder;
import com.ms.engage.model.MailMessage;
import com.ms.engage.model.PostItem;
import com.ms.engage.model2.NoteModel;
import com.ms.engage.model2.SelectableItem;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.utils.RoleLabels;

import java.util.ArrayList;
import java.util.List;

public class FileOptionsBottomSheet extends android.support.design.widget.BottomSheetDialogFragment {
	
	/**
	 * The same list object the caller passed to setItems, so clearItems empties the caller's list
	 * too.
	 */
	public List<SelectableItem> items;
	List<Integer> colorIds;
	ContactItem fileItem;
	public NoteModel docItem;
	PostItem wikiItem;
	View.OnClickListener itemClickListener;
	CompoundButton.OnCheckedChangeListener checkChangeListener;
	String titleText;
	ProgressBar progressBar;
	/**
	 * loading is set by showLoading and only takes effect in the show listener; useFullPath
	 * switches the file header from one parent name to a full folder path.
	 */
	boolean loading, useFullPath;
	private RecyclerView listView;
	private ItemAdapter adapter;
	private TextView titleView;
	DialogInterface.OnDismissListener dismissListener;
	boolean expandOnShow;
	// Dismisses the fragment once the sheet has been swiped away
	private BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
	        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
		        dismiss();
	        }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }
    };
	
    public void showLoading() {
    	loading = true;
    }
    
    @Override
	    public void setupDialog(final Dialog dialog, int style) {
	    	super.setupDialog(dialog, style);
	    	
	    	View view = View.inflate(getContext(), R.layout.bottom_sheet_dialog, null);
	    	listView = (RecyclerView) view.findViewById(ViewIds.bottom_sheet_list);
	    	titleView = (TextView) view.findViewById(ViewIds.bottom_sheet_tittle);
	    	progressBar = (ProgressBar)view.findViewById(ViewIds.progress_view);
	    	// Only one header is built: a non-empty title wins, then the file, then the wiki post,
	    	// then the note.
	    	if(titleText != null && !titleText.isEmpty()) {
	    		titleView.setText(Html.fromHtml(titleText));
	    		titleView.setVisibility(View.VISIBLE);
	    	}
	    	else if(fileItem != null) {
	    		titleView.setVisibility(View.GONE);
	    		view.findViewById(ViewIds.doc_title_layout).setVisibility(View.VISIBLE);
	    		((TextView)view.findViewById(ViewIds.file_name_view)).setText(fileItem.label);
	    		
	    		String parentName;
	    		// Without a full path, a root item (depth null or "0") or a parent missing from
	    		// EngageCache shows the generic files label.
	    		if(!useFullPath) {
	    			if(fileItem.depth == null || fileItem.depth.equalsIgnoreCase("0")) {
	    				parentName = getString(StringResourceIds.str_files);
	    			}
	    			else if(EngageCache.itemsById.get(fileItem.depth) != null) 
	    				parentName = EngageUiUtils.getDriveFolderTitle(EngageCache.itemsById.get(fileItem.depth), getContext());
	    			else
	    				parentName = getContext().getString(StringResourceIds.str_files);
	    		}
	    		else {
	    			// The path starts at the cached parent folder, or at the item itself when the
	    			// parent is not cached.
	    			ContactItem md = fileItem;
	    			if(EngageCache.itemsById.get(fileItem.depth) != null) 
	    				md = EngageCache.itemsById.get(fileItem.depth);
	    			parentName = getPathText(md);
	    		}
	    		
	    		((TextView)view.findViewById(ViewIds.file_parent_name_view)).setText(parentName);
	    		SimpleDraweeView image =  (SimpleDraweeView) view.findViewById(ViewIds.profile_img);
	    		// When favorite is set, the header shows the folder icon and no remote image.
	    		if (fileItem.favorite) {
					image.setImageURI(Uri.EMPTY);
					image.getHierarchy().setPlaceholderImage(R.drawable.folder_icon);
				} else {
					String authUrl = "";
					image.setImageURI(Uri.EMPTY);
					// The tag keeps the URL as it was before spaces are replaced.
					image.setTag(((MailMessage) fileItem).imageUrl);
					if (((MailMessage) fileItem).imageUrl != null) {
						((MailMessage) fileItem).imageUrl = ((MailMessage) fileItem).imageUrl.replaceAll(" ", "%20");
						authUrl = ((MailMessage) fileItem).imageUrl;
					}
					// When EngageUtils.isBoxEnabled is false, only the icon for the file extension
					// is shown and no image is loaded.
					if (!EngageUtils.isBoxEnabled(getContext())) {
						image.getHierarchy().setPlaceholderImage(FileUtility.getFileIconType(fileItem.label));
						image.setImageURI(Uri.EMPTY);
					} else {
						// A remote image is loaded only for image or GIF names that have a URL. If
						// parsing or loading throws, the header falls back to the extension icon
						// with no image.
						if (authUrl != null && !authUrl.isEmpty() && FileUtility.isImageOrGifName(fileItem.label)) {
							try {
								int iconType = FileUtility.getFileIconType(fileItem.label);
								Drawable placeholder = getContext().getResources().getDrawable(iconType);
								image.getHierarchy().setPlaceholderImage(placeholder);
								image.setImageURI(Uri.parse(authUrl.replaceAll(" ", "%20")));
							} catch (Exception e1) {
								int iconType = FileUtility.getFileIconType(fileItem.label);
								Drawable placeholder = getContext().getResources().getDrawable(iconType);
								image.getHierarchy().setPlaceholderImage(placeholder);
								image.setImageURI(Uri.EMPTY);
							}
						} else {
							String fileExtension =
									FileUtility.getFileExtension(fileItem.label);
							int iconId;
							iconId = FileUtility.getFileIconType(fileItem.label);
							// A generic file icon becomes the video icon when the content type
							// starts with "video" or the extension is a video one.
							if (iconId == R.drawable.d_file && ((MailMessage) fileItem).contentType != null && ((MailMessage) fileItem).contentType.startsWith("video")) {
								iconId = R.drawable.d_video;
							} else if (FileUtility.isVideoExtension(fileExtension)) {
								iconId = R.drawable.d_video;
							}
							image.getHierarchy().setPlaceholderImage(iconId);
							image.setImageURI(Uri.EMPTY);
						}
					}
				}
	    	}
	    	else if(wikiItem != null) {
	    		titleView.setVisibility(View.GONE);
	    		view.findViewById(ViewIds.doc_title_layout).setVisibility(View.VISIBLE);
	    		((TextView)view.findViewById(ViewIds.file_name_view)).setText(wikiItem.name);
	    		
	    		// footer must hold a numeric time value, because Long.parseLong throws on anything
	    		// else.
	    		String parentName = getString(StringResourceIds.str_modified) + " " + DateTimeUtils.formatTimeAgo(Long.parseLong(wikiItem.footer), false);
	    		if(wikiItem.counter != 0) {
	    			view.findViewById(ViewIds.dot_txt).setVisibility(View.VISIBLE);
	    			// With counter 1 this reads "1 " plus the subwiki string; with counter 4 it
	    			// reads "4 " plus the plural string.
	    			String subWiki = wikiItem.counter == 1 ? wikiItem.counter +" "+getContext().getString(StringResourceIds.subwiki) : wikiItem.counter +" "+getContext().getString(StringResourceIds.subwikis);
	    			((TextView)view.findViewById(ViewIds.sub_wiki_count)).setVisibility(View.VISIBLE);
	    			((TextView)view.findViewById(ViewIds.sub_wiki_count)).setText(subWiki);
	    		}
	    		((TextView)view.findViewById(ViewIds.file_parent_name_view)).setText(parentName);
	    		
	    		SimpleDraweeView postImage =  (SimpleDraweeView) view.findViewById(ViewIds.profile_img);
	    		// Any kind other than 3 gets the news icon tinted dark gray; kind 3 gets the wiki
	    		// icon untinted.
	    		if(wikiItem.kind != 3) {
	    			postImage.getHierarchy().setPlaceholderImage(R.drawable.company_news);
	    			postImage.getDrawable().setColorFilter(getResources().getColor(ColorResources.gray_holo_dark), PorterDuff.Mode.SRC_IN);
	    		}
				else
	    			postImage.getHierarchy().setPlaceholderImage(R.drawable.wikis_icon);
	    		postImage.setImageURI(Uri.EMPTY);
	    		
	    	}else if(docItem != null) {
	    		titleView.setVisibility(View.GONE);
	    		view.findViewById(ViewIds.doc_title_layout).setVisibility(View.VISIBLE);
	    		((TextView)view.findViewById(ViewIds.file_name_view)).setText(docItem.getTitle());
	    		String parentName;
	    		// Editors and owners see when the note was updated and by whom; any other role
	    		// sees only that role's display name.
	    		if(!docItem.getUserRole().equalsIgnoreCase(AppConstants.editorRole) && !docItem.getUserRole().equalsIgnoreCase(AppConstants.ownerRole))
	    			parentName = RoleLabels.instance.getRoleDisplayName(docItem.getUserRole(), getContext());
	    		else
	    			parentName = String.format(getContext().getString(StringResourceIds.per_by_owner), DateTimeUtils.formatTimeAgo(Long.parseLong(docItem.getUpdatedAt()), false), docItem.getLastUpdatedByUserName());
	    		
	    		((TextView)view.findViewById(ViewIds.file_parent_name_view)).setText(parentName);
	    		((SimpleDraweeView) view.findViewById(ViewIds.profile_img)).setImageResource(R.drawable.notes_preview);
	    	}
	    	
	    	// adapter is built in setItems, so setItems has to be called before the dialog is set
	    	// up for the list to show rows.
	    	listView.setLayoutManager(new LinearLayoutManager(getContext()));
		    listView.setAdapter(adapter);
	    	dialog.setContentView(view);
	    	// The parent view exists only after setContentView, so these layout params can be read
	    	// only after that call. They belong to the bottom-sheet container.
	    	CoordinatorLayout.LayoutParams layoutparams = (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
		    CoordinatorLayout.Behavior behavior = layoutparams.getBehavior();
		    if (behavior != null && behavior instanceof BottomSheetBehavior) {
			    ((BottomSheetBehavior) behavior).setBottomSheetCallback(sheetCallback);
		    }
	    	
	    	((View)view.getParent()).setBackgroundResource(R.drawable.round_rect_white);
	    	// 10dp margins on the left, top and right, and 50dp at the bottom.
	    	int margin = EngageUiUtils.dpToPx(getContext(), 10.0F);
            layoutparams.setMargins(margin, margin, margin, EngageUiUtils.dpToPx(getContext(), 50.0F));
		    if(expandOnShow) {
			    // Expansion waits until the dialog is shown, because the design bottom-sheet frame
			    // is looked up inside the dialog at that point. This is also the only place where
			    // a pending loading state makes the progress bar visible.
			    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				    @Override public void onShow(DialogInterface dialogInterface) {
					    FrameLayout frameLayout = (FrameLayout) dialog.findViewById(android.support.design.R.id.design_bottom_sheet);
					    BottomSheetBehavior.from(frameLayout).setState(BottomSheetBehavior.STATE_EXPANDED);
					    if(loading && progressBar != null)
						    progressBar.setVisibility(View.VISIBLE);
				    }
			    });
		    }
	    }
    
    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
    	this.dismissListener = dismissListener;
    }
    
	public void setOnItemClickListener(View.OnClickListener listener) {
		itemClickListener = listener;
	}
	
	class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemHolder> {

		@Override
		    public void onBindViewHolder(FileOptionsBottomSheet.ItemAdapter.ItemHolder holder, int position) {
			// Both tags hold the item's own getPosition value, not the adapter position, so the
			// caller's listeners can tell which option was used.
			holder.titleView.setText(items.get(position).getLabel());
			holder.titleView.setTag(items.get(position).getPosition());
			holder.itemView.setTag(items.get(position).getPosition());
			if(items.get(position).isModified()) {
				holder.switchButton.setVisibility(View.VISIBLE);
				holder.switchButton.setTag(items.get(position).getPosition());
				// The listener is detached before setChecked so that binding a recycled row does
				// not report a change the user never made.
				holder.switchButton.setOnCheckedChangeListener(null);
				holder.switchButton.setChecked(items.get(position).isSelected());
				holder.switchButton.setOnCheckedChangeListener(checkChangeListener);
			}
			else
				holder.switchButton.setVisibility(View.GONE);
			
			// getId holds a color resource; -1 means the text color is left unchanged.
			if(items.get(position).getId() != -1)
				holder.titleView.setTextColor(android.support.v4.content.ContextCompat.getColor(FileOptionsBottomSheet.this.getContext(), items.get(position).getId()));
			
		}

		@Override
		public ItemAdapter.ItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			return new ItemHolder(LayoutInflater.from(FileOptionsBottomSheet.this.getContext()).inflate(R.layout.bottom_sheet_item, viewGroup, false));
		}

		@Override
		    public int getItemCount() {
			return items.size();
		}

		public class ItemHolder extends RecyclerView.ViewHolder {
			TextView titleView;
			SwitchCompat switchButton;
			/**
			 * The listeners are read when the holder is created, so they must be set before rows
			 * are first laid out.
			 */
			public ItemHolder(View view) {
				super(view);
				titleView = (TextView) view.findViewById(ViewIds.menuTitle);
				switchButton = (SwitchCompat) view.findViewById(ViewIds.switch_btn);
				switchButton.setOnCheckedChangeListener(checkChangeListener);
				view.setOnClickListener(itemClickListener);
			}
		}
	}

	/**
	 * Each call makes a new adapter. A sheet that is already showing keeps the adapter it was
	 * given in setupDialog.
	 */
	public void setItems(List<SelectableItem> items) {
    	this.items = items;
    	this.colorIds= colorIds;
    	adapter = new ItemAdapter();
    }
    
    public void setFileItem(ContactItem fileItem) {
    	this.fileItem = fileItem;
    }

    /**
     * An option was picked: the sheet closes and drops the file its header was built for, so the
     * next sheet shows the title or another item.
     */
    public void clearFileItem() {
    	this.fileItem = null;
    	if (isAdded())
    		dismiss();
    }
    
    public void setWikiItem(PostItem wikiItem) {
    	this.wikiItem = wikiItem;
    }
    
    public void setDocItem(NoteModel docItem) {
   		this.docItem = docItem;
   	}
    
    public void setOnCheckedChangeListener2(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
    	this.checkChangeListener = checkedChangeListener;
    }
    
    /**
     * Joins the path names, root first, with an arrow separator. For example, a folder "Reports"
     * whose cached parent "Team" has depth "0" gives "Team ► Reports".
     */
    public String getPathText(ContactItem fileItem) {
		return TextUtils.join(" \u25ba ", buildPathNames(fileItem, new ArrayList<String>()));
	}
    
	// Prepends the names of the item and its parent folders, root first
	private ArrayList<String> buildPathNames(ContactItem ci, ArrayList<String> names) {
	   // An item whose folderKey is "0" is shown as the generic files label instead of its own
	   // label.
	   names.add(0,ci.folderKey.equals("0") ? getContext().getString(StringResourceIds.str_files) : ci.label);

	   if (ci.depth==null || ci.depth.isEmpty())
	    return names;
	   if (ci.depth.equals("0"))
	    return names;

	   // The walk stops at the first parent that is missing from EngageCache, so the path can
	   // begin below the true root.
	   MailFolder mf = (MailFolder) EngageCache.itemsById.get(ci.depth);
	   if (mf != null) {
	    buildPathNames(mf, names);
	   }
	   return names;

	}
	
	@Override
	    public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// The caller's listener runs after the fragment's own dismiss handling.
		if(dismissListener != null)
			dismissListener.onDismiss(dialog);
	}
	
	@Override
	    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EngageUiUtils.dpToPx(getContext(), 25.0F);
		EngageUiUtils.dpToPx(getContext(), 10.0F);
	}
	
	public void setTitleText(String title) {
		this.titleText = title;
	}

	public void setUseFullPath(boolean bol) {
		this.useFullPath = bol;
	}

	public void setExpandOnShow(boolean bol) {
		this.expandOnShow = bol;
	}
	
	public void clearItems() {
		// This clears the list but does not redraw it; call refreshList afterwards to update the
		// rows.
		items.clear();
	}
	
	public void hideLoading() {
		loading = false;
		// progressBar exists only after setupDialog, so calling this earlier just clears the flag.
		if(progressBar != null)
			progressBar.setVisibility(View.GONE);
	}
	
	public void refreshList() {
		// Redraws all rows from the current items; adapter must already exist from setItems.
		adapter.notifyDataSetChanged();
	}
	
}
