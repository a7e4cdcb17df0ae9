package com.dalnodex.objects;

import android.database.Cursor;

import com.dalnodex.database.CDatabase;
import com.dalnodex.database.CTableAbgasanlageSchicht;

import java.util.ArrayList;

/**
 * Klasse CAbgasanlageSchicht
 */
public class CAbgasanlageSchicht
{
	CGrundstueck    mGrundstueck;                       ///< Zeiger auf das Grundstück
	CTableAbgasanlageSchicht mTableAbgasanlageSchicht = null; ///< Schicht-Tabelle
	public int      mAbschnittID;                       ///< Abschnitt des Abganskanals
	int             mSchichtID;                         ///< Schicht ID
	
	/**
	 * Konstruktor
	 */
	public CAbgasanlageSchicht(CGrundstueck _Grundstueck, int _SchichtID)
	{
		mGrundstueck = _Grundstueck;
		mSchichtID = _SchichtID;
		onLoad();
	}
	
	/**
	 * Load information
	 */
	void onLoad()
	{
		// ID -1 creates a new, unsaved record, as used for the blank layer of a new section.
		mTableAbgasanlageSchicht = new CTableAbgasanlageSchicht(mGrundstueck.mDatabase, mSchichtID);
	}

	/**
	 * Lädt alle Schichten des Abschnitts
	 * @param _Grundstueck Zeiger auf die Grundstücksklasse
	 * @param _AbschnittID Nummer des Abschnitts, dessen Schichten geladen werden sollen
	 * @return ArrayList aller Schichten des Abschnitts
	 */
	public static ArrayList<CAbgasanlageSchicht> getSchichtenOfAbschnitt(CGrundstueck _Grundstueck, int _AbschnittID)
	{
		ArrayList<CAbgasanlageSchicht> _List = new ArrayList<CAbgasanlageSchicht>();
		// Layers come out in LfdNummer order. Each layer loads its own record in its constructor,
		// which means one more query per layer. A null cursor yields an empty list.
		Cursor _Cursor = _Grundstueck.mDatabase.mDb.rawQuery(String.format("SELECT DISTINCT SchichtID FROM Schichten WHERE AbschnittID='%d' ORDER BY LfdNummer ASC", _AbschnittID), null);
		if(_Cursor != null)
		{
			while(_Cursor.moveToNext())
			 {
				CAbgasanlageSchicht _Schicht = new CAbgasanlageSchicht(_Grundstueck, _Cursor.getInt(0));
				_List.add(_Schicht);
			 }
			_Cursor.close();
		}
		return _List;
	}

	/**
	 * liefert die laufende Nummer einer Schicht zurück
	 * @return laufende Nummer der Schicht
	 */
	public int getLfdNummer()
	{
		// Defaults to 1 without a record, while the measures default to 0 and the codes to -1.
		return mTableAbgasanlageSchicht != null ? mTableAbgasanlageSchicht.getLfdNummer() : 1;
	}
	
	/**
	 * Liefert den aktuellen Durchmesser der Schicht zurück
	 * @return Durchmesser in mm
	 */
	public float getDurchmesser()
	{
		return mTableAbgasanlageSchicht != null ? mTableAbgasanlageSchicht.getDurchmesser() : 0;
	}

	/**
	 * Liefert die Breite der Schicht zurück
	 * @return Breite in mm
	 */
	public float getBreite()
	{
		return mTableAbgasanlageSchicht != null ? mTableAbgasanlageSchicht.getBreite() : 0;
	}

	/**
	 * Liefert das Material der Schicht zurück
	 * @return Material als Integerwert
	 */
	public int getMaterial()
	{
		return mTableAbgasanlageSchicht != null ? mTableAbgasanlageSchicht.getMaterial() : -1;
	}

	/**
	 * liefert die Querschnittsform der Schicht zurück
	 * @return Querschnitsform als Integerwert
	 */
	public int getQuerschnittsform()
	{
		return mTableAbgasanlageSchicht != null ? mTableAbgasanlageSchicht.getQuerschnittsform() : -1;
	}
	
	/**
	 * Save information
	 */
	public void onSave(boolean bForceSave)
	{
		if(mTableAbgasanlageSchicht != null)
		{
			// The section link is written only into new records; stored layers keep their section.
			if(mTableAbgasanlageSchicht.mRecordID < 0)
			{
				mTableAbgasanlageSchicht.mAbschnittID = mAbschnittID;
				mTableAbgasanlageSchicht.onSave(bForceSave);
			}
			else
			{
				mTableAbgasanlageSchicht.onSave(bForceSave);
			}
		}
	}

	/**
	 * Setzt den Durchmesser der Schicht
	 * @param string Durchmesser in mm als String
	 */
	public void setDurchmesser(String string) 
	{
		if(mTableAbgasanlageSchicht != null)
		{
			// Null or empty text stores 0. The text is read as CAbgasanlage reads its diameters, so
			// "12,5", "12.5" and the "90,00" the view shows all keep their value.
			double nValue = 0;
			if(string != null && string.length() > 0)
			{
				try
				{
					nValue = CDatabase.ConvertStringToDouble(string);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			mTableAbgasanlageSchicht.setDurchmesser(nValue);
		}		
	}

	/**
	 * Setzt die Breite der Schicht
	 * @param string Breite in mm als String
	 */
	public void setBreite(String string) 
	{
		if(mTableAbgasanlageSchicht != null)
		{
			double nValue = 0;
			if(string != null && string.length() > 0)
			{
				try
				{
					nValue = CDatabase.ConvertStringToDouble(string);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			mTableAbgasanlageSchicht.setBreite(nValue);
		}		
	}

	/**
	 * Setzt das Material der Schicht
	 * @param _Index Material als Integerwert
	 */
	public void setMaterial(Integer _Index) 
	{
		if(mTableAbgasanlageSchicht != null)
		{
			mTableAbgasanlageSchicht.setMaterial(_Index);
		}		
	}
		
	/**
	 * Setzt die Querschnittsform der Schicht auf einen Wert
	 * @param _Index Querschnittsform als Integerwert
	 */
	public void setQuerschnittsform(Integer _Index) 
	{
		if(mTableAbgasanlageSchicht != null)
		{
			mTableAbgasanlageSchicht.setQuerschnittsform(_Index);
		}		
	}
}
