package com.dalnodex.objects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.dalnodex.database.CDatabase;
import com.dalnodex.database.CTableAbgasanlagenAbschnitt;
import com.dalnodex.database.CTableAnlagendaten;
import com.dalnodex.guilibrary.CInit;

import java.util.ArrayList;

/**
 * Klasse CAbgasanlageAbschnitt
 */
public class CAbgasanlageAbschnitt
{
	public CAbgasanlage	mAbgasanlage;				///< Pointer auf die Abgasanlage, der dieser Abschnitt angehört
	CGrundstueck    mGrundstueck;                   ///< Zeiger auf das Grundstück
	public ArrayList<CAbgasanlageSchicht> mSchichten;///< Schichten dieses Abschnitts
	public int      mAbgasanlagenID;                ///< Nummer der Abgasanlage
	CTableAbgasanlagenAbschnitt mTableAbgasanlageAbschnitt = null; ///< Abschnitt-Tabelle
	int             mGebaeudeID;                    ///< Gebäude-ID dieses Abschnittes 
	int             mAbschnittID;                   ///< Ident Number of this section
	int			    mAbschnittsArt;				    ///< Art des Abgasanlagenabschnitts;
	public CAbgasanlageAbschnitt mWeitererAbschnitt = null; ///< Pointer auf den nächsten Abschnitt in der Kette
	public ArrayList<CAbgasanlageAbschnitt> mKindAbschnitt;///< Liste der Verbindungsstücke
	public CAnlage      mVerbundeneAnlage = null;           ///< Verbundene Anlage mit diesem Abschnitt
	public CAbgasanlageAbschnitt mElternAbschnitt = null;   ///< Übergeordnetes Element
	
	/**
	 * Konstruktor
	 */
	public CAbgasanlageAbschnitt(CGrundstueck _Grundstueck, int _GebaeudeID, CAbgasanlage _Abgasanlage, int _AbschnittID, int nAbschnittsArt)
	{
		mKindAbschnitt = new ArrayList<CAbgasanlageAbschnitt>();
		mGrundstueck = _Grundstueck;
		mGebaeudeID = _GebaeudeID;
		mAbgasanlage = _Abgasanlage;
		mAbschnittID = _AbschnittID;
		mAbschnittsArt = nAbschnittsArt;
		onLoad();
	}
	
	/**
	 * Load information
	 */
	void onLoad()
	{
		// A negative ID marks a section that is not stored yet. Only stored sections query the
		// database; a new one gets an empty record and one blank layer.
		if(mAbschnittID >= 0)
		{
			// Loading is recursive: each follow-on section loads its own chain and connection
			// pieces in its constructor, so one call builds the whole subtree below this section.
			int nAbschnittID = CTableAbgasanlagenAbschnitt.GetSchornsteinUnterAbschnitt(mGrundstueck.mDatabase, mAbschnittID);
			if(nAbschnittID >= 0)
			{
				mWeitererAbschnitt = new CAbgasanlageAbschnitt(mGrundstueck, mGebaeudeID, mAbgasanlage, nAbschnittID, 1);
				// The back pointer is needed by onSave. An unsaved child uses it to save its
				// parent first and take the parent's record ID as mElternID.
				mWeitererAbschnitt.mElternAbschnitt = this;
			}
			
			ArrayList<Integer> _IDList = CTableAbgasanlagenAbschnitt.GetVerbindungsstueckAbschnitt(mGrundstueck.mDatabase, mAbschnittID);
			for(int i = 0; i < _IDList.size(); i++)
			{
				CAbgasanlageAbschnitt _KindAbschnitt = new CAbgasanlageAbschnitt(mGrundstueck, mGebaeudeID, mAbgasanlage, _IDList.get(i), 2);
				_KindAbschnitt.mElternAbschnitt = this;
				mKindAbschnitt.add(_KindAbschnitt);
			}
			
			mTableAbgasanlageAbschnitt = new CTableAbgasanlagenAbschnitt(mGrundstueck.mDatabase, mAbschnittID);

			int nAbschnittStatus = mTableAbgasanlageAbschnitt.getAbschnittStatus();
			// A connected plant is only looked up for status 2 or higher. IDs of 0 or less mean no
			// plant.
			if(nAbschnittStatus >= 2)
			{
				int nAnlagenID = CTableAnlagendaten.getMitAbgasanlageAbschnittVerbundeneAnlageID(mGrundstueck.mDatabase, mAbschnittID);
				if(nAnlagenID > 0)
				{
					mVerbundeneAnlage = new CAnlage(mGrundstueck, nAnlagenID, null, null, 0, false, -1, false, false);
					mVerbundeneAnlage.onLoad();
				}
			}
			
			mSchichten = CAbgasanlageSchicht.getSchichtenOfAbschnitt(mGrundstueck, this.getAbschnittID());
		}
		else
		{
			mTableAbgasanlageAbschnitt = new CTableAbgasanlagenAbschnitt(mGrundstueck.mDatabase, -1);
			mTableAbgasanlageAbschnitt.mGebaeudeID = mGebaeudeID;
			mSchichten = new ArrayList<CAbgasanlageSchicht>();
			mSchichten.add(new CAbgasanlageSchicht(mGrundstueck, -1));
		}
	}

