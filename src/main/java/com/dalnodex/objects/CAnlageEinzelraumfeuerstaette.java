package com.dalnodex.objects;

import com.dalnodex.database.CTableMessungenEinzelraumfeuerstaetteList;

import java.text.ParseException;
import java.util.Date;

/** 
 * \ingroup Anlagen
 * Klasse CAnlageEinzelraumfeuerstaette für die Darstellung von Einzelraumfeuerstaetten
 *
 */
public class CAnlageEinzelraumfeuerstaette extends CAnlage
{
	/**
	 * \brief Konstruktor zum Anlegen einer neuen Einzelraumfeuerstaette
	 * 
	 * @param _Grundstueck			Grundstück, in dem sich die Anlage befindet
	 * @param _AnlageID				ID, die die Anlage in der SQL-Datenbank zugewiesen bekommt
	 * @param _Betreiber			Betreiber der Anlage
	 * @param _Raum					Raum, in dem sich die Anlage befindet
	 * @param _GeraeteArtID			ID des Anlagentyps
	 * @param _bCanBeDeleted		Gibt an, ob die Anlage ohne Angabe von Gründen gelöscht werden darf
	 */
	public CAnlageEinzelraumfeuerstaette(CGrundstueckStatus _Grundstueck, int _AnlageID, CBetreiber _Betreiber, CRaum _Raum, int _GeraeteArtID, boolean _bCanBeDeleted)
	{
		// The flag is set after the super constructor has run.
		super(_Grundstueck, _AnlageID, _Betreiber, _Raum, 4, true, _GeraeteArtID, false, _bCanBeDeleted);
		mbEinzelraumfeuerungsanlage = true;
	}
	
	/**
	 * \brief lädt die Anlage und setzt für neue Anlagen den TRGI-Wert "B21"
	 */
	@Override
	public void onLoad()
	{
		super.onLoad();
		
		if (mTableAnlage.mRecordID < 0)
		{
			// Runs after super.onLoad, which loads mTableAnlage. Only unsaved plants get the
			// default, so a stored TRGI value is never overwritten.
			mTableAnlage.mTRGI = "B21";
		}
	}
	
	/**
	 * \brief liefert true, wenn die Anlage auf dem Tablet erstellt wurde, also noch nicht auf der SQL-Datenbank gespeichert wurde
	 * 
	 * @return	true, wenn die Anlage auf dem Tablet erstellt wurde
	 */
	@Override
	public boolean isCreatedOnTablet()
	{
		return super.isCreatedOnTablet();
	}
	
	/**
	 * \brief liefert die Anlagen-ID dieser Anlage
	 * 
	 * @return	Anlagen-ID
	 */
	@Override
	public int getAnlageID()
	{
		return super.getAnlageID();
	}
	
	/**
	 * \brief Liefert die Anzahl an Messungen für diese Anlage
	 * 
	 * @return Anzahl an Messungen für diese Anlage
	 */
	@Override
	public int getMessergebnisseCount()
	{
		// The list is rebuilt from the database on every call. The other measurement getters read
		// this list, so they return placeholders, false or null until this has run for a stored
		// plant. Only -1 is excluded here.
		if ((mTableAnlage.mRecordID != -1))
		{
			mTableMessungenEinzelraumfeuerstaetteList = new CTableMessungenEinzelraumfeuerstaetteList(mGrundstueck.mDatabase, mTableAnlage.mRecordID);
			if (mTableMessungenEinzelraumfeuerstaetteList != null)
			{
				return mTableMessungenEinzelraumfeuerstaetteList.getCount();
			}
		}
		return 0;
	}

	/**
	 * \brief Liefert ein neues Objekt der Klasse CAnlageEinzelraumfeuerstaetteMessung für diese Anlage zurück
	 * 
	 * @param _Anlage	Anlage, für die das neue Messungsobjekt erzeugt werden soll
	 * @param nIndex	Index, bei dem gemessen wurde
	 * 
	 * @return 			Neues Messungsobjekt
	 */
	@Override
	public CMessung getMessung(CAnlage _Anlage, Integer nIndex)
	{
		// Returns null until getMessergebnisseCount has built the list.
		return mTableMessungenEinzelraumfeuerstaetteList != null ? new CAnlageEinzelraumfeuerstaetteMessung(mGrundstueck, (CAnlageEinzelraumfeuerstaette) _Anlage, mTableMessungenEinzelraumfeuerstaetteList.getErgebnisID(nIndex)) : null;
	}

