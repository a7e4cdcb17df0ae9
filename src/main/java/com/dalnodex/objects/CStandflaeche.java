/*
 * Represents one Standflaeche record that belongs to an Abgasanlage GUID on a property. It is
 * backed by a CTableStandflaechen object created in the constructor. Getters and setters pass
 * straight through to that table object. OnSave persists it, writing the Abgasanlage GUID first
 * when the record ID is negative. The two static list methods fetch the IDs stored for an
 * Abgasanlage and build one CStandflaeche per ID, each creating its own table object.
 */
package com.dalnodex.objects;

import com.dalnodex.database.CTableStandflaechen;

import java.util.ArrayList;

public class CStandflaeche
{
    /**
     * Supplies the database that onLoad passes to the table object.
     */
    CGrundstueck mGrundstueck = null;
    CTableStandflaechen mTableStandflaechen = null;
    String mAbgasanlageGUID;
    int mStandflaecheID;

    public CStandflaeche(CGrundstueck _Grundstueck, String _AbgasanlageGUID, int _StandflaecheID)
    {
        mGrundstueck = _Grundstueck;
        mAbgasanlageGUID = _AbgasanlageGUID;
        mStandflaecheID = _StandflaecheID;

        // Loading here means every getter and setter can rely on mTableStandflaechen being set
        // once construction returns.
        onLoad(_StandflaecheID);
    }

    void onLoad(int _StandflaecheID)
    {
        // The only load step is creating the table object for this Abgasanlage GUID and record ID.
        mTableStandflaechen = new CTableStandflaechen(mGrundstueck.mDatabase, mAbgasanlageGUID, _StandflaecheID);
    }

    public void OnSave()
    {
        if (mTableStandflaechen != null)
        {
            // For a negative record ID, the Abgasanlage GUID is written into the record before
            // saving. For any other ID, the record is saved without setting the GUID.
            if (mTableStandflaechen.mRecordID < 0)
            {
                mTableStandflaechen.setAbgasanlageGUID(mAbgasanlageGUID);
                mTableStandflaechen.onSave();
            }
            else
            {
                mTableStandflaechen.onSave();
            }
        }
    }

    /**
     * Asks the table class for all record IDs under the Abgasanlage's GUID and wraps each one. An
     * empty ID list gives an empty result. Each ID costs one table object construction.
     */
    public static ArrayList<CStandflaeche> GetStandflaechen(CGrundstueck _Grundstueck, CAbgasanlage _Abgasanlage)
    {
        ArrayList<CStandflaeche> _List = new ArrayList<CStandflaeche>();
        ArrayList<Integer> _IDs = CTableStandflaechen.GetStandflaechen(_Grundstueck.mDatabase, _Abgasanlage.getGUID());

        for (int i = 0; i < _IDs.size(); i++)
        {
            _List.add(new CStandflaeche(_Grundstueck, _Abgasanlage.getGUID(), _IDs.get(i)));
        }

        return _List;
    }

    /**
     * These getters return whatever the table object currently holds, including values changed by
     * the setters but not yet saved.
     */
    public String getBeschreibung()
    {
        return mTableStandflaechen.getBeschreibung();
    }

    public int getGefaehrdungsBewertung()
    {
        return mTableStandflaechen.getGefaehrdungsBewertung();
    }

    public CharSequence getGefahrenbeurteilung()
    {
        return mTableStandflaechen.getGefahrenbeurteilung();
    }

    public CharSequence getArbeitsanweisung()
    {
        return mTableStandflaechen.getArbeitsanweisung();
    }

    /**
     * Each state getter returns the int held for one checklist item. It is the counterpart of the
     * matching set...State method below.
     */
    public int getBefestigungState()
    {
        return mTableStandflaechen.getBefestigungState();
    }

    public int getAbmessungenState()
    {
        return mTableStandflaechen.getAbmessungenState();
    }

    public int getSeitenschutzState()
    {
        return mTableStandflaechen.getSeitenschutzState();
    }

    public int getGelaenderState()
    {
        return mTableStandflaechen.getGelaenderState();
    }

    public int getStandflaecheState()
    {
        return mTableStandflaechen.getStandflaecheState();
    }

