package br.com.quatazo.poker.app.backup;

import android.app.backup.BackupAgentHelper;
import android.app.backup.FileBackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;

import br.com.quatazo.poker.app.application.Application;

import java.io.File;

/**
 * Backs up the default shared preferences and the database file.
 */
public class BackupAgent extends BackupAgentHelper {

	@Override
	public void onCreate() {
		super.onCreate();

		// Package name plus "_preferences" is the file name of the default shared preferences.
		SharedPreferencesBackupHelper helper = new SharedPreferencesBackupHelper(
				this, getPackageName() + "_preferences");
		addHelper("prefs", helper);

		// The database file name comes from the AA_DB_NAME meta-data entry.
		File dbFile = getDatabasePath(Application.getMetaData(String.class, this, "AA_DB_NAME"));

		// If this helper cannot be created, only preferences are backed up. FileBackupHelper takes
		// names relative to getFilesDir(); the databases directory is its sibling.
		try {
			FileBackupHelper dbHelper = new FileBackupHelper(this,
					"../databases/" + dbFile.getName());
			addHelper("database", dbHelper);
		} catch (Exception ex) {

		}
	}

}
