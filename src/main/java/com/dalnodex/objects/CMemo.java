/*
 * Wraps one CTableMemo row for the CGrundstueck's ground ID, loaded in the constructor. Getters
 * read the table's public fields directly, and OnSave and OnDelete forward to it.
 */
package com.dalnodex.objects;

import com.dalnodex.database.CTableMemo;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CMemo
{
	CGrundstueck mGrundstueck;
	CTableMemo mTableMemo;
	public int mMemoID;
	static SimpleDateFormat mDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY); //deutsche sprache und ländereinstellungen

	public CMemo(CGrundstueck _Grundstueck, int _MemoID)
	{
		mGrundstueck = _Grundstueck;
		onLoad(_MemoID);
	}
	
	
	public void onLoad(int _MemoID)
	{
		mTableMemo = new CTableMemo(mGrundstueck.mDatabase, mGrundstueck.getGrundID(), _MemoID);
		mMemoID = _MemoID;
	}

	
	public void OnSave() 
	{
		mTableMemo.OnSave();
	}


	public CharSequence getMemoDatum() 
	{
		// A null date, or any time up to 86400 ms after the epoch including 0, shows "--.--.----".
		return (mTableMemo.mDatum != null && mTableMemo.mDatum.getTime() > 86400) ? mDateFormat.format(mTableMemo.mDatum) : "--.--.----";
	}


	public CharSequence getMemoText() 
	{
		return mTableMemo.mText;
	}


	public void setMemoText(String _Text) 
	{
		mTableMemo.setMemoText(_Text);
	}


	public void OnDelete() 
	{
		mTableMemo.OnDelete();
	}


	public boolean getMemoMobilNeu() {
		return mTableMemo.mMobilNeu;
	}
}
