/*
 * Shows document folders and files in a RecyclerView, with an optional trailing load-more footer
 * row and a word-prefix search filter. The constructor copies the given list into both docs, which
 * is what is shown, and allDocs, which is what is searched. setDocs replaces both lists, and
 * DocsFilter swaps docs for its result before calling refresh. onBindViewHolder reads mode flags
 * set through setters (root, picker, selection, metadata, date) and several EngageCache statics,
 * so those flags take effect only on the next rebind. As a RequestCallback the adapter stores
 * download progress on each MailMessage's endIndex and rebinds; in root mode it also queues inline
 * downloads in the static pendingDownloads list.
 */
package com.ms.engage.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.InlineDownloadTask;
import com.ms.engage.callback.RequestCallback;
import com.ms.engage.communication.PhotoTask;
import com.ms.engage.database.PulseDatabaseHelper;
import com.ms.engage.database.SavedDocsTable;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.ContactItem;
import com.ms.engage.model.MailFolder;
import com.ms.engage.model.MailMessage;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.ui.docs.DocsListView;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.widget.EllipsizeTextView;
import com.ms.engage.widget.TextAwesome;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.LoadMoreListener;

import app.network.Interceptor2;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Row type 1 is a document or folder and type 2 is the footer. The footer exists only while
 * showFooter is true and sits at index docs.size().
 */
@SuppressWarnings("unchecked")
public class DocsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable, RequestCallback {
	
	/**
	 * Rows currently shown, indexed by adapter position. The filter replaces this reference with a
	 * new Vector rather than editing it in place.
	 */
	public Vector<ContactItem> docs;
	/** The full list as last given, which the filter searches; docs holds what is shown. */
	private Vector<ContactItem> allDocs = new Vector<>();
	/**
	 * Held softly; every bind and callback reads contextRef.get() for strings and drawables.
	 */
	protected SoftReference<Context> contextRef;
	WeakReference<Activity> activityRef;
	protected Handler handler;
	/**
	 * Static, so shared by every instance. It is created only by setRootMode(true), so
	 * removePendingDownload and the update button depend on root mode having been turned on first.
	 */
	public static ArrayList<InlineDownloadTask> pendingDownloads;
	/**
	 * Callback handed to each InlineDownloadTask; set to this adapter by setRootMode(true) or
	 * useAsRootListener.
	 */
	public RequestCallback rootListener;
	/**
	 * Adds one extra row at the end; publishResults clears it when a search finds nothing.
	 */
	private boolean showFooter;
	LinearLayoutManager layoutManager;
	/**
	 * Set by FooterViewHolder's constructor so updateFooterText can change the wording later; null
	 * until a footer row has been inflated.
	 */
	TextView footerText;
	private DocsFilter filter;
	/**
	 * Compared with "Offline Files" to skip server searches and with "PINNED" to hide pin icons.
	 */
	private String category = "";
	private boolean selectionMode;
	public View.OnClickListener clickListener;
	Interceptor2 host;
	private boolean pickerMode;
    private boolean rootMode;
    private int smallPadding;
    private int largePadding;
    /**
     * Row whose more-action arrow is drawn as active; the initial -1 matches no position.
     */
    private int expandedPosition;
    /**
     * True when AppSettings.fontIconStyle is not -1; bindIcon then picks the far/fas icon
     * variants.
     */
    private boolean regularIcons;
    /**
     * True when the saved user_locale equals AppConstants.localeDutch ignoring case; it changes
     * how group, department and project titles join their words.
     */
    private boolean isSpecialLocale;
    
    private EmptyRecyclerView recyclerView;
    private LoadMoreListener footerListener;
    private boolean showMetadata;
	private boolean showDate;
	
	/**
	 * Runs the private constructor first, which casts activity to View.OnClickListener and
	 * Interceptor2, so the activity must implement both or a ClassCastException is thrown.
	 * recyclerView must already have a LinearLayoutManager, because it is cast here and used when
	 * the footer attaches.
	 */
	@SuppressLint("InflateParams")
	public DocsAdapter(Activity activity, Context context, Vector<ContactItem> docs, boolean showDate,  Handler handler, LoadMoreListener footerListener, EmptyRecyclerView recyclerView) {
		this(activity,context,handler);
		this.docs.addAll(docs);
		// A separate copy, so later adds or removes on the caller's vector do not change what the
		// filter searches.
		this.allDocs = new Vector<>(docs);
		this.showDate = showDate;
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.footerListener = footerListener;
		this.recyclerView = recyclerView;
		this.regularIcons = AppSettings.fontIconStyle != -1;
		this.smallPadding = EngageUiUtils.dpToPx(context, 5.0F);
        this.largePadding = EngageUiUtils.dpToPx(context, 10.0F);
        SharedPreferences prefs = context.getSharedPreferences(AppConstants.pulseSettingsPrefsName, Context.MODE_PRIVATE);
		// Falls back to the default_lang string when no locale has been saved.
		String locale = prefs.getString("user_locale", context.getString(StringResourceIds.default_lang));
        this.isSpecialLocale = locale != null && locale.equalsIgnoreCase(AppConstants.localeDutch);
        // Used by onViewAttachedToWindow to check whether the footer is the last visible row.
        this.layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
	}
	
	/**
	 * Shared setup: empty docs, no picker or root mode, no expanded row, plain icons and no
	 * metadata.
	 */
	private DocsAdapter(Activity activity, Context context, Handler handler){
		docs = new Vector<>();
		pickerMode = false;
		rootMode = false;
		expandedPosition = -1;
		footerText = null;
		this.regularIcons = false;
		this.showMetadata = false;
		contextRef = new SoftReference<>(context);
		activityRef = new WeakReference<>(activity);
		// Row clicks, more-action taps and picker checkbox taps all go to the activity through
		// this one listener.
		clickListener = (View.OnClickListener)activity;
		this.handler = handler;
		// Target of the server search that publishResults may send.
		host = (Interceptor2)activity;
		this.smallPadding = EngageUiUtils.dpToPx(context, 5.0F);
        this.largePadding = EngageUiUtils.dpToPx(context, 10.0F);
        SharedPreferences prefs = context.getSharedPreferences(AppConstants.pulseSettingsPrefsName, Context.MODE_PRIVATE);
		String locale = prefs.getString("user_locale", context.getString(StringResourceIds.default_lang));
        this.isSpecialLocale = locale != null && locale.equalsIgnoreCase(AppConstants.localeDutch);
	}

	public void setCategory(String category) {
		this.category = category;
	}
	