	/**
	 * Liefert die Länge des Abgaskanal zurück
	 * @return Länge als String
	 */
	public CharSequence getLaenge()
	{
		// Two decimals in the default locale, e.g. 3.5 gives "3.50". Empty when there is no
		// record.
		return mTableAbgasanlageAbschnitt != null ? String.format("%.2f", mTableAbgasanlageAbschnitt.fGetLaenge()) : "";
	}

	/**
	 * Liefert die Abschnittsart als Integerwert zurück
	 */
	public int getAbschnittsArt()
	{
		// Returns the status stored in the table record, not mAbschnittsArt; -1 when there is no
		// record.
		return mTableAbgasanlageAbschnitt != null ? mTableAbgasanlageAbschnitt.getAbschnittStatus() : -1;
	}
	
	/**
	 * Liefert die aktuelle Abschnittsnummer zurück
	 */
	public int getAbschnittID()
	{
		return mAbschnittID;
	}
	
	/**
	 * Save information
	 */
	public void onSave(boolean bForceSave)
	{
		if(mTableAbgasanlageAbschnitt != null)
		{
			if(mTableAbgasanlageAbschnitt.mRecordID >= 0)
			{
				if(this.mWeitererAbschnitt != null)
				{
					this.mWeitererAbschnitt.mGebaeudeID = mGebaeudeID;
					this.mWeitererAbschnitt.onSave(false);
				}
				for(int i = 0; i < this.mKindAbschnitt.size(); i++)
				{
					this.mKindAbschnitt.get(i).mGebaeudeID = mGebaeudeID;
					this.mKindAbschnitt.get(i).onSave(false);
				}
				for(int i = 0; i < mSchichten.size(); i++)
				{
					mSchichten.get(i).mAbschnittID = mTableAbgasanlageAbschnitt.mRecordID;
					mSchichten.get(i).onSave(false);
				}
				mTableAbgasanlageAbschnitt.onSave(false);
				mAbschnittID = mTableAbgasanlageAbschnitt.mRecordID; // Update Record ID after the first saving
			}
			else 
			{
				if(mElternAbschnitt != null)
				{
					// The parent's record must have an ID before this child can reference it. Only
					// the parent's own row is force-saved here, not its other children or layers.
					if(mElternAbschnitt.mTableAbgasanlageAbschnitt.mRecordID < 0)
					{
						mElternAbschnitt.mTableAbgasanlageAbschnitt.onSave(true);
					}
					mTableAbgasanlageAbschnitt.mElternID = mElternAbschnitt.mTableAbgasanlageAbschnitt.mRecordID;
				}
				mTableAbgasanlageAbschnitt.mGrundID = mGrundstueck.getGrundID();
				mTableAbgasanlageAbschnitt.mGebaeudeID = mGebaeudeID;
				mTableAbgasanlageAbschnitt.mAbgasanlagenID = mAbgasanlage.mTableAbgasanlage.mRecordID;
				mTableAbgasanlageAbschnitt.setAbschnittsArt(mAbschnittsArt);
				// Follow-on sections, connection pieces and layers are saved only after this
				// record got an ID, because the layers store it as their mAbschnittID.
				if(mTableAbgasanlageAbschnitt.onSave(bForceSave))
				{
					if(mTableAbgasanlageAbschnitt.mRecordID >= 0)
					{

						if(this.mWeitererAbschnitt != null)
						{
							this.mWeitererAbschnitt.mGebaeudeID = mGebaeudeID;
							this.mWeitererAbschnitt.onSave(false);
						}
						for(int i = 0; i < this.mKindAbschnitt.size(); i++)
						{
							this.mKindAbschnitt.get(i).mGebaeudeID = mGebaeudeID;
							this.mKindAbschnitt.get(i).onSave(false);
						}
						for(int i = 0; i < mSchichten.size(); i++)
						{
							mSchichten.get(i).mAbschnittID = mTableAbgasanlageAbschnitt.mRecordID;
							// Layers take bForceSave here, but in the branch for stored records
							// they are always saved without forcing.
							mSchichten.get(i).onSave(bForceSave);
						}
					}
					// mAbschnittID is copied even when the record ID is still negative, so it
					// stays in step with the table record.
					mAbschnittID = mTableAbgasanlageAbschnitt.mRecordID; // Update Record ID after the first saving
				}
			}
		}
	}

