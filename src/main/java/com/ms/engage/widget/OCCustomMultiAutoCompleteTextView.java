/*
 * Turns text in an EditText into chips. Each picked user, project album or office location is
 * drawn as a rendered bubble by an ImageSpan, and a UserChipSpan or LocationChipSpan over the same
 * range carries the model. Typing flows through textWatcher: it filters the active adapter with
 * the text after lastChipIndex, resolves a word closed by a space into a chip, and on deletion
 * removes a whole chip. List clicks enter through the handle*Click methods and appendChip, and
 * every selection is mirrored into EngageCache's static selection maps. Programmatic edits detach
 * the watcher and go through setSpannableText, which resets the guard flags and recomputes
 * lastChipIndex.
 */
package com.ms.engage.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import com.ms.engage.Engage;
import com.ms.engage.EngageApp;
import com.ms.engage.R;
import com.ms.engage.callback.RefreshCallback;
import com.ms.engage.invitecontacts.ContactsExpandableAdapter;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.UserProfile;
import com.ms.engage.model2.OfficeLocationModelLite;
import com.ms.engage.ui.ContactListAdapter2;
import com.ms.engage.ui.ContactListAdapter3;
import com.ms.engage.ui.LocationAdapter2;
import com.ms.engage.ui.ProjectAdapter;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.FileUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.chat.Record;

/**
 * Listens for gestures itself: onTouchEvent feeds every touch to gestureDetector, so taps and long
 * presses on a chip can remove it or open a delete dialog instead of moving the caret.
 */
