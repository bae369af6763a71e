package com.ms.engage.ui;

import android.animation.LayoutTransition;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import com.ms.engage.AnimationIds;
import com.ms.engage.callback.RequestCallback;
import com.ms.engage.callback.ResultCallback;
import com.ms.engage.database.MessageTable;
import com.ms.engage.database.PulseDatabaseHelper;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.widget.CustomImageView;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.imagecache.ImageCallback;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Vector;

import app.chat.Book;
import app.chat.Page;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RequestCallback, ResultCallback, ImageCallback
{
    public static int sIndex;

    TextView headerText;
    protected Vector<Page> items = new Vector<Page>(1, 100);
    protected Context context;
    protected Book callback2;
    protected String chatId, cacheDirectory;

    protected int viewType;

    View currentView;

    EmptyRecyclerView recyclerView;

    private LayoutTransition layoutTransition;
    private boolean animatingRemoval;
    private LinearLayoutManager layoutManager;
    private boolean longPressed;
    private int pendingCount;
    private SoftReference<CustomImageView> imageRef;
    protected View.OnClickListener clickListener;
    private ArrayList<ChatMessage> messages;



    /**
     * Counts down one expiring message, shows the remaining time in its row, and removes the
     * message everywhere once the time runs out.
     */
    private class ExpiringItemTimer extends CountDownTimer
    {
        TextView timerText;
        int position = 0;
        ChatMessage message;
        View itemView;
        int timerId;

        public ExpiringItemTimer(long millisInFuture, long countDownInterval, TextView tv, ChatMessage message, View v, int position)
        {
            super(millisInFuture, countDownInterval);
            this.timerText = tv;
            // Each timer gets a fresh id from the shared static counter and replaces the
            // TextView's tag. When a row is rebound, older timers no longer match the tag and stop
            // acting.
            this.timerId = ++sIndex;
            tv.setTag(this);
            this.message = message;
            this.itemView = v;
            this.position = position;
        }

        @Override
        public void onFinish()
        {
            // Only the timer currently bound to the view may act on it
            if(this.timerText.getTag() != null && ((ExpiringItemTimer)this.timerText.getTag()).timerId == this.timerId)
            {
                if(messages.contains(message))
                {
                    messages.remove(message);
                    sendRefreshMessage();
                }

                // Clearing the tag stops this timer, or any other, from passing the ownership
                // check again.
                timerText.setTag(null);
                // The message is marked expired with no time left before it is dropped from the
                // conversation cache.
                message.ttl = 0;
                message.expired = true;
                callback2.messages.remove(message.key);
                ConversationCache.getInstance().updateMessageField(callback2.key, message.key);

                layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                int firstItem = layoutManager.H();
                int lastItem = layoutManager.J();

                // The fade runs only when position lies between firstItem and lastItem. Otherwise
                // the row is removed at once and the list is refreshed.
                if(itemView != null && firstItem <= position && lastItem >= position)
                {
                    animatingRemoval = true;
                    Animation fadeOut = AnimationUtils.loadAnimation(context, AnimationIds.fade_out);
                    // The delayed removal below waits the same 1000 ms, so the row is hidden only
                    // after the fade ends.
                    fadeOut.setDuration(1000);

                    (new Handler()).postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            pendingCount = position;
                            try
                            {
                                callback2.messages.remove(message);
                                items.remove(message);
                                itemView.setVisibility(View.GONE);
                                resetAudioFlags();
                                i(pendingCount);
                                items.remove(message);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }, fadeOut.getDuration());

                    itemView.startAnimation(fadeOut);
                }
                else
                {
                    animatingRemoval = false;
                    pendingCount = position;
                    callback2.messages.remove(message);
                    items.remove(message);
                    refreshListAsync();
                }

                // File cleanup failures are ignored so the database delete still runs.
                File file;
                try
                {
                    file = FileUtility.getFile2(cacheDirectory, message.sender.fileName);
                    if(file.exists())
                        file.delete();
                }
                catch (Exception e){}

                SQLiteDatabase db = null;
                try
                {
                    db = new PulseDatabaseHelper(context).getWritableDatabase();
                    MessageTable.deleteMessage(db, message.conversation.key, message.key);
                    callback2.messages.remove(message.key);
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
                finally
                {
                    // The database is closed whether or not the delete succeeded.
                    if(db != null)
                        db.close();
                }
            }
        }

        @Override
        public void onTick(long millisUnitFinished)
        {
            // Stale timers skip both the text update and the ttl update.
            if(this.timerText.getTag() != null && ((ExpiringItemTimer)this.timerText.getTag()).timerId == this.timerId)
            {
                long seconds = millisUnitFinished/1000;
                // Shown as mm:ss. For example, 125000 ms gives 125 s, shown as "02:05". Minutes
                // are not capped, so 3600000 ms shows "60:00".
                this.timerText.setText(String.format("%02d:%02d", seconds/60, seconds%60));
                // Stores the remaining milliseconds on the message.
                message.ttl = millisUnitFinished;
            }
        }
    }
}
