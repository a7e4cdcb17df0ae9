/*
 * Wraps one stored ventilation-system measurement record behind form-friendly text, flag and
 * integer accessors. The constructor keeps the property, the ventilation unit and a record ID,
 * then calls onLoad, which builds a CTableMessergebnisLueftungen from the property's database,
 * that ID and the unit. Every getter and setter forwards to that table object, and each returns a
 * neutral default or does nothing while the object is null. Dates pass as dd.MM.yyyy text through
 * one shared formatter, and volume flows are shown as whole-number text. The last entered
 * inspection month, year and inspection body stay in static fields to prefill new records, and
 * getWartungState turns the defect flag, deadline flag and deadline into a maintenance status.
 */
package com.dalnodex.objects;

import com.dalnodex.database.CDatabaseTableBase;
import com.dalnodex.database.CTableMessergebnisLueftungen;
import com.dalnodex.guilibrary.CInit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Each instance owns one table object: callers read and write form values through it, then call
 * onSave or deleteMessung, which hand off to the table's own save and delete methods.
 */
public class CAnlageLueftungenMessung{



    /**
     * Public so callers can reach the ventilation unit this measurement belongs to; onLoad also
     * passes it to the table object.
     */
    public CAnlageLueftungen mAnlageLueftung;

    /**
     * Backing record, assigned by onLoad; every accessor below checks it for null and falls back
     * to 0, false, an empty string or a date placeholder.
     */
    CTableMessergebnisLueftungen mTableAnlageLueftungMessung;

    /**
     * Supplies the database handle (mDatabase) that onLoad hands to the table object.
     */
    CGrundstueckStatus mGrundstueck;

    /**
     * Record ID passed to the table when it is built; canBeDeleted tests this value, not the
     * table's mRecordID.
     */
    int mLueftungMessungID;

    /**
     * Takes the owning property, the ventilation unit and a record ID, and keeps the ID unchanged
     * for both loading and canBeDeleted.
     */
    public CAnlageLueftungenMessung(CGrundstueckStatus _Grundstueck, CAnlageLueftungen _AnlageLueftung, int _LueftungMessungID)
    {
        mGrundstueck = _Grundstueck;
        mAnlageLueftung = _AnlageLueftung;

        mLueftungMessungID = _LueftungMessungID;


        // onLoad runs last because it reads the property, unit and ID assigned just above; calling
        // it earlier would hit unset fields.
        onLoad();
    }

    /**
     * Replaces the table object with a newly built one on each call, so the previous object and
     * any values set on it are no longer reachable through this wrapper.
     */
    public void onLoad()
    {
        mTableAnlageLueftungMessung = new CTableMessergebnisLueftungen(mGrundstueck.mDatabase,mLueftungMessungID, mAnlageLueftung);
    }

