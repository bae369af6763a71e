package com.ms.engage.imagecache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/**
 * This class handles all the database functionalities of Profile
 *
 */

public class ProfileDbHelper extends SQLiteOpenHelper implements BaseColumns {

		public ProfileDbHelper(Context context) {
			// Raising the version runs onUpgrade, which discards every stored path.
			super(context, "profile_db", null, 1);

		}

		// Create the database with tables at first time

		@Override
		public void onCreate(SQLiteDatabase db) {

			String CREATE_PROFILE_IMAGE_PATH_TABLE = "CREATE TABLE IF NOT EXISTS profile_image_path_table ("
					+ "_id INTEGER PRIMARY KEY"
					+ ", " + "image_url TEXT"
					+ ", " + "image_path TEXT);";

			db.execSQL(CREATE_PROFILE_IMAGE_PATH_TABLE);
			
		}

		// Function for database upgradation

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			// Stored paths are lost, but the cached image files stay on disk.
			db.execSQL("DROP TABLE IF EXISTS profile_image_path_table");
			onCreate(db);
		}
}
