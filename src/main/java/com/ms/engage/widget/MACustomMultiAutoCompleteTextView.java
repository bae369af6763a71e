package com.ms.engage.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.EngageApp;
import com.ms.engage.StringResourceIds;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.UserProfile;
import com.ms.engage.ui.ContactListAdapter;
import com.ms.engage.ui.ContactsAdapter;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.FileUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Listens to its own gestures so a tap can be mapped to a text offset and then to the chip span
 * under it.
 */
public class MACustomMultiAutoCompleteTextView extends MultiAutoCompleteTextView implements GestureDetector.OnGestureListener {

	/**
	 * Full contact list from setContactsAdapter; refreshAdapter passes it through
	 * EngageUtils.collectUniqueItems before handing it to the adapter.
	 */
	private ArrayList<UserProfile> users = new ArrayList<UserProfile>();
	/**
	 * Source list for refreshAdapter in project mode, passed through
	 * EngageUtils.filterUnregistered first.
	 */
	private ArrayList<MediaAlbum> projects = new ArrayList<MediaAlbum>();
	public LayoutInflater inflater ;
	/**
	 * When true, the "end" offset in onTextChanged and the append methods is the whole text length
	 * instead of the selection end; resetFlags clears it on every setSpannableText.
	 */
	public boolean replacing = false;
	/**
	 * Set while the widget edits its own text, so onTextChanged, afterTextChanged and the append
	 * methods skip their chip handling.
	 */
	public boolean suppressTextChanges = false;
	/**
	 * True only inside removeSpan, so afterTextChanged does not treat the shorter text as a
	 * backspace into a chip.
	 */
	public boolean removingSpan = false;
	/**
	 * Chooses the span class, the EngageCache map and the adapter cast (ContactListAdapter or
	 * ContactsAdapter) in nearly every method; setContactsAdapter sets it to false.
	 */
	private boolean projectMode = false;
	/**
	 * Cursor position captured in beforeTextChanged; afterTextChanged reads previousText from
	 * lastSpanStart up to here to recover what was deleted.
	 */
	public int previousSelectionStart = 0;
	/**
	 * Text must be longer than this before onTextChanged or the append methods act; 0 lets any
	 * non-blank text through.
	 */
	public int lengthThreshold = 0;
	private String previousText = "";
	private GestureDetector gestureDetector;
	/**
	 * Offset where the text not yet chipped begins, recomputed by setSpannableText as the sum of
	 * chip name lengths plus one separator each; onTextChanged treats -1 as a special case.
	 */
	public int tokenStart = 0 ;
	private Context context ;
	/**
	 * Start offset of the most recently built chip; afterTextChanged uses it as the start of the
	 * deleted substring, and -1 means the whole previous text.
	 */
	private int lastSpanStart = 0;
	public int lastSelectionEnd;
	/**
	 * True for the watcher pass that just stripped a trailing newline, so that pass is not handled
	 * as a deletion.
	 */
	boolean newlineEntered = false;
	/**
	 * In a direct message onTextChanged skips the e-mail lookup, and createChip always uses the
	 * light-on-dark chip colors.
	 */
	private boolean directMessage =false;
	/**
	 * Set through setInviteMode; together with Engage.inviteAllowed and Engage.inviteRole it
	 * decides whether an unknown e-mail shows the not-authorized dialog.
	 */
	private boolean allowOfflineUsers = false;
	/**
	 * When set, a trailing "/" is read as a space, and the e-mail chip path in onTextChanged runs
	 * only when the text ends with "/".
	 */
	public boolean slashSeparates = false;
	/**
	 * Picks IME_ACTION_NEXT (true) or IME_ACTION_DONE (false) in onCreateInputConnection.
	 */
	private boolean imeNextEnabled =true;
	/**
	 * When true, the adapter is filtered with everything after tokenStart; otherwise only the last
	 * typed character is used.
	 */
	public boolean useSubstringFromOffset = false;
	
	public MACustomMultiAutoCompleteTextView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MACustomMultiAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

	public MACustomMultiAutoCompleteTextView(Context context) {
        super(context);
        init(context);
    } 
    