	/**
	 * A null list is ignored and the current rows stay. Otherwise docs is refilled in place and
	 * allDocs gets a fresh copy. No notify call is made here, so the view shows the new rows only
	 * after refresh or another notify.
	 */
	public void setDocs(Vector<ContactItem> docs) {
		if(docs != null){
			if(this.docs == null) this.docs=new Vector<>();
			this.docs.clear();
			this.docs.addAll(docs);
			this.allDocs = new Vector<>(docs);
			Log.d("ADVACNCED DOCS ADAPTER", "______________________________docs list updated SIZE CHANGED:" + this.docs.size());
		}
	}
	
	/**
	 * Looks up each child view of docs_item_basic once per inflated row, so binding does not
	 * repeat findViewById for these views.
	 */
	static class DocViewHolder extends RecyclerView.ViewHolder {
		
		TextView msgText;
		TextView dateText;
		ProgressBar downloadProgress;
		TextView sizeText;
		ImageView pinIcon;
		ImageView downloadIcon;
		SimpleDraweeView profileImage;
		TextAwesome  folderIcon;
		LinearLayout updateProgressView;
		TextView updateButton;
		TextView saveOfflineText;
		CheckBox checkBox;
		ImageView moreAction;
		TextView visibilityText;
		TextView teamText;
		TextView autoDeleteText;
		
		DocViewHolder(View view) {
			super(view);
			msgText = view.findViewById(ViewIds.msg_txt);
			dateText = view.findViewById(ViewIds.date_txt);
			downloadProgress = view.findViewById(ViewIds.download_progress_bar);
			sizeText = view.findViewById(ViewIds.size_txt);
			pinIcon = view.findViewById(ViewIds.pin_it_img);
			downloadIcon = view.findViewById(ViewIds.download_img);
			profileImage = view.findViewById(ViewIds.profile_img);
			folderIcon = view.findViewById(ViewIds.folder_img);
			updateProgressView = view.findViewById(ViewIds.file_update_progress_view);
			updateButton = view.findViewById(ViewIds.file_update_btn);
			saveOfflineText = view.findViewById(ViewIds.save_offline_txt);
			checkBox = view.findViewById(ViewIds.checkBox);
			moreAction = view.findViewById(ViewIds.more_action);
			visibilityText = view.findViewById(ViewIds.visibiltyItem);
			teamText = view.findViewById(ViewIds.team);
			autoDeleteText = view.findViewById(ViewIds.autoDelete);
		}
	}
	
	/**
	 * android.widget.Filter runs performFiltering off the main thread and publishResults on it.
	 * Matching is by word prefix: the label is lowercased and split on single spaces, and an item
	 * matches if any word starts with the lowercased query. Example: query "rep" matches "Q3
	 * Report.pdf" through "report.pdf", but not "Preparation". The break adds each item at most
	 * once.
	 */
	public class DocsFilter extends Filter {
		
		/**
		 * Count from the last published result; it keeps its earlier value when results.values is
		 * null.
		 */
		int resultCount = 0;
		/**
		 * Query from the previous publish. It is compared with the new query to avoid repeating a
		 * server search, and it is read by the footer text and by the bind step.
		 */
		public CharSequence lastConstraint = "";
		
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// A null query is treated as empty. The query is lowercased but not trimmed; only the
			// emptiness test below trims it.
			String prefix = constraint == null ? "" : constraint.toString().toLowerCase();
			FilterResults results = new FilterResults();
			Vector<ContactItem> filterList = new Vector<>();
			// Reads the enclosing adapter's allDocs; this local name hides the adapter's docs
			// field inside the method.
			Vector<ContactItem> docs = allDocs;   // the full list, not the shown one
			
			// IF the filter area is empty, then present all the elements again.
			if (TextUtils.isEmpty(prefix.trim())) {
				// Copies into a new Vector so the result is never allDocs itself, and later
				// setDocs calls do not alter what was published.
				filterList.addAll(docs);
				
				results.values = filterList;
				results.count = docs.size();
				return results;
			}
			else if (!docs.isEmpty()) {
				
				// Cycle through all the elements and compare to the filter string.
				for (int i = 0; i<docs.size(); i++) {
					ContactItem contact = docs.get(i);
					
					// label must be non-null here. Repeated spaces leave empty words, and those
					// match no non-empty prefix.
					String[] wordsInSentence = contact.label.toLowerCase().split(" ");
					
					for (String aWordsInSentence : wordsInSentence) {
						if (aWordsInSentence.startsWith(prefix) || aWordsInSentence.equalsIgnoreCase(prefix)) {
							filterList.add(contact);
							break;
						}
					}
					
				}

			}
			
			// With an empty allDocs and a non-empty query, the result is an empty list with count
			// 0.
			results.values = filterList;
			results.count = filterList.size();
			return results;
		}
		