	/**
	 * \brief liefert einen String zurück, der das Datum an der Stelle i wiedergibt
	 * 
	 * @param i		Index, bei dem das String-Datum zurückgeliefert werden soll
	 *
	 * @return String-Datum an Stelle i
	 */
	@Override
	public String getMessergebnisDatum(int i)
	{
		// A date whose time is 0 counts as unset and is shown as the placeholder, the same as a
		// missing list.
		return mTableMessungenEinzelraumfeuerstaetteList != null ? (mTableMessungenEinzelraumfeuerstaetteList.getDatum(i).getTime() != 0) ? mDateFormat.format(mTableMessungenEinzelraumfeuerstaetteList.getDatum(i).getTime()) : "__.__.____" : "__.__.____";
	}

	/**
	 * \brief liefert ein Datum-Objekt zurück, welches das Datum nach Stelle i widergibt
	 * 
	 * @param i		Index, bei dem das Datum zurückgeliefert werden soll
	 *
	 * @return Datum-Objekt nach Stelle i
	 */
	@Override
	public Date getMessergebnisDatumDate(int i)
	{
		// Unlike the text variant, an unset date gives null here instead of a placeholder.
		return (mTableMessungenEinzelraumfeuerstaetteList != null && mTableMessungenEinzelraumfeuerstaetteList.getDatum(i).getTime() != 0) ? mTableMessungenEinzelraumfeuerstaetteList.getDatum(i) : null;
	}

	/**
	 * \brief liefert zurück ob die gemessene Anlage, das Anlagenergebnis OK bekommen hat oder nicht.
	 * 
	 * @param i		Index, bei dem das Anlagenergebnis zurückgeliefert werden soll
	 * @return 		<code>true</code>: Anlagenergebnis ist OK, <code>false</code>:  Anlagenergebnis ist nicht OK
	 */
	@Override
	public boolean getMessergebnisOK(int i)
	{
		return mTableMessungenEinzelraumfeuerstaetteList != null ? mTableMessungenEinzelraumfeuerstaetteList.getAnlageOK(i) : false;
	}

	/**
	 * \brief löscht die mte Messung für diese Anlage
	 * @param m		Index der zu löschenden Messung
	 */
	public void deleteMessung(int m)
	{
		if (mTableMessungenEinzelraumfeuerstaetteList != null) mTableMessungenEinzelraumfeuerstaetteList.deleteMessung(m);
	}
	
	/**
	 * \brief löscht diese Anlage aus der SQL-Datenbank
	 */
	@Override
	public void deleteAnlage()
	{
		super.deleteAnlage();
	}
	
	/**
	 * \brief speichert alle Veränderungen ab
	 */
	public void OnSave()
	{
		// The flag is set again before every save, and the save is never forced.
		mbEinzelraumfeuerungsanlage = true;
		boolean bForceSave = false;

		super.OnSave(bForceSave);		
	}
	
	/**
	 * \brief liefert die mte Messung dieser Anlage zurück
	 * 
	 * @return mte Messung dieser Anlage
	 */
	public CAnlageEinzelraumfeuerstaetteMessung getMessung(CAnlageEinzelraumfeuerstaette mAnlage, int m)
	{
		// The cast relies on the base class returning a measurement of this plant type.
		return (CAnlageEinzelraumfeuerstaetteMessung) super.getMessung(mAnlage, m);
	}
	

    public CharSequence getEinhaltungStufe1()
    {
        // The placeholder covers three cases: no record, no date, or a date at time 0.
        return mTableAnlage2 != null ? mTableAnlage2.getEinhaltungStufe1() != null ? mTableAnlage2.getEinhaltungStufe1().getTime() != 0 ? mDateFormat.format(mTableAnlage2.getEinhaltungStufe1().getTime()):"__.__.____":"__.__.____":"__.__.____";
    }