	/**
	 * Setzt die Abschnittsart des Abgaskanal auf einen Wert
	 * @param _Index Abschnittsart als Integerwert
	 */
	public void setAbschnittsArt(Integer _Index)
	{
		if(mTableAbgasanlageAbschnitt != null)
		{
			mTableAbgasanlageAbschnitt.setAbschnittsArt(_Index);
		}		
		// The kind is also kept locally, so a section without a table record can still write it on
		// its first save.
		mAbschnittsArt = _Index;
	}
		
	/**
	 * Setzt die Länge des Abgaskanals
	 * @param string	Länge des Abgaskanals als String
	 */
	public void setLaenge(String string) 
	{
		if(mTableAbgasanlageAbschnitt != null)
		{
			mTableAbgasanlageAbschnitt.setLaenge(CDatabase.ConvertStringToDouble(string));
		}		
	}

	/**
	 * Verbindet einen Abschnitt mit einer Anlage
	 * @param _AnlageID Nummer der Anlage
	 */
	public void setAnlageID(int _AnlageID) 
	{
		if(mTableAbgasanlageAbschnitt != null)
		{
			mTableAbgasanlageAbschnitt.setAnlageID(_AnlageID);
		}
	}
	
	/**
	 * Zeichnet den Belegungsplan (Die Schornsteinabschnitte daneben)
	 * @param _Init				Zeiger auf die allgemeinen Daten
	 * @param _Context			Context, auf welchem gezeichnet wird
	 * @param _Canvas			Zeiger auf die Canvasklasse
	 * @param _Paint			Zeiger auf die Malklasse
	 * @param _DisplayRect		Rahmen des Displays in Pixel
	 * @param _Zoom				Zoomfaktor
	 * @param nSchornsteinX		X-Koordinate des Schornsteins
	 * @param nStartY			Start-Y-Koordinate
	 * @param nAbschnittIndex 	Index des Abschnitts
	 * @param nAbschnittHoehe	Höhe eines Abschnitts
	 */
	public void DrawSchornsteinAbschnitt(CInit _Init, Context _Context, Canvas _Canvas, Paint _Paint, Rect _DisplayRect, float _Zoom, int nSchornsteinX, int nStartY, int nAbschnittIndex, int nAbschnittHoehe)
	{
		// The chimney bar is 20 units wide and covers slot nAbschnittIndex. Units are scaled by
		// _Zoom and shifted by the display origin: start 100, index 2, height 50, zoom 2 gives y
		// 400 to 500.
		_Canvas.drawRect(nSchornsteinX * _Zoom - _DisplayRect.left, (nStartY + nAbschnittIndex * nAbschnittHoehe) * _Zoom - _DisplayRect.top, (nSchornsteinX + 20) * _Zoom - _DisplayRect.left, (nStartY + (nAbschnittIndex + 1) * nAbschnittHoehe) * _Zoom - _DisplayRect.top, _Paint);

		int nVerbindungsstueck;
		for(int i = 0; i < this.mKindAbschnitt.size(); i++)
		{
			nVerbindungsstueck = 0;
			CAbgasanlageAbschnitt _Verbindungsstueck = this.mKindAbschnitt.get(i);
			while(_Verbindungsstueck != null)
			{
				// Each piece is 10 by 4 units and is set 13 units further right along its chain.
				// Child i of n sits at (i+1)/(n+1) of the slot height with integer division:
				// height 60 and two children give offsets 20 and 40.
				_Canvas.drawRect((nSchornsteinX + 21 + 13 * nVerbindungsstueck) * _Zoom - _DisplayRect.left, (nStartY + nAbschnittIndex * nAbschnittHoehe + (i+1) * nAbschnittHoehe / (this.mKindAbschnitt.size()+1) - 2) * _Zoom - _DisplayRect.top, (nSchornsteinX + 31 + 13 * nVerbindungsstueck) * _Zoom - _DisplayRect.left, (nStartY + nAbschnittIndex * nAbschnittHoehe + (i+1) * nAbschnittHoehe / (this.mKindAbschnitt.size()+1) + 2) * _Zoom - _DisplayRect.top, _Paint);
				if(_Verbindungsstueck.mVerbundeneAnlage != null)
				{
					// The plant is drawn at the right end of its piece. Y is passed as an offset
					// from nStartY.
					_Verbindungsstueck.mVerbundeneAnlage.DrawAbgasanlageBelegungsplan(_Init, _Context, _Canvas, _Paint, _DisplayRect, _Zoom, nSchornsteinX + 31 + 13 * nVerbindungsstueck, nStartY, nAbschnittIndex * nAbschnittHoehe + (i+1) * nAbschnittHoehe / (this.mKindAbschnitt.size()+1) - 2);
				}
				_Verbindungsstueck = _Verbindungsstueck.mWeitererAbschnitt;
				nVerbindungsstueck++;
			}
		}
	}
}
