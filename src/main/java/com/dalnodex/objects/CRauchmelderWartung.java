/*
 * Wraps one smoke-detector maintenance record so a form can show and edit it as text, flags and
 * counts. Nothing can be read or changed until onLoad has built the table object. Until then the
 * setters do nothing, and the getters return fixed defaults: mostly an empty string, false or 0,
 * but null from getDatum and true from getBetriebserlaubnis and getBatteriestatus. onSave writes
 * the record and resets the detector's work status. getWartungState turns the check flags into an
 * open, passed or failed status, and WartungenAnlegen creates passed records for many detectors at
 * once.
 */
package com.dalnodex.objects;

import com.dalnodex.database.CTableRauchmelderWartung;
import com.dalnodex.guilibrary.CInit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CRauchmelderWartung
{
	/**
	 * Shared by every instance; getDatum formats with it, setDatum parses with it, and the two
	 * date-time setters fall back to it.
	 */
	private static SimpleDateFormat	mDateFormat		= new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
	private static SimpleDateFormat	mSQLDateFormat	= new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Stays null until onLoad or a lazily loading method (deleteWartung, getWartungState) assigns
	 * it; every accessor checks it first.
	 */
	CTableRauchmelderWartung		mTableRauchmelderWartung;
	CGrundstueckStatus				mGrundstueck;
	public CRauchmelder				mRauchmelder;
	/**
	 * A value of -1 marks a record not yet stored, which is what isNewWartung and canBeDeleted
	 * test.
	 */
	int								mWartungID;

	public CRauchmelderWartung(CGrundstueckStatus _Grundstueck, CRauchmelder _Rauchmelder, int nWartungID)
	{
		mGrundstueck = _Grundstueck;
		mRauchmelder = _Rauchmelder;
		mWartungID = nWartungID;
	}

	public void onLoad()
	{
		// Builds a new table object from the property's database, the record id and the detector,
		// replacing any earlier one.
		mTableRauchmelderWartung = new CTableRauchmelderWartung(mGrundstueck.mDatabase, mWartungID, mRauchmelder);
	}

	public CharSequence getDatum()
	{
		if (mTableRauchmelderWartung != null)
		{
			// A time of 0 (epoch) means no date is set, for example after setDatum got an empty
			// string, so the placeholder "__.__.____" is shown instead of 01.01.1970.
			if (mTableRauchmelderWartung.getDatum().getTime() != 0)
			{
				return (mDateFormat.format(mTableRauchmelderWartung.getDatum()));
			}
			else
			{
				return ("__.__.____");
			}
		}
		else
		{
			return (null);
		}
	}

	public boolean getNichtAusgeguehrt()
	{
		if (mTableRauchmelderWartung != null)
		{
			return (mTableRauchmelderWartung.getNichtAusgefuehrt());
		}
		else
		{
			return (false);
		}
	}

	public CharSequence getNichtsAusgefuehrtText()
	{
		if (mTableRauchmelderWartung != null)
		{
			return (mTableRauchmelderWartung.getNichtsAusgefuehrtText());
		}
		else
		{
			return ("");
		}
	}

	public CharSequence getBemerkung()
	{
		if (mTableRauchmelderWartung != null)
		{
			return (mTableRauchmelderWartung.getBemerkung());
		}
		else
		{
			return ("");
		}
	}

	public boolean getEintrittsoeffnungenSindFrei()
	{
		if (mTableRauchmelderWartung != null)
		{
			return (mTableRauchmelderWartung.getEintrittsoeffnungenSindFrei());
		}
		else
		{
			return (false);
		}
	}

	public boolean getNichtBemalt()
	{
		if (mTableRauchmelderWartung != null)
		{
			return (mTableRauchmelderWartung.getNichtBemalt());
		}
		else
		{
			return (false);
		}
	}

	public boolean getAlarmtonIstHoerbar()
	{
		if (mTableRauchmelderWartung != null)
		{
			return (mTableRauchmelderWartung.getAlarmtonIstHoerbar());
		}
		else
		{
			return (false);
		}
	}

	public boolean getNichtBeschaedigt()
	{
		if (mTableRauchmelderWartung != null)
		{
			return (mTableRauchmelderWartung.getNichtBeschaedigt());
		}
		else
		{
			return (false);
		}
	}

	public boolean getTestknopfGedrueckt()
	{
		if (mTableRauchmelderWartung != null)
		{
			return (mTableRauchmelderWartung.getTestknopfGedrueckt());
		}
		else
		{
			return (false);
		}
	}

	public int getJahr()
	{
		if (mTableRauchmelderWartung != null)
		{
			return (mTableRauchmelderWartung.getJahr());
		}
		else
		{
			return (0);
		}
	}

	/**
	 * Maps to the table's warranty flag and defaults to true while nothing is loaded.
	 */
	public boolean getBetriebserlaubnis()
	{
		if (mTableRauchmelderWartung != null)
		{
			return (mTableRauchmelderWartung.getWarranty());
		}
		else
		{
			return (true);
		}
	}

	/**
	 * Inverts the battery-low fault flag, so true means the battery is fine; setBatteriestatus
	 * inverts it back before storing.
	 */
	public boolean getBatteriestatus()
	{
		if (mTableRauchmelderWartung != null)
		{
			return (!mTableRauchmelderWartung.getBatteryLowFault());
		}
		else
		{
			return (true);
		}
	}

	public CharSequence getLetzterSelbstTest()
	{
		// This local format shadows the static field and adds hours and minutes; an epoch-0 value
		// gives an empty string rather than a placeholder.
		SimpleDateFormat	mDateFormat	= new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMANY);

		if ((mTableRauchmelderWartung != null) && (mTableRauchmelderWartung.getLastSelfTest().getTime() != 0))
		{
			return (mDateFormat.format(mTableRauchmelderWartung.getLastSelfTest()));
		}
		else
		{
			return ("");
		}
	}

	public int getAnzahlDemontagen()
	{
		if (mTableRauchmelderWartung != null)
		{
			return (mTableRauchmelderWartung.getDeinstallationCount());
		}
		else
		{
			return (0);
		}
	}

	public int getAnzahlAlarme()
	{
		if (mTableRauchmelderWartung != null)
		{
			return (mTableRauchmelderWartung.getAlarmCount());
		}
		else
		{
			return (0);
		}
	}

	public int getAnzahlAlarmeLetzte3Monate()
	{
		if (mTableRauchmelderWartung != null)
		{
			return (mTableRauchmelderWartung.getAlarmCountLast3Months());
		}
		else
		{
			return (0);
		}
	}

	public CharSequence getLetzterAlarm()
	{
		SimpleDateFormat	mDateFormat	= new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMANY);

		if ((mTableRauchmelderWartung != null) && (mTableRauchmelderWartung.getLastAlarm().getTime() != 0))
		{
			return (mDateFormat.format(mTableRauchmelderWartung.getLastAlarm()));
		}
		else
		{
			return ("");
		}
	}

	/**
	 * Passes the table's drift state through as the soiling level, with 0 when nothing is loaded.
	 */
	public int getVerschmutzungsgrad()
	{
		if (mTableRauchmelderWartung != null)
		{
			return (mTableRauchmelderWartung.getDriftState());
		}
		else
		{
			return (0);
		}
	}

	public boolean getAusfallWarnung()
	{
		if (mTableRauchmelderWartung != null)
		{
			return (mTableRauchmelderWartung.getDirtForecastNegative());
		}
		else
		{
			return (false);
		}
	}

	public boolean getHekatronPerFunk()
	{
		if (mTableRauchmelderWartung != null)
		{
			return (mTableRauchmelderWartung.getPerFunk());
		}
		else
		{
			return (false);
		}
	}

	public boolean isNewWartung()
	{
		if (mWartungID == -1)
		{
			return (true);
		}
		else
		{
			return (false);
		}
	}

	/**
	 * The detector's work status is reset only when the table reports a successful save, and
	 * nothing happens while no table is loaded.
	 */
	public void onSave()
	{
		if (mTableRauchmelderWartung != null)
		{
			if (mTableRauchmelderWartung.onSave())
			{
				mRauchmelder.ClearArbeitenStatus();
			}
		}
	}

	public void setNichtAusgefuehrt(boolean checked)
	{
		if (mTableRauchmelderWartung != null)
		{
			mTableRauchmelderWartung.setNichtAusgefuehrt(checked);
		}
	}

	public void setNichtsAusgefuehrtText(String string)
	{
		if (mTableRauchmelderWartung != null)
		{
			mTableRauchmelderWartung.setNichtsAusgefuehrtText(string);
		}
	}

	public void setBemerkung(String string)
	{
		if (mTableRauchmelderWartung != null)
		{
			mTableRauchmelderWartung.setBemerkung(string);
		}
	}

	public void setEintrittsoeffnungenSindFrei(boolean checked)
	{
		if (mTableRauchmelderWartung != null)
		{
			mTableRauchmelderWartung.setEintrittsoeffnungenSindFrei(checked);
		}
	}

	public void setNichtBemalt(boolean checked)
	{
		if (mTableRauchmelderWartung != null)
		{
			mTableRauchmelderWartung.setNichtBemalt(checked);
		}
	}

	public void setNichtBeschaedigt(boolean checked)
	{
		if (mTableRauchmelderWartung != null)
		{
			mTableRauchmelderWartung.setNichtBeschaedigt(checked);
		}
	}

	public void setTestknopfGedrueckt(boolean checked)
	{
		if (mTableRauchmelderWartung != null)
		{
			mTableRauchmelderWartung.setTestknopfGedrueckt(checked);
		}
	}

	public void setAlarmtonIstHoerbar(boolean checked)
	{
		if (mTableRauchmelderWartung != null)
		{
			mTableRauchmelderWartung.setAlarmtonIstHoerbar(checked);
		}
	}

	/**
	 * Any text the pattern cannot read, such as an empty string, leaves Date(0) in place, and
	 * getDatum later shows that as the placeholder.
	 */
	public void setDatum(String string)
	{
		Date oDatum = new Date(0);

		try
		{
			oDatum = mDateFormat.parse(string);
		}
		catch (ParseException e)
		{
		}
		if (mTableRauchmelderWartung != null)
		{
			mTableRauchmelderWartung.setDatum(oDatum);
		}
	}

	public void setJahr(int nJahr)
	{
		if (mTableRauchmelderWartung != null)
		{
			mTableRauchmelderWartung.setJahr(nJahr);
		}
	}

	public void deleteWartung()
	{
		// Loads on demand so a record can be deleted without first being opened for display.
		if (mTableRauchmelderWartung == null)
		{
			onLoad();
		}
		if (mTableRauchmelderWartung != null)
		{
			mTableRauchmelderWartung.deleteRecord();
		}
	}

	public boolean canBeDeleted()
	{
		// A record with id -1 has nothing stored yet, so there is nothing to delete.
		if (isNewWartung())
		{
			return (false);
		}
		else
		{
			return (true);
		}
	}

	public CArbeitenStatus getWartungState()
	{
		CArbeitenStatus _Status = new CArbeitenStatus();

		// Loads on demand so the status can be computed for records that were never opened.
		if (mTableRauchmelderWartung == null)
		{
			onLoad();
		}
		if (mTableRauchmelderWartung != null)
		{
			// A not-performed flag makes the result OPEN whatever the checks say. Otherwise all
			// five checks true gives DONE_OK, and any single false gives DONE_NOK. Battery,
			// warranty and drift values play no part.
			if (mTableRauchmelderWartung.getNichtAusgefuehrt() == true)
			{
				_Status.setMessungenStatus(CArbeitenStatus.tStatus.OPEN, false);
			}
			else if (mTableRauchmelderWartung.getTestknopfGedrueckt() == true
					&& mTableRauchmelderWartung.getAlarmtonIstHoerbar() == true
					&& mTableRauchmelderWartung.getEintrittsoeffnungenSindFrei() == true
					&& mTableRauchmelderWartung.getNichtBemalt() == true
					&& mTableRauchmelderWartung.getNichtBeschaedigt() == true)
			{
				_Status.setMessungenStatus(CArbeitenStatus.tStatus.DONE_OK, false);
			}
			else
			{
				_Status.setMessungenStatus(CArbeitenStatus.tStatus.DONE_NOK, false);
			}
		}
		return (_Status);
	}

	public void setBetriebserlaubnis(boolean checked)
	{
		if (mTableRauchmelderWartung != null)
		{
			mTableRauchmelderWartung.setWarranty(checked);
		}
	}

	public void setBatteriestatus(boolean checked)
	{
		if (mTableRauchmelderWartung != null)
		{
			mTableRauchmelderWartung.setBatteryLowFault(!checked);
		}
	}

	public void setLetzterSelbstTest(String string)
	{
		// This parses date and time as the getter shows them, falling back to the shared
		// date-only format. On failure, epoch 0 is stored.
		SimpleDateFormat	oDateTimeFormat	= new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMANY);
		Date oDatum = new Date(0);

		try
		{
			oDatum = oDateTimeFormat.parse(string);
		}
		catch (ParseException e)
		{
			try
			{
				oDatum = mDateFormat.parse(string);
			}
			catch (ParseException e2)
			{
				// When both patterns fail, epoch 0 stays in place, and getLetzterSelbstTest then
				// shows an empty string.
				e2.printStackTrace();
			}
		}
		if (mTableRauchmelderWartung != null)
		{
			mTableRauchmelderWartung.setLastSelfTest(oDatum);
		}
	}

	public void setAnzahlDemontagen(String string)
	{
		// Text that is not a whole number, such as "abc", an empty string or null, is stored as 0,
		// because parseInt throws and the default is kept.
		int nValue = 0;

		try
		{
			nValue = Integer.parseInt(string);
		}
		catch (Exception e)
		{
		}
		if (mTableRauchmelderWartung != null)
		{
			mTableRauchmelderWartung.setDeinstallationCount(nValue);
		}
	}

	public void setAnzahlAlarme(String string)
	{
		int nValue = 0;

		try
		{
			nValue = Integer.parseInt(string);
		}
		catch (Exception e)
		{
		}
		if (mTableRauchmelderWartung != null)
		{
			mTableRauchmelderWartung.setAlarmCount(nValue);
		}
	}

	public void setAnzahlAlarmeLetzte3Monate(String string)
	{
		int nValue = 0;

		try
		{
			nValue = Integer.parseInt(string);
		}
		catch (Exception e)
		{
		}
		if (mTableRauchmelderWartung != null)
		{
			mTableRauchmelderWartung.setAlarmCountLast3Months(nValue);
		}
	}

	public void setLetzterAlarm(String string)
	{
		// Text without a time part fails the first pattern and is read by the date-only pattern,
		// which gives midnight of that day.
		SimpleDateFormat	oDateTimeFormat	= new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMANY);
		Date oDatum = new Date(0);

		try
		{
			oDatum = oDateTimeFormat.parse(string);
		}
		catch (ParseException e)
		{
			try
			{
				oDatum = mDateFormat.parse(string);
			}
			catch (ParseException e2)
			{
				e2.printStackTrace();
			}
		}
		if (mTableRauchmelderWartung != null)
		{
			mTableRauchmelderWartung.setLastAlarm(oDatum);
		}
	}

	/**
	 * Non-numeric input stores 0, in the same way as the other count setters.
	 */
	public void setVerschmutzungsgrad(String string)
	{
		int nValue = 0;

		try
		{
			nValue = Integer.parseInt(string);
		}
		catch (Exception e)
		{
		}
		if (mTableRauchmelderWartung != null)
		{
			mTableRauchmelderWartung.setDriftState(nValue);
		}
	}

	public void setAusfallWarnung(boolean checked)
	{
		if (mTableRauchmelderWartung != null)
		{
			mTableRauchmelderWartung.setDirtForecastNegative(checked);
		}
	}

	public void setHekaronPerFunk(boolean _checked)
	{
		if (mTableRauchmelderWartung != null)
		{
			mTableRauchmelderWartung.setHekatronPerFunk(_checked);
		}
	}

	/**
	 * For each room and detector pair, builds and loads the detector, then creates a new record
	 * with id -1 marked as fully checked and passed, so getWartungState would give DONE_OK. An
	 * empty list does nothing.
	 */
	public static void WartungenAnlegen(CGrundstueckStatus _Grundstueck, CBetreiber _Betreiber, ArrayList<CBetreiber.CBetreiberRWMRaum> _List)
	{
		for (int i = 0; i < _List.size(); i++)
		{
			CRaum _Raum = new CRaum(_Grundstueck, _Betreiber, _List.get(i).mRaumID);
			CRauchmelder _Rauchmelder = new CRauchmelder(_Grundstueck, _List.get(i).mRauchmelderID, _Betreiber, _Raum, false, false, null);
			_Rauchmelder.onLoad();
			CRauchmelderWartung _RWMWartung = new CRauchmelderWartung(_Grundstueck, _Rauchmelder, -1);
			// Must come before the setters below, since without a loaded table they would silently
			// drop every value.
			_RWMWartung.onLoad();

			_RWMWartung.setAlarmtonIstHoerbar(true);
			// The text that CInit.mDateFormat produces is parsed back with this class's dd.MM.yyyy
			// pattern, so if the two patterns differ, epoch 0 is stored.
			_RWMWartung.setDatum(CInit.mDateFormat.format(new Date()));
			_RWMWartung.setEintrittsoeffnungenSindFrei(true);
			// The year is taken from the property's database rather than from today's date.
			_RWMWartung.setJahr(_Grundstueck.mDatabase.mJahr);
			_RWMWartung.setNichtBemalt(true);
			_RWMWartung.setNichtBeschaedigt(true);
			_RWMWartung.setTestknopfGedrueckt(true);
			_RWMWartung.setEintrittsoeffnungenSindFrei(true);
			// Each record is saved on its own inside the loop, so a failure on one entry does not
			// undo the ones already saved.
			_RWMWartung.onSave();
		}
	}

	public static boolean checkIfMaintenanceWasToday(CGrundstueckStatus _Grundstueck, int _RauchmelderID)
	{
		// Delegates to the table class, using the property's database and the detector id.
		return (CTableRauchmelderWartung.checkIfMaintenanceWasToday(_Grundstueck.mDatabase, _RauchmelderID));
	}
}