    public CharSequence getAusserbetriebnahme()
    {
        return mTableAnlage2 != null ? mTableAnlage2.getStichtagAusserbetriebnahme() != null ? mTableAnlage2.getStichtagAusserbetriebnahme().getTime() != 0 ? mDateFormat.format(mTableAnlage2.getStichtagAusserbetriebnahme().getTime()):"__.__.____":"__.__.____":"__.__.____";
    }

    public CharSequence getMitteilungTyppruefung()
    {
        return mTableAnlage2 != null ? mTableAnlage2.getDatumTyppruefung() != null ? mTableAnlage2.getDatumTyppruefung().getTime() != 0 ? mDateFormat.format(mTableAnlage2.getDatumTyppruefung().getTime()):"__.__.____":"__.__.____":"__.__.____";
    }

    public CharSequence getBeratungAm()
    {
        return mTableAnlage2 != null ? mTableAnlage2.getDatumBeratung() != null ? mTableAnlage2.getDatumBeratung().getTime() != 0 ? mDateFormat.format(mTableAnlage2.getDatumBeratung().getTime()):"__.__.____":"__.__.____":"__.__.____";
    }

    public CharSequence getDatumTypenschild()
    {
        return mTableAnlage2 != null ? mTableAnlage2.getDatumTypenschild() != null ? mTableAnlage2.getDatumTypenschild().getTime() != 0 ? mDateFormat.format(mTableAnlage2.getDatumTypenschild().getTime()):"__.__.____":"__.__.____":"__.__.____";
    }

    public Integer getZusatzkennzeichen1()
    {
        // Defaults to 0 when there is no record.
        return mTableAnlage2 != null ? mTableAnlage2.getZusatzkennzeichen1() : 0;
    }

    public Integer getZusatzkennzeichen3()
    {
        return mTableAnlage2 != null ? mTableAnlage2.getZusatzkennzeichen3() : 0;
    }

    public Integer getZusatzkennzeichen5()
    {
        return mTableAnlage2 != null ? mTableAnlage2.getZusatzkennzeichen5() : 0;
    }

    public void setEinhaltungStufe1(String string)
    {
        if(mTableAnlage2 != null)
        {
            try
            {
                // Text that cannot be parsed leaves the stored date unchanged; only the stack
                // trace is printed.
                mTableAnlage2.setStichtagGrenzwertStufe1(mDateFormat.parse(string));
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
        }
    }

    public void setMitteilungTyppruefung(String string)
    {
        if(mTableAnlage2 != null)
        {
            try
            {
                mTableAnlage2.setDatumTyppruefung(mDateFormat.parse(string));
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
        }
    }

    public void setAusserbetriebnahme(String string)
    {
        if(mTableAnlage2 != null)
        {
            try
            {
                mTableAnlage2.setStichtagAusserbetriebnahme(mDateFormat.parse(string));
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
        }
    }

    public void setBeratungAm(String string)
    {
        if(mTableAnlage2 != null)
        {
            try
            {
                mTableAnlage2.setDatumBeratung(mDateFormat.parse(string));
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
        }
    }

    public void setDatumTypenschild(String string)
    {
        if(mTableAnlage2 != null)
        {
            try
            {
                mTableAnlage2.setDatumTypenschild(mDateFormat.parse(string));
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
        }
    }

    public void setZusatzkennzeichen1(Integer _Kennzeichen)
    {
        if(mTableAnlage2 != null)
        {
            mTableAnlage2.setZusatzkennzeichen1(_Kennzeichen);
        }
    }

    public void setZusatzkennzeichen3(Integer _Kennzeichen)
    {
        if(mTableAnlage2 != null)
        {
            mTableAnlage2.setZusatzkennzeichen3(_Kennzeichen);
        }
    }

    public void setZusatzkennzeichen5(Integer _Kennzeichen)
    {
        if(mTableAnlage2 != null)
        {
            mTableAnlage2.setZusatzkennzeichen5(_Kennzeichen);
        }
    }

}