    /**
     * Every constructor routes here. The platform raises a threshold below 1 to 1, so suggestions
     * start after one character.
     */
    public void init(Context context){
    	this.context = context;
    	inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);    	
		this.addTextChangedListener(textWatcher);		
		this.setThreshold(0);
		// Tokens split on spaces, matching the space that triggers chip creation in onTextChanged.
		this.setTokenizer(new SpaceTokenizer());
		this.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		this.setSingleLine(false);
		// The no-enter-action flag set here is removed again in onCreateInputConnection, after the
		// NEXT/DONE choice.
		this.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		this.setHorizontallyScrolling(false);
		gestureDetector = new GestureDetector(context,this);
		// Suggestion clicks go to selectItem, which builds the chip for the clicked adapter row.
		this.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> av, View view, int index,
    				long id) {
    			selectItem(index);			
    		}
    	});
		
		// Returning true consumes long clicks, so the default text-selection handling never
		// starts; long presses still reach onLongPress through the gesture detector.
		this.setOnLongClickListener(new OnLongClickListener() {			
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});		
    }    
    
    /**
     * The watcher stays detached for the whole method so the appended name does not re-enter
     * onTextChanged; it is reattached only after refreshAdapter.
     */
    protected void selectItem(final int index) {
		if(projectMode){
			removeTextChangedListener(textWatcher);
			final MediaAlbum project = (MediaAlbum) this.getAdapter().getItem(index);
			storeProjectSelection(project);
			// A project is chipped only when its name is not an e-mail and the map holds at most
			// one entry, including the one just stored; otherwise the stored pick is undone and
			// the filter reset.
			if(!EngageUtils.isValidEmail(project.name) && EngageCache.selectedProjects.size() <= 1){
				appendProject(project.name + " " , project);
			}else{
				EngageCache.selectedProjects.remove(project.id);
				refreshAdapter();
				setFilter("");				
			}
			if(((ContactListAdapter)this.getAdapter()).filter != null)
				((ContactListAdapter)this.getAdapter()).filter.hasResults = false;
		}else{
			removeTextChangedListener(textWatcher);
			UserProfile user = (UserProfile) this.getAdapter().getItem(index);	
			// Clears the partly typed token before appending the chosen name. Example: chip "ann "
			// gives tokenStart 4; with "ann bo", trimmed length 6 exceeds 4, so offsets 4 to 6 are
			// removed, leaving "ann ".
			if(getText().toString().trim().length() - tokenStart > 0){
				Editable editText = getText().replace(tokenStart, getText().toString().length(), "");
				Spannable updatedText = new SpannableStringBuilder(editText);
				setSpannableText(updatedText);
			}
			storeUserSelection(user);
			// A contact is chipped unless its name is an e-mail and it has no id, so bare address
			// rows are stored but get no chip.
			if(!EngageUtils.isValidEmail(user.name) || (user.id != null && user.id.length() != 0)){
				appendUser(user.name + " ", user);
			}
			setFilter("");
			if(((ContactsAdapter)this.getAdapter()).contactFilter != null)
				((ContactsAdapter)this.getAdapter()).contactFilter.filtered = false;
		}
		refreshAdapter();
		addTextChangedListener(textWatcher);
	}

    /**
     * Callers cast the adapter to ContactsAdapter, so any adapter passed here must be one, or
     * those casts throw ClassCastException.
     */
    public <T extends ListAdapter & Filterable> void setContactsAdapter(T adapter,ArrayList<UserProfile> users){
		projectMode = false;
		super.setAdapter(adapter);		
		this.users = users;
	}
	
	protected void storeProjectSelection(MediaAlbum project) {
		EngageCache.selectedProjects.put(project.id, project.name);
	}
	
	protected void saveUser(UserProfile user) {
		ColleagueCache.getInstance();
		ColleagueCache.storeColleague(user);
	}

	/**
	 * Looks the colleague up by e-mail; onTextChanged treats a null result as an unknown address
	 * and builds an offline profile.
	 */
	protected UserProfile findUserByName(String email) {
		ColleagueCache.getInstance();
		return ColleagueCache.getColleagueByEmail(email);
	}
	
	/**
	 * Chips the text between the end of the last chip and the typed space. With a null sequence
	 * (from onFocusChanged) it uses the live text and cursor: blank text clears both selection
	 * maps; otherwise it takes the space-collapsing branch and returns. With a sequence, end is
	 * the offset just past the typed space, so start = end - 1 is that space.
	 */
	public void updateSpans(CharSequence sequence, int end, Object object){
		
		String currentText = null;
		int start;
		boolean checkingSpaces = false;
		if(sequence == null){
			sequence = getText();
			start = getSelectionEnd();
			if(start < 1)
				start = 1;
			currentText = getText().toString();
			if(TextUtils.isEmpty(currentText.trim())){
				EngageCache.selectedUsers.clear();
				EngageCache.selectedProjects.clear();
				refreshAdapter();
				return;
			}
			checkingSpaces = true;
		}else{
			currentText = sequence.toString();
			start = end - 1;
		}
		// walk back from the cursor to the nearest comma, or to the start of the text
		int lastStartOffset = start - 1;
		while (true) {
			if(lastStartOffset < 0){
				lastStartOffset = 0;
				break;
			}
			// Stops on a comma, so a comma-separated entry starts right after it; with no comma
			// the scan clamps to 0.
			if(Character.valueOf(currentText.charAt(lastStartOffset)) == ',')
				break;
			lastStartOffset--;
		}
		// Edits go to this copy, which reaches the view only through setSpannableText at the end.
		SpannableStringBuilder updatedText = new SpannableStringBuilder(sequence);
		String userText = "";	
		boolean addedspace = false;
		boolean hasStartedTyping = false;
		
		// A cursor before the end means editing mid-text; then only spans before lastStartOffset
		// count, so chips after the cursor are ignored.
		if(getSelectionEnd() < currentText.length())
			hasStartedTyping = true;
		
		ClickableSpan[] existingSpans = null;
		
		if(hasStartedTyping)
			existingSpans = updatedText.getSpans(0, lastStartOffset , ClickableSpan.class);
		else
			existingSpans = updatedText.getSpans(0, updatedText.length() , ClickableSpan.class);
		
		if(existingSpans.length > 0){
			int lastSpanIndex = existingSpans.length - 1;
			int lastSpanEnd = updatedText.getSpanEnd(existingSpans[lastSpanIndex]);
			ClickableSpan firstSpan = existingSpans[0];
			lastSpanEnd = 0;
			// Takes the largest span end rather than trusting the array order, so the new token
			// starts after the rightmost chip found.
			for (int i = 0; i < existingSpans.length; i++) {
				int nextSpanEnd = updatedText.getSpanEnd(existingSpans[i]);
				if(lastSpanEnd < nextSpanEnd)
					lastSpanEnd = nextSpanEnd;
			}
			// Separates the new chip from the previous one. For "ann bob " with a chip over 0 to 3
			// and end 8, a space is inserted at 3, making lastSpanEnd 4 and start 8 so both still
			// point at the same characters of the copy; a comma is simply stepped over.
			if(lastSpanEnd < currentText.length()){
				if(Character.valueOf(currentText.charAt(lastSpanEnd)) != ','){
					updatedText.insert(lastSpanEnd, " ");
					lastSpanEnd++;
					start ++;
					addedspace = true;
				}else{
					lastSpanEnd++;
				}
			}
			lastStartOffset = lastSpanEnd;
		}
		if(start > -1 && lastStartOffset > -1){
			
			if(checkingSpaces){
				
				ClickableSpan[] spans = null;
				
				// After an inserted space both bounds shift back one, so the range still covers
				// the original characters.
				if(addedspace)
					spans = updatedText.getSpans(lastStartOffset - 1, start - 1, ClickableSpan.class);
				else
					spans = updatedText.getSpans(lastStartOffset, start, ClickableSpan.class);
				
				// With no chip in the range, the loose text between the last chip and the cursor
				// collapses to one space.
				if(spans.length <=0){
					if(start > lastStartOffset)
						updatedText.replace(lastStartOffset, start, " "); 
				}
				return;
			}else{
				// Continues only when the token is at least one character long; with
				// lastStartOffset 4 and start 8, |3 - 8| = 5 passes.
				if(Math.abs((lastStartOffset - 1) - start) > 1){
					
					if(addedspace){
						userText = currentText.substring(lastStartOffset - 1, start - 1);
					}else{
						// In the mid-text editing case the whole text becomes the chip label.
						if(hasStartedTyping){
							userText = currentText;
						}else{
							userText = currentText.substring(lastStartOffset, start);
						}
					} 
					
					// A whitespace-only token is replaced by one space instead of becoming a chip.
					if(userText.trim().length() == 0){
						updatedText.replace(lastStartOffset, start + 1 , " ");
					}else{
						// A label ending in a space is re-read one position to the left, which
						// drops that trailing space.
						if(userText.charAt(userText.length() - 1) == ' ' && lastStartOffset - 1 >= 0 && start - 1 >= 0 ){
							userText = currentText.substring(lastStartOffset - 1, start - 1);								
						}								
						ClickableSpan span = null;
						boolean userSpanAdded = false;
						if(object instanceof UserProfile){
							UserProfile userProfile = (UserProfile) object;
							// A contact gets a chip only when its department holds a valid e-mail
							// or it has a non-empty id. The ImageSpan draws the chip and the
							// UserSpan over the same range carries the profile;
							// SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of both
							// spans.
							if((userProfile.department != null && EngageUtils.isValidEmail(userProfile.department)) || (userProfile.id != null && userProfile.id.length() != 0 )){
								BitmapDrawable chipDrawable = createChip(userText);
								chipDrawable.setBounds(0 , 0, chipDrawable.getIntrinsicWidth(), chipDrawable.getIntrinsicHeight());
								updatedText.setSpan(new ImageSpan(chipDrawable), lastStartOffset, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								// LinkMovementMethod is what lets ClickableSpans in a TextView
								// receive clicks.
								setMovementMethod(LinkMovementMethod.getInstance());
								lastSpanStart = lastStartOffset;
								span = new UserSpan(userProfile);
								updatedText.setSpan(span, lastStartOffset, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								userSpanAdded = true;
							}
						}
						// Otherwise a named MediaAlbum becomes a project chip; any other object
						// gets no chip and its token text is deleted.
						if(!userSpanAdded){
							if(object instanceof MediaAlbum && ((MediaAlbum) object).name != null){
								MediaAlbum album = (MediaAlbum) object;
								BitmapDrawable chipDrawable = createChip(userText);
								chipDrawable.setBounds(0 , 0, chipDrawable.getIntrinsicWidth(), chipDrawable.getIntrinsicHeight());
								updatedText.setSpan(new ImageSpan(chipDrawable), lastStartOffset, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								setMovementMethod(LinkMovementMethod.getInstance());
								lastSpanStart = lastStartOffset;
								span = new ProjectSpan(album);
								updatedText.setSpan(span, lastStartOffset, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}else{				
								currentText = getText().toString().replace(userText,"");
								updatedText.replace(lastStartOffset, start, "");	
							}
						}
					}
				}
			}
			// Applying the copy also recomputes tokenStart from the chips it now contains.
			setSpannableText(updatedText);
			suppressTextChanges = false;
		}
	}

	/**
	 * Renders a chip label into a bitmap: white text on chip_bg_color for direct messages or any
	 * theme type other than 6, black on white otherwise, with a close icon on the right. The
	 * layout's background must be a GradientDrawable or the cast throws.
	 */
	private BitmapDrawable createChip(String text) {
		TextView textview = (TextView) inflater.inflate(R.layout.textview, null);
		textview.setText(text);
		if(directMessage || EngageApp.getThemeType() != 6){
			textview.setTextColor(context.getResources().getColor(ColorResources.white));
			textview.setCompoundDrawablesWithIntrinsicBounds(null ,null, context.getResources().getDrawable(R.drawable.close_coworker), null);
			((GradientDrawable)textview.getBackground()).setColor(context.getResources().getColor(ColorResources.chip_bg_color));
		}else{
			textview.setTextColor(context.getResources().getColor(ColorResources.black));
			textview.setCompoundDrawablesWithIntrinsicBounds(null ,null, context.getResources().getDrawable(R.drawable.close_coworker), null);
			((GradientDrawable)textview.getBackground()).setColor(context.getResources().getColor(ColorResources.white));
		}
		return (BitmapDrawable) FileUtility.captureViewAsDrawable(context.getResources(), textview) ;
	}

	/**
	 * Routes filtering to the adapter's own filter and does nothing while the adapter or its
	 * filter is null.
	 */
	private void setFilter(String text) {
		Filter filter;
		if(projectMode){
			if(getAdapter() == null || ((ContactListAdapter)getAdapter()).filter == null)
				return;
			filter = ((ContactListAdapter)getAdapter()).filter;
		}else{
			if(getAdapter() == null || ((ContactsAdapter)getAdapter()).contactFilter == null)
				return;
			filter = ((ContactsAdapter)getAdapter()).contactFilter;
		}
		filter.filter(text);
	}

    /**
     * Appends text at the end and, when the character before the resolved end is a space, chips
     * the token and stores the project. Appending "Team " ends with a space, so it is chipped at
     * once. Returns the new plain text.
     */
    public String appendProject(CharSequence text, MediaAlbum project){
	    SpannableStringBuilder s = new SpannableStringBuilder(getText());  
	    s.append(text);
	    setSpannableText(s);
	    String newText = s.toString().toString();
		if(!suppressTextChanges && lengthThreshold < newText.length() && !TextUtils.isEmpty(newText.trim())){
			int end = 1;
			if(replacing){
				end = newText.length();
			}else{
				end = getSelectionEnd();
			}
			// A selection at 0 or unset falls back to the whole length, so the last appended
			// character is the one checked.
			int selectionEnd = getSelectionEnd();
			if(selectionEnd <= 0)
				end = newText.length();
			
			if(end < 1)
				end = 1;
			String lastTyped = Character.toString(newText.charAt(end - 1));
			if(lastTyped.equals(" ")){
				// The flag stays set through updateSpans so the text it sets does not start
				// another chip pass.
				suppressTextChanges = true;
				updateSpans(getText(), end, project);
				storeProjectSelection(project);
				suppressTextChanges = false;
			}
		}
	   	return newText;
    }

    /**
     * Same flow as appendProject, but stores the pick in selectedUsers keyed by the profile's
     * department.
     */
    public String appendUser(CharSequence text, UserProfile object){
	    SpannableStringBuilder s = new SpannableStringBuilder(getText());  
	    s.append(text);
	    setSpannableText(s);
	    String newText = s.toString().toString();
		if(!suppressTextChanges && lengthThreshold < newText.length() && !TextUtils.isEmpty(newText.trim())){
			int end = 1;
			if(replacing){
				end = newText.length();
			}else{
				end = getSelectionEnd();
			}
			int selectionEnd = getSelectionEnd();
			if(selectionEnd <= 0)
				end = newText.length();
			
			if(end < 1)
				end = 1;
			String lastTyped = Character.toString(newText.charAt(end - 1));
			if(lastTyped.equals(" ")){
				suppressTextChanges = true;
				updateSpans(getText(), end, object);
				storeUserSelection(object);
				suppressTextChanges = false;
			}
		}
	   	return newText;
    }

	@SuppressWarnings("unchecked")
	protected void removeSelectedEntry(String entry) {
		// Iterates a clone so removeSelection can change the live map during the loop without a
		// ConcurrentModificationException; every key whose value equals the trimmed entry is
		// removed, duplicates included.
		HashMap<String, String> selected = (HashMap<String, String>) getSeletcedUserHashMap().clone();
		for (Map.Entry<String, String> item : selected.entrySet()) {
			if(entry.trim().equals(item.getValue()))
				removeSelection(item.getKey());
		}
		if(((ContactsAdapter)this.getAdapter()).contactFilter != null)
			((ContactsAdapter)this.getAdapter()).contactFilter.filtered = false;
		// Refreshes the list, clears the filter, and puts the cursor at the end so typing resumes
		// after the chips.
		refreshAdapter();
		setFilter("");
		refreshAdapter();
		setCursorVisible(true);
		setSelection(getText().length());
	}
	    
    /**
     * Pushes the list filtered through EngageUtils to the adapter of the current mode; nothing
     * happens while no adapter is set.
     */
    public void refreshAdapter(){
    	if(projectMode){
    		ArrayList<MediaAlbum> newProjects = EngageUtils.filterUnregistered(projects);
    		if(this.getAdapter() != null)
    			((ContactListAdapter)this.getAdapter()).setItems(newProjects);
    	}else{
    		ArrayList<UserProfile> newList = EngageUtils.collectUniqueItems(users);
    		if(this.getAdapter() != null)
    			((ContactsAdapter)this.getAdapter()).updateItems(newList);
    	}
    }
    
	/**
	 * Keyed by department, which holds the e-mail address for profiles built from a typed address.
	 */
	protected void storeUserSelection(UserProfile user) {
		EngageCache.selectedUsers.put(user.department,user.name);
	}

	protected void removeSelection(String key){
		if(projectMode){
			EngageCache.selectedProjects.remove(key);	
		}else{
			EngageCache.selectedUsers.remove(key);
		}
	}

	protected HashMap<String, String> getSeletcedUserHashMap() {
		if(projectMode)
			return EngageCache.selectedProjects;
		return EngageCache.selectedUsers;
	}

	@Override
	public boolean onDown(MotionEvent e) {		
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	/**
	 * Runs before super on both gaining and losing focus, so loose text after the chips is tidied
	 * or the maps cleared when the field is blank.
	 */
	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		updateSpans(null, 0, null);
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

	/**
	 * Hardware Enter is consumed here; a newline from the soft keyboard is stripped in
	 * afterTextChanged instead.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if (keyCode == KeyEvent.KEYCODE_ENTER) { 
			// swallow the enter key
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A long press is treated like a tap so it can open the same delete dialog.
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		onSingleTapUp(e);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	/**
	 * A cursor strictly inside the text, or at 0 while user chips exist, is moved to the end so
	 * typing always happens after the chips; super is not called.
	 */
	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {		
		if((getText().toString().trim() != null || getText().toString().trim().length() != 0)
				&& ((selStart != 0 && selStart < getText().length() && selEnd != 0 && selEnd < getText().length())||(selStart == 0 && selEnd == 0 && hasUserSpans()))){
			setCursorVisible(true);
			setSelection(getText().length());
		}
	}
	@Override
	public void onShowPress(MotionEvent e) {		
	}
	
	/**
	 * Maps the touch point to a text offset, walks back to a word or chip, and opens the delete
	 * dialog when a chip covers that offset. Empty text returns false.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent event) {
	    if(getText().toString().trim() == null || getText().toString().length() == 0 ){	    
	    	return false ;
	    }
	    else{
		    float x = event.getX();
		    float y = event.getY();
		
		    int wordstart = findWordStart(offsetForPoint(this, x, y));
		    
		    ClickableSpan span = spanAtOffset(wordstart);
		    if (span != null) 
		    	showDeleteDialog(span);
		    return true ;
	    }
	}

	/**
	 * The one item "Delete" sits at index 0 and calls removeSpan, with any exception printed;
	 * cancelling puts the cursor back at the end.
	 */
	private void showDeleteDialog(final ClickableSpan span) {
		
		String[] deleteLink = {"Delete"};
		AlertDialog.Builder dialogBuilder = new  AlertDialog.Builder(context);
		// The cast follows projectMode, so the span must be a ProjectSpan in project mode and a
		// UserSpan otherwise.
		dialogBuilder.setTitle(projectMode ? ((ProjectSpan)span).project.name : ((UserSpan)span).user.name);
		dialogBuilder.setItems(deleteLink, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					try {
						removeSpan(span);						
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				default:
					break;
				}
				dialog.dismiss() ;
			}
		}) ;
		
		dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				setCursorVisible(true);
				setSelection(getText().length());
			}
		});
		dialogBuilder.create().show() ;
	}

	/**
	 * Requests focus, feeds the gesture detector and puts the cursor at the trimmed length, so
	 * "ann " leaves it at 3. super is never called, so TextView's own touch handling, including
	 * the movement method, is skipped.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(!isFocused()){
			requestFocus();
		}
		
		if(getText().toString().trim() != null || getText().toString().trim().length() != 0 )
			gestureDetector.onTouchEvent(event);		
		setCursorVisible(true);
		setSelection(getText().toString().trim().length());
		return false;
	}
	
	/**
	 * A start of -1 clears the text and user selections; otherwise [start, end) is removed only
	 * when start lies inside the text and end is past it, with the watcher detached.
	 */
	private void deleteRange(int start, int end) {
		if(start == -1)
		{
			setText("");
			EngageCache.selectedUsers.clear();
			refreshAdapter();
		}
		else if (start < getText().length() && end > start) {
			// Temporarily disable text watcher
			removeTextChangedListener(textWatcher);

			Editable editText = getText().replace(start, end, "");
			Spannable updatedText = new SpannableStringBuilder(editText);
			setSpannableText(updatedText);
			// Re-enable text watcher
			addTextChangedListener(textWatcher);

		}
	}
	
	/**
	 * Deletes a chip plus the one separator after it. For a chip over 0 to 3 in "ann bob", offsets
	 * 0 to 4 go, leaving "bob"; when the chip ends the text, spanEnd + 1 is out of range, the
	 * probe fails and only the chip range is removed.
	 */
	private void removeSpan(ClickableSpan span) {
		int spanStart = spanStart(span);
		int spanEnd = spanEnd(span);
		removingSpan = true;
		suppressTextChanges  = true;
		SpannableStringBuilder currentText = new SpannableStringBuilder(getText());
		String selectedEntry = "";
		// Projects are matched by id and users by name against the values of the selection map.
		selectedEntry = projectMode ? ((ProjectSpan)span).project.id : ((UserSpan)span).user.name;
		
		removeSelectedEntry(selectedEntry) ;
		boolean isValidSpan = true;
		try {
			currentText.subSequence(Math.min(spanStart, spanEnd + 1), Math.max(spanStart, spanEnd + 1)).toString();
		} catch (Exception e) {
			isValidSpan = false;
		}
		currentText.replace(Math.min(spanStart, isValidSpan ? spanEnd + 1 : spanEnd), Math.max(spanStart, isValidSpan ? spanEnd + 1 : spanEnd),"");
		// The watcher is detached so removing the chip text is not read as a backspace.
		removeTextChangedListener(textWatcher);
		setSpannableText(currentText);
		addTextChangedListener(textWatcher);
		
		if(projectMode){
			ProjectSpan[] spans = currentText.getSpans(0 , currentText.length() , ProjectSpan.class);
			if(spans.length > 0){
				ProjectSpan lastSpan = spans[spans.length - 1];
				// lastSpanStart is the trimmed length minus the last chip's name length, which
				// holds when that chip ends the text.
				lastSpanStart = currentText.toString().trim().length() - lastSpan.project.name.length();
			}
		}else{
			UserSpan[] spans = currentText.getSpans(0 , currentText.length() , UserSpan.class);
			if(spans.length > 0){
				UserSpan lastSpan = spans[spans.length - 1];
				lastSpanStart = currentText.toString().trim().length() - lastSpan.user.name.length();
			}
		}
		
		removingSpan = false;
		suppressTextChanges  = false;
	}

	/**
	 * Role "M" gets the moderate wording. The dialog cannot be cancelled, so OK is the only way
	 * out, and it deletes the typed range through deleteRange.
	 */
	public void showNotAuthorizedDialog(final int start, final int end) {
		
		String message = context.getString(StringResourceIds.error_not_authorized_to_invite);
		if(Engage.inviteRole.equalsIgnoreCase("M"))
			message = context.getString(StringResourceIds.error_not_authorized_to_invite_moderate);
		
		android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(context, R.style.customMaterialDialogNoTiitle);
		dialogBuilder.setMessage(message);
		dialogBuilder.setCancelable(false);
		dialogBuilder.setPositiveButton(context.getString(StringResourceIds.ok), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				deleteRange(start, end );
			}
		});
		
		dialogBuilder.create().show() ;
	}
	
	/**
	 * A tap past the last non-space character returns its offset unchanged. Otherwise the scan
	 * moves left over spaces not covered by a chip and stops at the first non-space character or
	 * chip; it returns -1 when only uncovered spaces lie to the left.
	 */
	private int findWordStart(int offset) {
		Editable e = getText();
	
	    int docEnd = e.length();
	    // ignore trailing spaces
	    for (int p = docEnd-1; p >= 0 && e.charAt(p) == ' '; p--) {
	        docEnd--;
	    }
	
	    if (offset >= docEnd) {
	        return offset;
	    }
	
	    e = getText();
	    int p;
	    for (p = offset; p >= 0 && charIndexIfNotSpace(e, p) == -1 && spanAtOffset(p) == null; p--) {
	    }
	
	    return p;
	}

	/**
	 * Returns the position for a non-space character and -1 for a space.
	 */
	private int charIndexIfNotSpace(Editable text,int pos) {
	    int c = text.charAt(pos);
	    return c == ' ' ? -1 : pos;
	}

	/**
	 * Both ends count as inside, so an offset just after a chip still selects it; the first match
	 * in array order wins.
	 */
	private ClickableSpan spanAtOffset(int offset) 
	{
	    Spannable s = getSpannable();
	    ClickableSpan[] spans = s.getSpans(0,this.getText().length(),ClickableSpan.class);
	    for (int i = 0; i < spans.length; i++){
	        ClickableSpan span = spans[i];
	        int start = spanStart(span);
	        int end = spanEnd(span);
	        if (offset >= start && offset <= end) 
	            return span;
	    }
	
	    return null;
	}

	private int spanStart(ClickableSpan span){
	    Spannable s = getSpannable();
	    return s.getSpanStart(span);
	}
	
	private int spanEnd(ClickableSpan span){
	    Spannable s = getSpannable();
	    return s.getSpanEnd(span);
	}
	
	/**
	 * Converts a view x into layout x by removing left padding, clamping into the content width
	 * and adding the horizontal scroll.
	 */
	private float clampX(TextView widget,float x){
	    x = Math.max(0, x - widget.getTotalPaddingLeft());
	    x = Math.min(widget.getWidth() - widget.getTotalPaddingRight()-1, x);
	    x += widget.getScrollX();
	    return x;
	}
	
	/**
	 * Same clamping vertically, then asks the layout which line holds that y.
	 */
	private int lineForY(TextView widget,float y) {
	    y = Math.max(0, y - widget.getTotalPaddingTop());
	    y = Math.min(widget.getHeight() - widget.getTotalPaddingBottom()-1, y);
	    y += widget.getScrollY();
	    return widget.getLayout().getLineForVertical((int)y);
	}
	
	private int offsetForX(TextView widget,int line,float x){
	    x = clampX(widget,x);
	    return widget.getLayout().getOffsetForHorizontal(line, x);
	}
	
	/**
	 * Returns -1 before layout exists; otherwise it resolves the line from y and the offset on it
	 * from x.
	 */
	public int offsetForPoint(TextView widget,float x,float y){
	    Layout l = widget.getLayout();
	    if (l == null) return -1;
	    int line = lineForY(widget,y);
	    return offsetForX(widget,line,x);
	}
	
	private boolean hasUserSpans() {
		ClickableSpan[] spans = getSpannable().getSpans(0,this.getText().length(),UserSpan.class);
		return spans.length > 0 ;
	}
	
	/**
	 * Clamps the -1 reported with no selection to 0.
	 */
	private int[] getSelectionStartAndEnd(){
	    int selStart = getSelectionStart() ;
	    if(selStart < 0){
	        selStart =  0;
	        }
	    int selEnd = getSelectionEnd() ;
	    if(selEnd < 0){
	        selEnd = 0 ;
	    }
	    return (new int [] {selStart,selEnd}) ;
	}

	public Spannable getSpannable() {
	    return getText() ;
	}
	
	/**
	 * Delegates to MultiAutoCompleteTextView, which swaps the current token for the picked item's
	 * text before the item click listener runs; selectItem then removes text after tokenStart.
	 */
	@Override
	protected void replaceText(CharSequence text) {
	    super.replaceText(text);
	}
	
	public void setIsDirectMessage(boolean isDirectMessage) {
			this.directMessage = isDirectMessage;	
	}

	/**
	 * In invite mode an unknown e-mail address becomes an invitee chip only when the user may
	 * invite (see onTextChanged); otherwise it becomes an offline chip without the check.
	 */
	public void setInviteMode(boolean inviteMode) {
		this.allowOfflineUsers = inviteMode;
	}

	/**
	 * Re-reads the chips in the current text (tokenStart, cursor) after the text was set from
	 * outside, without running the text watcher on it.
	 */
	public void refreshChips() {
		removeTextChangedListener(textWatcher);
		setSpannableText(new SpannableStringBuilder(getText()));
		addTextChangedListener(textWatcher);
	}
	
	/**
	 * Every rewrite of the text goes through here. It resets the flags, turns blank text into "",
	 * moves the cursor to the end, and sets tokenStart to the sum of trimmed chip names plus one
	 * each: chips "ann" and "bob" give 8. With no chips, tokenStart is 0 and the mode's selection
	 * map is cleared.
	 */
	public void setSpannableText(Spannable spannable){
		resetFlags();
		this.setText(spannable);
		setCursorVisible(true);
		if(TextUtils.isEmpty(getText().toString().trim()) ){
			setText("");
		}
		setSelection(getText().toString().length());
		if(projectMode){			
			ProjectSpan[] spans = spannable.getSpans(0 , spannable.length(), ProjectSpan.class);			
			if(spans.length == 0){
				tokenStart = 0;
				if(spannable.length() == 0)
					setSelection(tokenStart);
				EngageCache.selectedProjects.clear();
				refreshAdapter();
				return;
			}
			int start = 0 ;
			for (int i = 0; i < spans.length; i++) {
				start += spans[i].project.name.toString().trim().length() + 1;
			}
			tokenStart = start;
		}else{			
			UserSpan[] spans = spannable.getSpans(0 , spannable.length(), UserSpan.class);			
			if(spans.length == 0){
				tokenStart = 0;
				if(spannable.length() == 0)
					setSelection(tokenStart);
				EngageCache.selectedUsers.clear();
				refreshAdapter();
				return;
			}
			int start = 0 ;
			for (int i = 0; i < spans.length; i++) {
				start += spans[i].user.name.toString().trim().length() + 1;
			}
			tokenStart = start;
		}
		
	}
	
	public void resetFlags(){
		replacing = false;
		suppressTextChanges = false;
	}
	
	/**
	 * Collects the project of each ProjectSpan in the text, in span array order.
	 */
	public ArrayList<MediaAlbum> getSelectedProject() {
		ArrayList<MediaAlbum> list = new ArrayList<MediaAlbum>();
		int len =0;
		ProjectSpan[] spans = getSpannable().getSpans(0,this.getText().length(),ProjectSpan.class);
		for (int i = 0; i < spans.length; i++){
			ProjectSpan span = spans[i];
			len = span.project.name.toString().length();
			list.add(span.project);
		}
		return list ;
	}

	/**
	 * Returns the user of each chip, plus an offline profile built from the last word typed after
	 * the chips when that word is an e-mail address.
	 */
	public ArrayList<UserProfile> getSelectedUsers() {
		ArrayList<UserProfile> list = new ArrayList<UserProfile>();
		int len =0;
		UserSpan[] spans = getSpannable().getSpans(0,this.getText().length(),UserSpan.class);
		for (int i = 0; i < spans.length; i++){
			UserSpan span = spans[i];
			len = len + span.user.name.toString().length() + 1;
			list.add(span.user);
		}
		// len is each chip name plus one separator. Chips "ann" and "bob" give 4 + 4 = 8, and
		// text past that offset is read as a typed address.
		// text typed after the last chip is added as an offline user when it is an e-mail address
		if(len != getText().toString().trim().length() && len < getText().toString().length()){
			// Only the last space-separated word after len is tested as an address.
			String strLastEmail = getText().toString().substring(len).trim();
			if(strLastEmail.contains(" "))
				strLastEmail = strLastEmail.substring(strLastEmail.lastIndexOf(" ")).trim();
			if(EngageUtils.isValidEmail(strLastEmail)){
				// AppConstants.invalidIndexB drops by one per call, so each generated offline
				// profile gets a different id string.
				UserProfile userProfile = new UserProfile(""+ AppConstants.invalidIndexB--, strLastEmail);
				userProfile.department = strLastEmail ;
				userProfile.presenceCode = 2;
				userProfile.presenceStatus = "Offline";
				userProfile.namePrefix = "";
				list.add(userProfile);
			}
		}
	return list ;
	}
	
	/**
	 * Drawn transparent with no underline so only the ImageSpan chip shows; onClick is empty
	 * because deletion runs through the gesture detector.
	 */
	public class ProjectSpan extends ClickableSpan{
		MediaAlbum project;
		
		public ProjectSpan(MediaAlbum project) {
			this.project = project ;
		}
		
		@Override
		public void onClick(View widget) {
		}
		
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.TRANSPARENT);
			ds.setUnderlineText(false);
		}

	}
	
	/**
	 * Same invisible-span role as ProjectSpan, carrying the UserProfile for getSelectedUsers and
	 * the delete dialog.
	 */
	public class UserSpan extends ClickableSpan{		
		UserProfile user;		
		public UserSpan(UserProfile user) {
			this.user = user;
		}
		
		@Override
		public void onClick(View widget) {
		}
		
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.TRANSPARENT);
			ds.setUnderlineText(false);
		}

	}

	private TextWatcher textWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
			int length = s.length() ;
			// strip a trailing newline
			if(length != 0 && s.subSequence(length - 1, length).toString().equals("\n")){
				// The newline is removed with the watcher detached, and the flag keeps the
				// deletion branch below from running on this pass.
				newlineEntered = true;
				removeTextChangedListener(textWatcher);
				s.replace(length - 1, length, "") ;
				addTextChangedListener(textWatcher);
			}else{
				newlineEntered = false;
			}
			lastSelectionEnd = getSelectionEnd() ;
			// Deletion branch: the text got shorter through user input, not through a chip removal
			// or an internal edit.
			if (!newlineEntered && !removingSpan && getText().toString().length() < previousText.length() && !suppressTextChanges) {
				String string = "";
				try {
					// Recovers the deleted text, e.g. previousText "ann bob", lastSpanStart 4,
					// previousSelectionStart 7 gives "bob"; a failing substring leaves it empty so
					// nothing further happens.
					if(lastSpanStart != -1)
						string = previousText.substring(lastSpanStart, previousSelectionStart);
					else
						string = previousText;
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if(string.trim().length() == 0){
					string = string.replace(" ","");
				}
				if(!TextUtils.isEmpty(string.trim())){
					int selectionStart = getSelectionEnd();
					if (selectionStart != -1) {
						// Only text up to the cursor is examined, and on the no-match path only
						// that part is kept.
						Spannable currentText = new SpannableStringBuilder(getText().subSequence(0, selectionStart));
						boolean isSpanFound = false;
						if(projectMode){
							ProjectSpan[] spans = currentText.getSpans(0 , currentText.length(), ProjectSpan.class);
							if(spans.length > 0){
								for (ProjectSpan span : spans) {
									// A case-insensitive match with a chip name before the cursor
									// calls removeSpan on the last chip in that range.
									if(string.trim().equalsIgnoreCase(span.project.name)){
										isSpanFound = true;
										removeSpan(spans[spans.length - 1]);
										break;
									}
								}
							}
						}else{							
							UserSpan[] spans = currentText.getSpans(0 , currentText.length(), UserSpan.class);
							if(spans.length > 0){
								for (UserSpan span : spans) {
									if(string.trim().equalsIgnoreCase(span.user.name)){
										isSpanFound = true;
										removeSpan(spans[spans.length - 1]);
										break;
									}
								}
							}
						
						}
						if(!isSpanFound){
							try {
							removeTextChangedListener(textWatcher) ;
							setSpannableText(currentText);
							addTextChangedListener(textWatcher);
							} catch (Exception e) {
								
							}
						}
					}
				}
			}
		}

	public void beforeTextChanged(CharSequence s, int start, int count,
		int after) {
	        // Snapshot for afterTextChanged, which compares lengths to detect deletions.
	        previousSelectionStart = getSelectionStart();
	        previousText = s.toString();
	}

	// identify spans
	public void onTextChanged(CharSequence s, int start, int before,
		int count) {
			String originalCharSeq = s.toString();
			String theString = originalCharSeq;
			boolean doNothing = false;
			// With slashSeparates, a trailing "/" is read as a space so it ends a token like a
			// typed space does.
			if(originalCharSeq.endsWith("/") && slashSeparates){
				theString = originalCharSeq.replace("/", " ");			
				doNothing = true ;
			}else if(slashSeparates){
				doNothing = false;
			}else{
				doNothing = true;
			}
			if (!suppressTextChanges &&	lengthThreshold < theString.length() && !TextUtils.isEmpty(theString.trim())) {
				int end = 1;
				if(replacing){
					end = theString.length();
				}else{
					end = getSelectionEnd();
				}
				if(end <  1)
					end = 1;
				
				String text = Character.toString(theString.charAt(end - 1));
				// Example: tokenStart 4 and text "ann bo" filter on "bo"; a tokenStart past the
				// text filters on "".
				if(useSubstringFromOffset){
					String filterText = theString;
					if(tokenStart != -1) {
						if(tokenStart < theString.length())
							filterText = theString.substring(tokenStart);
						else
							filterText = "";
					}
					setFilter(filterText);
				}else{
					setFilter(text);
				}

				// Chip creation starts only when the character before end is a space and the text
				// ends with a space.
				if (!text.equals(" ") || !theString.endsWith(" "))
					return;
				if(tokenStart == -1 && !getText().toString().equals(theString))
					return;
				
				String textToBeSpanned = theString;
				
        		// Keeps the last word of the unchipped tail: tokenStart 4 with "ann joe sam "
        		// gives "sam".
        		if(tokenStart != -1 && tokenStart < theString.length()){
        			textToBeSpanned = theString.substring(tokenStart);
        			if(textToBeSpanned.trim().contains(" "))
        				textToBeSpanned = textToBeSpanned.trim().substring(textToBeSpanned.trim().lastIndexOf(" ")).trim();        			
        		}	
				
        		if(!directMessage && !projectMode && doNothing){
        			if(EngageUtils.isValidEmail(textToBeSpanned)){
        				suppressTextChanges  = true ;
        				UserProfile user = findUserByName(textToBeSpanned.trim());
        				if(user == null){
        					// In invite mode, when invites are not allowed and the role is not
        					// "A", the dialog is shown and the address is not chipped.
        					if(allowOfflineUsers && !Engage.inviteAllowed && !Engage.inviteRole.equalsIgnoreCase("A")){
        						showNotAuthorizedDialog(tokenStart , end);
        						return ;
        					}
    	    				// An unknown address becomes an offline profile whose department holds
    	    				// the address, which is also its key in selectedUsers.
    	    				user = new UserProfile(""+ AppConstants.invalidIndexB--, textToBeSpanned.trim());
    	    				user.department = textToBeSpanned.trim() ; 
    	    				user.presenceCode = 2;
    	    				user.presenceStatus = "Offline";
    	    				user.namePrefix = "";
        					try 
        					{
        					// The typed token becomes the name plus a space; when end equals
        					// tokenStart the character just before tokenStart is dropped instead.
        					if(end  > tokenStart ){
        						Editable selectedText = getText().replace(tokenStart, end, user.name+ " ");
        						Spannable updatedSpan = new SpannableStringBuilder(selectedText);
        						setSpannableText(updatedSpan);
        						if(replacing){
        							end = theString.length();
        						}else{
        							end = getSelectionEnd();
        						}
        						if(end < 1)	end = 1; 
        					}
        					else if (end == tokenStart && !getText().toString().trim().equals(textToBeSpanned.trim())){
        						Editable selectedText = getText().replace(tokenStart - 1 , end, "");
        						Spannable updatedSpan = new SpannableStringBuilder(selectedText);
        						setSpannableText(updatedSpan);
        						if(replacing){
        							end = theString.length();
        						}else{
        							end = getSelectionEnd();
        						}
        						if(end < 1) end = 1; 
        					}
        					} catch (Exception e) {
        					}
        					
        					// Storing the profile lets later e-mail lookups find it through
        					// findUserByName.
        					saveUser(user);
        					try 
        					{
        					updateSpans(s, end , user);
        					} catch (Exception e) {
        					}
        					return;
        				}
        				// Known colleague: the token is replaced with its name while detached, and
        				// replacing makes end the full replaced length so updateSpans chips the
        				// token ending there.
        				removeTextChangedListener(textWatcher);
        				if(end  > tokenStart ){
        					Editable selectedText = getText().replace(tokenStart, end, user.name+ " ");
        					Spannable updatedSpan = new SpannableStringBuilder(selectedText);
        					setSpannableText(updatedSpan);
        					replacing = true;
        					end = 1; 
        					if(replacing){
        						end = selectedText.length();
        					}else{
        						end = getSelectionEnd();
        					}
        					if(end < 1)	end = 1; 
        				}
        				else if (end == tokenStart ){
        					Editable selectedText = getText().replace(tokenStart - 1 , end, "");
        					Spannable updatedSpan = new SpannableStringBuilder(selectedText);
        					setSpannableText(updatedSpan);
        					replacing = true;
        					end = 1; 
        					if(replacing){
        						end = selectedText.length();
        					}else{
        						end = getSelectionEnd();
        					}
        					if(end < 1)	end = 1; 
        				}
        				try {
        					updateSpans(s, end, user);
        				} catch (Exception e) {
        				}
        				replacing = false ;
        				addTextChangedListener(textWatcher);
        				return;
        			}
        			// Text that is not an address is not chipped; the span from tokenStart to end
        			// is replaced with one space.
        			if(tokenStart != -1){
        				if(tokenStart >= getText().length() || end <= tokenStart)
        					return;
        				removeTextChangedListener(textWatcher);
        				Editable selectedText = getText().replace(tokenStart, end, " ");
        				setSpannableText(new SpannableStringBuilder(selectedText));
        				addTextChangedListener(textWatcher);
        				return;
        			}
        		}else if(tokenStart != -1){
        			if(doNothing && tokenStart < getText().length() && end > tokenStart ){						
        				suppressTextChanges = true;
        				removeTextChangedListener(textWatcher);
        				Editable selectedText = getText().replace(tokenStart, end, " ");
        				setSpannableText(new SpannableStringBuilder(selectedText));
        				addTextChangedListener(textWatcher);
        				suppressTextChanges = false;
        			}
        			return;
        		}
        		// Reached only with tokenStart at -1: the field and user selections are cleared.
        		setText("");
        		EngageCache.selectedUsers.clear();
        		refreshAdapter();
			} 
	}
	};

