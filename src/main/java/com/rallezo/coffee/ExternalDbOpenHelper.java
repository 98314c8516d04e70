/*
 * Installs a prebuilt SQLite file from the app's assets into the app's database directory, then
 * opens that copy read-write. Callers must run createDataBase before openDataBase, because opening
 * needs the installed file. The opened handle is kept in a field so that close can release it.
 */
package com.rallezo.coffee;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the ready database file that ships in assets under the given name. createDataBase installs it
 * as the app's database once; openDataBase opens the installed copy.
 */
public class ExternalDbOpenHelper {

	private final Context context;
	private final String dbName;
	private SQLiteDatabase database;

	/** version is that of the shipped file; the file is never rebuilt, so it is not read. */
	public ExternalDbOpenHelper(Context context, String dbName, int version) {
		this.context = context;
		this.dbName = dbName;
	}

	// копируем базу из assets, если её ещё нет
	public void createDataBase() {
		File target = context.getDatabasePath(dbName);
		if (target.exists())
			return;
		// On a fresh install the databases directory may not exist yet, and FileOutputStream fails
		// without its parent.
		target.getParentFile().mkdirs();
		try (InputStream in = context.getAssets().open(dbName);
				OutputStream out = new FileOutputStream(target)) {
			byte[] buffer = new byte[8192];
			int length;
			while ((length = in.read(buffer)) > 0)
				out.write(buffer, 0, length);
		} catch (IOException e) {
			// A half-written file would pass the exists() check next time.
			target.delete();
			throw new IllegalStateException("Cannot install " + dbName, e);
		}
	}

	/**
	 * Throws if the file was never installed. Each call replaces the stored handle, so close
	 * releases only the latest one.
	 */
	public SQLiteDatabase openDataBase() {
		database = SQLiteDatabase.openDatabase(context.getDatabasePath(dbName).getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		return database;
	}

	public void close() {
		// The handle stays null until openDataBase succeeds, so closing before opening does
		// nothing.
		if (database != null)
			database.close();
	}
}
