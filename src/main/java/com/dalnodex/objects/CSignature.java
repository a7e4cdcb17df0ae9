/*
 * Wraps one row of the signature table, picked by property, operator and plant IDs. OnSave copies
 * the name, remark and signature texts into that row before saving it. The getters read the row
 * back, and getDatum formats its stored date.
 */
package com.dalnodex.objects;

import com.dalnodex.database.CTableUnterschriften;

import java.text.SimpleDateFormat;

public class CSignature
{
    /**
     * Shared by every instance. The pattern gives a two-digit day and month and a four-digit year,
     * separated by dots.
     */
    static SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");

    CTableUnterschriften mTableUnterschriften;

    /**
     * The table row object is created here from the property's database and ID, so every other
     * method can use it without a null check.
     */
    public CSignature(CGrundstueck _Grundstueck, int _BetreiberID, int _AnlageID)
    {
        this.mTableUnterschriften = new CTableUnterschriften(_Grundstueck.mDatabase, _Grundstueck.getGrundID(), _BetreiberID, _AnlageID);
    }

    /**
     * All three values are set first because the row's OnSave then writes them together.
     */
    public void OnSave(String cKlarName, String cBemerkung, String cUnterschrift)
    {
        this.mTableUnterschriften.SetKlarName(cKlarName);
        this.mTableUnterschriften.SetBemerkung(cBemerkung);
        this.mTableUnterschriften.SetUnterschrift(cUnterschrift);
        this.mTableUnterschriften.OnSave();
    }

    public void OnDelete()
    {
        this.mTableUnterschriften.OnDelete();
    }

    public CharSequence getKlarName()
    {
        return this.mTableUnterschriften.getKlarName();
    }

    /**
     * Returns what OnSave stored from its cBemerkung argument.
     */
    public CharSequence getTaetigkeit()
    {
        return this.mTableUnterschriften.getBemerkung();
    }

    public String getSignature()
    {
        return this.mTableUnterschriften.getUnterschrift();
    }

    public CharSequence getDatum()
    {
        return mSimpleDateFormat.format(this.mTableUnterschriften.getDatum());
    }
}