public void setImeNextEnabled(boolean imeNextEnabled){
		this.imeNextEnabled =imeNextEnabled;
	}

/**
 * When the action bits share any bit with IME_ACTION_NEXT, they are cleared with XOR and replaced
 * by NEXT or DONE per imeNextEnabled. IME_FLAG_NO_ENTER_ACTION, set in init, is removed so the
 * keyboard shows that action.
 */
@Override
public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
	InputConnection connection = super.onCreateInputConnection(outAttrs);
    int imeActions = outAttrs.imeOptions & EditorInfo.IME_MASK_ACTION;
    if ((imeActions & EditorInfo.IME_ACTION_NEXT) != 0) {
        // clear the existing action
        outAttrs.imeOptions ^= imeActions;
        // set NEXT or DONE depending on imeNextEnabled
        if(imeNextEnabled){
            outAttrs.imeOptions |= EditorInfo.IME_ACTION_NEXT;
        }else{
            outAttrs.imeOptions |= EditorInfo.IME_ACTION_DONE;                                     
        }
    }
    if ((outAttrs.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
    }
    return connection;
}

/**
 * Splits on single spaces: in "ann bo" with cursor 6 the token starts at 4, and findTokenEnd
 * returns the next space or the text length.
 */
public class SpaceTokenizer implements Tokenizer {

    public int findTokenStart(CharSequence text, int cursor) {
        int i = cursor;

        while (i > 0 && text.charAt(i - 1) != ' ') {
            i--;
        }
        while (i < cursor && text.charAt(i) == ' ') {
            i++;
        }

        return i;
    }

    public int findTokenEnd(CharSequence text, int cursor) {
        int i = cursor;
        int len = text.length();

        while (i < len) {
            if (text.charAt(i) == ' ') {
                return i;
            } else {
                i++;
            }
        }

        return len;
    }

    /**
     * After the trimming loop, i is 0 or follows a non-space, so the result is the text with one
     * space appended, keeping any spans when the text is Spanned.
     */
    public CharSequence terminateToken(CharSequence text) {
        int i = text.length();

        while (i > 0 && text.charAt(i - 1) == ' ') {
            i--;
        }

        if (i > 0 && text.charAt(i - 1) == ' ') {
            return text.subSequence(0, text.length() - 1);
        } else {
            if (text instanceof Spanned) {
                SpannableString sp = new SpannableString(text + " ");
                TextUtils.copySpansFrom((Spanned) text,
                        0, text.length(),
                        Object.class, sp, 0);
                return sp;
            } else {
                return text + " ";
            }
        }
    }
}


}