		/**
		 * Shows the local result first, then may ask the server for more. That happens when at
		 * most two items matched, the category is not Offline Files, and the query differs from
		 * the previous one ignoring case.
		 */
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			if(results.values != null) {
				// The filter's result replaces the shown docs; the next query searches the full list
				// from setDocs again, so a shortened or cleared query brings earlier items back.
				docs = (Vector<ContactItem>)results.values;
				resultCount = results.count;
				if(resultCount == 0) {
					// An empty result hides the footer, so no load-more row can trigger.
					showFooter = false;
				}
			}
			refresh();
			// Example: typing "ab" after "a" with one local match sends searchFiles for "ab";
			// publishing "AB" right after sends nothing, because the comparison ignores case.
			if(resultCount <= 2 && !category.equalsIgnoreCase("Offline Files")) {
				if(lastConstraint != null &&
						((lastConstraint.length() > 0 || constraint.length() > 0) && !lastConstraint.toString().equalsIgnoreCase(constraint.toString()))) {
					// Passes the raw constraint, not the lowercased prefix, together with the
					// current category and picker mode.
					ApiRequests.searchFiles(host, 325, constraint.toString(), contextRef.get(), category, pickerMode);
					if (host instanceof DocsListView){
						((DocsListView)host).headerBar.refresh();
					}
				}
			}
			// Saved after the comparison, so the next publish is compared against this query.
			lastConstraint = constraint;
		}
		
	}
	
	/**
	 * Inner, not static, so it can write the adapter's footerText. The wording is fetch_more while
	 * a query is active and fetching_older otherwise.
	 */
	public class FooterViewHolder extends RecyclerView.ViewHolder {
		
		public FooterViewHolder(View view) {
			super(view);
			footerText = view.findViewById(ViewIds.old_feeds_id);
			String footerStr;
			if(filter != null && filter.lastConstraint != null && filter.lastConstraint.length() != 0) {
				footerStr = contextRef.get().getString(StringResourceIds.fetch_more)+" "+contextRef.get().getString(StringResourceIds.str_files);
			}
			else {
				footerStr = contextRef.get().getString(StringResourceIds.fetching_older)+" "+contextRef.get().getString(StringResourceIds.str_files);
			}
			footerText.setText(footerStr);
		}
	}
	
	/**
	 * Created lazily and then reused, so lastConstraint survives between queries.
	 */
	@Override
	public Filter getFilter() {
		if(filter == null) {
			filter = new DocsFilter();
		}
		return filter;
	}
	
	/**
	 * Example: three docs with showFooter true give 4 rows, with the footer at position 3.
	 */
	@Override
	public int getItemCount() {
		if(showFooter) {
			return docs.size()+1;
		}
		else {
			return docs.size();
		}
	}
	
	@Override
	public int getItemViewType(int position) {
		if(showFooter && position == docs.size()) {
			return 2;
		}
		return 1;
	}
	
	/**
	 * Returns the position itself, so an item's id changes whenever rows shift, for example after
	 * filtering.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Any view type other than 1 builds a footer row.
	 */
	@SuppressLint("InflateParams")
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if(viewType == 1) {
			return new DocViewHolder(LayoutInflater.from(contextRef.get()).inflate(R.layout.docs_item_basic, parent, false));
		}
		return new FooterViewHolder(LayoutInflater.from(contextRef.get()).inflate(R.layout.old_feeds_footer_layout, parent, false));
	}
	
	/**
	 * Infinite scrolling: when the footer row is attached and is the last visible item,
	 * footerListener.loadMore is called. It needs recyclerView and layoutManager from the public
	 * constructor, and with no docs nothing is loaded.
	 */
	@Override
	public void onViewAttachedToWindow(final RecyclerView.ViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		if(holder instanceof FooterViewHolder && this.recyclerView != null && !this.docs.isEmpty()) {
			if(layoutManager.findLastVisibleItemPosition() == holder.getAdapterPosition()) {
				if(this.footerListener !=null)
					this.footerListener.loadMore();
			}
		}
	}

	private void hideView(ImageView view){
		view.setVisibility(View.GONE);
	}

	private void setViewVisible(ImageView view, boolean visibility){
		view.setVisibility(visibility ? View.VISIBLE : View.GONE);
	}

	/**
	 * Binds a doc row in stages: title and date by folder or file, download or upload state, click
	 * wiring by depth, the selection or picker checkbox, then the more-action icon. Later stages
	 * overwrite visibility and listeners set by earlier ones, so the order of these blocks decides
	 * the final row. Footer rows are left as created.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

		if(holder.getItemViewType() == 1) {//data type
			final ContactItem item = docs.get(position);
			// favorite marks a folder row, which is cast to MailFolder; every other row is cast to
			// MailMessage.
			if(item.favorite) {
				MailFolder folder = (MailFolder)item;
				// Fixed drive folders are matched by label or key and shown with localised
				// strings. The checks run top to bottom and the first match wins, so a folder
				// keyed GROUP but labelled My Drive shows as My Drive.
				if(folder.label.equalsIgnoreCase("Offline Files")) {
					setTextOrHide(((DocViewHolder)holder).msgText, contextRef.get().getString(StringResourceIds.str_offline_file));
				}
				else if(folder.label.equalsIgnoreCase("My Drive") || folder.label.equalsIgnoreCase(contextRef.get().getString(StringResourceIds.str_my_drive))) {
					setTextOrHide(((DocViewHolder)holder).msgText, contextRef.get().getString(StringResourceIds.str_my_drive));
				}
				else if(folder.key.equalsIgnoreCase("GROUP")) {
					// Example: with singular "Groep" and files string "Bestanden", the special
					// locale gives "Groepsbestanden", and any other locale gives "Groep
					// Bestanden".
					setTextOrHide(((DocViewHolder)holder).msgText,
							AppSettings.groupSingular+
									(isSpecialLocale ? "s" : " ")+
									(isSpecialLocale ? contextRef.get().getString(StringResourceIds.str_files).toLowerCase() : contextRef.get().getString(StringResourceIds.str_files)));
				}
				else if(folder.key.equalsIgnoreCase("OPPORTUNITY")) {
					setTextOrHide(((DocViewHolder)holder).msgText, contextRef.get().getString(StringResourceIds.str_opportunity)+" "+contextRef.get().getString(StringResourceIds.str_files));
				}
				else if(folder.key.equalsIgnoreCase("DEPARTMENT")) {
					// In the special locale, department and project join with no separator and add
					// no "s", unlike groups.
					setTextOrHide(((DocViewHolder)holder).msgText,
							AppSettings.departmentSingular+
									(isSpecialLocale ? "" : " ")+
									(isSpecialLocale ? contextRef.get().getString(StringResourceIds.str_files).toLowerCase() : contextRef.get().getString(StringResourceIds.str_files)));
				}
				else if(folder.key.equalsIgnoreCase("PROJECT")) {
					setTextOrHide(((DocViewHolder)holder).msgText,
							AppSettings.projectSingular+
									(isSpecialLocale ? "" : " ")+
									(isSpecialLocale ? contextRef.get().getString(StringResourceIds.str_files).toLowerCase() : contextRef.get().getString(StringResourceIds.str_files)));
				}
				else if(folder.key.equalsIgnoreCase("RECENT")){
					setTextOrHide(((DocViewHolder)holder).msgText, contextRef.get().getString(StringResourceIds.str_recent_drive));
				}
				else if(folder.key.equalsIgnoreCase("SHARED")){
					setTextOrHide(((DocViewHolder)holder).msgText, contextRef.get().getString(StringResourceIds.str_share_drive));
				}
				else if(folder.label.equalsIgnoreCase("Network Drive") || folder.label.equalsIgnoreCase(contextRef.get().getString(StringResourceIds.str_network_drive))) {
					setTextOrHide(((DocViewHolder)holder).msgText, contextRef.get().getString(StringResourceIds.str_network_drive));
				}else if(folder.key.equalsIgnoreCase("PINNED")) {
					setTextOrHide(((DocViewHolder)holder).msgText, contextRef.get().getString(StringResourceIds.str_pin_drive));
				}else if(folder.key.equalsIgnoreCase("REPORTS_FOLDER_NAME")){
					setTextOrHide(((DocViewHolder)holder).msgText, contextRef.get().getString(StringResourceIds.str_report_drive));
				}
				else {
					setTextOrHide(((DocViewHolder)holder).msgText, item.label);
				}
				// The date line uses timestamp2 and appears only when showDate is set.
				if(this.showDate) {
					setModifiedDate(((DocViewHolder)holder).dateText, item.timestamp2);
				}
				else {
					((DocViewHolder)holder).dateText.setVisibility(View.GONE);
				}
				((DocViewHolder)holder).sizeText.setVisibility(View.GONE);
				((DocViewHolder)holder).updateProgressView.setVisibility(View.GONE);
				((DocViewHolder)holder).saveOfflineText.setVisibility(View.GONE);
				((DocViewHolder)holder).autoDeleteText.setVisibility(View.GONE);
				((DocViewHolder)holder).visibilityText.setVisibility(View.GONE);
				((DocViewHolder)holder).teamText.setVisibility(View.GONE);
				// Folders never show the path line or the update button.
				((DocViewHolder)holder).itemView.findViewById(ViewIds.file_path).setVisibility(View.GONE);
				((DocViewHolder)holder).updateButton.setVisibility(View.GONE);
			}
			else {
				MailMessage doc = (MailMessage)item;
				setTextOrHide(((DocViewHolder)holder).msgText, doc.label);
				if(this.showDate) {
					setModifiedDate(((DocViewHolder)holder).dateText, doc.timestamp2);
				}
				else {
					((DocViewHolder)holder).dateText.setVisibility(View.GONE);
				}
				// status2 is the raw size given to FileUtility.formatFileSize; a null formatted
				// size hides the field.
				setSizeText(((DocViewHolder)holder).sizeText, doc.status2);
				// Reads endIndex, which onDownloadStarted sets to 1 and onDownloadStatusChanged
				// overwrites.
				int status = getDownloadStatus(doc);
				if(rootMode) { // inline download holder
					((DocViewHolder)holder).saveOfflineText.setVisibility(View.GONE);
					// refreshDownloadState may offer an update for a cached file whose saved
					// version differs. The path line appears only when the parent folder, looked
					// up by item.depth, is in EngageCache.folders.
					refreshDownloadState(position, ((DocViewHolder)holder).updateProgressView, ((DocViewHolder)holder).updateButton);
					MailFolder parent = (MailFolder)EngageCache.folders.get(item.depth);
					if(parent != null) {
						bindFolderPath(parent, ((DocViewHolder)holder).itemView);
					}
				}
				else {
					if(status == 1) { // file is being downloaded
						((DocViewHolder)holder).updateProgressView.setVisibility(View.VISIBLE);
						((DocViewHolder)holder).updateProgressView.setTag(doc.progressId);
						TransactionQManager.getInstance().updateDownloadView(doc, doc.photoTask, ((DocViewHolder)holder).updateProgressView);
						// Flagged docs also show the save-offline label while downloading.
						if(doc.flagged) {
							((DocViewHolder)holder).saveOfflineText.setVisibility(View.VISIBLE);
						}
						else {
							((DocViewHolder)holder).saveOfflineText.setVisibility(View.GONE);
						}
					}
					else {
						((DocViewHolder)holder).updateProgressView.setVisibility(View.GONE);
						((DocViewHolder)holder).saveOfflineText.setVisibility(View.GONE);
					}
					((DocViewHolder)holder).itemView.findViewById(ViewIds.file_path).setVisibility(View.GONE);
				}
				// Each metadata line shows only when showMetadata is set and its field is
				// non-empty: subtitle fills the auto-delete line, badge the visibility line, and
				// iconName the team line.
				if(showMetadata) {
					if(doc.subtitle!= null && !doc.subtitle.isEmpty()) {
						((DocViewHolder)holder).autoDeleteText.setText(String.format(contextRef.get().getString(StringResourceIds.str_auto_delete_on),doc.subtitle));
						((DocViewHolder)holder).autoDeleteText.setVisibility(View.VISIBLE);
					} else {
						((DocViewHolder)holder).autoDeleteText.setVisibility(View.GONE);
					}

					if(doc.badge != null && !doc.badge.isEmpty()) {
						((DocViewHolder)holder).visibilityText.setText(String.format(contextRef.get().getString(StringResourceIds.str_visibilty), doc.badge));
						((DocViewHolder)holder).visibilityText.setVisibility(View.VISIBLE);
					}else {
						((DocViewHolder)holder).visibilityText.setVisibility(View.GONE);
					}

					if(doc.iconName != null && !doc.iconName.isEmpty()) {
						((DocViewHolder)holder).teamText.setText(String.format(contextRef.get().getString(StringResourceIds.str_team_co), doc.iconName));
						((DocViewHolder)holder).teamText.setVisibility(View.VISIBLE);
					}else {
						((DocViewHolder)holder).teamText.setVisibility(View.GONE);
					}
				} else {
					((DocViewHolder)holder).autoDeleteText.setVisibility(View.GONE);
					((DocViewHolder)holder).visibilityText.setVisibility(View.GONE);
					((DocViewHolder)holder).teamText.setVisibility(View.GONE);
				}
			}
			// Rows below the top level whose key parses to a negative integer are bound as
			// uploads, using startIndex through getSortPriority. favorite is tested before
			// parseInt, so folder keys never reach it, but a file's key must be an integer string
			// here. Top-level rows and folders take the else branch instead.
			if(!item.depth.equalsIgnoreCase("0") && !item.favorite && Integer.parseInt(item.key)<0) {
				
				((DocViewHolder)holder).itemView.setBackgroundResource(0);
				MailMessage feed = (MailMessage)item;
				int status = getSortPriority(feed);

				// Status 0 shows upload progress and removes the row click, so the row cannot be
				// opened while in that state.
				if(status == 0) {
					((DocViewHolder)holder).updateProgressView.setVisibility(View.VISIBLE);
					((DocViewHolder)holder).updateProgressView.setTag(feed.progressId);
					TransactionQManager.getInstance().updateUploadView(item, feed.photoTask, ((DocViewHolder)holder).updateProgressView);
					((DocViewHolder)holder).saveOfflineText.setVisibility(View.GONE);
					((DocViewHolder)holder).itemView.findViewById(ViewIds.feeds_list_item_id).setOnClickListener(null);
				}
				else {
					((DocViewHolder)holder).updateProgressView.setVisibility(View.GONE);
				}
				// Status 3 restores the more action, the selector and the row click; any other
				// status hides the more action.
				if(status == 3) {
					((DocViewHolder)holder).moreAction.setVisibility(View.VISIBLE);
					((DocViewHolder)holder).itemView.setBackgroundResource(R.drawable.custom_selector);
					((DocViewHolder)holder).itemView.findViewById(ViewIds.feeds_list_item_id).setOnClickListener(clickListener);
				}
				else {
					((DocViewHolder)holder).moreAction.setVisibility(View.GONE);
				}
				
			}
			else {
				((DocViewHolder)holder).moreAction.setVisibility(View.VISIBLE);
				((DocViewHolder)holder).itemView.findViewById(ViewIds.feeds_list_item_id).setOnClickListener(clickListener);
				((DocViewHolder)holder).itemView.setBackgroundResource(R.drawable.custom_selector);
				((DocViewHolder)holder).downloadProgress.setVisibility(View.GONE);
			}
			// The pin icon follows item.selectable, except in picker mode or inside the PINNED
			// category, where it is hidden.
			if(pickerMode || category.equalsIgnoreCase("PINNED")) {
				((DocViewHolder)holder).pinIcon.setVisibility(View.GONE);
			}
			else {
				setViewVisible(((DocViewHolder)holder).pinIcon, item.selectable);
			}
			hideView(((DocViewHolder)holder).downloadIcon);
			bindIcon(((DocViewHolder)holder).profileImage, ((DocViewHolder)holder).folderIcon, item);
			((DocViewHolder)holder).itemView.setOnLongClickListener(null);
			// Non-top rows get the more action and long press, and top-level files get the more
			// action. Top-level folders show date, size and more action only while the last query
			// is longer than two characters, otherwise they hide them. Example: "abc" shows them
			// and "ab" hides them.
			if(!item.depth.equalsIgnoreCase("0")) {
				((DocViewHolder)holder).moreAction.setOnClickListener(clickListener);
				((DocViewHolder)holder).itemView.setOnLongClickListener(v -> {
					// position is captured at bind time. The long press opens the row menu on
					// whichever activity hosts the list, and returning false leaves the event
					// unconsumed.
					if(activityRef.get() instanceof DocumentListActivity) {
						((DocumentListActivity)activityRef.get()).getTabIcon(position);
					}
					else if(activityRef.get() instanceof DocsListView && ((DocsListView)activityRef.get()).currentFragment() != null) {
						((DocsListView)activityRef.get()).currentFragment().showBottomSheet(position);
					}
					return false;
				});
			}
			else if(item.depth.equalsIgnoreCase("0") && !item.favorite) {
				((DocViewHolder)holder).moreAction.setOnClickListener(clickListener);
				((DocViewHolder)holder).moreAction.setVisibility(View.VISIBLE);
			}
			else if(item.depth.equalsIgnoreCase("0") && item.favorite && filter != null && filter.lastConstraint.length() > 2) {
				((DocViewHolder)holder).dateText.setVisibility(View.VISIBLE);
				((DocViewHolder)holder).sizeText.setVisibility(View.VISIBLE);
				((DocViewHolder)holder).moreAction.setVisibility(View.VISIBLE);
				((DocViewHolder)holder).moreAction.setOnClickListener(clickListener);
			}
			else if(item.depth.equalsIgnoreCase("0") && item.favorite) {
				((DocViewHolder)holder).dateText.setVisibility(View.GONE);
				((DocViewHolder)holder).sizeText.setVisibility(View.GONE);
				((DocViewHolder)holder).moreAction.setVisibility(View.GONE);
			}
			else if(!pickerMode) {
				((DocViewHolder)holder).moreAction.setVisibility(View.GONE);
				((DocViewHolder)holder).itemView.setOnLongClickListener(null);
			}
			((DocViewHolder)holder).moreAction.setTag(position);
			// This runs after the click listeners set above and replaces the row click. Tapping
			// toggles item.key in EngageCache.selectedItems and keeps the checkbox in step with
			// it.
			if(selectionMode) {
				((DocViewHolder)holder).checkBox.setVisibility(View.VISIBLE);
				((DocViewHolder)holder).dateText.setVisibility(View.GONE);
				if(EngageCache.selectedItems.containsKey(item.key)) {
					((DocViewHolder)holder).checkBox.setChecked(true);
				}
				else {
					((DocViewHolder)holder).checkBox.setChecked(false);
				}
				((DocViewHolder)holder).itemView.findViewById(ViewIds.feeds_list_item_id).setOnClickListener(v -> {
					// Checks the cache at tap time, not at bind time, so the toggle follows the
					// current contents of selectedItems.
					if(EngageCache.selectedItems.containsKey(item.key)) {
						((DocViewHolder)holder).checkBox.setChecked(false);
						EngageCache.selectedItems.remove(item.key);
					}
					else {
						((DocViewHolder)holder).checkBox.setChecked(true);
						EngageCache.selectedItems.put(item.key, item);
					}
				});
			}
			else if(pickerMode) {
				// Picker mode is single choice: only EngageCache.activeRecord's key is checked,
				// and the icons make room for the checkbox.
				if(EngageCache.activeRecord != null && EngageCache.activeRecord.key.equalsIgnoreCase(item.key)) {
					((DocViewHolder)holder).checkBox.setChecked(true);
				}
				else {
					((DocViewHolder)holder).checkBox.setChecked(false);
				}
				((DocViewHolder)holder).profileImage.setVisibility(View.GONE);
	        	((DocViewHolder)holder).folderIcon.setVisibility(View.GONE);
	        	((DocViewHolder)holder).checkBox.setVisibility(View.VISIBLE);
	        	((DocViewHolder)holder).dateText.setVisibility(View.GONE);
	        	((DocViewHolder)holder).checkBox.setTag(item.key);
	        	((DocViewHolder)holder).checkBox.setOnClickListener(clickListener);
			}
			else {
				((DocViewHolder)holder).checkBox.setVisibility(View.GONE);
			}
			// Outside picker mode the arrow shows expanded or collapsed state. Non-folder rows
			// with a negative key get the failure icon with larger padding instead. Example: a
			// file keyed "-4" gets the failure icon with 10 dp padding converted to pixels.
			if(!pickerMode) {
				if(expandedPosition == position) {
                    // favorite is tested first, so folder keys such as "GROUP" never reach
                    // parseInt.
                    if(item.favorite || Integer.parseInt(item.key) >= 0) {
                        ((DocViewHolder)holder).moreAction.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(contextRef.get(), R.drawable.down_arrow_active));
                        ((DocViewHolder)holder).moreAction.setPadding(smallPadding,smallPadding,smallPadding,smallPadding);
                    }
                    else{
                        ((DocViewHolder)holder).moreAction.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(contextRef.get(), R.drawable.failure));
                        ((DocViewHolder)holder).moreAction.setPadding(largePadding,largePadding,largePadding,largePadding);
                    }
					
				}
				else {
					if(item.favorite || Integer.parseInt(item.key) >= 0) {
                        ((DocViewHolder)holder).moreAction.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(contextRef.get(), R.drawable.down_arrow));
                        ((DocViewHolder)holder).moreAction.setPadding(smallPadding,smallPadding,smallPadding,smallPadding);
                    }
                    else{
                        ((DocViewHolder)holder).moreAction.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(contextRef.get(), R.drawable.failure));
                        ((DocViewHolder)holder).moreAction.setPadding(largePadding,largePadding,largePadding,largePadding);
                    }
				}
			}
			else{
				((DocViewHolder)holder).moreAction.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(contextRef.get(), R.drawable.right_drawer_arrow));
                ((DocViewHolder)holder).moreAction.setPadding(largePadding,largePadding,largePadding,largePadding);
			}
			((DocViewHolder)holder).itemView.findViewById(ViewIds.feeds_list_item_id).setTag(position);
		}
	}
	
	/**
	 * Rebinds every row; called after filtering and after each download callback.
	 */
	public void refresh() {
		this.notifyDataSetChanged();
	}
	
	/**
	 * A blank timestamp falls back to the current time. Otherwise it must be a decimal millisecond
	 * count, or parseLong throws. The text is str_modified followed by the short relative time.
	 */
	private void setModifiedDate(TextView dateText, String timeStamp) {
		if(dateText != null) {
			dateText.setVisibility(View.VISIBLE);
			long modifiedMillis = System.currentTimeMillis();
			if(timeStamp != null && timeStamp.trim().length() > 0) {
				modifiedMillis = Long.parseLong(timeStamp);
			}
			dateText.setText(contextRef.get().getString(StringResourceIds.str_modified) + " " + DateTimeUtils.getShortRelativeTime(modifiedMillis));
		}
	}
	
	/**
	 * Whitespace-only text hides the view instead of showing an empty line.
	 */
	private void setTextOrHide(TextView textView, String text) {
		if(text != null && text.trim().length() > 0) {
			textView.setVisibility(View.VISIBLE);
			textView.setText(text);
		}
		else {
			textView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Example: if formatFileSize returns "2 MB", the view shows "2 MB,".
	 */
	private void setSizeText(TextView sizeText, String size) {
		String sizeStr = FileUtility.formatFileSize(size);
		int visibility = View.GONE;
		if(sizeStr != null) {
			sizeText.setText(sizeStr + ",");
			visibility = View.VISIBLE;
		}
		sizeText.setVisibility(visibility);
	}
	
	/**
	 * Removes the first task whose item key equals doc.key ignoring case, then stops, so the index
	 * shift from remove never skips an element. pendingDownloads must already exist from
	 * setRootMode(true).
	 */
	public static void removePendingDownload(MailMessage doc) {
		int count = pendingDownloads.size();
		for(int i=0;i<count;i++) {
			if(pendingDownloads.get(i).getDownloadItem().key.equalsIgnoreCase(doc.key)) {
				pendingDownloads.remove(i);
				break;
			}
		}
	}
	
	/**
	 * Same wording rule as FooterViewHolder, applied to an existing footer; does nothing before a
	 * footer row is inflated.
	 */
	private void updateFooterText() {
		if(footerText != null) {
			String footerStr;
			if(filter != null && filter.lastConstraint != null && filter.lastConstraint.length() != 0) {
				footerStr = contextRef.get().getString(StringResourceIds.fetch_more)+" "+contextRef.get().getString(StringResourceIds.str_files);
			}
			else {
				footerStr = contextRef.get().getString(StringResourceIds.fetching_older)+" "+contextRef.get().getString(StringResourceIds.str_files);
			}
			footerText.setText(footerStr);
		}
	}
	/**
	 * Upload status kept in startIndex; -1 for null.
	 */
	public int getSortPriority(MailMessage doc) {
		if(doc == null) {
			return -1;
		}
		return doc.startIndex;
	}
	/**
	 * Download status kept in endIndex; -1 for null, which matches no status branch in the bind
	 * step.
	 */
	private int getDownloadStatus(MailMessage doc) {
		if(doc == null) {
			return -1;
		}
		return doc.endIndex;
	}

	/**
	 * Folders get a font icon in folderIcon, and files get a drawable placeholder or an image
	 * preview in the SimpleDraweeView. Any exception is caught and printed, which leaves the views
	 * in whatever state they had reached.
	 */
	public void bindIcon(SimpleDraweeView imageView, TextAwesome folderIcon, ContactItem item){
		SoftReference<SimpleDraweeView> imgRef = new SoftReference<>(imageView);
		try {
		if(imageView != null && folderIcon != null) {
			Integer fontIcon = null;
			if(item.favorite) {
				imageView.setVisibility(View.GONE);
				folderIcon.setVisibility(View.VISIBLE);
				MailFolder folderItem = ((MailFolder)item);
					// Folders with a driveType are matched by key or label in order, and an
					// unmatched one falls back to the folder drawable. Without a driveType only
					// Offline Files gets a font icon.
					if(folderItem.driveType != null){
					if(folderItem.key.equalsIgnoreCase("RECENT")){
						if(regularIcons)
							fontIcon = StringResourceIds.far_fa_clock;
						else
							fontIcon = StringResourceIds.fa_clock_o;
					}else if(folderItem.key.equalsIgnoreCase("SHARED")){
						fontIcon = StringResourceIds.fa_share_alt;
					}else if(folderItem.label.equalsIgnoreCase("My Drive") || folderItem.label.equalsIgnoreCase(contextRef.get().getString(StringResourceIds.str_my_drive))){
						if(regularIcons)
							fontIcon = StringResourceIds.far_fa_user;
						else
							fontIcon = StringResourceIds.fa_user_o;
					}else if(folderItem.label.equalsIgnoreCase("Network Drive") || folderItem.label.equalsIgnoreCase(contextRef.get().getString(StringResourceIds.str_network_drive))){
						fontIcon = StringResourceIds.fa_building;
					}else if(folderItem.key.equalsIgnoreCase("Offline Files")){
						if(regularIcons)
							fontIcon = StringResourceIds.far_fa_cloud_download_alt;
						else
							fontIcon = StringResourceIds.fa_cloud_download;
					}else if(folderItem.key.equalsIgnoreCase("GROUP")){
						fontIcon = StringResourceIds.fa_users;
					}else if(folderItem.key.equalsIgnoreCase("OPPORTUNITY")) {
						if(regularIcons)
							fontIcon = StringResourceIds.far_fa_handshake;
						else
							fontIcon = StringResourceIds.fa_handshake_o;
					}
					else if(folderItem.key.equalsIgnoreCase("DEPARTMENT")) {
						if(regularIcons)
							fontIcon = StringResourceIds.fas_fa_chart_pie;
						else
							fontIcon = StringResourceIds.fa_pie_chart;
					}
					else if(folderItem.key.equalsIgnoreCase("PROJECT")){
						fontIcon = StringResourceIds.fa_briefcase;
					}
					else if(folderItem.key.equalsIgnoreCase("PINNED")) {
						fontIcon = regularIcons ? StringResourceIds.fas_fa_thumbtack : StringResourceIds.fa_thumb_tack;
						folderIcon.setText(regularIcons ? StringResourceIds.fas_fa_thumbtack :  StringResourceIds.fa_thumb_tack);
					}else if(folderItem.key.equalsIgnoreCase("REPORTS_FOLDER_NAME")){
						fontIcon = regularIcons ? StringResourceIds.far_fa_chart_area : StringResourceIds.fa_area_chart;
					}
					else if(folderItem.driveType.equalsIgnoreCase("ADF")){
						// Checked only after every named key, so a named key wins even on an ADF
						// drive.
						fontIcon = StringResourceIds.far_fa_trash_alt;
					}

					if(fontIcon != null) {
						folderIcon.setText(fontIcon);
					} else {
						folderIcon.setVisibility(View.GONE);
						imgRef.get().setVisibility(View.VISIBLE);
						imgRef.get().getHierarchy().setPlaceholderImage(android.support.v4.content.ContextCompat.getDrawable(contextRef.get(), R.drawable.folder_icon));
						// Uri.EMPTY clears any earlier image, so a recycled view shows only the
						// placeholder.
						imgRef.get().setImageURI(Uri.EMPTY);
					}
				}
				else {
					if(folderItem.key.equalsIgnoreCase("Offline Files")) {
						folderIcon.setText(StringResourceIds.fa_cloud_download);
					}
					else {
						folderIcon.setVisibility(View.GONE);
						imgRef.get().setVisibility(View.VISIBLE);
						imgRef.get().getHierarchy().setPlaceholderImage(android.support.v4.content.ContextCompat.getDrawable(contextRef.get(), R.drawable.folder_icon));
						imgRef.get().setImageURI(Uri.EMPTY);
               		}
				}
			}else {
				int fileIcon;
				String imgUrl = "";
                folderIcon.setVisibility(View.GONE);
                imgRef.get().setVisibility(View.VISIBLE);
				// The tag is set before spaces are encoded, so it keeps the raw url.
				imgRef.get().setTag(((MailMessage)item).imageUrl);
				if(((MailMessage)item).imageUrl != null) {
					((MailMessage) item).imageUrl = ((MailMessage) item).imageUrl.replaceAll(" ", "%20");
					imgUrl = ((MailMessage) item).imageUrl;
				}
				// When isBoxEnabled is false, only the type icon from the file name is shown.
				// Otherwise an image or gif name with a non-empty url loads a preview.
				if(!EngageUtils.isBoxEnabled(contextRef.get())) {
					fileIcon = FileUtility.getFileIconType(item.label);
					imgRef.get().getHierarchy().setPlaceholderImage(fileIcon);
				}
				else if(imgUrl != null && !imgUrl.isEmpty() && FileUtility.isImageOrGifName(item.label)) {
					// If the drawable lookup or url parse throws, the type icon is shown with no
					// image.
					try {
						fileIcon = FileUtility.getFileIconType(item.label);
						imgRef.get().getHierarchy().setPlaceholderImage(contextRef.get().getResources().getDrawable(fileIcon));
						imgRef.get().setImageURI(Uri.parse(imgUrl.replaceAll(" ", "%20")));
					}catch (Exception e){
						fileIcon = FileUtility.getFileIconType(item.label);
						imgRef.get().getHierarchy().setPlaceholderImage(contextRef.get().getResources().getDrawable(fileIcon));
						imgRef.get().setImageURI(Uri.EMPTY);
					}
				}else{
					String extention = FileUtility.getFileExtension(item.label);
					fileIcon = FileUtility.getFileIconType(item.label);

					// A generic file icon becomes the video icon when the mime type starts with
					// "video", and any name with a video extension gets it too. Example: "clip"
					// with mime "video/mp4" maps to d_video.
					if((fileIcon == R.drawable.d_file && ((MailMessage)item).mimeType != null && ((MailMessage)item).mimeType.startsWith("video")) || FileUtility.isVideoExtension(extention)) {
						fileIcon = R.drawable.d_video;
					}

					imgRef.get().getHierarchy().setPlaceholderImage(fileIcon);
					imgRef.get().setImageURI(Uri.EMPTY);
				}

			}

		}} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Takes effect on the next bind; -1 collapses every row.
	 */
	public void setExpandedPosition(int position) {
		this.expandedPosition = position;
	}

	/**
	 * Does not clear EngageCache.selectedItems; takes effect on the next bind.
	 */
	void setSelectionMode(boolean mode) {
		this.selectionMode = mode;
	}
	
	/**
	 * Turning root mode on makes this adapter the download callback and replaces the static
	 * pendingDownloads with a new empty list, dropping any tasks queued before. Turning it off
	 * leaves both unchanged.
	 */
	public void setRootMode(boolean rootMode) {
		this.rootMode = rootMode;
		if(rootMode) {
			rootListener = this;
			pendingDownloads = new ArrayList<>();
		}
	}
	
	public void setPickerMode(boolean mode) {
		this.pickerMode = mode;
	}
	
	boolean isSelectionMode() {
        return selectionMode;
    }
	
	/**
	 * Indexes the shown, possibly filtered, list rather than allDocs.
	 */
	public ContactItem getItem(int position) {
		return docs.get(position);
	}
	
	/**
	 * Updates an existing footer's text but does not notify the view, so the row count changes on
	 * the next refresh.
	 */
	public void setShowFooter(boolean show) {
		this.showFooter = show;
		updateFooterText();
	}

	public void setShowDate(boolean showDate) {
		this.showDate = showDate;
	}
	
	/**
	 * The task's request payload must be the MailMessage. Storing progressId and the task on it
	 * and setting endIndex to 1 makes the next bind show the progress view.
	 */
	@Override
	public void onDownloadStarted(Object task, Object progressId) {
		PhotoTask photoTask = (PhotoTask)task;
		MailMessage doc = (MailMessage)photoTask.transaction.getRequest().payload;
		doc.progressId = (int)progressId;
		doc.photoTask = photoTask;
		doc.endIndex = 1;
		refresh();
	}
	
	@Override
	public void onDownloadStatusChanged(Object item, String status) {
		// The status string is parsed as an integer, and null or empty stores -1. A non-numeric
		// string throws NumberFormatException.
		int downloadStatus = status != null && !status.isEmpty() ? Integer.parseInt(status) : -1;
		if(item != null) {
			((MailMessage)item).endIndex = downloadStatus;
			refresh();
		}
	}
	
	@Override
	public void onDownloadError(String errorCode) {
		// Only code "1003" posts a message (what -1) carrying the malformed-url string; every
		// error then refreshes the list.
		if(errorCode.equals("1003")) {
			Message msg = handler.obtainMessage(-1, 0, 0, contextRef.get().getString(StringResourceIds.EXP_MALFORMED_URL));
			handler.sendMessage(msg);
		}
		refresh();
	}
	
	@Override
	public void onDownloadFinished() {
		// Sends what 2 with both args -132 to the handler and does not refresh here.
		Message msg = handler.obtainMessage(2, -132, -132);
		handler.sendMessage(msg);
	}
	
	@Override
	public void onDataChanged() {
		refresh();
	}
	
	/**
	 * Returns the static list itself, which is null until root mode is first turned on.
	 */
	public ArrayList<InlineDownloadTask> getPendingDownloads(){
		return pendingDownloads;
	}
	
	/**
	 * For a file also present in EngageCache.cachedFiles, compares the version stored in
	 * SavedDocsTable with the cached copy. An empty stored version, or an equal one, hides the
	 * update UI; any other value offers an update. Only the first entry with a matching key is
	 * checked.
	 */
	private void refreshDownloadState(int position, View progressView, TextView downloadBtn) {
		final ContactItem item = docs.get(position);
		if(!item.favorite) {
			progressView.setVisibility(View.GONE);
			downloadBtn.setVisibility(View.GONE);
			MailMessage doc = (MailMessage)item;
			for(int i=0;i<EngageCache.cachedFiles.size();i++) {
				if(doc.key.equalsIgnoreCase(EngageCache.cachedFiles.get(i).key)) {
					MailMessage localDoc = EngageCache.cachedFiles.get(i);
					if(localDoc != null) {
						SQLiteDatabase db = null;
						// The database is opened and closed while holding EngageCache.lock, so
						// other code synchronizing on that lock waits.
						synchronized(EngageCache.lock) {
							try {
								db = new PulseDatabaseHelper(activityRef.get()).getReadableDatabase();
								String version = SavedDocsTable.getVersionNumber(db, doc.key);
								if(version.length() == 0 || localDoc.version.equalsIgnoreCase(version)) {
									progressView.findViewById(ViewIds.file_update_progress_view).setVisibility(View.GONE);
									((ProgressBar)progressView.findViewById(ViewIds.file_update_progress_view).findViewById(ViewIds.progress_bar)).setProgress(0);
								}
								else {
									// Copies the listed row's parent key onto the cached copy
									// before it goes to the download task.
									localDoc.depth = doc.depth;
									bindDownloadAction(localDoc, progressView, downloadBtn);
								}
							}
							catch (Exception e) {
								e.printStackTrace();
							}
							finally {
								if(db != null) {
									db.close();
								}
							}
						}
					}
					break;
				}
			}
		}
	}
	
	/**
	 * Shows the update button, or the progress bar if this doc is already downloading. A tap hides
	 * the button, shows progress, builds an InlineDownloadTask reporting to rootListener and
	 * queues it in pendingDownloads. Setting downloading keeps later binds on the progress bar.
	 */
	private void bindDownloadAction(final MailMessage doc, final View progressView, final TextView downloadBtn) {
		if(progressView != null) {
			// View.findViewById checks the view's own id first. When progressView is itself
			// file_update_progress_view, as passed from onBindViewHolder, the lookups below return
			// this same view.
			progressView.setVisibility(View.GONE);
			if(doc.downloading) {
				downloadBtn.setVisibility(View.GONE);
				progressView.findViewById(ViewIds.file_update_progress_view).setVisibility(View.VISIBLE);
			}
			else {
				downloadBtn.setVisibility(View.VISIBLE);
				progressView.findViewById(ViewIds.file_update_progress_view).setVisibility(View.GONE);
			}
			downloadBtn.setOnClickListener(v -> {
				downloadBtn.setVisibility(View.GONE);
				progressView.findViewById(ViewIds.file_update_progress_view).setVisibility(View.VISIBLE);
				InlineDownloadTask task = new InlineDownloadTask(activityRef.get(), rootListener, doc, progressView);
				pendingDownloads.add(task);
				doc.downloading = true;
			});
		}
	}
	
	
	/**
	 * Walks up through EngageCache.folders, using each folder's depth as its parent key, and
	 * prepends labels so the result runs from the top down. A folder keyed "0" is shown as the
	 * files string. The walk stops at depth "0", at an empty depth, or at a parent missing from
	 * the cache. Example: B inside A, with A at depth "0", gives [A, B].
	 */
	private ArrayList<String> buildFolderPath(MailFolder currentFolder, ArrayList<String> path) {
		String parent = currentFolder.label;
		if((currentFolder.key.equals("0"))){
			path.add(0,contextRef.get().getString(StringResourceIds.str_files));
		} else
		path.add(0,parent);
		if(currentFolder.depth != null && !currentFolder.depth.isEmpty()) {
			if(currentFolder.depth.equals("0")) {
				return path;
			}
			MailFolder pFolder = (MailFolder)EngageCache.folders.get(currentFolder.depth);
			if(pFolder != null) {
				// Recursion depth equals the number of cached ancestors.
				buildFolderPath(pFolder, path);
			}
		}
		return path;
	}
	
	/**
	 * Example: the path [Files, Reports] is shown as "Files ► Reports"; the line is made visible
	 * even for a single entry.
	 */
	private void bindFolderPath(MailFolder folder, View baseView) {
		ArrayList<String> path = new ArrayList<>();
		path = buildFolderPath(folder, path);
		String pStr = TextUtils.join(" \u25BA ",path);
		((EllipsizeTextView)baseView.findViewById(ViewIds.file_path)).setText(pStr);
		baseView.findViewById(ViewIds.file_path).setVisibility(View.VISIBLE);
	}

	/**
	 * Makes this adapter the callback for new inline downloads without resetting pendingDownloads,
	 * unlike setRootMode.
	 */
	public void useAsRootListener() {
		rootListener = this;
	}

    /**
     * Takes effect on the next bind.
     */
    void setShowMetadata(boolean showMetadata) {
        this.showMetadata = showMetadata;
    }
}
