package com.dalnodex.stubs;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the field database smokdata.db from stubs/smokdata.sql, the stand-in for the office
 * program's database export. Uses android.database.sqlite, so it runs under Robolectric (native
 * SQLite) or on a device. The .sql path is relative to the project base directory.
 */
public class SampleDatabase
{
	public static final String SQL_FILE = "stubs/smokdata.sql";

	/**
	 * Deletes target if present and creates it anew from the .sql, one statement at a time.
	 */
	public static void build(File target) throws IOException
	{
		File sqlFile = new File(System.getProperty("basedir", "."), SQL_FILE);
		String sql = new String(Files.readAllBytes(sqlFile.toPath()), StandardCharsets.UTF_8);

		if (target.getParentFile() != null)
			target.getParentFile().mkdirs();
		target.delete();

		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(target, null);
		try
		{
			db.beginTransaction();
			try
			{
				for (String statement : split(sql))
					db.execSQL(statement);
				db.setTransactionSuccessful();
			}
			finally
			{
				db.endTransaction();
			}
		}
		finally
		{
			db.close();
		}
	}

	/**
	 * Splits at ';' outside quotes and drops "--" comments.
	 */
	static List<String> split(String sql)
	{
		List<String> statements = new ArrayList<String>();
		StringBuilder current = new StringBuilder();
		boolean inQuote = false;
		int i = 0;
		while (i < sql.length())
		{
			char c = sql.charAt(i);
			if (!inQuote && c == '-' && i + 1 < sql.length() && sql.charAt(i + 1) == '-')
			{
				while (i < sql.length() && sql.charAt(i) != '\n')
					i++;
				continue;
			}
			if (c == '\'')
				inQuote = !inQuote;
			if (!inQuote && c == ';')
			{
				if (current.toString().trim().length() > 0)
					statements.add(current.toString().trim());
				current.setLength(0);
			}
			else
				current.append(c);
			i++;
		}
		if (current.toString().trim().length() > 0)
			statements.add(current.toString().trim());
		return statements;
	}
}
