/*
 * Keeps rows of Volume items in the static field screens, shared by all callers, and lets callers
 * add, remove, flatten and filter those items. screens starts with no rows, so resetScreens must
 * run before addToScreen, which otherwise throws for every position. resetScreens replaces the
 * rows with two empty ones.
 */
package com.ms.engage.model;

import java.util.Vector;

import app.chat.Volume;
import app.chat.error.AppException;

public class ScreenRegistry {
   public static Vector<Vector<Volume>> screens = new Vector();

   public ScreenRegistry() {
   }

   public static Vector<Volume> getAllItems() {
      int sz = screens.size();
      Vector<Volume> vRows = new Vector();

      // Rows are walked in order, and so are the items within each row, so row 0's items come
      // first.
      for(int i = 0; i < sz; ++i) {
         Vector<Volume> vRow = (Vector)screens.get(i);

         for(int j = 0; j < vRow.size(); ++j) {
            vRows.add(vRow.elementAt(j));
         }
      }

      return vRows;
   }

   public static Vector<Volume> getVisibleItems(int firstVisibleItem, int lastVisibleItem) {
      int sz = screens.size();
      Vector<Volume> vRows = new Vector();

      for(int i = 0; i < sz; ++i) {
         Vector<Volume> vRow = (Vector)screens.get(i);

         for(int j = 0; j < vRow.size(); ++j) {
            Volume item = vRow.elementAt(j);
            if (item.data != null) {
               vRows.add(item);
            } else if (item.reversed && !item.children.isEmpty()) {
               vRows.add(item);
            }
         }
      }

      return vRows;
   }

   public static void linkChildren(Vector<Volume> vGroup, Volume parentRow, String parentID) {
      int sz = vGroup.size();

      // The loop starts at index 1, so the group's first element is never linked. For example, in
      // a group of three, only elements 1 and 2 are compared against parentID.
      for(int i = 1; i < sz; ++i) {
         Volume item = vGroup.elementAt(i);
         if (item.rootId.equals(parentID)) {
            parentRow.children.add(item);
         }
      }

   }

   public static void removeItem(Volume dataItem) {
      int lines = screens.size();

      for(int i = 0; i < lines; ++i) {
         Vector items = (Vector)screens.get(i);
         int sz = items.size();

         for(int j = 0; j < sz; ++j) {
            Volume item = (Volume)items.elementAt(j);
            // Ids compare ignoring case, so "Ab" removes an item with id "aB". Only the first
            // match is removed before the method returns.
            if (item.id.equalsIgnoreCase(dataItem.id)) {
               items.remove(j);
               return;
            }
         }
      }

   }

   public static void addToScreen(Volume item, int screenPosition) throws AppException {
      if (screenPosition >= screens.size()) {
         throw new AppException("Given screen position is greater than defined screen size " + screenPosition + " > " + screens.size());
      } else {
         // For example, with the two rows from resetScreens, position 1 sets lineCount to 1 and
         // appends there, while position 2 throws with a message ending "2 > 2".
         item.lineCount = screenPosition;
         ((Vector)screens.get(screenPosition)).add(item);
      }
   }

   public static void resetScreens() {
      screens = new Vector();
      screens.add(new Vector());
      screens.add(new Vector());
   }
}