    public int getErforderlicherSeitenschutzState()
    {
        return mTableStandflaechen.getErforderlicherSeitenschutzState();
    }

    public int getLichtraumprofilState()
    {
        return mTableStandflaechen.getLichtraumprofilState();
    }

    public int getRettungskonzeptState()
    {
        return mTableStandflaechen.getRettungskonzeptState();
    }

    public int getPSGAState()
    {
        return mTableStandflaechen.getPSGAState();
    }

    public int getVerkehrswegState()
    {
        return mTableStandflaechen.getVerkehrswegState();
    }

    public int getRuhebuehnenState()
    {
        return mTableStandflaechen.getRuhebuehnenState();
    }

    public int getArbeitsplaetzeState()
    {
        return mTableStandflaechen.getArbeitsplaetzeState();
    }

    public void setBeschreibung(String string)
    {
        mTableStandflaechen.SetBeschreibung(string);
    }

    /**
     * Receives a selection position and forwards it unchanged to the table's SetBewertung.
     */
    public void setBewertung(int selectedItemPosition)
    {
        mTableStandflaechen.SetBewertung(selectedItemPosition);
    }

    public void setGefahrenbeurteilung(String string)
    {
        mTableStandflaechen.SetGefahrenbeurteilung(string);
    }

    public void setArbeitsanweisung(String string)
    {
        mTableStandflaechen.SetArbeitsanweisung(string);
    }

    /**
     * The int setters forward their index unchanged. The table class decides which values it
     * accepts.
     */
    public void setBefestigungState(int index)
    {
        mTableStandflaechen.SetBefestigungState(index);
    }

    public void setAbmessungenState(int index)
    {
        mTableStandflaechen.SetAbmessungenState(index);
    }

    public void setSeitenschutzState(int index)
    {
        mTableStandflaechen.SetSeitenschutzState(index);
    }

    public void setGelaenderState(int index)
    {
        mTableStandflaechen.SetGelaenderState(index);
    }

    public void setStandflaecheState(int index)
    {
        mTableStandflaechen.SetStandflaecheState(index);
    }

    public void setErforderlicherSeitenschutzState(int index)
    {
        mTableStandflaechen.SetErforderlicherSeitenschutzState(index);
    }

    public void setLichtraumprofilState(int index)
    {
        mTableStandflaechen.SetLichtraumprofilState(index);
    }

    public void setRettungskonzeptState(int index)
    {
        mTableStandflaechen.SetRettungskonzeptState(index);
    }

    public void setPSGAState(int index)
    {
        mTableStandflaechen.SetPSGAState(index);
    }

    public void setVerkehrswegState(int index)
    {
        mTableStandflaechen.SetVerkehrswegState(index);
    }

    public void setRuhebuehnenState(int index)
    {
        mTableStandflaechen.SetRuhebuehnenState(index);
    }

    public void setArbeitsplaetzeState(int index)
    {
        mTableStandflaechen.SetArbeitsplaetzeState(index);
    }

    /**
     * Builds its list exactly as GetStandflaechen does, selecting records by the Abgasanlage GUID.
     */
    public static ArrayList<CStandflaeche> getStandflaechen(CGrundstueck _Grundstueck, CGebaeude _Gebaeude, CAbgasanlage _Abgasanlage)
    {
        ArrayList<CStandflaeche> _List = new ArrayList<CStandflaeche>();

        ArrayList<Integer> _IDs = CTableStandflaechen.GetStandflaechen(_Grundstueck.mDatabase, _Abgasanlage.getGUID());

        for (int i = 0; i < _IDs.size(); i++)
        {
            _List.add(new CStandflaeche(_Grundstueck, _Abgasanlage.getGUID(), _IDs.get(i)));
        }

        return _List;
    }

    public String getStandflaecheTyp()
    {
        return mTableStandflaechen.getStandflaecheTyp();
    }

    public String getVerkehrswegGUID()
    {
        return mTableStandflaechen.getVerkehrswegGUID();
    }

    public void setVerkehrswegGUID(String _VerkehrswegGUID)
    {
        mTableStandflaechen.setVerkehrswegGUID(_VerkehrswegGUID);
    }
}