    /**
     * Only a positive ID counts as deletable: an ID of 7 gives true, while 0 or -1 give false.
     */
    public boolean canBeDeleted()
    {
        if (mLueftungMessungID > 0) return true;
        return false;
    }
    /**
     * Does nothing while the table object is null; how the record is removed is left to the
     * table's deleteRecord.
     */
    public void deleteMessung()
    {
        if (mTableAnlageLueftungMessung != null)
        {
            mTableAnlageLueftungMessung.deleteRecord();
        }
    }
    /**
     * The setters below only change the table object, so their values go through the table's save
     * path only when this is called.
     */
    public void onSave()
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.onSave();
    }

    /**
     * Builds a new status and, when a table exists, sets the measurement status in exactly one
     * branch. No defects gives DONE_OK; defects with no deadline flag, or with the flag but a null
     * deadline, give DONE_NOK; otherwise the deadline is compared with now. With today 1 June, a
     * deadline of 20 May gives DEADLINE_EXCEEDED, 10 June gives DEADLINE and 1 July gives
     * DONE_NOK.
     */
    public CArbeitenStatus getWartungState(CInit _Init)
    {
        CArbeitenStatus _Status = new CArbeitenStatus();
        // Without a table no branch runs, so the caller gets a CArbeitenStatus exactly as its
        // constructor leaves it.
        if (mTableAnlageLueftungMessung != null)
        {
            if (mTableAnlageLueftungMessung.getMaengelVorhanden())
            {
                if (mTableAnlageLueftungMessung.getFristGesetzt())
                {
                    // A set deadline flag with no deadline date is treated like open defects
                    // without a deadline, not as a deadline case.
                    if (mTableAnlageLueftungMessung.getFrist() != null)
                    {
                        // Calendar.getInstance reads the current time in the default time zone;
                        // the same object is shifted further down, so the exceeded check has to
                        // run before that shift.
                        Calendar _today = Calendar.getInstance();
                        if (mTableAnlageLueftungMessung.getFrist().before(_today.getTime()))
                        {
                            _Status.setMessungenStatus(CArbeitenStatus.tStatus.DEADLINE_EXCEEDED,false);
                        } else
                        {
                            // add moves today forward by 14 days, e.g. 1 June becomes 15
                            // June. A Frist before that point but not yet passed takes the
                            // DEADLINE branch.
                            _today.add(Calendar.DAY_OF_YEAR, 14);
                            if (mTableAnlageLueftungMessung.getFrist().before(_today.getTime()))
                            {
                                _Status.setMessungenStatus(CArbeitenStatus.tStatus.DEADLINE,false);
                            } else
                            {
                                // A deadline 14 or more days ahead is reported the same way as
                                // defects without any deadline.
                                _Status.setMessungenStatus(CArbeitenStatus.tStatus.DONE_NOK,false);
                            }
                        }
                    } else _Status.setMessungenStatus(CArbeitenStatus.tStatus.DONE_NOK,false);
                } else _Status.setMessungenStatus(CArbeitenStatus.tStatus.DONE_NOK,false);
            }
            else _Status.setMessungenStatus(CArbeitenStatus.tStatus.DONE_OK,false);
        }
        return _Status;
    }

    /**
     * Shared by all instances and used both to format the date getters and to parse the date
     * setters, so changing the pattern changes display and input together. Parsing is lenient by
     * default, so 32.01.2021 reads as 1 February 2021.
     */
    private static SimpleDateFormat mDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);

    /**
     * No table, or a date whose millisecond value is 0, yields the placeholder __.__.____; 0 is
     * exactly what setDatum stores after a failed parse. Otherwise the milliseconds are formatted,
     * e.g. 5 March 2021 gives 05.03.2021.
     */
    public CharSequence getDatum()
    {
        return mTableAnlageLueftungMessung != null ?(mTableAnlageLueftungMessung.getDatum().getTime() !=0) ? (mTableAnlageLueftungMessung.getDatum().getTime() !=0)? mDateFormat.format(mTableAnlageLueftungMessung.getDatum().getTime()) :"__.__.____" : "__.__.____" : "__.__.____";
    }
    /**
     * Formats the fee year as plain decimal digits, e.g. 2021 gives 2021; the empty string means
     * no table exists.
     */
    public CharSequence getGebuehrenJahr()
    {
        return mTableAnlageLueftungMessung != null?String.format("%d",mTableAnlageLueftungMessung.getGebuehrenJahr()): "";
    }
    /**
     * Reads the inspection-type code as a flag: 0 means true, any other code false, and a missing
     * table also gives true. setWiederkehrendePruefung writes true as 0 and false as 1.
     */
    public boolean getWiederkehrendePruefung()
    {
        return mTableAnlageLueftungMessung == null || mTableAnlageLueftungMessung.getUeberpruefungsart() == 0;
    }

    /**
     * The per-slot state getters from here through getRevisionsoeffnung8 each forward one integer
     * for slots 1 to 8 of a component group and return 0 when no table exists, so 0 also stands
     * for an unloaded record.
     */
    public int getBrandschutzklappen1()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getBrandschutzklappen1() : 0;
    }
    public int getBrandschutzklappen2()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getBrandschutzklappen2() : 0;
    }
    public int getBrandschutzklappen3()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getBrandschutzklappen3() : 0;
    }
    public int getBrandschutzklappen4()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getBrandschutzklappen4() : 0;
    }
    public int getBrandschutzklappen5()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getBrandschutzklappen5() : 0;
    }
    public int getBrandschutzklappen6()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getBrandschutzklappen6() : 0;
    }
    public int getBrandschutzklappen7()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getBrandschutzklappen7() : 0;
    }
    public int getBrandschutzklappen8()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getBrandschutzklappen8() : 0;
    }
    public int getSchacht1()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getSchacht1() : 0;
    }
    public int getSchacht2()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getSchacht2() : 0;
    }
    public int getSchacht3()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getSchacht3() : 0;
    }
    public int getSchacht4()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getSchacht4() : 0;
    }
    public int getSchacht5()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getSchacht5() : 0;
    }
    public int getSchacht6()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getSchacht6() : 0;
    }
    public int getSchacht7()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getSchacht7() : 0;
    }
    public int getSchacht8()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getSchacht8() : 0;
    }
    public int getLuefter1()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getLuefter1() : 0;
    }
    public int getLuefter2()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getLuefter2() : 0;
    }
    public int getLuefter3()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getLuefter3() : 0;
    }
    public int getLuefter4()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getLuefter4() : 0;
    }
    public int getLuefter5()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getLuefter5() : 0;
    }
    public int getLuefter6()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getLuefter6() : 0;
    }
    public int getLuefter7()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getLuefter7() : 0;
    }
    public int getLuefter8()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getLuefter8() : 0;
    }
    public int getFilter1()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getFilter1() : 0;
    }
    public int getFilter2()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getFilter2() : 0;
    }
    public int getFilter3()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getFilter3() : 0;
    }
    public int getFilter4()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getFilter4() : 0;
    }
    public int getFilter5()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getFilter5() : 0;
    }
    public int getFilter6()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getFilter6() : 0;
    }
    public int getFilter7()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getFilter7() : 0;
    }
    public int getFilter8()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getFilter8() : 0;
    }
    public int getNachstroemoeffnung1()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getNachstroemoeffnung1() : 0;
    }
    public int getNachstroemoeffnung2()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getNachstroemoeffnung2() : 0;
    }
    public int getNachstroemoeffnung3()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getNachstroemoeffnung3() : 0;
    }
    public int getNachstroemoeffnung4()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getNachstroemoeffnung4() : 0;
    }
    public int getNachstroemoeffnung5()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getNachstroemoeffnung5() : 0;
    }
    public int getNachstroemoeffnung6()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getNachstroemoeffnung6() : 0;
    }
    public int getNachstroemoeffnung7()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getNachstroemoeffnung7() : 0;
    }
    public int getNachstroemoeffnung8()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getNachstroemoeffnung8() : 0;
    }
    public int getRevisionsoeffnung1()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getRevisionsoeffnung1() : 0;
    }
    public int getRevisionsoeffnung2()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getRevisionsoeffnung2() : 0;
    }
    public int getRevisionsoeffnung3()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getRevisionsoeffnung3() : 0;
    }
    public int getRevisionsoeffnung4()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getRevisionsoeffnung4() : 0;
    }
    public int getRevisionsoeffnung5()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getRevisionsoeffnung5() : 0;
    }
    public int getRevisionsoeffnung6()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getRevisionsoeffnung6() : 0;
    }
    public int getRevisionsoeffnung7()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getRevisionsoeffnung7() : 0;
    }
    public int getRevisionsoeffnung8()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getRevisionsoeffnung8() : 0;
    }

    /**
     * The volume-flow getters need a table whose mRecordID is positive, so a record not yet stored
     * shows empty fields rather than 0. Stored values are rounded to whole numbers by %.0f with
     * half-up rounding, e.g. 123.6 gives 124 and 123.5 gives 124.
     */
    public CharSequence getVolumenstromIst1()
    {
        return mTableAnlageLueftungMessung != null && mTableAnlageLueftungMessung.mRecordID > 0 ? String.format("%.0f",mTableAnlageLueftungMessung.getVolumenstromIst1()):"";
    }
    public CharSequence getVolumenstromIst2()
    {
        return mTableAnlageLueftungMessung != null && mTableAnlageLueftungMessung.mRecordID > 0? String.format("%.0f",mTableAnlageLueftungMessung.getVolumenstromIst2()):"";
    }
    public CharSequence getVolumenstromIst3()
    {
        return mTableAnlageLueftungMessung != null && mTableAnlageLueftungMessung.mRecordID > 0? String.format("%.0f",mTableAnlageLueftungMessung.getVolumenstromIst3()):"";
    }
    public CharSequence getVolumenstromIst4()
    {
        return mTableAnlageLueftungMessung != null && mTableAnlageLueftungMessung.mRecordID > 0?String.format("%.0f",mTableAnlageLueftungMessung.getVolumenstromIst4()):"";
    }
    public CharSequence getVolumenstromIst5()
    {
        return mTableAnlageLueftungMessung != null && mTableAnlageLueftungMessung.mRecordID > 0?String.format("%.0f",mTableAnlageLueftungMessung.getVolumenstromIst5()):"";
    }
    public CharSequence getVolumenstromIst6()
    {
        return mTableAnlageLueftungMessung != null && mTableAnlageLueftungMessung.mRecordID > 0?String.format("%.0f",mTableAnlageLueftungMessung.getVolumenstromIst6()):"";
    }
    public CharSequence getVolumenstromIst7()
    {
        return mTableAnlageLueftungMessung != null && mTableAnlageLueftungMessung.mRecordID > 0?String.format("%.0f",mTableAnlageLueftungMessung.getVolumenstromIst7()):"";
    }
    public CharSequence getVolumenstromIst8()
    {
        return mTableAnlageLueftungMessung != null && mTableAnlageLueftungMessung.mRecordID > 0?String.format("%.0f",mTableAnlageLueftungMessung.getVolumenstromIst8()):"";
    }
    /**
     * Target flows follow the same rule as the actual flows above, so both columns of a new record
     * stay blank together.
     */
    public CharSequence getVolumenstromSoll1()
    {
        return mTableAnlageLueftungMessung != null && mTableAnlageLueftungMessung.mRecordID > 0? String.format("%.0f",mTableAnlageLueftungMessung.getVolumenstromSoll1()):"";
    }
    public CharSequence getVolumenstromSoll2()
    {
        return mTableAnlageLueftungMessung != null && mTableAnlageLueftungMessung.mRecordID > 0? String.format("%.0f",mTableAnlageLueftungMessung.getVolumenstromSoll2()):"";
    }
    public CharSequence getVolumenstromSoll3()
    {
        return mTableAnlageLueftungMessung != null && mTableAnlageLueftungMessung.mRecordID > 0?String.format("%.0f",mTableAnlageLueftungMessung.getVolumenstromSoll3()):"";
    }
    public CharSequence getVolumenstromSoll4()
    {
        return mTableAnlageLueftungMessung != null && mTableAnlageLueftungMessung.mRecordID > 0?String.format("%.0f",mTableAnlageLueftungMessung.getVolumenstromSoll4()):"";
    }
    public CharSequence getVolumenstromSoll5()
    {
        return mTableAnlageLueftungMessung != null && mTableAnlageLueftungMessung.mRecordID > 0?String.format("%.0f",mTableAnlageLueftungMessung.getVolumenstromSoll5()):"";
    }
    public CharSequence getVolumenstromSoll6()
    {
        return mTableAnlageLueftungMessung != null && mTableAnlageLueftungMessung.mRecordID > 0?String.format("%.0f",mTableAnlageLueftungMessung.getVolumenstromSoll6()):"";
    }
    public CharSequence getVolumenstromSoll7()
    {
        return mTableAnlageLueftungMessung != null && mTableAnlageLueftungMessung.mRecordID > 0?String.format("%.0f",mTableAnlageLueftungMessung.getVolumenstromSoll7()):"";
    }
    public CharSequence getVolumenstromSoll8()
    {
        return mTableAnlageLueftungMessung != null && mTableAnlageLueftungMessung.mRecordID > 0?String.format("%.0f",mTableAnlageLueftungMessung.getVolumenstromSoll8()):"";
    }

    /**
     * Text that cannot be parsed leaves the epoch-zero date, which getDatum shows as the
     * placeholder; the printed stack trace is the only trace of the failure. Parsing stops at the
     * end of the matched pattern, so text after a valid date is ignored. The parse runs even
     * without a table, and its result is then dropped.
     */
    public void setDatum(String _Datum)
    {
        Date oDatum = new Date(0);
        try {
            oDatum = mDateFormat.parse(_Datum);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setDatum(oDatum);
    }
    /**
     * The three flag getters return false when no table exists.
     */
    public boolean getMaengelVorhanden()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getMaengelVorhanden() : false;
    }
    public boolean getEmpfehlung()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getEmpfehlung() : false;
    }
    public boolean getFristGesetzt()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getFristGesetzt() : false;
    }
    /**
     * Both system-number getters fall back to an empty string when no table exists.
     */
    public CharSequence getAnlageNummern1()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getAnlageNummern1() : "";
    }
    public CharSequence getAnlageNummern2()
    {
    return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getAnlageNummern2() : "";
    }
    /**
     * Same placeholder rules as getDatum: no table or a zero deadline gives __.__.____, any other
     * deadline is shown as dd.MM.yyyy.
     */
    public CharSequence getFrist()
    {
        return mTableAnlageLueftungMessung != null?(mTableAnlageLueftungMessung.getFrist().getTime() !=0)? (mTableAnlageLueftungMessung.getFrist().getTime() !=0)? mDateFormat.format(mTableAnlageLueftungMessung.getFrist().getTime()) :"__.__.____" : "__.__.____" : "__.__.____";
    }
    public CharSequence getMaengelText()
    {
        return mTableAnlageLueftungMessung != null?mTableAnlageLueftungMessung.getMaengelText() : "";
    }

    /**
     * Three cases: no table gives 1; a stored record with a positive mRecordID gives its own
     * month; a record not yet stored gives the month last passed to setPruefmonat by any instance,
     * which prefills new records.
     */
    public int getPruefmonat()
    {
        return mTableAnlageLueftungMessung != null?(mTableAnlageLueftungMessung.mRecordID > 0) ? mTableAnlageLueftungMessung.getPruefmonat() : mLastPruefMonat: 1;
    }
    /**
     * Same three cases as getPruefmonat, with 2000 when no table exists and the shared
     * mLastPruefJahr, initially 2018, for a record not yet stored.
     */
    public int getPruefjahr() {
        return mTableAnlageLueftungMessung != null?(mTableAnlageLueftungMessung.mRecordID > 0) ? mTableAnlageLueftungMessung.getPruefjahr() : mLastPruefJahr: 2000;
    }
    /**
     * Same pattern for the inspection body; both fallbacks are an empty string until
     * setPruefstelle is first called.
     */
    public CharSequence getPruefstelle()
    {
        return mTableAnlageLueftungMessung != null?(mTableAnlageLueftungMessung.mRecordID > 0) ? mTableAnlageLueftungMessung.getPruefstelle() : mLastPruefStelle: "";
    }

