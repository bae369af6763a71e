/*
 * Pairs a drawer icon with its label; findIndexByLabel returns the first position in the shared
 * AppLocks.drawerEntries list whose label matches, ignoring case, or -1 when none does.
 */
package com.ms.engage.model;

import android.graphics.drawable.Drawable;

public class DrawerEntry {
	public Drawable icon;
	public String label;
	
	public DrawerEntry() {
		
	}
	
	public DrawerEntry(int id, Drawable i, String s) {
		this.icon = i;
		this.label = s;
		
	}
	
	public int findIndexByLabel(String s)
	{
		int i = 0;
		int j = 0;
		for (j = i; j < AppLocks.drawerEntries.size(); j++) { 
			if ((AppLocks.drawerEntries.get(j)).label.equalsIgnoreCase(s)) 
				return j;
		}
		return -1;
	}
	
}
