/*
 * Expires old entries from every conversation book's cache. Inactive conversations are swept
 * first, then active ones. Any entry whose timestamp is at least 44000 ms old is removed from its
 * book's cache and reported to EngageCache.stringCallback when one is set. Null books and null
 * caches are skipped.
 */
package com.ms.engage.push;

import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.EngageCache;

import app.chat.Book;
import app.chat.CacheEntry;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TimerTask;

public class AckTimeoutTask extends TimerTask {

	@Override
	public void run() {
		Enumeration<String> keys;
		for (int i = 0; i < ConversationCache.getInstance().inactiveConversations.size(); i++) {
			Book book = ConversationCache.getInstance().inactiveConversations.get(i);
			if (book != null && book.cache != null) {
				Hashtable<String, CacheEntry> cache = book.cache;

				keys = cache.keys();
				while (keys.hasMoreElements()) {
					String key = keys.nextElement();

					CacheEntry entry = cache.get(key);
					// Worked number: an entry stamped at 1000 is expired by a run at 45000 (the
					// difference is exactly 44000 and the test is >=), but it is kept by a run at
					// 44999.
					if (entry != null && (System.currentTimeMillis() - entry.timestamp) >= 44000L) {
						cache.remove(key);
						if (EngageCache.stringCallback != null)
							EngageCache.stringCallback.onEntryExpired(key);
					}
				}
			}
		}

		for (int i = 0; i < ConversationCache.getInstance().activeConversations.size(); i++) {
			Book book = ConversationCache.getInstance().activeConversations.get(i);
			if (book != null && book.cache != null) {
				Hashtable<String, CacheEntry> cache = book.cache;

				keys = cache.keys();
				while (keys.hasMoreElements()) {
					String key = keys.nextElement();

					CacheEntry entry = cache.get(key);
					if (entry != null && (System.currentTimeMillis() - entry.timestamp) >= 44000L) {
						cache.remove(key);
						if (EngageCache.stringCallback != null)
							EngageCache.stringCallback.onEntryExpired(key);
					}
				}
			}
		}
	}

}