/**
 * true is stored as code 0 and false as code 1, matching how getWiederkehrendePruefung reads the
 * code back.
 */
public void setWiederkehrendePruefung(boolean bWiederkehrendePruefung)
{
    if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setUeberpruefungsart(bWiederkehrendePruefung?0:1);
}
    /**
     * The integer setters from here through setRevisionsoeffnung8 pass the state through without
     * any range check and are silently ignored when no table exists.
     */
    public void setBrandschutzklappen1(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setBrandschutzklappen1(_State);
    }
    public void setBrandschutzklappen2(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setBrandschutzklappen2(_State);
    }
    public void setBrandschutzklappen3(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setBrandschutzklappen3(_State);
    }
    public void setBrandschutzklappen4(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setBrandschutzklappen4(_State);
    }
    public void setBrandschutzklappen5(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setBrandschutzklappen5(_State);
    }
    public void setBrandschutzklappen6(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setBrandschutzklappen6(_State);
    }
    public void setBrandschutzklappen7(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setBrandschutzklappen7(_State);
    }
    public void setBrandschutzklappen8(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setBrandschutzklappen8(_State);
    }
    public void setSchacht1(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setSchacht1(_State);
    }
    public void setSchacht2(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setSchacht2(_State);
    }
    public void setSchacht3(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setSchacht3(_State);
    }
    public void setSchacht4(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setSchacht4(_State);
    }
    public void setSchacht5(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setSchacht5(_State);
    }
    public void setSchacht6(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setSchacht6(_State);
    }
    public void setSchacht7(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setSchacht7(_State);
    }
    public void setSchacht8(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setSchacht8(_State);
    }
    public void setLuefter1(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setLuefter1(_State);
    }
    public void setLuefter2(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setLuefter2(_State);
    }
    public void setLuefter3(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setLuefter3(_State);
    }
    public void setLuefter4(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setLuefter4(_State);
    }
    public void setLuefter5(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setLuefter5(_State);
    }
    public void setLuefter6(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setLuefter6(_State);
    }
    public void setLuefter7(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setLuefter7(_State);
    }
    public void setLuefter8(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setLuefter8(_State);
    }
    public void setFilter1(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setFilter1(_State);
    }
    public void setFilter2(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setFilter2(_State);
    }
    public void setFilter3(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setFilter3(_State);
    }
    public void setFilter4(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setFilter4(_State);
    }
    public void setFilter5(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setFilter5(_State);
    }
    public void setFilter6(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setFilter6(_State);
    }
    public void setFilter7(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setFilter7(_State);
    }
    public void setFilter8(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setFilter8(_State);
    }
    public void setNachstroemoeffnung1(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setNachstroemoeffnung1(_State);
    }
    public void setNachstroemoeffnung2(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setNachstroemoeffnung2(_State);
    }
    public void setNachstroemoeffnung3(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setNachstroemoeffnung3(_State);
    }
    public void setNachstroemoeffnung4(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setNachstroemoeffnung4(_State);
    }
    public void setNachstroemoeffnung5(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setNachstroemoeffnung5(_State);
    }
    public void setNachstroemoeffnung6(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setNachstroemoeffnung6(_State);
    }
    public void setNachstroemoeffnung7(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setNachstroemoeffnung7(_State);
    }
    public void setNachstroemoeffnung8(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setNachstroemoeffnung8(_State);
    }
    public void setRevisionsoeffnung1(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setRevisionsoeffnung1(_State);
    }
    public void setRevisionsoeffnung2(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setRevisionsoeffnung2(_State);
    }
    public void setRevisionsoeffnung3(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setRevisionsoeffnung3(_State);
    }
    public void setRevisionsoeffnung4(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setRevisionsoeffnung4(_State);
    }
    public void setRevisionsoeffnung5(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setRevisionsoeffnung5(_State);
    }
    public void setRevisionsoeffnung6(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setRevisionsoeffnung6(_State);
    }
    public void setRevisionsoeffnung7(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setRevisionsoeffnung7(_State);
    }
    public void setRevisionsoeffnung8(int _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setRevisionsoeffnung8(_State);
    }

    /**
     * The volume-flow setters convert the text with CDatabaseTableBase.ConvertStringToDouble
     * before storing it; the getters then show the stored number rounded to a whole value.
     */
    public void setVolumenstromIst1(String _String)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setVolumenstromIst1(CDatabaseTableBase.ConvertStringToDouble(_String));
    }
    public void setVolumenstromIst2(String _String)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setVolumenstromIst2(CDatabaseTableBase.ConvertStringToDouble(_String));
    }
    public void setVolumenstromIst3(String _String)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setVolumenstromIst3(CDatabaseTableBase.ConvertStringToDouble(_String));
    }
    public void setVolumenstromIst4(String _String)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setVolumenstromIst4(CDatabaseTableBase.ConvertStringToDouble(_String));
    }
    public void setVolumenstromIst5(String _String)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setVolumenstromIst5(CDatabaseTableBase.ConvertStringToDouble(_String));
    }
    public void setVolumenstromIst6(String _String)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setVolumenstromIst6(CDatabaseTableBase.ConvertStringToDouble(_String));
    }
    public void setVolumenstromIst7(String _String)
    {
        if (mTableAnlageLueftungMessung != null)mTableAnlageLueftungMessung.setVolumenstromIst7(CDatabaseTableBase.ConvertStringToDouble(_String));
    }
    public void setVolumenstromIst8(String _String)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setVolumenstromIst8(CDatabaseTableBase.ConvertStringToDouble(_String));
    }
    public void setVolumenstromSoll1(String _String)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setVolumenstromSoll1(CDatabaseTableBase.ConvertStringToDouble(_String));
    }
    public void setVolumenstromSoll2(String _String)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setVolumenstromSoll2(CDatabaseTableBase.ConvertStringToDouble(_String));
    }
    public void setVolumenstromSoll3(String _String)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setVolumenstromSoll3(CDatabaseTableBase.ConvertStringToDouble(_String));
    }
    public void setVolumenstromSoll4(String _String)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setVolumenstromSoll4(CDatabaseTableBase.ConvertStringToDouble(_String));
    }
    public void setVolumenstromSoll5(String _String)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setVolumenstromSoll5(CDatabaseTableBase.ConvertStringToDouble(_String));
    }
    public void setVolumenstromSoll6(String _String)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setVolumenstromSoll6(CDatabaseTableBase.ConvertStringToDouble(_String));
    }
    public void setVolumenstromSoll7(String _String)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setVolumenstromSoll7(CDatabaseTableBase.ConvertStringToDouble(_String));
    }
    public void setVolumenstromSoll8(String _String)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setVolumenstromSoll8(CDatabaseTableBase.ConvertStringToDouble(_String));
    }

    /**
     * The flag and text setters are plain pass-throughs; setMaengelVorhanden and setFristGesetzt
     * decide which branch getWartungState takes.
     */
    public void setMaengelVorhanden(boolean _b)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setMaengelVorhanden(_b);
    }
    public void setEmpfehlung(boolean _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setEmpfehlung(_State);
    }
    public void setFristGesetzt(boolean _State)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setFristGesetzt(_State);
    }
    public void setAnlageNummern1(String _String)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setAnlageNummern1(_String);
    }
    public void setAnlageNummern2(String _String)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setAnlageNummern2(_String);
    }
    /**
     * Parses like setDatum: an unparseable deadline is stored as the epoch-zero date, which
     * getFrist shows as the placeholder. In getWartungState that zero date lies before now, so
     * with defects and the deadline flag set it gives DEADLINE_EXCEEDED.
     */
    public void setFrist(String _Frist)
    {
        Date oDatum = new Date(0);
        try {
            oDatum = mDateFormat.parse(_Frist);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setFrist(oDatum);
    }
    /**
     * True only for a table whose mRecordID is negative; an mRecordID of 0 counts neither as new
     * here nor as stored in the volume-flow and Pruef getters.
     */
    public boolean isNewMessung(){
        return mTableAnlageLueftungMessung != null && mTableAnlageLueftungMessung.mRecordID < 0;
    }

    /**
     * Integer.parseInt accepts only an optionally signed decimal integer: 2021 is stored, while 20
     * 21, an empty field or null leave the stored year as it was.
     */
    public void setGebuehrenJahr(String _String)
    {
        try
        {
            // The null check sits inside the try, so a missing table skips the parse entirely; the
            // catch also swallows any exception thrown by the table's own setter.
            if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setGebuehrenJahr(Integer.parseInt(_String));
        }
        catch(Exception e)
        {
            // not a valid year: keep the stored value
        }
    }
    /**
     * Passes the defect text through unchanged; getMaengelText returns an empty string only when
     * no table exists.
     */
    public void setMaengelText(String _String)
    {
        if (mTableAnlageLueftungMessung != null) mTableAnlageLueftungMessung.setMaengelText(_String);
    }
    /**
     * Static, so these values are shared by every instance in the process and carry over from one
     * measurement to the next; the Pruef getters return them for records not yet stored.
     */
    static int mLastPruefMonat = 1;
    static int mLastPruefJahr = 2018;
    static String mLastPruefStelle = "";

    /**
     * Stores the month as two-digit text, e.g. 3 becomes 03.
     */
    public void setPruefmonat(int _Monat)
    {
        if (mTableAnlageLueftungMessung != null)mTableAnlageLueftungMessung.setPruefmonat(String.format("%02d",_Monat));
        // Assigned after forwarding and whether or not a table exists, so even a wrapper without a
        // table changes the prefill for later new records.
        mLastPruefMonat = _Monat;
    }
    /**
     * Stores the year as four-digit zero-padded text, e.g. 2021 stays 2021 and 99 becomes 0099,
     * then updates the shared last year.
     */
    public void setPruefjahr(int _Jahr)
    {
        if (mTableAnlageLueftungMessung != null)mTableAnlageLueftungMessung.setPruefjahr(String.format("%04d",_Jahr));
        mLastPruefJahr = _Jahr;
    }
    /**
     * Forwards the inspection body, then updates the shared value, so the next record not yet
     * stored starts with this text.
     */
    public void setPruefstelle(String _String)
    {
        if (mTableAnlageLueftungMessung != null)mTableAnlageLueftungMessung.setPruefstelle(_String);
        mLastPruefStelle = _String;
    }
}