public class OCCustomMultiAutoCompleteTextView extends EditText implements
		GestureDetector.OnGestureListener {
	/**
	 * Kept from init and used for inflating chip views, reading resources and building dialogs.
	 */
	private Context context;

	/**
	 * Replaced by the set*Adapter methods. setChipAdapter and setProjectAdapter copy the given
	 * elements into this list, while setUserAdapter keeps the caller's list object itself.
	 */
	private ArrayList<Record> models = new ArrayList<Record>();

    /**
     * Only one of these adapters is expected per screen. setFilter, removeSelection and the
     * addSelected* methods pick the first non-null adapter in the order invite, user, project, and
     * fall back to chipAdapter in setFilter.
     */
    private ContactListAdapter3		userExpandableAdapter;
	private ContactsExpandableAdapter inviteAdapter;
	private ProjectAdapter projectAdapter;
	private LocationAdapter2 locationAdapter;
	/**
	 * The full location list. setFilter hands it back to locationAdapter before each query.
	 */
	private ArrayList<OfficeLocationModelLite> locations;
	private ContactListAdapter2 chipAdapter;
	
	/**
	 * Selects the direct-message branch of onTextChanged, the chip colours in createChipDrawable,
	 * and tap-to-remove in onSingleTapUp.
	 */
	private boolean isDirectMessage = false;
	public boolean slashSeparated = false;
	/**
	 * Read only through chipOnSpace, which is checked only in the direct-message branch. So
	 * setting this stops a typed space from closing a token only in direct-message mode.
	 */
	public boolean suppressSpanning = false;
	/**
	 * Switches chip lookup, removal and bookkeeping from UserChipSpan and the user/project maps to
	 * LocationChipSpan and selectedLocationMap.
	 */
	private boolean isLocation = false;
	/**
	 * When an unknown but valid address is typed, the not-authorized dialog is shown instead of
	 * adding an offline user. This happens only while the app is not in offline mode and the role
	 * is not "A".
	 */
	public boolean offlineAllowed = false;
	/** Set by screens that invite: an unknown address then asks for the invite right as with offlineAllowed. */
	public boolean showInviteErrorDialogFlag = false;

	/**
	 * Built in init with this view as listener. It only sees events passed through onTouchEvent.
	 */
	private GestureDetector gestureDetector;
	public LayoutInflater inflater;
	/**
	 * Re-entrancy guards. updatingText makes onTextChanged and the deletion check skip
	 * programmatic edits. replacingText makes the caret offset come from the text length.
	 * removingSpan marks a chip removal in progress. tracking lets beforeTextChanged snapshot the
	 * text.
	 */
	public boolean replacingText = false, updatingText = false,
			removingSpan = false, tracking = true;

	/**
	 * selectionStartBeforeChange is the caret before the last tracked edit. onTextChanged ignores
	 * text no longer than minTextLength.
	 */
	public int selectionStartBeforeChange = 0, minTextLength = 0;
	/**
	 * Chooses between IME_ACTION_NEXT and IME_ACTION_DONE in onCreateInputConnection.
	 */
	private boolean nextActionEnabled;
	/**
	 * Snapshot from beforeTextChanged. afterTextChanged compares its length with the new text to
	 * detect a deletion.
	 */
	private String previousText = "";
	/**
	 * lastChipIndex is the offset where free text after the chips begins, and -1 means no boundary
	 * is known. setSpannableText recomputes it from chip name lengths. lastSelectionEnd holds the
	 * caret after each change.
	 */
	public int lastChipIndex = 0, lastSelectionEnd;
	/**
	 * Start offset of the most recent chip. afterTextChanged slices the deleted token from
	 * previousText starting here.
	 */
	private int lastSpanStart = 0;
	boolean newlineRemoved = false;
	/**
	 * True only while setSpannableText calls setText. setFilter then queries the location,
	 * direct-message or fallback chip adapter with an empty string.
	 */
	private boolean settingText = false;

	/**
	 * Notified whenever the number of selections may have changed, and when the text becomes
	 * empty.
	 */
	private RefreshCallback countChangeListener;

	public OCCustomMultiAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	public OCCustomMultiAutoCompleteTextView(Context context) {
		super(context);
		this.init(context);
	}

	public OCCustomMultiAutoCompleteTextView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(context);
	}

	/**
	 * Shared by all three constructors. It registers textWatcher before the input type is set, so
	 * every later text change passes through it.
	 */
	public void init(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.addTextChangedListener(this.textWatcher);

		// Email keyboard, multi-line, with no suggestions, so the IME does not rewrite chip text.
		this.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
				| InputType.TYPE_TEXT_FLAG_MULTI_LINE
				| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		this.setSingleLine(false);
		// IME_FLAG_NO_ENTER_ACTION is set here, but onCreateInputConnection clears it from the
		// outgoing EditorInfo.
		this.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION
				| EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		this.setHorizontallyScrolling(false);

		gestureDetector = new GestureDetector(context, this);

		// Consuming the long click blocks the default text selection. Chip long presses arrive
		// instead through gestureDetector's onLongPress.
		this.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View vw) {
				return true;
			}
		});

	}

	/**
	 * Called at the start of setSpannableText, so any flag left set by an interrupted edit is
	 * cleared before the text is replaced.
	 */
	public void resetState() {
		replacingText = false;
		updatingText = false;
		tracking = true;
	}

	/**
	 * Used for direct-message screens. refresh() on this adapter is how the chip list learns of
	 * selection changes.
	 */
	public void setChipAdapter(ContactListAdapter2 adapter, ArrayList<? extends Record> newModels) {
		models.clear();
        models.addAll(newModels);
		chipAdapter = adapter;
	}

    /**
     * A List of MediaAlbum is accepted because the models list holds Record elements, whose status
     * 1 marks an album throughout this class.
     */
    public void setProjectAdapter(ProjectAdapter adapter, List<MediaAlbum> newModels) {
		models.clear();
        models.addAll(newModels);

        projectAdapter = adapter;
	}

	/**
	 * Stores the list by reference. setFilter restores it into the adapter before each query.
	 */
	public void setLocationAdapter(LocationAdapter2 adapter, ArrayList<OfficeLocationModelLite> newLocations) {
		locationAdapter = adapter;
		locations = newLocations;
	}
	
	/**
	 * Unlike the other setters, this assigns the given list to models, so later changes to either
	 * side are shared.
	 */
	public void setUserAdapter(ContactListAdapter3 adptr, ArrayList<Record> working) {
		models = working;
		userExpandableAdapter = adptr;
	}

	public void setIsLocation(boolean isLocation) {
		this.isLocation = isLocation;
	}

	public void setOfflineAllowed(boolean offline) {
		offlineAllowed = offline;
	}

	/** In slash-separated mode a trailing "/" ends an entry as a space does. */
	public void setSlashSeparatedModelMode(boolean slashSeparatedMode) {
		slashSeparated = slashSeparatedMode;
	}

	private TextWatcher textWatcher = new TextWatcher() {

		// Runs after every change that reaches the watcher. It strips an unwanted newline first,
		// then, if the text shrank through the user's own edit, checks whether a chip was just cut
		// into.
		@Override
		public void afterTextChanged(Editable editable) {

			// Only the last character is examined. A newline anywhere else, or extra blank
			// characters after the first removal, stays.
			int len = editable.length();
			if(len != 0){
				
				// strip a trailing newline or whitespace-only input
				if (editable.subSequence(len - 1, len)
						.toString().equals("\n" ) || editable.toString().trim().length() == 0) {
					// The watcher is detached around the replace so the removal does not re-enter
					// this method. newlineRemoved then blocks the deletion check below for this
					// pass.
					newlineRemoved = true;
					removeTextChangedListener(textWatcher);
					editable.replace(len - 1, len, "");
					addTextChangedListener(textWatcher);
				}else{
					newlineRemoved = false;
				}
				
			}
			else{
				newlineRemoved = false;
			}

			// Recorded after a newline may have been stripped, so it reflects the final caret.
			lastSelectionEnd = getSelectionEnd();
			
			String token = "";
			// This is a user deletion only when no newline was stripped, no chip removal or
			// programmatic update is running, and the text is shorter than the snapshot.
			if (!newlineRemoved && !removingSpan && getText().toString().length() < previousText
					.length() && !updatingText) {
				try {
					// The deleted token runs from the latest chip start to the caret before the
					// edit. Example: previousText "Ann Bob " with lastSpanStart 4 and caret 8
					// gives "Bob ". Bad indexes throw, and the token stays empty.
					token = lastSpanStart != -1 ? previousText.substring(
							lastSpanStart, selectionStartBeforeChange)
							: previousText;
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// A token of spaces only collapses to "", so the check below skips all chip work
				// for it.
				if (token.trim().length() == 0)
					token = token.replace(" ", "");

				if (!TextUtils.isEmpty(token.trim())) {

					int selectionEnd = OCCustomMultiAutoCompleteTextView.this.getSelectionEnd();

					// Caret at the very start: the adapter's filter is reset to show everything.
					if (selectionEnd == 0) {
						setFilter("");
					}

					if (selectionEnd != -1) {
						// Only the text up to the caret is kept. It is searched for chips here
						// and, if no chip matches, written back below.
						SpannableStringBuilder s = new SpannableStringBuilder(
								getText().subSequence(0, selectionEnd));
						boolean chipFound = false;
						if (isLocation) {
							LocationChipSpan[] spans = s.getSpans(0,
									s.length(), LocationChipSpan.class);
							if (spans.length > 0) {
								for (LocationChipSpan span : spans) {
									// Matched against the office name, ignoring case and
									// surrounding whitespace.
									String key = span.location.getOfficeName();
									if (token.trim().equalsIgnoreCase(
											key.trim())) {
										removeLocationChip(spans[spans.length - 1]);
										chipFound = true;
										break;
									}
								}
							}
						} else {
							UserChipSpan[] spans = s.getSpans(0, s.length(),
									UserChipSpan.class);

							if (spans.length > 0) {
								for (UserChipSpan span : spans) {
									// Status 0 is read as a UserProfile and status 1 as a
									// MediaAlbum. Any other status yields "", which matches no
									// non-empty token.
									String key = span.model.status == 0 ? ((UserProfile) span.model).name
											: span.model.status == 1 ? ((MediaAlbum) span.model).name
											: "";
									if (token.trim().equalsIgnoreCase(
											key.trim())) {
										removeUserChip(spans[spans.length - 1]);
										chipFound = true;
										break;
									}
								}
							}
						}

						// No chip name matched the deleted token, so the text is rewritten as its
						// prefix up to the caret. Anything after the caret is dropped, and
						// setSpannableText recomputes lastChipIndex.
						if (!chipFound) {
							try {
								removeTextChangedListener(textWatcher);
								setSpannableText(s);
								addTextChangedListener(textWatcher);
							} catch (Exception e) {
							}
						}
					}
				}

			}

		}

		@Override
		public void beforeTextChanged(CharSequence text, int start, int count,
				int after) {
			// Skipped while tracking is false, so the previous snapshot survives an edit made in
			// that state.
			if (tracking) {
				selectionStartBeforeChange = getSelectionStart();
				previousText = text.toString();
			}
		}

		@Override
		public void onTextChanged(CharSequence text, int start, int before,
				int count) {
			// Both are set to 0 or 1 below and only compared with 0.
			int chipOnSpace, regularEntry;

			String s = text.toString();
			// chipOnSpace 0 means the space must not create a chip; regularEntry 0 sends it through the
			// direct-message branch. A trailing "/" counts as a separator in direct-message or
			// slash-separated mode, but it becomes a space only in the local copy s.
			if ((s.endsWith("/") && isDirectMessage)
					|| (s.endsWith("/") && slashSeparated)) {
				// Every "/" in the local copy becomes a space, not just the trailing one. The
				// editor text itself keeps its slashes.
				s = s.replace("/", " ");
				chipOnSpace = 1;
				regularEntry = 1;
			} else if (slashSeparated) {
				chipOnSpace = 0;
				regularEntry = 0;
			} else {
				if (suppressSpanning)
					chipOnSpace = 0;
				else
					chipOnSpace = 1;
				regularEntry = 1;
			}

			// Work happens only for user input longer than minTextLength that is not all blanks.
			if(!updatingText && minTextLength < s.length()
					&& !TextUtils.isEmpty(s.trim())){
				
				// Caret position, or the text length when a replacement has just been written.
				// Clamped to at least 1 so charAt(spaceWasJustAdded - 1) below points at a real
				// character.
				int spaceWasJustAdded = replacingText ? s.length() : getSelectionEnd();

				if (spaceWasJustAdded < 1)
					spaceWasJustAdded = 1;

				String lastTyped = "";
				try {
					// The character just before the caret. It stays "" if the index is past the
					// end.
					lastTyped = Character.toString(s.charAt(spaceWasJustAdded - 1));
				} catch (Exception ex) {
				}

				// The filter query is the free text after the last chip. Example: "Ann Bo" with
				// lastChipIndex 4 filters on "Bo". An index past the end gives "".
				String newText = s;
				if (lastChipIndex != -1) {
					newText = lastChipIndex < s.length() ? s
							.substring(lastChipIndex) : "";
				}

				Log.d("CustomTextView",
						"onTextChanged: lastChipIndex is filter---" + newText);
				setFilter(newText);

				// a typed space closes the current token and may turn it into a chip
				if (lastTyped.equals(" ") && s.endsWith(" ")) {

					// Taken as a snapshot, because lastChipIndex can be changed by the
					// setSpannableText calls below.
					int chipIndex = lastChipIndex;
					// With no chip boundary, processing stops when the local copy differs from the
					// editor text, as after the slash-to-space swap.
					if (chipIndex == -1
							&& !getText().toString().equals(s)) {
						return;
					}

					String enteredText = s;
					if (chipIndex != -1
							&& chipIndex < s.length()) {
						enteredText = s.substring(chipIndex);

						if (enteredText.trim().contains(" ")) {
							enteredText = enteredText.trim().substring(
									enteredText.trim().lastIndexOf(" "))
									.trim();
						}
					}

					// Direct-message and slash-separated input is handled here and always returns.
					// Everything else falls through to the general path below.
					if (isDirectMessage || regularEntry == 0) {
						if (chipOnSpace == 0) {
							return;
						}

						// Cleared before validation so the edits made by the invalid-entry
						// handling are not skipped.
						updatingText = false;
						tracking = true;

						// An entry that is not a valid address is dropped. With a known boundary,
						// the range chipIndex to the caret becomes one space. Without one, all
						// text and user selections are cleared.
						if (!EngageUtils.isValidEmail(enteredText)) {

							if (chipIndex != -1) {
								// Replacement happens only when there is something to drop, the
								// boundary lies inside the text, and the caret is past it.
								// Otherwise the text is left as typed.
								if (enteredText.trim().length() != 0
										&& chipIndex < getText().length()
										&& spaceWasJustAdded > chipIndex) {
									updatingText = true;

									removeTextChangedListener(textWatcher);
									Editable ss = getText().replace(chipIndex,
											spaceWasJustAdded, " ");

									setSpannableText(new SpannableStringBuilder(ss));
									addTextChangedListener(textWatcher);
									updatingText = false;
								}
							} else {
								setText("");
								EngageCache.selectedUserMap.clear();
								if (chipAdapter != null) {
									chipAdapter.refresh();
									setFilter("");
								}
								onChipsChanged();
							}
							return;
						}

						// Set before the lookup so text writes made while building the chip do not
						// re-run this logic.
						updatingText = true;

						// Lookup is by e-mail address only. A null result means no known colleague
						// has it.
						UserProfile user = getUser(enteredText.trim());

						if (user != null) {
							removeTextChangedListener(textWatcher);
							if (spaceWasJustAdded > chipIndex) {
								Editable ss = getText().replace(chipIndex,
										spaceWasJustAdded, user.name + " ");

								setSpannableText(new SpannableStringBuilder(ss));

								// replacingText makes the chip end at the new text length rather
								// than at a caret that setText has moved.
								replacingText = true;

								if (replacingText)
									spaceWasJustAdded = ss.length();
								else
									spaceWasJustAdded = getSelectionEnd();

								if (spaceWasJustAdded < 1)
									spaceWasJustAdded = 1;

							} else if (spaceWasJustAdded == chipIndex
									&& !(getText().toString().trim()
											.equals(enteredText.trim()))) {
								// With the caret exactly at the boundary, the single character
								// before the boundary is deleted instead.
								Editable ss = getText().replace(
										chipIndex - 1, spaceWasJustAdded,
										"");

								setSpannableText(new SpannableStringBuilder(ss));

								replacingText = true;
								if (replacingText)
									spaceWasJustAdded = ss.length();
								else
									spaceWasJustAdded = getSelectionEnd();
								if (spaceWasJustAdded < 1)
									spaceWasJustAdded = 1;
							}

							try {
								// createChip treats spaceWasJustAdded as just past the trailing
								// space and spans the name before it. addSelectedUser then records
								// the address and refreshes the adapter.
								createChip(text, spaceWasJustAdded, user);

								addSelectedUser(user);
								if (inviteAdapter != null) {
									inviteAdapter.notifyDataSetChanged();
									setFilter("");
								} else if (userExpandableAdapter != null) {
                                    userExpandableAdapter.notifyDataSetChanged();
									setFilter("");
								} else if (projectAdapter != null) {
									projectAdapter.notifyDataSetChanged();
									setFilter("");
								}
							} catch (Exception ex) {
							}

							replacingText = false;
						} else {
							// Valid but unknown address in direct messages. With no boundary,
							// everything is cleared. Otherwise the entry becomes one space, under
							// the same range checks as above.
							if (chipIndex == -1) {
								setText("");
								EngageCache.selectedUserMap.clear();
								if (chipAdapter != null) {
									chipAdapter.refresh();
									setFilter("");
								}
								onChipsChanged();
								return;
							}
							if (enteredText.trim().length() == 0
									|| chipIndex >= getText().length()
									|| spaceWasJustAdded <= chipIndex)
								return;

							removeTextChangedListener(textWatcher);
							Editable ss = getText().replace(chipIndex,
									spaceWasJustAdded, " ");

							setSpannableText(new SpannableStringBuilder(ss));
						}

						// Re-attached on each path that detached it. The override of
						// addTextChangedListener removes any earlier registration first, so this
						// never adds a duplicate.
						addTextChangedListener(textWatcher);
						return;
					}

					// General path: an entry that is not a valid address is removed from the text
					// and no chip is made.
					if (!EngageUtils.isValidEmail(enteredText)) {
						postProcessInputText(chipIndex, spaceWasJustAdded,
								enteredText);
						return;
					}

					// Guards the rewrite below. tracking is set so the next user edit is
					// snapshotted again.
					updatingText = true;
					tracking = true;

					UserProfile user = getUser(enteredText.trim());

					// Unknown address. The dialog path returns at once, and postProcessInputText
					// drops the entry only after the user presses OK.
					if (user == null) {
						if ((offlineAllowed || showInviteErrorDialogFlag) && !Engage.isOfflineMode
								&& !(Engage.userRole
										.equalsIgnoreCase("A"))) {
							showNotAuthorizedDialog(chipIndex, spaceWasJustAdded, enteredText);
							return;
						}

						// unknown address: add it as an offline external user
						user = new UserProfile("" + (AppConstants.offlineIdCounter--), enteredText.trim());
						// The address doubles as department because selections and chip lookups
						// key users by department. type 2 and presence "Offline" are what set this
						// entry apart from fetched colleagues.
						user.department = enteredText.trim();
						user.type = 2;
						user.presenceText = "Offline";
						user.namePrefix = "";

						// Stored in the colleague cache, so a later getUser with the same address
						// finds this profile instead of creating another.
						storeUser(user);
						try {
							// Same text rewrite as for a known user. Here the caret is taken from
							// the local copy s when replacingText is set.
							if (spaceWasJustAdded > chipIndex) {
								Editable ss = getText().replace(chipIndex,
										spaceWasJustAdded, user.name + " ");

								setSpannableText(new SpannableStringBuilder(ss));

								if (replacingText)
									spaceWasJustAdded = s.length();
								else
									spaceWasJustAdded = getSelectionEnd();

								if (spaceWasJustAdded < 1)
									spaceWasJustAdded = 1;

							} else if (spaceWasJustAdded == chipIndex
									&& !(getText().toString().trim()
											.equals(enteredText.trim()))) {
								Editable ss = getText().replace(
										chipIndex - 1, spaceWasJustAdded,
										"");

								setSpannableText(new SpannableStringBuilder(ss));

								if (replacingText)
									spaceWasJustAdded = s.length();
								else
									spaceWasJustAdded = getSelectionEnd();

								if (spaceWasJustAdded < 1)
									spaceWasJustAdded = 1;
							}

							createChip(text, spaceWasJustAdded, user);

							addSelectedUser(user);

							setFilter("");

							// Free text now starts after everything typed, so the next filter
							// query begins empty.
							lastChipIndex = getText().toString().length();
						} catch (Exception ex) {
						}
						return;
					}

					// Known address in the general path: name replacement, chip creation and map
					// update, with the watcher detached throughout.
					removeTextChangedListener(textWatcher);
					if (spaceWasJustAdded > chipIndex) {
						Editable ss = getText().replace(chipIndex,
								spaceWasJustAdded, user.name + " ");

						setSpannableText(new SpannableStringBuilder(ss));

						if (replacingText)
							spaceWasJustAdded = s.length();
						else
							spaceWasJustAdded = getSelectionEnd();

						if (spaceWasJustAdded < 1)
							spaceWasJustAdded = 1;

					} else if (spaceWasJustAdded == chipIndex
							&& !(getText().toString().trim()
									.equals(enteredText.trim()))) {
						Editable ss = getText().replace(
								chipIndex - 1, spaceWasJustAdded,
								"");

						setSpannableText(new SpannableStringBuilder(ss));

						if (replacingText)
							spaceWasJustAdded = s.length();
						else
							spaceWasJustAdded = getSelectionEnd();
						if (spaceWasJustAdded < 1)
							spaceWasJustAdded = 1;
					}

					try {
						createChip(text, spaceWasJustAdded, user);

						addSelectedUser(user);
						// Moved to the end so later filter queries see only text typed after this
						// chip.
						lastChipIndex = getText().toString().length();
						if (inviteAdapter != null) {
							inviteAdapter.notifyDataSetChanged();
							setFilter("");
						} else if (userExpandableAdapter != null) {
                            userExpandableAdapter.notifyDataSetChanged();
							setFilter("");
						} else if (projectAdapter != null) {
							projectAdapter.notifyDataSetChanged();
							setFilter("");
						}
					} catch (Exception ex) {
					}

					addTextChangedListener(textWatcher);
				}
			}
		}
	};

	/**
	 * Called after selections are cleared or chips removed. It does nothing here, but a subclass
	 * can override it to react to chip changes.
	 */
	public void onChipsChanged() {

	}

    /**
     * Finds the chip for a model by identity field rather than by reference. Users match on
     * department, their address, ignoring case, and albums match on key. The first match wins, and
     * a null model or other status gives null.
     */
    public UserChipSpan findUserChip(Record model) {

		if (model != null && model.status == 0) {
			UserChipSpan chip = null;

			UserProfile profile = (UserProfile) model;
			UserChipSpan[] spans = getSpannable().getSpans(0,
					getText().length(), UserChipSpan.class);
			for (int i = 0; i < spans.length; i++) {
				UserChipSpan span = spans[i];
				String key = span.model.status == 0 ? ((UserProfile) span.model).department
						: "";

				if (key != null && key.length() > 0
						&& key.equalsIgnoreCase(profile.department)) {
					chip = span;
					break;
				}
			}
			return chip;
		} else if (model != null && model.status == 1) {
			UserChipSpan chip = null;

			MediaAlbum album = (MediaAlbum) model;
			UserChipSpan[] spans = getSpannable().getSpans(0,
					getText().length(), UserChipSpan.class);
			for (int i = 0; i < spans.length; i++) {
				UserChipSpan span = spans[i];
				String key = span.model.status == 1 ? ((MediaAlbum) span.model).key
						: "";

				if (key != null && key.length() > 0
						&& key.equalsIgnoreCase(album.key)) {
					chip = span;
					break;
				}
			}
			return chip;
		}
		return null;
	}

	/**
	 * Matches on office id, ignoring case. A chip with an empty id never matches.
	 */
	public LocationChipSpan findLocationChip(OfficeLocationModelLite location) {
		if (location != null) {
			LocationChipSpan chip = null;

			LocationChipSpan[] spans = getSpannable()
					.getSpans(0, getText().length(), LocationChipSpan.class);
			for (int i = 0; i < spans.length; i++) {
				LocationChipSpan span = spans[i];
				String key = span.location.getOfficeId();

				if (key.length() > 0
						&& key.equalsIgnoreCase(location.getOfficeId())) {
					chip = span;
					break;
				}
			}
			return chip;
		}

		return null;
	}

	/**
	 * Both ends are inclusive, so the offset right after a chip still selects it. This lets a tap
	 * on the following space hit the chip.
	 */
	private LocationChipSpan findLocationChipAt(int x) {
		LocationChipSpan chip = null;

		LocationChipSpan[] spans = getSpannable().getSpans(
				0, getText().length(), LocationChipSpan.class);
		for (int i = 0; i < spans.length; i++) {
			LocationChipSpan span = spans[i];
			int start = getChipStart(span);
			int end = getChipEnd(span);

			if (x >= start && x <= end) {
				chip = span;
				break;
			}
		}
		return chip;
	}

	private int getChipEnd(ClickableSpan span) {
		Spannable buffer = getSpannable();
		return buffer.getSpanEnd(span);
	}

	private int getChipStart(ClickableSpan span) {
		Spannable buffer = getSpannable();
		return buffer.getSpanStart(span);
	}

	/**
	 * Returns the live editable, so spans read through it reflect the current text.
	 */
	public Spannable getSpannable() {
		return getText();
	}

	/**
	 * Appends display text, normally a name plus a space, and turns it into a chip when the
	 * character before the caret is a space. setSpannableText moves the caret to the end, so the
	 * chip runs from the previous chip to the last character before that space.
	 */
	public String appendChip(CharSequence text, Record model) {
		if (model != null) {
			if (model.status == 0) {
				UserProfile profile = (UserProfile) model;
				SpannableStringBuilder s;
				s = new SpannableStringBuilder(getText());
				s.append(text);

				setSpannableText(s);

				String value = s.toString();

				// Same guard as onTextChanged, so nothing is created while another edit is in
				// progress.
				if (!updatingText && minTextLength < value.length()
						&& !TextUtils.isEmpty(value.trim())) {
					int spaceWasJustAdded = replacingText ? value.length()
							: getSelectionEnd();

					// A caret at or before 0 is replaced by the full length. Example: "" plus "Ann
					// " gives length 4, and createChip with position 4 spans "Ann" over 0 to 3.
					if (getSelectionEnd() <= 0)
						spaceWasJustAdded = value.length();

					if (spaceWasJustAdded < 1)
						spaceWasJustAdded = 1;

					String lastTyped = Character.toString(value
							.charAt(spaceWasJustAdded - 1));
					if (lastTyped.equals(" ")) {
						updatingText = true;
						// updatingText stays set during createChip so its setSpannableText call
						// does not start the typed-entry logic. createChip clears it again when it
						// finishes.
						createChip(getText(), spaceWasJustAdded, profile);
						updatingText = false;
					}
				}

				// Returns the full text after the append, whether or not a chip was made.
				return value;
			} else if (model.status == 1) {
				MediaAlbum album = (MediaAlbum) model;
				SpannableStringBuilder s;
				s = new SpannableStringBuilder(getText());
				s.append(text);

				setSpannableText(s);

				String value = s.toString();

				if (!updatingText && minTextLength < value.length()
						&& !TextUtils.isEmpty(value.trim())) {
					int spaceWasJustAdded = replacingText ? value.length()
							: getSelectionEnd();

					if (getSelectionEnd() <= 0)
						spaceWasJustAdded = value.length();

					if (spaceWasJustAdded < 1)
						spaceWasJustAdded = 1;

					String lastTyped = Character.toString(value
							.charAt(spaceWasJustAdded - 1));
					if (lastTyped.equals(" ")) {
						updatingText = true;
						createChip(getText(), spaceWasJustAdded, album);
						updatingText = false;
					}
				}

				return value;
			}
		}

		return "";
	}
	
	/**
	 * Location counterpart. Unlike the Record version, it returns "" instead of the text when an
	 * update is already in progress.
	 */
	public String appendChip(CharSequence text, OfficeLocationModelLite location) {
		if (location != null) {
			SpannableStringBuilder s;
			s = new SpannableStringBuilder(getText());
			s.append(text);

			setSpannableText(s);

			String value = s.toString();

			if (!updatingText) {
				if (minTextLength < value.length()
						&& !TextUtils.isEmpty(value.trim())) {
					int spaceWasJustAdded = replacingText ? value.length()
							: getSelectionEnd();

					if (getSelectionEnd() <= 0)
						spaceWasJustAdded = value.length();

					if (spaceWasJustAdded < 1)
						spaceWasJustAdded = 1;

					String lastTyped = Character.toString(value.charAt(spaceWasJustAdded - 1));
					if (lastTyped.equals(" ")) {
						updatingText = true;
						createChip(getText(), spaceWasJustAdded, location);
						updatingText = false;
					}
				}

				return value;
			}
		}

		return "";
	}

	/**
	 * Used by onSelectionChanged to decide whether a caret at 0 must be pushed to the end.
	 */
	private boolean hasUserChips() {
		Spannable buffer = getSpannable();
		UserChipSpan[] spans = buffer.getSpans(0, getText().length(),
				UserChipSpan.class);
		return spans.length > 0;
	}

	/**
	 * Rewrites the keyboard action to NEXT or DONE according to nextActionEnabled, and removes the
	 * no-enter flag set in init so the action key shows. A real Enter is still swallowed by
	 * onKeyDown.
	 */
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		InputConnection connection = super.onCreateInputConnection(outAttrs);
		int imeActions = outAttrs.imeOptions
				& EditorInfo.IME_MASK_ACTION;
		if ((imeActions & EditorInfo.IME_ACTION_NEXT) != 0) {
			// XOR with the extracted action bits clears exactly those bits before the new action
			// is ORed in.
			outAttrs.imeOptions ^= imeActions;
			outAttrs.imeOptions |= nextActionEnabled ? EditorInfo.IME_ACTION_NEXT
					: EditorInfo.IME_ACTION_DONE;
		}
		if ((outAttrs.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
			outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
		}
		return connection;
	}

	public void setIsDirectMessage(boolean chat) {
		isDirectMessage = chat;
	}

    /**
     * Toggles the tapped child of the expandable user list. userExpandableAdapter must have been
     * set through setUserAdapter first, since getChild is called without a null check.
     */
    public void onChildUserClick(int groupPosition, int childPosition) {
        Record m = userExpandableAdapter.getChild(groupPosition, childPosition);
        if (m != null) {
            if (m.status == 0) {
                this.removeTextChangedListener(textWatcher);

                UserProfile user = (UserProfile) m;
                // A user is added only with a department that is either a valid address or paired
                // with a non-empty key, and only when not already selected. Anything else removes
                // the user's chip if one exists.
                if (user != null && user.department != null
                        && (EngageUtils.isValidEmail(user.department) || user.key != null && user.key.length() != 0)
                        && EngageCache.selectedUserMap.get(user.department) == null) {

                    // Free text typed after the chips is discarded first. Example: "Ann Bo" with
                    // lastChipIndex 4 gives 6 - 4 = 2 > 0, so "Bo" is removed.
                    if (this.getText().toString().trim().length() - lastChipIndex > 0) {
                        Editable ss = this.getText().replace(lastChipIndex, this.getText().toString().length(),
                                "");

                        this.setSpannableText(new SpannableStringBuilder(ss));
                    }

                    // With exactly one user already selected, the map is updated before the chip
                    // is appended. Otherwise the chip comes first.
                    if (EngageCache.selectedUserMap.size() == 1) {
                        addSelectedUser(user);
                        appendChip(user.name.trim() + " ", user);

                    } else {
                        appendChip(user.name.trim() + " ", user);
                        addSelectedUser(user);
                    }

                    // Set after appendChip's own recomputation, so free text starts right after
                    // the new chip and its space.
                    lastChipIndex = this.getText().toString().length();
                } else {
                    if (this.getText().toString().trim().length() - lastChipIndex > 0) {
                        Editable ss = this.getText().replace(lastChipIndex, this.getText().toString().length(),
                                "");

                        this.setSpannableText(new SpannableStringBuilder(ss));
                    }
                    removeUserChip(findUserChip((Record) user));
                }
                if (userExpandableAdapter != null) {
                    userExpandableAdapter.notifyDataSetChanged();
                    this.setFilter("");
                }
                Log.d("CustomTextView", "handleItemUserClick lastChipIndex ::" + lastChipIndex);
                this.addTextChangedListener(textWatcher);
            } else if (m.status == 1) {
                this.removeTextChangedListener(textWatcher);

                MediaAlbum mediaAlbum = (MediaAlbum) m;
                // Albums are toggled by key in selectedProjectMap, with the same
                // discard-append-record sequence as users.
                if (mediaAlbum != null && EngageCache.selectedProjectMap.get(mediaAlbum.key) == null) {

                    if (this.getText().toString().trim().length() - lastChipIndex > 0) {
                        Editable ss = this.getText().replace(lastChipIndex, this.getText().toString().length(),
                                "");

                        this.setSpannableText(new SpannableStringBuilder(ss));
                    }

                    if (EngageCache.selectedProjectMap.size() == 1) {
                        addSelectedProject(mediaAlbum);
                        appendChip(mediaAlbum.name.trim() + " ", mediaAlbum);
                    } else {
                        appendChip(mediaAlbum.name.trim() + " ", mediaAlbum);
                        addSelectedProject(mediaAlbum);
                    }

                    lastChipIndex = this.getText().toString().length();
                } else {
                    if (this.getText().toString().trim().length() - lastChipIndex > 0) {
                        Editable ss = this.getText().replace(lastChipIndex, this.getText().toString().length(),
                                "");

                        this.setSpannableText(new SpannableStringBuilder(ss));
                    }
                    removeUserChip(findUserChip((Record) mediaAlbum));
                }
                if (userExpandableAdapter != null) {
                    userExpandableAdapter.notifyDataSetChanged();
                    this.setFilter("");
                }

                Log.d("CustomTextView", "handleItemUserClick lastChipIndex ::" + lastChipIndex);
                this.addTextChangedListener(textWatcher);
            }
        }
    }

	/**
	 * Adds or removes a user picked from the direct-message list. Only status 0 models are
	 * handled. Unlike onChildUserClick, the department must be a valid address before a chip is
	 * added.
	 */
	public void handleUserClick(Record model, int mode) {
		if (model != null && model.status == 0) {
			UserProfile userProfile = (UserProfile) model;
			this.removeTextChangedListener(textWatcher);

			if (userProfile.department != null && EngageUtils.isValidEmail(userProfile.department)
					&& EngageCache.selectedUserMap.get(userProfile.department) == null) {

				if (this.getText().toString().trim().length() - lastChipIndex > 0) {

					Editable ss = this.getText().replace(lastChipIndex,
							this.getText().toString().length(), "");

					this.setSpannableText(new SpannableStringBuilder(ss));
				}

				// Mode 0 is single selection: all previous selections and text are cleared before
				// the new chip. lastChipIndex is then left to setSpannableText's recomputation
				// inside appendChip.
				if (mode == 0) {

					EngageCache.selectedUserMap.clear();

					this.setText("");

					appendChip(userProfile.name.trim() + " ", userProfile);
				} else {
					appendChip(userProfile.name.trim() + " ", userProfile);
					lastChipIndex = this.getText().toString().length();
				}

				addSelectedUser(userProfile);

			} else {

				if (this.getText().toString().trim().length() - lastChipIndex > 0) {

					Editable ss = this.getText().replace(lastChipIndex,
							this.getText().toString().length(), "");

					this.setSpannableText(new SpannableStringBuilder(ss));
				}
				// Already selected or not a valid address: the user's chip, if any, is removed,
				// and removeUserChip also drops the selection.
				removeUserChip(findUserChip((Record) userProfile));
			}
	        if (chipAdapter != null) {
	            chipAdapter.refresh();
	            this.setFilter("");
	        }
	        this.addTextChangedListener(textWatcher);
		}
    }

	/**
	 * Album counterpart of handleUserClick. Mode 0 replaces everything, and other modes append. A
	 * null album falls into the removal branch, where findUserChip returns null and nothing is
	 * removed.
	 */
	public void handleProjectClick(MediaAlbum mediaAlbum, int mode) {
		this.removeTextChangedListener(textWatcher);

		if (mediaAlbum != null && EngageCache.selectedProjectMap.get(mediaAlbum.key) == null) {

			if (this.getText().toString().trim().length() - lastChipIndex > 0) {

				Editable ss = this.getText().replace(lastChipIndex,
						this.getText().toString().length(), "");

				this.setSpannableText(new SpannableStringBuilder(ss));
			}

			if (mode == 0) {

				EngageCache.selectedProjectMap.clear();

				this.setText("");

				appendChip(mediaAlbum.name.trim() + " ", mediaAlbum);
				addSelectedProject(mediaAlbum);
			} else if (EngageCache.selectedProjectMap.size() == 1) {
				addSelectedProject(mediaAlbum);
				appendChip(mediaAlbum.name.trim() + " ", mediaAlbum);
			} else {
				appendChip(mediaAlbum.name.trim() + " ", mediaAlbum);
				addSelectedProject(mediaAlbum);
			}

			lastChipIndex = this.getText().toString().length();
		} else {

			if (this.getText().toString().trim().length() - lastChipIndex > 0) {

				Editable ss = this.getText().replace(lastChipIndex,
						this.getText().toString().length(), "");

				this.setSpannableText(new SpannableStringBuilder(ss));
			}
			removeUserChip(findUserChip((Record) mediaAlbum));
		}
		// Project screens are refreshed with refreshSelection rather than notifyDataSetChanged.
		if (projectAdapter != null) {
			this.setFilter("");
			projectAdapter.refreshSelection();
		}
		Log.d("CustomTextView", "handleItemUserClick lastChipIndex ::" + lastChipIndex);
		this.addTextChangedListener(textWatcher);
	}
	
	/**
	 * Location counterpart, keyed by office id in selectedLocationMap, with the same mode 0
	 * single-selection rule.
	 */
	public void handleLocationClick(OfficeLocationModelLite officeLocationModelLite, int mode){
		this.removeTextChangedListener(textWatcher);

		if (officeLocationModelLite != null && EngageCache.selectedLocationMap.get(officeLocationModelLite.getOfficeId()) == null) {

			if (this.getText().toString().trim().length() - lastChipIndex > 0) {

				Editable ss = this.getText().replace(lastChipIndex,
						this.getText().toString().length(), "");

				this.setSpannableText(new SpannableStringBuilder(ss));
			}

			if (mode == 0) {

				EngageCache.selectedLocationMap.clear();

				this.setText("");

				appendChip(officeLocationModelLite.getOfficeName().trim() + " ", officeLocationModelLite);
				addSelectedLocation(officeLocationModelLite);
			} else if (EngageCache.selectedLocationMap.size() == 1) {
				addSelectedLocation(officeLocationModelLite);
				appendChip(officeLocationModelLite.getOfficeName().trim() + " ", officeLocationModelLite);
			} else {
				appendChip(officeLocationModelLite.getOfficeName().trim() + " ", officeLocationModelLite);
				addSelectedLocation(officeLocationModelLite);
			}

			lastChipIndex = this.getText().toString().length();
		} else {

			if (this.getText().toString().trim().length() - lastChipIndex > 0) {

				Editable ss = this.getText().replace(lastChipIndex,
						this.getText().toString().length(), "");

				this.setSpannableText(new SpannableStringBuilder(ss));
			}
			removeLocationChip(findLocationChip(officeLocationModelLite));
		}
		if (locationAdapter != null) {
			this.setFilter("");
			locationAdapter.notifyDataSetChanged();
		}
		Log.d("CustomTextView", "handleItemLocationClick lastChipIndex ::" + lastChipIndex);
		this.addTextChangedListener(textWatcher);
	}

	/**
	 * Explains why an unknown address cannot be added. The moderator message is used for role "M".
	 * The dialog cannot be dismissed without OK, and OK drops the typed entry through
	 * postProcessInputText with the same boundary, caret and token.
	 */
	public void showNotAuthorizedDialog(int x, int y, String token) {

		String errorMsg = context.getString(R.string.error_not_authorized_to_invite);
		if (Engage.userRole.equalsIgnoreCase("M"))
			errorMsg = context.getString(R.string.error_not_authorized_to_invite_moderate);
		
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context,
				R.style.customMaterialDialogNoTiitle);
		builder.setMessage(errorMsg);
		builder.setCancelable(false);
		builder.setPositiveButton(context.getString(R.string.ok),
				(DialogInterface.OnClickListener) (dialog, which) -> {
					dialog.dismiss();

					postProcessInputText(x, y, token);
				});

		builder.create().show();
	}


	/**
	 * Removes a rejected entry. x is the chip boundary and y the caret. With x of -1, all text and
	 * user selections are cleared. Otherwise the range is removed, and anything that is not at the
	 * start keeps one separating space.
	 */
	private void postProcessInputText(final int x, final int y, final String token) {

		if (x == -1) {

			tracking = true;
			setText("");
			EngageCache.selectedUserMap.clear();

			setFilter("");
			onChipsChanged();

			return;
		} else {
			if (token.trim().length() == 0) {

				// Nothing is done when the boundary is past the text or the caret is not after it.
				if (x >= getText().length() || y <= x)
					return;

				updatingText = true;
				tracking = false;

				removeTextChangedListener(textWatcher);

				Editable replacedText = null;

				if (x == 0) {
					// At offset 0 the range vanishes entirely. Otherwise the range from x - 1 to y
					// becomes one space. Example: "Ann bob " with x 4 and y 8 becomes "Ann ".
					replacedText = getText().replace(x, y, "");
				} else {
					replacedText = getText().replace(x - 1, y, " ");
				}
				addTextChangedListener(textWatcher);

				SpannableStringBuilder s;
				s = new SpannableStringBuilder(replacedText);
				setSpannableText(s);

			} else {
				if (x >= getText().length() || y <= x)
					return;

				updatingText = true;
				tracking = true;

				removeTextChangedListener(textWatcher);

				Editable replacedText = null;
				if (x == 0) {
					replacedText = getText().replace(x, y, "");
				} else {
					replacedText = getText().replace(x - 1, y, " ");
				}
				addTextChangedListener(textWatcher);

				SpannableStringBuilder s;
				s = new SpannableStringBuilder(replacedText);
				setSpannableText(s);
			}
		}
		// Free text now starts at the end, so the next query starts empty. This is reached only
		// when no early return was taken.
		lastChipIndex = getText().toString().length();
	}

    /**
     * Spans a chip over the token that ends just before position - 1. With null text, the current
     * text and caret are used, and the method only collapses an unchipped token to a space.
     * Otherwise the built text replaces the editor content through setSpannableText.
     */
    public void createChip(CharSequence text, int position, Record model) {
        if (model != null) {
            if (model.status == 0) {
                UserProfile user = (UserProfile) model;
                int spaceWasJustAdded;
                boolean fromCurrentText;

                String value;
                if (text == null) {
                    text = getText();
                    spaceWasJustAdded = getSelectionEnd();
                    if (spaceWasJustAdded < 1)
                        spaceWasJustAdded = 1;
                    value = getText().toString();

                    // Blank editor text means no chips can exist, so user selections are cleared.
                    if (TextUtils.isEmpty(value.trim())) {
                        EngageCache.selectedUserMap.clear();
                        onChipsChanged();
                        return;
                    }
                    fromCurrentText = true;
                } else {
                    value = text.toString();
                    // Callers pass the offset just past the trailing space, so the chip ends on
                    // the last name character.
                    spaceWasJustAdded = position - 1;
                    fromCurrentText = false;
                }

                // Scans back from the chip end for a comma. None found clamps to 0.
                int lastCommaIndex = spaceWasJustAdded - 1;
                for (; lastCommaIndex >= 0; lastCommaIndex--) {
                    if (value.charAt(lastCommaIndex) == ',') {
                        break;
                    }
                }
                if (lastCommaIndex < 0)
                    lastCommaIndex = 0;

                SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                // When the caret is not at the end, only spans up to the last comma are
                // considered. Otherwise every span counts when finding where earlier chips end.
                ClickableSpan[] chips = ssb.getSpans(0, (this.getSelectionEnd() < value.length()) ? lastCommaIndex : ssb.length(), ClickableSpan.class);

                int startPos = 0;
                boolean spaceAdded = false;
                if (chips.length > 0) {
                    int endPoint = 0;
                    for (int i = 0; i < chips.length; i++) {
                        int temp = ssb.getSpanEnd(chips[i]);
                        if (endPoint < temp)
                            endPoint = temp;
                    }

                    // The new chip starts after the furthest earlier span end. A separating space
                    // is inserted there unless a comma already sits there, and the chip end shifts
                    // by one to match.
                    startPos = endPoint;
                    if (endPoint < value.length()) {
                        if (value.charAt(endPoint) != ',') {
                            ssb.insert(endPoint, " ");
                            spaceAdded = true;
                            startPos = endPoint + 1;
                            spaceWasJustAdded = spaceWasJustAdded + 1;
                        } else {
                            startPos = endPoint + 1;
                        }
                    }
                }

                // Negative offsets, such as position 0 giving -1, abandon chip creation.
                if (spaceWasJustAdded <= -1 || startPos <= -1)
                    return;

                // In current-text mode no chip is made. An unchipped token between startPos and
                // the caret is collapsed to one space in the local builder, which is not written
                // back.
                if (fromCurrentText) {
                    ClickableSpan[] existing = spaceAdded
                            ? ssb.getSpans(startPos - 1, spaceWasJustAdded - 1, ClickableSpan.class)
                            : ssb.getSpans(startPos, spaceWasJustAdded, ClickableSpan.class);
                    if (existing.length <= 0 && spaceWasJustAdded > startPos) {
                        ssb.replace(startPos, spaceWasJustAdded, " ");
                    }
                    return;
                }

                int tokenStart = startPos - 1;
                // Requires at least one character between the token start and end. Example: "Ann "
                // gives end 3 and tokenStart -1, and |-1 - 3| = 4 > 1. An empty entry gives end 0,
                // and |-1 - 0| = 1, so no chip.
                if (Math.abs(tokenStart - spaceWasJustAdded) > 1) {
                    // The token is read from the original string, which lacks the inserted space.
                    // Hence the window starts one earlier when a space was added.
                    String token = spaceAdded ? value.substring(tokenStart, spaceWasJustAdded - 1) : value.substring(startPos, spaceWasJustAdded);
                    if (token.trim().length() == 0) {
                        ssb.replace(startPos, spaceWasJustAdded + 1, " ");
                    } else {
                        if (token.charAt(token.length() - 1) == ' ' && tokenStart >= 0 && spaceWasJustAdded - 1 >= 0) {
                            token = value.substring(tokenStart, spaceWasJustAdded - 1);
                        }

                        // Users need a department that is a valid address or a non-empty key, the
                        // same rule onChildUserClick uses. Otherwise the token text is cut from
                        // the builder.
                        if (user.department != null && (EngageUtils.isValidEmail(user.department) || (user.key != null && user.key.length() != 0))) {
                            BitmapDrawable br = createChipDrawable(token);
                            br.setBounds(0, 0, br.getIntrinsicWidth(), br.getIntrinsicHeight());
                            ImageSpan span = new ImageSpan(br);
                            // The ImageSpan draws the bubble over the characters. The UserChipSpan
                            // on the same range keeps the model for lookups, removal and
                            // lastChipIndex counting.
                            ssb.setSpan(span, startPos, spaceWasJustAdded, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            // LinkMovementMethod is what lets ClickableSpans in a TextView receive
                            // clicks.
                            setMovementMethod(LinkMovementMethod.getInstance());
                            // Recorded so afterTextChanged can slice the token under deletion from
                            // this chip's start.
                            lastSpanStart = startPos;
                            ssb.setSpan(new UserChipSpan(user), startPos, spaceWasJustAdded, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            getText().toString().replace(token, "");
                            ssb.replace(startPos, spaceWasJustAdded, "");
                        }
                    }
                }
                // setSpannableText recomputes lastChipIndex from the chip names and leaves the
                // caret at the end.
                setSpannableText(ssb);
            } else if (model.status == 1) {
                MediaAlbum mediaAlbum = (MediaAlbum) model;
                int spaceWasJustAdded;
                boolean fromCurrentText;

                String value;
                if (text == null) {
                    text = getText();
                    spaceWasJustAdded = getSelectionEnd();
                    if (spaceWasJustAdded < 1)
                        spaceWasJustAdded = 1;
                    value = getText().toString();

                    if (TextUtils.isEmpty(value.trim())) {
                        EngageCache.selectedProjectMap.clear();
                        onChipsChanged();
                        return;
                    }
                    fromCurrentText = true;
                } else {
                    value = text.toString();
                    spaceWasJustAdded = position - 1;
                    fromCurrentText = false;
                }

                int lastCommaIndex = spaceWasJustAdded - 1;
                for (; lastCommaIndex >= 0; lastCommaIndex--) {
                    if (value.charAt(lastCommaIndex) == ',') {
                        break;
                    }
                }
                if (lastCommaIndex < 0)
                    lastCommaIndex = 0;

                SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                ClickableSpan[] chips = ssb.getSpans(0, (this.getSelectionEnd() < value.length()) ? lastCommaIndex : ssb.length(), ClickableSpan.class);

                int startPos = 0;
                boolean spaceAdded = false;
                if (chips.length > 0) {
                    int endPoint = 0;
                    for (int i = 0; i < chips.length; i++) {
                        int temp = ssb.getSpanEnd(chips[i]);
                        if (endPoint < temp)
                            endPoint = temp;
                    }

                    startPos = endPoint;
                    if (endPoint < value.length()) {
                        if (value.charAt(endPoint) != ',') {
                            ssb.insert(endPoint, " ");
                            spaceAdded = true;
                            startPos = endPoint + 1;
                            spaceWasJustAdded = spaceWasJustAdded + 1;
                        } else {
                            startPos = endPoint + 1;
                        }
                    }
                }

                if (spaceWasJustAdded <= -1 || startPos <= -1)
                    return;

                if (fromCurrentText) {
                    ClickableSpan[] existing = spaceAdded
                            ? ssb.getSpans(startPos - 1, spaceWasJustAdded - 1, ClickableSpan.class)
                            : ssb.getSpans(startPos, spaceWasJustAdded, ClickableSpan.class);
                    if (existing.length <= 0 && spaceWasJustAdded > startPos) {
                        ssb.replace(startPos, spaceWasJustAdded, " ");
                    }
                    return;
                }

                int tokenStart = startPos - 1;
                if (Math.abs(tokenStart - spaceWasJustAdded) > 1) {
                    String token = spaceAdded ? value.substring(tokenStart, spaceWasJustAdded - 1) : value.substring(startPos, spaceWasJustAdded);
                    if (token.trim().length() == 0) {
                        ssb.replace(startPos, spaceWasJustAdded + 1, " ");
                    } else {
                        if (token.charAt(token.length() - 1) == ' ' && tokenStart >= 0 && spaceWasJustAdded - 1 >= 0) {
                            token = value.substring(tokenStart, spaceWasJustAdded - 1);
                        }

                        // For albums, any non-empty name qualifies for a chip.
                        if (mediaAlbum.name != null && mediaAlbum.name.length() > 0) {
                            BitmapDrawable br = createChipDrawable(token);
                            br.setBounds(0, 0, br.getIntrinsicWidth(), br.getIntrinsicHeight());
                            ImageSpan span = new ImageSpan(br);
                            ssb.setSpan(span, startPos, spaceWasJustAdded, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            setMovementMethod(LinkMovementMethod.getInstance());
                            lastSpanStart = startPos;
                            ssb.setSpan(new UserChipSpan(mediaAlbum), startPos, spaceWasJustAdded, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            getText().toString().replace(token, "");
                            ssb.replace(startPos, spaceWasJustAdded, "");
                        }
                    }
                }
                setSpannableText(ssb);
            } else {
                return;
            }
            // Clears the guard set by callers such as onTextChanged and appendChip after the text
            // has been rebuilt.
            updatingText = false;
        }
    }
	
	/**
	 * Same algorithm for office locations. A chip is made only when the location has a name and a
	 * non-empty id, and the LocationChipSpan carries the location.
	 */
	public void createChip(CharSequence text, int position, OfficeLocationModelLite location) {
        if (location != null) {
            int spaceWasJustAdded;
            boolean fromCurrentText;

            String value;
            if (text == null) {
                text = getText();
                spaceWasJustAdded = getSelectionEnd();
                if (spaceWasJustAdded < 1)
                    spaceWasJustAdded = 1;
                value = getText().toString();

                if (TextUtils.isEmpty(value.trim())) {
					EngageCache.selectedUserMap.clear();
					onChipsChanged();
					return;
                }
                fromCurrentText = true;
            } else {
                value = text.toString();
                spaceWasJustAdded = position - 1;
                fromCurrentText = false;
            }

            int lastCommaIndex = spaceWasJustAdded - 1;
            for (; lastCommaIndex >= 0; lastCommaIndex--) {
                if (value.charAt(lastCommaIndex) == ',') {
                    break;
                }
            }
            if (lastCommaIndex < 0)
                lastCommaIndex = 0;

            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            ClickableSpan[] chips = ssb.getSpans(0, (this.getSelectionEnd() < value.length()) ? lastCommaIndex : ssb.length(), ClickableSpan.class);

            int startPos = 0;
            boolean spaceAdded = false;
            if (chips.length > 0) {
                int endPoint = 0;
                for (int i = 0; i < chips.length; i++) {
                    int temp = ssb.getSpanEnd(chips[i]);
                    if (endPoint < temp)
                        endPoint = temp;
                }

                startPos = endPoint;
                if (endPoint < value.length()) {
                    if (value.charAt(endPoint) != ',') {
                        ssb.insert(endPoint, " ");
                        spaceAdded = true;
                        startPos = endPoint + 1;
                        spaceWasJustAdded = spaceWasJustAdded + 1;
                    } else {
                        startPos = endPoint + 1;
                    }
                }
            }

            if (spaceWasJustAdded > -1 && startPos > -1) {
                if (fromCurrentText) {
                    ClickableSpan[] existing = spaceAdded
                            ? ssb.getSpans(startPos - 1, spaceWasJustAdded - 1, ClickableSpan.class)
                            : ssb.getSpans(startPos, spaceWasJustAdded, ClickableSpan.class);
                    if (existing.length <= 0 && spaceWasJustAdded > startPos) {
                        ssb.replace(startPos, spaceWasJustAdded, " ");
                    }
                    return;
                }

                int tokenStart = startPos - 1;
                if (Math.abs(tokenStart - spaceWasJustAdded) > 1) {
                    String token = spaceAdded ? value.substring(tokenStart, spaceWasJustAdded - 1) : value.substring(startPos, spaceWasJustAdded);
                    if(token.trim().length() == 0){
                    	ssb.replace(startPos, spaceWasJustAdded + 1, " ");
                    } else {
                        if (token.charAt(token.length() - 1) == ' ' && tokenStart >= 0 && spaceWasJustAdded - 1 >= 0) {
                            token = value.substring(tokenStart, spaceWasJustAdded - 1);
                        }
                        if (location.getOfficeName() != null && location.getOfficeId() != null && location.getOfficeId().length() != 0) {
                            BitmapDrawable br = createChipDrawable(token);
                            br.setBounds(0, 0, br.getIntrinsicWidth(), br.getIntrinsicHeight());
                            ImageSpan span = new ImageSpan(br);
                            ssb.setSpan(span, startPos, spaceWasJustAdded, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            setMovementMethod(LinkMovementMethod.getInstance());
                            lastSpanStart = startPos;
                            ssb.setSpan(new LocationChipSpan(location), startPos, spaceWasJustAdded, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            getText().toString().replace(token, "");
                            ssb.replace(startPos, spaceWasJustAdded, "");
                        }
                    }
                }
                setSpannableText(ssb);
                updatingText = false;
            }
        }
		
	}

	/**
	 * Renders the chip bubble by inflating R.layout.textview with the token and a close icon, then
	 * drawing the view into a bitmap. The layout's background must be a GradientDrawable, because
	 * it is cast and recoloured.
	 */
	private BitmapDrawable createChipDrawable(String data) {

		TextView textView = (TextView) inflater.inflate(
				R.layout.textview, null);
		textView.setText(data);
		// White text on the chip colour for direct messages and for app types other than 6.
		// Otherwise black text on white.
		if (isDirectMessage || EngageApp.getAppType() != 6) {
			textView.setTextColor(context.getResources().getColor(R.color.white));
			textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					context.getResources().getDrawable(R.drawable.close_coworker),
					null);

			GradientDrawable draw = (GradientDrawable) textView.getBackground();
			draw.setColor(context.getResources().getColor(R.color.chip_bg_color));
		} else {
			textView.setTextColor(context.getResources().getColor(R.color.black));
			textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					context.getResources().getDrawable(R.drawable.close_coworker),
					null);

			GradientDrawable draw = (GradientDrawable) textView
					.getBackground();
			draw.setColor(context.getResources().getColor(R.color.white));
		}

		BitmapDrawable bd = (BitmapDrawable) FileUtility.createDrawableFromView(
				context.getResources(), textView);

		return bd;
	}

	/**
	 * The chip watcher stands once: setSpannableText re-attaches it itself, so a caller that detached
	 * it around setSpannableText and adds it back does not register it a second time.
	 */
	@Override
	public void addTextChangedListener(TextWatcher watcher) {
		if (watcher == textWatcher)
			removeTextChangedListener(watcher);
		super.addTextChangedListener(watcher);
	}

	/**
	 * The one path by which programmatic text reaches the editor. Flags are reset, the text is set
	 * with the watcher detached, blank text becomes "", and the caret moves to the end. Selection
	 * maps and lastChipIndex are then brought in line with the chips.
	 */
	public void setSpannableText(Spannable ss) {
		resetState();
		settingText = true;
		removeTextChangedListener(textWatcher);
		setText(ss);
		// Blank content becomes truly empty, so the checks below see length 0.
		if (TextUtils.isEmpty(getText().toString().trim()))
			setText("");
		settingText = false;
		addTextChangedListener(textWatcher);
        showCursor();
		setSelection(getText().toString().length());
		int lastChipCounter = 0;

		// Spans are read from the argument, not the editor, so the count reflects exactly what was
		// passed in.
		if (isLocation) {
			LocationChipSpan[] spans = ss
					.getSpans(0, ss.length(), LocationChipSpan.class);
			// No chips left: free text starts at 0, the selection maps are cleared, and the
			// adapter is refreshed. The count listener is called only when the given text is
			// empty.
			if (spans.length == 0) {
				lastChipIndex = 0;
				
				if(ss.length() == 0){
					setSelection(lastChipIndex);
				}
				
				EngageCache.selectedLocationMap.clear();
				
				if (locationAdapter != null) {
					locationAdapter.notifyDataSetChanged();
					if (TextUtils.isEmpty(getText().toString().trim()))
						setFilter("");
				}

				if (countChangeListener != null && ss.length() == 0){
					countChangeListener.onRefresh();
				}
				
				return;
			}

			for (int i = 0; i < spans.length; i++) {
				LocationChipSpan s = spans[i];
				OfficeLocationModelLite location = s.location;
				String value = location.getOfficeName();

				// Each chip counts as its trimmed name plus one separator. Example: "Ann" and "Bob
				// Lee" give 4 + 8 = 12, the offset after "Ann Bob Lee ".
				lastChipCounter += value.trim().length() + 1;
			}

			lastChipIndex = lastChipCounter;
		} else {
			UserChipSpan[] spans = ss.getSpans(0, ss.length(),
					UserChipSpan.class);

			if (spans.length == 0) {
				lastChipIndex = 0;

				if(ss.length() == 0){
					setSelection(lastChipIndex);
				}

				// In user mode all three maps are cleared, location selections included.
				EngageCache.selectedUserMap.clear();
				EngageCache.selectedProjectMap.clear();
				EngageCache.selectedLocationMap.clear();

				onChipsChanged();

				if (isDirectMessage) {
					if (chipAdapter != null) {
						chipAdapter.refresh();
						if (TextUtils.isEmpty(getText().toString().trim()))
							setFilter("");
					}
				} else {
					if (inviteAdapter != null) {
						inviteAdapter.notifyDataSetChanged();
						if (TextUtils.isEmpty(getText().toString().trim()))
							setFilter("");
					} else if (userExpandableAdapter != null) {
						userExpandableAdapter.notifyDataSetChanged();
						if (TextUtils.isEmpty(getText().toString().trim()))
							setFilter("");
					} else if (projectAdapter != null) {
						projectAdapter.notifyDataSetChanged();
						if (TextUtils.isEmpty(getText().toString().trim()))
							setFilter("");
					}
				}

				if (countChangeListener != null && ss.length() == 0){
					countChangeListener.onRefresh();
				}

				return;
			}

			for (int i = 0; i < spans.length; i++) {
				UserChipSpan s = spans[i];

				String value = s.model.status == 0 ? ((UserProfile) s.model).name
						: s.model.status == 1 ? ((MediaAlbum) s.model).name
						: "";
				lastChipCounter += value.trim().length() + 1;
			}

			lastChipIndex = lastChipCounter;
		}
		Log.d("CustomTextView", "setSpannableText"
				+ "lastChipIndex::" + lastChipIndex);
	}

	/**
	 * Protected so a subclass can change how a typed address resolves to a profile. Returns null
	 * for unknown addresses, which callers treat as a new or offline user.
	 */
	protected UserProfile getUser(String email) {
        ColleagueCache.getInstance();
        return ColleagueCache.getColleagueByEmail(email);
    }
    
    /**
     * Paired with getUser: a stored profile is what a later lookup of the same address returns.
     */
    protected void storeUser(UserProfile profile) {
        ColleagueCache.getInstance();
        ColleagueCache.storeColleague(profile);
    }

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	/**
	 * In direct messages a tap removes the touched chip at once. A chip whose key is "-12" is
	 * kept. On other screens a tap behaves like a long press and opens the chip dialog.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (isDirectMessage) {
			if (getText().toString().trim() == null || getText().toString().length() == 0)
				return false;

			// The result is -1 when there is no layout yet. findChipPosition then keeps it at -1,
			// and no chip is found.
			int touchPosition = getCharOffset(this, e.getX(), e.getY());

			touchPosition = findChipPosition(touchPosition);

			UserChipSpan span = findUserChipAt(touchPosition);
			if (span != null) {
				String key = span.model.status == 0 ? ((UserProfile) span.model).key
						: span.model.status == 1 ? ((MediaAlbum) span.model).key
						: "";

				if (!key.equals("-12"))
					removeUserChip(span);
			}
		} else {
			onLongPress(e);
		}

		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	/**
	 * Turns a touch x into a layout x: padding is removed, the value is clamped to the last
	 * content pixel, and horizontal scroll is added.
	 */
	private float getAdjustedX(TextView widget, float x) {
		// Get the padding of the TextView
		int totalPadding = widget.getTotalPaddingLeft();

		x = Math.max(0, x - totalPadding);
		// Get the boundary
		x = Math.min(widget.getWidth() - widget.getTotalPaddingRight() - 1, x);
		// Add the scrolled amount so we find the right line
		x += widget.getScrollX();
		return x;
	}

	/**
	 * Same clamping for y, then the layout maps the pixel row to a line index.
	 */
	private int getLineForVertical(TextView widget, float y) {
		int totalPadding = widget.getTotalPaddingTop();
		// Get the padding of the TextView
		y = Math.max(0, y - totalPadding);
		// Get the bottom boundary.
		y = Math.min(
				widget.getHeight() - widget.getTotalPaddingBottom() - 1, y);
		// Add the scrolled amount so we find the right line.
		y += widget.getScrollY();
		// Returns the line number of the line containing the vertical pixel y
		return widget.getLayout().getLineForVertical((int) y);
	}

	/**
	 * Offset of the character under a touch point, found by line and then horizontal position.
	 */
	public int getCharOffset(TextView widget, float x, float y) {
		// Get the graphical layout of the text view
		if (widget.getLayout() == null)
			return -1;
		// Return the character offset of the character in the line at the
		// horizontal position of x
		return getOffsetForHorizontal(widget, getLineForVertical(widget, y), x);
	}

	private int getOffsetForHorizontal(TextView widget, int line, float x) {
		// Adjust x to make sure it is on the valid pixels
		x = getAdjustedX(widget, x);
		// Returns the character offset of the character in line at the
		// horizontal position of x
		return widget.getLayout().getOffsetForHorizontal(line, x);
	}

	/**
	 * Snaps a touch offset onto a chip. Offsets at or after the last non-space character are
	 * returned unchanged. Otherwise the offset walks left over spaces until it reaches a non-space
	 * or a chip. Example: "Ann Bob " with chips over 0-3 and 4-7: a tap at 3 stays 3 and hits the
	 * first chip.
	 */
	private int findChipPosition(int x) {
		Editable currentValue = getText();

		// ignore trailing spaces
		int length = currentValue.length();
		// Trailing spaces do not count, so a tap in the blank tail is left as is.
		for (int i = length - 1; i >= 0 && currentValue.charAt(i) == ' '; i--) {
			length--;
		}

        if (x >= length) {
            return x;
        }

        currentValue = getText();

		// walk back over spaces until a chip is reached
		while (x >= 0 && indexIfNotSpace(currentValue, x) == -1 && findUserChipAt(x) == null) {
			x--;
		}
		return x;
	}

	/**
	 * Returns the index itself for a non-space character and -1 for a space.
	 */
	private int indexIfNotSpace(Editable value, int index) {
		char c = value.charAt(index);
		if (c != ' ')
			return index;
		return -1;
	}

	/**
	 * Same inclusive-end rule as findLocationChipAt, so the space right after a chip selects it.
	 */
	private UserChipSpan findUserChipAt(int x) {
		UserChipSpan chip = null;

		UserChipSpan[] spans = getSpannable().getSpans(0,
				getText().length(), UserChipSpan.class);

		for (int i = 0; i < spans.length; i++) {
			UserChipSpan span = spans[i];
			int start = getChipStart(span);
			int end = getChipEnd(span);

			if (x >= start && x <= end) {
				chip = span;
				break;
			}
		}
		return chip;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	/**
	 * Opens the delete dialog for the chip under the press, after snapping to the nearest chip.
	 * Chips with key or office id "-12" are ignored.
	 */
	@Override
	public void onLongPress(MotionEvent e) {

		if (getText().toString().trim() == null || getText().toString().length() == 0)
			return;

		int x = getCharOffset(this, e.getX(), e.getY());

		x = findChipPosition(x);

		if (isLocation) {
			LocationChipSpan span = findLocationChipAt(x);

			if (span != null && !span.location.getOfficeId().equals("-12")) {
				showLocationChipDialog(span);
			}
		} else {
			UserChipSpan span = findUserChipAt(x);

			if (span != null) {
				String key = span.model.status == 0 ? ((UserProfile) span.model).key
						: span.model.status == 1 ? ((MediaAlbum) span.model).key
						: "";

				if (!key.equals("-12")) {
					showUserChipDialog(span);
				}
			}
		}
	}

	public void setCountChangeListener(RefreshCallback fragment) {
		countChangeListener = fragment;
	}

	/**
	 * Deletes a chip and the one character after it when present, then drops its selection.
	 * Example: "Ann Bob " with Bob over 4-7 removes 4-8, leaving "Ann ". For "Ann Bob" with no
	 * trailing space, y + 1 is past the end, so only 4-7 goes.
	 */
	public void removeUserChip(UserChipSpan chip) {
		if (chip != null) {
			// Name, key and status are read before the text changes, because removeChipSelection
			// needs them after the span is gone.
			String dataText = chip.model.status == 0 ? ((UserProfile) chip.model).name
					: chip.model.status == 1 ? ((MediaAlbum) chip.model).name
					: "";
			String dataValue = chip.model.status == 0 ? ((UserProfile) chip.model).key
					: chip.model.status == 1 ? ((MediaAlbum) chip.model).key
					: "";
			int statusType = chip.model.status == 0 ? 0
					: chip.model.status == 1 ? 1
					: -1;

			int x = getChipStart(chip);
			int y = getChipEnd(chip);

			// Stays set across the rewrite. setSpannableText's resetState clears updatingText, but
			// removingSpan still keeps afterTextChanged from treating this as a user deletion.
			removingSpan = true;
			updatingText = true;
			SpannableStringBuilder ssb = new SpannableStringBuilder(
					getText());

			// also remove the separator after the chip when it exists
			boolean parsable = false;
			try {
				// Used only as a probe: subSequence throws when y + 1 runs past the text, and
				// parsable stays false.
				ssb.subSequence(Math.min(x, y + 1), Math.max(x, y + 1))
						.toString();
				parsable = true;
			} catch (Exception e) {
			}

			ssb.replace(Math.min(x, parsable ? y + 1 : y),
					Math.max(x, parsable ? y + 1 : y), "");

			removeTextChangedListener(textWatcher);

			setSpannableText(ssb);

			addTextChangedListener(textWatcher);

			UserChipSpan[] spans = ssb.getSpans(0,
					ssb.length(), UserChipSpan.class);

			if (spans.length > 0) {
				UserChipSpan span = spans[spans.length - 1];
				String value = span.model.status == 0 ? ((UserProfile) span.model).name
						: span.model.status == 1 ? ((MediaAlbum) span.model).name
						: "";
				String updatedText = ssb.toString().trim();

				// Estimates where the last remaining chip starts, as trimmed length minus its name
				// length. Example: "Ann " gives 3 - 3 = 0.
				int index = updatedText.length() - value.length();
				lastSpanStart = index;
			} else {
				if (countChangeListener != null)
					countChangeListener.onRefresh();

			}

			// Runs after the text rewrite, so adapter refreshes see the chip already gone.
			removeChipSelection(dataText, statusType, dataValue);

			removingSpan = false;
			updatingText = false;
		}
	}

	/**
	 * Location counterpart. Status -1 makes removeChipSelection match locations by office id.
	 */
	public void removeLocationChip(LocationChipSpan chip) {
		if (chip != null) {
			String dataText = chip.location.getOfficeName();
			String dataValue = chip.location.getOfficeId();

			int x = getChipStart(chip);
			int y = getChipEnd(chip);

			removingSpan = true;
			updatingText = true;
			SpannableStringBuilder ssb = new SpannableStringBuilder(
					getText());

			// also remove the separator after the chip when it exists
			boolean parsable = false;
			try {
				ssb.subSequence(Math.min(x, y + 1), Math.max(x, y + 1))
						.toString();
				parsable = true;
			} catch (Exception e) {
			}

			ssb.replace(Math.min(x, parsable ? y + 1 : y),
					Math.max(x, parsable ? y + 1 : y), "");

			removeTextChangedListener(textWatcher);

			setSpannableText(ssb);

			addTextChangedListener(textWatcher);

			LocationChipSpan[] spans = ssb.getSpans(0,
					ssb.length(), LocationChipSpan.class);

			if (spans.length > 0) {
				LocationChipSpan span = spans[spans.length - 1];
				String value = span.location.getOfficeName();
				String updatedText = ssb.toString().trim();

				int index = updatedText.length() - value.length();
				lastSpanStart = index;
			} else {
				if (countChangeListener != null)
					countChangeListener.onRefresh();

			}

			removeChipSelection(dataText, -1, dataValue);

			removingSpan = false;
			updatingText = false;
		}
	}

	/**
	 * A Delete button removes the chip. Cancelling brings the caret back to the end, since the
	 * touch may have moved it.
	 */
	private void showLocationChipDialog(LocationChipSpan chip) {

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(chip.location.getOfficeName());
			builder.setPositiveButton(R.string.str_delete,
					(DialogInterface.OnClickListener) (dialog, which) -> {
						try {
							removeLocationChip(chip);
						} catch (Exception e2) {
							e2.printStackTrace();
						}

						dialog.dismiss();
					});
			builder.setOnCancelListener((DialogInterface.OnCancelListener) dialog -> {
				showCursor();
				setSelection(getText().length());
			});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();

	}

	/**
	 * A one-item list titled with the chip's name. Choosing the item removes the chip, and
	 * cancelling restores the caret at the end.
	 */
	private void showUserChipDialog(final UserChipSpan chip) {
		CharSequence[] items;
		items = new CharSequence[1];
		items[0] = "Delete";

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		String title = chip.model.status == 0 ? ((UserProfile) chip.model).name
				: chip.model.status == 1 ? ((MediaAlbum) chip.model).name
				: "";
		builder.setTitle(title);
		
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {

				if (item == 0) {
					try {
						removeUserChip(chip);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				dialog.dismiss();
			}
		});

		
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				showCursor();
				setSelection(getText().length());
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Drops one key from the map for the current mode and status, then notifies the count listener
	 * and the active adapter. The filter is reset only when an adapter was found, since each
	 * missing-adapter branch returns first.
	 */
	protected void removeSelection(String key, int statusType) {
		if(isLocation){
			EngageCache.selectedLocationMap.remove(key);
		} else if (statusType == 0) {
			EngageCache.selectedUserMap.remove(key);
		} else if (statusType == 1) {
			EngageCache.selectedProjectMap.remove(key);
		}

		if (countChangeListener != null)
			countChangeListener.onRefresh();

		if(isLocation){
			if (locationAdapter == null)
				return;
			locationAdapter.notifyDataSetChanged();
		} else if (isDirectMessage)
		{
			if (chipAdapter == null)
				return;
			chipAdapter.refresh();
		} else
		{
			if (inviteAdapter != null) {
				inviteAdapter.notifyDataSetChanged();
			} else if (userExpandableAdapter != null) {
				userExpandableAdapter.notifyDataSetChanged();
			} else {
				if (projectAdapter == null)
					return;
				projectAdapter.refreshSelection();
			}
		}
		setFilter("");
	}

	/**
	 * These return the live static maps. Callers that remove entries while iterating must work on
	 * a copy.
	 */
	protected HashMap<String, String> getSeletcedUserHashMap() {

		return EngageCache.selectedUserMap;
	}

	protected HashMap<String, String> getSeletcedProjectHashMap() {

		return EngageCache.selectedProjectMap;
	}
	
	protected HashMap<String, OfficeLocationModelLite> getSeletcedLocationHashMap() {

		return EngageCache.selectedLocationMap;
	}

	/**
	 * Finds and drops the map entries for a removed chip. It iterates clones because
	 * removeSelection removes from the live maps during the loop. Locations match on office id.
	 * Users match on display name, so every user with that name is dropped. Projects need both key
	 * and name to match.
	 */
	protected void removeChipSelection(String textValue, int statusType, String attachmentID) {

		HashMap<String, String> map = null;
		HashMap<String, OfficeLocationModelLite> locationMap = null;
		
		if(isLocation){
			locationMap = (HashMap<String, OfficeLocationModelLite>) getSeletcedLocationHashMap().clone();
		}
		// Status -1 outside location mode leaves both maps null, so nothing is removed but the
		// hook and caret updates still run.
		if (statusType == 0) {
			map = (HashMap<String, String>) getSeletcedUserHashMap().clone();
		} else if (statusType == 1) {
			map = (HashMap<String, String>) getSeletcedProjectHashMap().clone();
		}
		
		if(locationMap!=null)
		{
			for (Map.Entry<String, OfficeLocationModelLite> mEntry : locationMap.entrySet()) {
				if (attachmentID.trim().equals(mEntry.getKey())) {
					removeSelection(mEntry.getKey(), statusType);
				}
			}
		}
		else if (map != null) {
			for (Map.Entry<String, String> mEntry : map.entrySet()) {
				if (statusType == 0) {

					if (textValue.trim().equals(mEntry.getValue().trim())) {
						removeSelection(mEntry.getKey(), statusType);
					}
				} else {

					if (TextUtils.equals(mEntry.getKey(), attachmentID)) {

						if (textValue.trim().equals(mEntry.getValue().trim())) {
							removeSelection(mEntry.getKey(), statusType);
						}
					}
				}
			}
		}

		onChipsChanged();
		showCursor();
		setSelection(getText().length());
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		if (isLocation) {
			createChip((CharSequence) null, 0, (OfficeLocationModelLite) null);
		} else {
			createChip((CharSequence) null, 0, (Record) null);
		}
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

	/**
	 * Hardware Enter is consumed so it never inserts a line break. Newlines that arrive through
	 * the IME are stripped in afterTextChanged.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {

			case KeyEvent.KEYCODE_ENTER:
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Pushes the caret to the end when a selection lands strictly inside the text, or when it sits
	 * at 0 while chips exist. Typing therefore always continues after the chips.
	 */
	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {

		// keep the cursor at the end of the text
        if (((this.getText().toString().trim() != null) || (this.getText().toString().trim().length() != 0))
                && (((selStart != 0) && selStart < this.getText().length() && (selEnd != 0) && selEnd < this.getText().length())
                || ((selStart == 0) && (selEnd == 0) && hasUserChips()))) {
            showCursor();
            setSelection(this.getText().length());
        }
    }

	private void showCursor() {
		setCursorVisible(true);
	}

	/**
	 * Selection bounds with negative values, which mean no selection, clamped to 0.
	 */
	private int[] getSelectionStartAndEnd() {
		int selectionStart = getSelectionStart();
		if (selectionStart < 0)
			selectionStart = 0;

		int selectionEnd = getSelectionEnd();
		if (selectionEnd < 0)
			selectionEnd = 0;

		return new int[] { selectionStart, selectionEnd };
	}

	/**
	 * Takes focus, passes the touch to gestureDetector for chip taps, and then moves the caret.
	 * Example: "Ann " sets the selection to 3, and onSelectionChanged sees 3 < 4 and moves it to
	 * 4. Every event is consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
        if (!isFocused()) {
          requestFocus();
        }

        if (((this.getText().toString().trim() != null) || (this.getText().toString().trim().length() != 0))) {
            gestureDetector.onTouchEvent(event);
        }

        setCursorVisible(true);
        setFocusableInTouchMode(true);
        int len = this.getText().toString().trim().length();
        setSelection(len);
        return true;
    }

	/**
	 * Users are keyed by department, their address, and map to the display name, the same key
	 * findUserChip and handleUserClick check.
	 */
	public void addSelectedUser(UserProfile user) {

		EngageCache.selectedUserMap.put(user.department, user.name);

		if (countChangeListener != null)
			countChangeListener.onRefresh();

		if (isDirectMessage) {
			if (chipAdapter == null)
				return;
			chipAdapter.refresh();
		} else {
			if (inviteAdapter != null) {
				inviteAdapter.notifyDataSetChanged();
			} else if (userExpandableAdapter != null) {
				userExpandableAdapter.notifyDataSetChanged();
			} else {
				if (projectAdapter == null)
					return;
				projectAdapter.notifyDataSetChanged();
			}
		}
		setFilter("");
	}

	/**
	 * Albums are keyed by key and map to their name. In removeChipSelection both must match for
	 * removal.
	 */
	public void addSelectedProject(MediaAlbum mediaAlbum) {

		EngageCache.selectedProjectMap.put(mediaAlbum.key, mediaAlbum.name);

		if (countChangeListener != null)
			countChangeListener.onRefresh();

		if (isLocation) {
			if (locationAdapter == null)
				return;
			locationAdapter.notifyDataSetChanged();
		} else if (isDirectMessage) {
			if (chipAdapter == null)
				return;
			chipAdapter.refresh();
		} else {
			if (inviteAdapter != null) {
				inviteAdapter.notifyDataSetChanged();
			} else if (userExpandableAdapter != null) {
				userExpandableAdapter.notifyDataSetChanged();
			} else {
				if (projectAdapter == null)
					return;
				projectAdapter.notifyDataSetChanged();
			}
		}
		setFilter("");
	}

	/**
	 * Locations are keyed by office id and map to the model itself.
	 */
	public void addSelectedLocation(OfficeLocationModelLite location) {

		EngageCache.selectedLocationMap.put(location.getOfficeId(), location);

		if (countChangeListener != null)
			countChangeListener.onRefresh();

		if (isLocation) {
			if (locationAdapter == null)
				return;
			locationAdapter.notifyDataSetChanged();
		} else if (isDirectMessage) {
			if (chipAdapter == null)
				return;
			chipAdapter.refresh();
		} else {
			if (inviteAdapter != null) {
				inviteAdapter.notifyDataSetChanged();
			} else if (userExpandableAdapter != null) {
				userExpandableAdapter.notifyDataSetChanged();
			} else {
				if (projectAdapter == null)
					return;
				projectAdapter.notifyDataSetChanged();
			}
		}
		setFilter("");
	}

	/**
	 * Selects a direct-message list entry by position. chipAdapter must be set, and entries other
	 * than users are ignored.
	 */
	public void selectItemAt(int position, int mode) {
		Record item = chipAdapter.getItem(position);
		if (item != null && item.status == 0) {
			handleUserClick((UserProfile) item, mode);
		}
	}

	/**
	 * Queries the adapter for the current mode. In the location, direct-message and fallback
	 * cases, an empty query replaces the text while setSpannableText is writing.
	 */
	private void setFilter(String text) {
		Filter filter;
		if (isLocation) {
			if (locationAdapter == null)
				return;
			filter = locationAdapter.getFilter();
			// The filter keeps only its matches as the adapter's items, so each query starts again
			// from every location.
			locationAdapter.updateItems(locations);
			if (settingText)
				text = "";
		} else if (isDirectMessage) {
			if (chipAdapter == null)
				return;
			filter = chipAdapter.getFilter();
			if (settingText)
				text = "";
		} else if (inviteAdapter != null) {
			filter = inviteAdapter.getFilter();
		} else if (userExpandableAdapter != null) {
			filter = userExpandableAdapter.getFilter();
		} else if (projectAdapter != null) {
			filter = projectAdapter.getFilter();
		} else {
			if (chipAdapter == null)
				return;
			filter = chipAdapter.getFilter();
			if (settingText)
				text = "";
		}
		filter.filter(text);
	}

	/**
	 * Text typed after the chips, trimmed. Example: "Ann Bo" with lastChipIndex 4 gives "Bo". A
	 * boundary past the trimmed length gives "".
	 */
	public String getNonChipText()
	{
		if(lastChipIndex != -1 && !getText().toString().isEmpty() && lastChipIndex <= getText().toString().trim().length())
			return getText().toString().substring(lastChipIndex).trim();
		else return "";
	}

	/**
	 * Collects chip models in span order, skipping those with key "-12". A valid address typed
	 * after the chips is added as a new offline user and recorded in selectedUserMap under that
	 * address. Each call that finds such an address takes a fresh id from the counter.
	 */
	public ArrayList<Record> getSelectedModels() {
		ArrayList<Record> models = new ArrayList<Record>();
		Spannable buffer = getSpannable();
		UserChipSpan[] spans = buffer.getSpans(0, getText().length(),
				UserChipSpan.class);
		int len = 0;
		for (int i = 0; i < spans.length; i++) {
			UserChipSpan span = spans[i];
			String key = span.model.status == 0 ? ((UserProfile) span.model).name
					: span.model.status == 1 ? ((MediaAlbum) span.model).name
					: "";
			// Summed as name length plus one separator per chip, giving the offset where free text
			// begins, as setSpannableText computes lastChipIndex.
			len += key.toString().length() + 1;
			if (!span.model.key.equals("-12"))
				models.add(span.model);
		}

        // text typed after the last chip may still be an e-mail address
        if (len != this.getText().toString().trim().length() && len < this.getText().toString().length()) {

            String filter = this.getText().toString().substring(len).trim();

            if (filter.contains(" ")) {
                // Only the last word of the free text is considered.
                filter = filter.substring(filter.lastIndexOf(" ")).trim();
            }

            if (EngageUtils.isValidEmail(filter)) {
                UserProfile user = new UserProfile("" + (AppConstants.offlineIdCounter--), filter);
                user.department = filter;
                user.type = 2;
                user.presenceText = "Offline";
                user.namePrefix = "";

                EngageCache.selectedUserMap.put(filter, user.name);
                models.add(user);
            }
        }

        return models;
    }

	/**
	 * Like getSelectedModels, but a trailing address is looked up first. A known colleague is
	 * recorded in selectedUserMap. An unknown one gets a bare profile with an offline id that is
	 * not recorded.
	 */
	public ArrayList<Record> getSelectedUsersForMA() {
		ArrayList<Record> models = new ArrayList<Record>();
		Spannable buffer = getSpannable();
		UserChipSpan[] spans = buffer.getSpans(0, getText().length(), UserChipSpan.class);
		int len = 0;
		for (int i = 0; i < spans.length; i++) {
			UserChipSpan span = spans[i];
			String key = span.model.status == 0 ? ((UserProfile) span.model).name
					: span.model.status == 1 ? ((MediaAlbum) span.model).name
					: "";
			len += key.toString().length() + 1;
			if (!span.model.key.equals("-12"))
				models.add(span.model);
		}

		if (len != this.getText().toString().trim().length() && len < this.getText().toString().length()) {

			String filter = this.getText().toString().substring(len).trim();

			if (filter.contains(" ")) {
				filter = filter.substring(filter.lastIndexOf(" ")).trim();
			}

			if (EngageUtils.isValidEmail(filter)) {
                UserProfile user = ColleagueCache.getColleagueByEmail(filter);
                if (user != null)
                    EngageCache.selectedUserMap.put(user.department, user.name);
                else {
                    user = new UserProfile("" + (AppConstants.offlineIdCounter--), filter.trim());
                    user.department = filter.trim();
                }

				models.add(user);
			}
		}

		return models;
	}

	/**
	 * Marks a location chip's range and carries its model. Clicks are handled through
	 * gestureDetector, so onClick does nothing.
	 */
	public class LocationChipSpan extends ClickableSpan {
		OfficeLocationModelLite location;

		public LocationChipSpan(OfficeLocationModelLite location) {
			this.location = location;
		}

		@Override
		public void onClick(View view) {
		}

		@Override
		public void updateDrawState(TextPaint paint) {
			// the chip image is drawn by an ImageSpan; keep the text itself invisible
			paint.setColor(0);
			paint.setUnderlineText(false);
		}
	}

	/**
	 * Marks a user or album chip's range and carries its Record. Status 0 or 1 decides how name
	 * and key are read elsewhere in this class.
	 */
	public class UserChipSpan extends ClickableSpan {
		Record model;

		public UserChipSpan(Record model) {
			this.model = model;
		}

		@Override
		public void onClick(View view) {
		}

		@Override
		public void updateDrawState(TextPaint paint) {
			// the chip image is drawn by an ImageSpan; keep the text itself invisible
			paint.setColor(0);
			paint.setUnderlineText(false);
		}
	}
}
