/*
 * Wraps one measurement of a CAnlage and sends every read and write to one of two table objects.
 * onLoad creates a CTableDunstabzugMessung when the Anlage's fuel index is 5 and a CTableMessung
 * otherwise. When the needed table is absent, getters return a fixed default (0, false, empty
 * string, null or the placeholder "__.__.____") and setters do nothing, so one class serves both
 * kinds of Anlage. Setters take form strings and convert them through
 * CDatabase.ConvertStringToDouble, Integer.parseInt or the German date format before storing them.
 * onPrepareSave and onSave pass through to whichever table exists, and getMessungState turns
 * stored dates, flags and deadlines into a CArbeitenStatus.
 */
package com.dalnodex.objects;

import com.dalnodex.database.CDatabase;
import com.dalnodex.database.CTableDunstabzugMessung;
import com.dalnodex.database.CTableMessung;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CMessung {
	private static SimpleDateFormat mSQLDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Public and static, so every instance and any outside caller share this one formatter. It
	 * formats the dd.MM.yyyy strings returned by the date getters and parses the strings passed to
	 * most date setters, so both directions use the same pattern. Its parsing is lenient by
	 * default, so out-of-range parts roll over; a day of 32, for example, moves into the next
	 * month.
	 */
	public static SimpleDateFormat mDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);

	CDatabase mDatabase;
	/**
	 * Read by every fuel-type check, so it must be non-null before onLoad or any ist... method
	 * runs.
	 */
	public CAnlage mAnlage;
    /**
     * -1 marks a measurement that isNewMessung treats as new. canBeDeleted treats any value of 0
     * or below as no stored record.
     */
    int mMessungID;
	/**
	 * Set by onLoad only when the fuel index is not 5. It stays null for hood measurements, after
	 * deleteMessung, or when the second constructor is used.
	 */
	CTableMessung mTableMessung;
	/**
	 * Set by onLoad only when istDunstabzug is true, and null in every other case.
	 */
	CTableDunstabzugMessung mTableDunstMessung;
	/**
	 * Filled only by the second constructor and read only by getMessergebnisDatum, as its last
	 * fallback.
	 */
	Date mMessungsDatum = null;

	/**
	 * Builds a loaded measurement. onLoad runs at once and picks the table from the Anlage's
	 * current fuel index, so _Anlage must not be null.
	 */
	public CMessung(CDatabase _Database, CAnlage _Anlage, int nMessungID) {
	    mDatabase = _Database;
		mAnlage = _Anlage;
		mMessungID = nMessungID;
		onLoad();
	}

	/**
	 * Builds a measurement that carries only a date. onLoad is not called, so both tables stay
	 * null: every getter returns its default, every setter does nothing and onSave writes nothing.
	 */
	public CMessung(CDatabase _Database, CAnlage _Anlage, int nMessungID, Date _MessungsDatum) {
		mDatabase = _Database;
		mAnlage = _Anlage;
		mMessungID = nMessungID;
		mMessungsDatum = _MessungsDatum;
	}

	/**
	 * Creates one of the two table objects. The choice reads the fuel index only at this moment.
	 * If the Anlage's fuel changes later, the table is not swapped, while the ist... methods read
	 * the index live and can then disagree with which table exists.
	 */
	protected void onLoad() {
		if( istDunstabzug() ) {
			mTableDunstMessung = new CTableDunstabzugMessung(mDatabase, mMessungID, mAnlage);
		}
		else {
			mTableMessung = new CTableMessung(mDatabase, mMessungID, mAnlage);
		}
	}

	public boolean istOel() {
		return mAnlage.getBrennstoffIndex() == 0;
	}

	public boolean istSonstige() {
		return mAnlage.getBrennstoffIndex() == 4;
	}

	/**
	 * Index 5 is the only value that makes onLoad create the hood table instead of the regular
	 * one.
	 */
	public boolean istDunstabzug() {
		return mAnlage.getBrennstoffIndex() == 5;
	}

	public boolean istGas() {
		// Both index 1 and index 2 count as gas, while istOel, istSonstige and istDunstabzug each
		// match a single index.
		return (mAnlage.getBrennstoffIndex() == 1) || (mAnlage.getBrennstoffIndex() == 2);
	}

	/**
	 * The plain getters from here on share one shape: they return the table's value if the table
	 * exists and a default otherwise. For a hood measurement, that default is what the caller
	 * sees.
	 */
	public int getMessart() {
		return mTableMessung != null ? mTableMessung.getMessart() : 0;
	}

	public int getGebuehrenJahr() {
		return mTableMessung != null ? mTableMessung.getGebuehrenJahr() : 0;
	}

	/**
	 * Picks the first available date in a fixed order: the regular table's BImSchV date, then the
	 * hood table's inspection date, then the date given to the second constructor, then the
	 * placeholder. A table that exists but holds a null date yields the placeholder at once,
	 * without falling through to the next source.
	 */
	public String getMessergebnisDatum() {
		return mTableMessung != null ? (mTableMessung.getDatumBImSchV() != null ? mDateFormat.format(mTableMessung.getDatumBImSchV()) : "__.__.____") :
				mTableDunstMessung != null ? (mTableDunstMessung.getDunstDatumUeberpruefung() != null ? mDateFormat.format(mTableDunstMessung.getDunstDatumUeberpruefung()) : "__.__.____") :
				mMessungsDatum != null ? mDateFormat.format(mMessungsDatum) : "__.__.____";
}

	/**
	 * Unlike getMessergebnisDatum, this treats an epoch date (getTime() == 0) as empty. That
	 * matches the Date(0) that setDatumBImSchV stores after a failed parse. It returns null, not
	 * the placeholder, when there is no regular table.
	 */
	public String getDatumBImSchV() {
		return mTableMessung != null ? (mTableMessung.getDatumBImSchV().getTime() != 0 ? mDateFormat.format(mTableMessung.getDatumBImSchV()) : "__.__.____") : null;
	}

	public int getLufttemperatur() {
		return mTableMessung != null ? mTableMessung.getLufttemperatur() : 0;
	}

	public int getAbgastemperatur() {
		return mTableMessung != null ? mTableMessung.getAbgastemperatur() : 0;
	}

	public int getWaermetraegerTemperatur() {
		return mTableMessung != null ? mTableMessung.getWaermetraegerTemperatur() : 0;
	}

	public double getSauerstoffgehalt() {
		return mTableMessung != null ? mTableMessung.getSauerstoffgehalt() : 0;
	}

	public double getKohlendioxid() {
		return mTableMessung != null ? mTableMessung.getKohlendioxid() : 0;
	}

	public double getAbgasverlust() {
		return mTableMessung != null ? mTableMessung.getAbgasverlust() : 0;
	}

	public Integer getAbgasverlustGerundet() {
		// The int default 0 is autoboxed to fit the Integer return type. The next few Integer
		// getters do the same.
		return mTableMessung != null ? mTableMessung.getAbgasverlustGerundet() : 0;
	}

	public Integer getMaxAbgasverlust() {
		return mTableMessung != null ? mTableMessung.getMaxAbgasverlust() : 0;
	}

	public Integer getToleranzpunkte() {
		return mTableMessung != null ? mTableMessung.getToleranzpunkte() : 0;
	}

	public double getDruckdifferenz() {
		return mTableMessung != null ? mTableMessung.getDruckdifferenz() : 0;
	}

	public double getO2Bezug() {
		return mTableMessung != null ? mTableMessung.getO2Bezug() : 0;
	}

	public double getO2Ringspalt() {
		return mTableMessung != null ? mTableMessung.getO2Ringspalt() : 0;
	}

	public String getRusszahlen() {
		return mTableMessung != null ? mTableMessung.getRusszahlen() : "";
	}

	public Integer getRusszahlMittelwert() {
		return mTableMessung != null ? mTableMessung.getRusszahlMittelwert() : 0;
	}

	public Integer getMaxRusszahl() {
		// Defaults to 1 when no regular table exists, unlike the neighbouring getters, which
		// default to 0.
		return mTableMessung != null ? mTableMessung.getMaxRusszahl() : 1;
	}

	public boolean getOelDerivate() {
		return mTableMessung != null ? mTableMessung.getOelDerivate() : false;
	}

	public CharSequence getDatumCO() {
		// Formats the millisecond value instead of the Date itself. DateFormat.format also accepts
		// a Number as milliseconds, so the text is the same. An epoch value counts as unset and
		// shows the placeholder.
		return (mTableMessung != null ? (mTableMessung.getCODatum().getTime() != 0 ? mDateFormat.format(mTableMessung.getCODatum().getTime()) : "__.__.____") : null);
	}

	public double getCOGehalt() {
		return mTableMessung != null ? mTableMessung.getCOGehalt() : 0;
	}

	public double getCOUmgebung() {
		return mTableMessung != null ? mTableMessung.getCOUmgebung() : 0;
	}

	public double getCO() {
		return mTableMessung != null ? mTableMessung.getCO() : 0;
	}

	public double getStaubgehalt() {
		return mTableMessung != null ? mTableMessung.getStaubgehalt() : 0;
	}

	public int getVerbrennungsluftLueftung() {
		// Passed through ChangeStateWhenMeasureNew, so on a new measurement a stored 0 reads as 1.
		// The ten check getters that follow work the same way.
		return mTableMessung != null ? ChangeStateWhenMeasureNew(mTableMessung.getVerbrennungsluftLueftung() ) : 0;
	}

	public int getBefestigungsAbstaende() {
		return mTableMessung != null ? ChangeStateWhenMeasureNew(mTableMessung.getBefestigungsAbstaende() ) : 0;
	}

	public int getAeussererZustand() {
		return mTableMessung != null ? ChangeStateWhenMeasureNew(mTableMessung.getAeussererZustand() ) : 0;
	}

	public int getBrennerHeizgasweg() {
		return mTableMessung != null ? ChangeStateWhenMeasureNew(mTableMessung.getBrennerHeizgasweg() ) : 0;
	}

	public int getFlammenbild() {
		return mTableMessung != null ? ChangeStateWhenMeasureNew(mTableMessung.getFlammenbild() ) : 0;
	}

	public int getAbgasabzugAnDerStroemungssicherung() {
		return mTableMessung != null ? ChangeStateWhenMeasureNew(mTableMessung.getAbgasabzugAnDerStroemungssicherung() ) : 0;
	}

	public int getAbgasabzugInBrennerhoehe() {
		return mTableMessung != null ? ChangeStateWhenMeasureNew(mTableMessung.getAbgasabzugInBrennerhoehe() ) : 0;
	}

	public int getAbgasabzugAnAndererStelle() {
		return mTableMessung != null ? ChangeStateWhenMeasureNew(mTableMessung.getAbgasabzugAnAndererStelle() ) : 0;
	}

	public int getAbgasklappe() {
		return mTableMessung != null ? ChangeStateWhenMeasureNew(mTableMessung.getAbgasklappe() ) : 0;
	}

	public int getVerbindungsstueck() {
		return mTableMessung != null ? ChangeStateWhenMeasureNew(mTableMessung.getVerbindungsstueck() ) : 0;
	}

	public int getAbgasleitung() {
		return mTableMessung != null ? ChangeStateWhenMeasureNew(mTableMessung.getAbgasleitung() ) : 0;
	}

	public int getMaengelFestgestellt() {
		// The four defect getters report 0 for a new measurement, whatever the table already
		// holds. They also report 0 when there is no regular table.
		return (!isNewMessung() && mTableMessung != null) ? mTableMessung.getMaengelFestgestellt() : 0;
	}

	public int getKeineGefahr() {
		return (!isNewMessung() && mTableMessung != null) ? mTableMessung.getKeineGefahr() : 0;
	}

	public int getZuBeseitigen() {
		return (!isNewMessung() && mTableMessung != null) ? mTableMessung.getZuBeseitigen() : 0;
	}

	public int getZusaetzlicheUeberpruefung() {
		return (!isNewMessung() && mTableMessung != null)  ? mTableMessung.getZusaetzlicheUeberpruefung() : 0;
	}

	public CharSequence getFristBis() {
		// A new measurement always shows the placeholder. An existing one without a regular table
		// returns null. Otherwise an epoch deadline counts as unset and shows the placeholder.
		return (!isNewMessung()) ?
		       (mTableMessung != null ? (mTableMessung.getFristBis().getTime() != 0 ? mDateFormat.format(mTableMessung.getFristBis().getTime()) : "__.__.____") : null) : "__.__.____";
	}

	public CharSequence getMaengelBeschreibung() {
		return (!isNewMessung() && mTableMessung != null) ? mTableMessung.getMaengelBeschreibung() : null;
	}

	public double getSauerstoffgehaltImAbgas() {
		return mTableMessung != null ? mTableMessung.getSauerstoffgehaltImAbgas() : 0;
	}

	public CharSequence getLufttemperaturImRingspalt() {
		// Defaults to an empty string rather than null. The matching setter stores this value as
		// text with commas as decimal separators.
		return mTableMessung != null ? mTableMessung.getLufttemperaturImRingspalt() : "";
	}

	public CharSequence getDruckdifferenzImRingspalt() {
		return mTableMessung != null ? mTableMessung.getDruckdifferenzImRingspalt() : "";
	}

	public CharSequence getMesskofferMIN1() {
		return mTableMessung != null ? mTableMessung.getMesskofferMIN1() : null;
	}

	public CharSequence getMesskofferMIN2() {
		return mTableMessung != null ? mTableMessung.getMesskofferMIN2() : null;
	}

	public CharSequence getMesskofferMIN3() {
		return mTableMessung != null ? mTableMessung.getMesskofferMIN3() : null;
	}

	public boolean canBeDeleted() {
		if (mMessungID <= 0) {
			return false; // no existing Messung
		}

		// With an ID above 0 but no regular table (a hood measurement, or after deleteMessung),
		// deletion is allowed. Otherwise the regular table decides.
		return mTableMessung != null ? mTableMessung.canBeDeleted() : true;
	}

	public boolean isNewMessung() {
		// Only exactly -1 counts as new. An ID of 0 or any other negative value is neither new
		// here nor deletable in canBeDeleted.
		return mMessungID == -1;
	}

	/**
	 * Handles each existing table in turn. If a table has changes, or bForceSave is set, while the
	 * Anlage's ID is still negative, the Anlage is saved first and the table after it. Without
	 * changes or force, the Anlage is left alone, but the table's own onSave is still called with
	 * the flag.
	 */
	public void onSave(boolean bForceSave) {
		if (mTableMessung != null) {
			if( (mTableMessung.bChangeDetected() || bForceSave) && (mAnlage.getAnlageID() < 0) ) {
				mAnlage.OnSave(true);
			}
			mTableMessung.onSave(bForceSave);
		}
		if (mTableDunstMessung != null) {
			if( (mTableDunstMessung.bChangeDetected() || bForceSave) && (mAnlage.getAnlageID() < 0) ) {
				mAnlage.OnSave(true);
			}
			mTableDunstMessung.onSave(bForceSave);
		}
	}

	public void setMessart(int nMessartIndex) {
		// Like every regular-table setter, this is silently ignored for hood measurements. Hood
		// data goes through the setDunst... and setDunstabzug... methods instead.
		if (mTableMessung != null) {
			mTableMessung.setMessart(nMessartIndex);
		}
	}

	/**
	 * An unparseable year such as "abc" throws, the exception is swallowed, and the stored year
	 * stays unchanged. setCOGehaltBImSchV behaves differently and stores 0 in that case.
	 */
	public void setGebuehrenJahr(String cGebuehrenJahr) {
		if (mTableMessung != null) {
			try {
				int nGebuehrenJahr = Integer.parseInt(cGebuehrenJahr);
				mTableMessung.setGebuehrenJahr(nGebuehrenJahr);
			}
			catch (Exception ignored) {
			}
		}
	}

	/**
	 * A failed parse prints the stack trace and stores Date(0), which the getters and
	 * getMessungState read as not set. The string is parsed even when there is no regular table,
	 * and the result is then dropped.
	 */
	public void setDatumBImSchV(String value) {
		Date oDatumBImSchV = new Date(0);
		try {
			oDatumBImSchV = mDateFormat.parse(value);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (mTableMessung != null) {
			mTableMessung.setDatumBImSchV(oDatumBImSchV);
		}
	}

	public void setLufttemperatur(String value) {
		if (mTableMessung != null) {
			// The string becomes a number through CDatabase.ConvertStringToDouble, as in every
			// numeric string setter in this class.
			double dLufttemperatur = CDatabase.ConvertStringToDouble(value);
			mTableMessung.setLufttemperatur(dLufttemperatur);
		}
	}

	public void setAbgastemperatur(String value) {
		if (mTableMessung != null) {
			double dAbgastemperatur = CDatabase.ConvertStringToDouble(value);
			mTableMessung.setAbgastemperatur(dAbgastemperatur);
		}
	}

	public void setWaermetraegerTemperatur(String value) {
		if (mTableMessung != null) {
			double dWaermetraegertemperatur = CDatabase.ConvertStringToDouble(value);
			mTableMessung.setWaermetraegerTemperatur(dWaermetraegertemperatur);
		}
	}

	public void setSauerstoff(String value) {
		if (mTableMessung != null) {
			double dSauerstoff = CDatabase.ConvertStringToDouble(value);
			mTableMessung.setSauerstoff(dSauerstoff);
		}
	}

	public void setAbgasverlust(String value) {
		if (mTableMessung != null) {
			double dAbgasverlust = CDatabase.ConvertStringToDouble(value);
			mTableMessung.setAbgasverlust(dAbgasverlust);
		}
	}

	public void setKohlendioxid(String value) {
		if (mTableMessung != null) {
			double dKohlendioxid = CDatabase.ConvertStringToDouble(value);
			mTableMessung.setKohlendioxid(dKohlendioxid);
		}
	}

	/**
	 * Takes an already computed Integer, unlike the string setters above, so no parsing happens
	 * here.
	 */
	public void setMaxAbgasverlust(Integer nMaxAbgasverlust) {
		if (mTableMessung != null) {
			mTableMessung.setMaxAbgasverlust(nMaxAbgasverlust);
		}
	}

	public void setAbgasverlustGerundet(Integer mGerundeterAbgasverlust) {
		if (mTableMessung != null) {
			mTableMessung.setAbgasverlustGerundet(mGerundeterAbgasverlust);
		}
	}

	public void setToleranzpunkte(Integer nToleranzpunkte) {
		if (mTableMessung != null) {
			mTableMessung.setToleranzpunkte(nToleranzpunkte);
		}
	}

	public void setDruckdifferenz(String value) {
		if (mTableMessung != null) {
			double dDruckdifferenz = CDatabase.ConvertStringToDouble(value);
			mTableMessung.setDruckdifferenz(dDruckdifferenz);
		}
	}

	public void setO2Bezug(String value) {
		if (mTableMessung != null) {
			double dO2Bezug = CDatabase.ConvertStringToDouble(value);
			mTableMessung.setO2Bezug(dO2Bezug);
		}
	}

	public void setO2Ringspalt(String value) {
		if (mTableMessung != null) {
			double dO2Ringspalt = CDatabase.ConvertStringToDouble(value);
			mTableMessung.setO2Ringspalt(dO2Ringspalt);
		}
	}

	public void setRusszahlen(String value) {
		if (mTableMessung != null) {
			mTableMessung.setRusszahlen(value);
		}
	}

	public void setRusszahlMittelwert(Integer nRusszahlMittelwert) {
		if (mTableMessung != null) {
			mTableMessung.setRusszahlMittelwert(nRusszahlMittelwert);
		}
	}

	public void setMaxRusszahl(Integer nMaxRusszahl) {
		if (mTableMessung != null) {
			mTableMessung.setMaxRusszahl(nMaxRusszahl);
		}
	}

	public void setOelderivate(boolean checked) {
		if (mTableMessung != null) {
			mTableMessung.setOelderivate(checked);
		}
	}

	public void setCO(String value) {
		if (mTableMessung != null) {
			double dCO = CDatabase.ConvertStringToDouble(value);
			mTableMessung.setCO(dCO);
		}
	}

	/**
	 * Integer.parseInt rejects decimals and blanks, so "12.5" or "" store 0 instead of keeping the
	 * old value.
	 */
	public void setCOGehaltBImSchV(String value) {
		if (mTableMessung != null) {
			int nCO = 0;
			try {
				nCO = Integer.parseInt(value);
			}
			catch (Exception ignored) {
			}
			mTableMessung.setCOGehaltBImSchV(nCO);
		}
	}

	public void setStaubgehalt(String value) {
		if (mTableMessung != null) {
			double dStaubgehalt = CDatabase.ConvertStringToDouble(value);
			mTableMessung.setStaubgehalt(dStaubgehalt);
		}
	}

	public void setDatumCO(String value) {
		// Same pattern as setDatumBImSchV. Date(0) on failure marks the CO date as unset for
		// getDatumCO and getMessungState.
		Date oDatumCO = new Date(0);
		try {
			oDatumCO = mDateFormat.parse(value);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (mTableMessung != null) {
			mTableMessung.setDatumCO(oDatumCO);
		}
	}

	/**
	 * Writes the value that getCOGehalt reads back. setCO writes the separate value that getCO
	 * reads.
	 */
	public void setCOWert(String value) {
		if (mTableMessung != null) {
			double dCOGehalt = CDatabase.ConvertStringToDouble(value);
			mTableMessung.setCOGehalt(dCOGehalt);
		}
	}

	public void setCOUmgebung(String value) {
		if (mTableMessung != null) {
			double dCOUmgebung = CDatabase.ConvertStringToDouble(value);
			mTableMessung.setCOUmgebung(dCOUmgebung);
		}
	}

	/**
	 * State values are stored unchanged. The 0-to-1 mapping in ChangeStateWhenMeasureNew applies
	 * only when reading.
	 */
	public void setVerbrennungsluftLueftung(int state) {
		if (mTableMessung != null) {
			mTableMessung.setVerbrennungsluftLueftung(state);
		}
	}

	public void setBefestigungAbstaende(int state) {
		if (mTableMessung != null) {
			mTableMessung.setBefestigungsAbstaende(state);
		}
	}

	public void setAeussererZustand(int state) {
		if (mTableMessung != null) {
			mTableMessung.setAeussererZustand(state);
		}
	}

	public void setBrennerHeizgasweg(int state) {
		if (mTableMessung != null) {
			mTableMessung.setBrennerHeizgasweg(state);
		}
	}

	public void setFlammenbild(int state) {
		if (mTableMessung != null) {
			mTableMessung.setFlammenbild(state);
		}
	}

	public void setAbgasabzugAnDerStroemungssicherung(int state) {
		if (mTableMessung != null) {
			mTableMessung.setAbgasabzugAnDerStroemungssicherung(state);
		}
	}

	public void setAbgasabzugInBrennerhoehe(int state) {
		if (mTableMessung != null) {
			mTableMessung.setAbgasabzugInBrennerhoehe(state);
		}
	}

	public void setAbgasabzugAnAndererStelle(int state) {
		if (mTableMessung != null) {
			mTableMessung.setAbgasabzugAnAndererStelle(state);
		}
	}

	public void setAbgasklappe(int state) {
		if (mTableMessung != null) {
			mTableMessung.setAbgasklappe(state);
		}
	}

	public void setVerbindungsstueck(int state) {
		if (mTableMessung != null) {
			mTableMessung.setVerbindungsstueck(state);
		}
	}

	public void setAbgasleitung(int state) {
		if (mTableMessung != null) {
			mTableMessung.setAbgasleitung(state);
		}
	}

	public void setSauerstoffgehaltImAbgas(String value) {
		if (mTableMessung != null) {
			double dSauerstoffgehaltImAbgas = CDatabase.ConvertStringToDouble(value);
			mTableMessung.setSauerstoffgehaltImAbgas(dSauerstoffgehaltImAbgas);
		}
	}

	public void setLufttemperaturImRingspalt(String cLuftTemperaturImRingspalt) {
		if (mTableMessung != null) {
			// Dots become commas before storing, so "12.5" is kept as "12,5". The value stays a
			// string and is never parsed.
			String s = cLuftTemperaturImRingspalt.replace(".", ",");
			mTableMessung.setLufttemperaturImRingspalt(s);
		}
	}

	public void setDruckdifferenzImRingspalt(String cDruckdifferenzImRingspalt) {
		if (mTableMessung != null) {
			String s = cDruckdifferenzImRingspalt.replace(".", ",");
			mTableMessung.setDruckdifferenzImRingspalt(s);
		}
	}

	public void setKeineGefahr(int state) {
		if (mTableMessung != null) {
			mTableMessung.setKeineGefahr(state);
		}
	}

	/**
	 * Writes the value that getMaengelFestgestellt reads, though that getter still reports 0 while
	 * the measurement is new.
	 */
	public void setMaengeFestgestellt(int state) {
		if (mTableMessung != null) {
			mTableMessung.setMaengelFestgestellt(state);
		}
	}

	public void setZuBeseitigen(int state) {
		if (mTableMessung != null) {
			mTableMessung.setZuBeseitigen(state);
		}
	}

	public void setZusaetzlicheUeberpruefung(int state) {
		if (mTableMessung != null) {
			mTableMessung.setZusaetzlicheUeberpruefung(state);
		}
	}

	public void setFristBis(String value) {
		// A failed parse stores Date(0). getFristBis shows that as the placeholder, and
		// getMessungState treats it as no deadline.
		Date oFristBis = new Date(0);
		try {
			oFristBis = mDateFormat.parse(value);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (mTableMessung != null) {
			mTableMessung.setFristBis(oFristBis);
		}
	}

	public void setMaengelBeschreibung(String value) {
		if (mTableMessung != null) {
			mTableMessung.setMaengelBeschreibung(value);
		}
	}

	public void setMesskofferMIN1(String value) {
		if (mTableMessung != null) {
			mTableMessung.setMesskofferMIN1(value);
		}
	}

	public void setMesskofferMIN2(String value) {
		if (mTableMessung != null) {
			mTableMessung.setMesskofferMIN2(value);
		}
	}

	public void setMesskofferMIN3(String value) {
		if (mTableMessung != null) {
			mTableMessung.setMesskofferMIN3(value);
		}
	}

	public void setAnlageOK(boolean _AnlageOK) {
		if (mTableMessung != null) {
			mTableMessung.setAnlageOK(_AnlageOK);
		}
	}

	public boolean getAnlageOK() {
		// Reads the table's field directly instead of through a getter. A true value leads to
		// DONE_OK in getMessungState once a date is set.
		return mTableMessung != null ? mTableMessung.mAnlageOK : false;
	}

	/**
	 * Builds the status in two separate blocks. The hood block runs second, so when both tables
	 * exist its status replaces the first. In the regular block the first match wins: both dates
	 * unset gives OPEN_LATER_THIS_YEAR; AnlageOK gives DONE_OK; no extra check and no removal
	 * required gives DONE_NOK; after that a set deadline decides; anything else is DONE_NOK. With
	 * no table, the fresh CArbeitenStatus is returned untouched.
	 */
	public CArbeitenStatus getMessungState() {
		CArbeitenStatus _Status = new CArbeitenStatus();
		if(mTableMessung != null) {
			// Both the BImSchV date and the CO date must be epoch. A single measured date is
			// enough to leave this branch.
			if ((mTableMessung.getDatumBImSchV().getTime() == 0) && (mTableMessung.getCODatum().getTime() == 0)) {
				_Status.setMessungenStatus(CArbeitenStatus.tStatus.OPEN_LATER_THIS_YEAR, false);
			} else if (mTableMessung.mAnlageOK) {
				_Status.setMessungenStatus(CArbeitenStatus.tStatus.DONE_OK, false);
			} else if ((mTableMessung.getZusaetzlicheUeberpruefung() == 0) && (mTableMessung.getZuBeseitigen() == 0)) {
				_Status.setMessungenStatus(CArbeitenStatus.tStatus.DONE_NOK, false);
			} else if (mTableMessung.getFristBis() != null && mTableMessung.getFristBis().getTime() != 0) {
				Calendar _today = Calendar.getInstance();
				// Compared with the current moment. A deadline parsed from dd.MM.yyyy lies at
				// midnight, so on the deadline day itself it is already before now and counts as
				// exceeded.
				if (mTableMessung.getFristBis().before(_today.getTime())) {
					_Status.setMessungenStatus(CArbeitenStatus.tStatus.DEADLINE_EXCEEDED, false);
				} else {
					// Example: a deadline 10 days ahead is not before now but is before now plus
					// 14 days, giving DEADLINE. A deadline 20 days ahead fails both tests and
					// gives DONE_NOK.
					_today.add(Calendar.DAY_OF_YEAR, 14);
					if (mTableMessung.getFristBis().before(_today.getTime())) {
						_Status.setMessungenStatus(CArbeitenStatus.tStatus.DEADLINE, false);
					} else {
						_Status.setMessungenStatus(CArbeitenStatus.tStatus.DONE_NOK, false);
					}
				}
			} else {
				_Status.setMessungenStatus(CArbeitenStatus.tStatus.DONE_NOK, false);
			}
		}

		// Hood status: an mStatus of 0 gives DONE_OK, and no removal required gives DONE_NOK.
		// Otherwise the defect deadline is checked with the same 14-day window as the regular
		// block, and an unset deadline gives DONE_NOK.
		if((istDunstabzug()) && (mTableDunstMessung != null)) {
			if(mTableDunstMessung.mStatus == 0) {
				_Status.setMessungenStatus(CArbeitenStatus.tStatus.DONE_OK, false);
			}
			else if(mTableDunstMessung.getDunstZuBeseitigen() == false) {
				_Status.setMessungenStatus(CArbeitenStatus.tStatus.DONE_NOK, false);
			}
			else if (mTableDunstMessung.getDunstMaengelFrist() != null && mTableDunstMessung.getDunstMaengelFrist().getTime() != 0) {
				Calendar _today = Calendar.getInstance();
				if (mTableDunstMessung.getDunstMaengelFrist().before(_today.getTime())) {
					_Status.setMessungenStatus(CArbeitenStatus.tStatus.DEADLINE_EXCEEDED, false);
				} else {
					_today.add(Calendar.DAY_OF_YEAR, 14);
					if (mTableDunstMessung.getDunstMaengelFrist().before(_today.getTime())) {
						_Status.setMessungenStatus(CArbeitenStatus.tStatus.DEADLINE, false);
					} else {
						_Status.setMessungenStatus(CArbeitenStatus.tStatus.DONE_NOK, false);
					}
				}
			} else {
				_Status.setMessungenStatus(CArbeitenStatus.tStatus.DONE_NOK, false);
			}
		}

		return _Status;
	}

	/**
	 * Takes an Integer, while the other OK setters take a boolean. getAbgasverlustOK reads it back
	 * from an int field of the table.
	 */
	public void setAbgasverlustOK(Integer _AbgasverlustOK) {
		if(mTableMessung != null) {
			mTableMessung.setAbgasverlustOK(_AbgasverlustOK);
		}
	}

	public int getAbgasverlustOK() {
		return mTableMessung != null ? mTableMessung.mAbgasverlustOK : 0;
	}

	public void setAbgaswegeOK(boolean _AbgaswegeOK) {
		if(mTableMessung != null) {
			mTableMessung.setAbgaswegeOK(_AbgaswegeOK);
		}
	}

	public boolean getAbgaswegeOK() {
		return mTableMessung != null ? mTableMessung.mAbgaswegeOK : false;
	}

	public void setCOOK(boolean _COOK) {
		if(mTableMessung != null) {
			mTableMessung.setCOOK(_COOK);
		}
	}

	public boolean getCOOK() {
		return mTableMessung != null ? mTableMessung.mCOOK : false;
	}

	public void setDerivateOK(boolean _DerivateOK) {
		if(mTableMessung != null) {
			mTableMessung.setDerivateOK(_DerivateOK);
		}
	}

	public boolean getDerivateOK() {
		return mTableMessung != null ? mTableMessung.mDerivateOK : false;
	}

	public void setFeststoffOK(boolean _FeststoffOK) {
		if(mTableMessung != null) {
			mTableMessung.setFeststoffOK(_FeststoffOK);
		}
	}

	public boolean getFeststoffOK() {
		return mTableMessung != null ? mTableMessung.mFeststoffOK : false;
	}

	public void setRussOK(boolean _RussOK) {
		if(mTableMessung != null) {
			mTableMessung.setRussOK(_RussOK);
		}
	}

	public boolean getRussOK() {
		return mTableMessung != null ? mTableMessung.mRussOK : false;
	}

	public void setStaubgehaltOK(boolean _StaubgehaltOK) {
		if(mTableMessung != null) {
			mTableMessung.setStaubgehaltOK(_StaubgehaltOK);
		}
	}

	public boolean getStaubgehaltOK() {
		return mTableMessung != null ? mTableMessung.mStaubgehaltOK : false;
	}

	/**
	 * Forwards to whichever tables exist. With neither table, nothing happens.
	 */
	public void onPrepareSave() {
		if (mTableMessung != null) {
			mTableMessung.onPrepareSave();
		}

		if (mTableDunstMessung != null) {
			mTableDunstMessung.onPrepareSave();
		}

	}

	/**
	 * Guards three cases, each returning the placeholder: no hood table, a null date, and the
	 * epoch date.
	 */
	public CharSequence getDunstDatumUeberpruefung() {
		return mTableDunstMessung != null ?
		       (mTableDunstMessung.getDunstDatumUeberpruefung() != null ?
		        (mTableDunstMessung.getDunstDatumUeberpruefung().getTime() != 0 ? mDateFormat.format(mTableDunstMessung.getDunstDatumUeberpruefung().getTime()) : "__.__.____" ) :
		        "__.__.____" ) :
		       "__.__.____";
	}

	public int getDunstGebuehrenJahr() {
		return mTableDunstMessung != null ? mTableDunstMessung.getDunstGebuehrenJahr() : 0;
	}

	public int getDunstAerosolabscheiderVerschmutzt() {
		return mTableDunstMessung != null ? mTableDunstMessung.getDunstAerosolabscheiderVerschmutzt() : 0;
	}

	public boolean getDunstAerosolabscheiderBeschaedigt() {
		return mTableDunstMessung != null ? mTableDunstMessung.getDunstAerosolabscheiderBeschaedigt() : false;
	}

	public boolean getDunstAerosolabscheiderMangel() {
		return mTableDunstMessung != null ? mTableDunstMessung.getDunstAerosolabscheiderMangel() : false;
	}

	public boolean getDunstHaubeBeschaedigt() {
		return mTableDunstMessung != null ? mTableDunstMessung.getDunstHaubeBeschaedigt() : false;
	}

	public boolean getDunstHaubeMangel() {
		return mTableDunstMessung != null ? mTableDunstMessung.getDunstHaubeMangel() : false;
	}

	public boolean getDunstFettfangrinneBeschaedigt() {
		return mTableDunstMessung != null ? mTableDunstMessung.getDunstFettfangrinneBeschaedigt() : false;
	}

	public boolean getDunstFettfangrinneMangel() {
		return mTableDunstMessung != null ? mTableDunstMessung.getDunstFettfangrinneMangel() : false;
	}

	public int getDunstSicherheitsstreckeOK() {
		return mTableDunstMessung != null ? mTableDunstMessung.getDunstSicherheitsstreckeOK() : 0;
	}

	public boolean getDunstLeitungenImAufstellraumBeschaedigt() {
		return mTableDunstMessung != null ? mTableDunstMessung.getDunstLeitungenImAufstellraumBeschaedigt() : false;
	}

	public boolean getDunstLeitungenImAufstellraumMangel() {
		return mTableDunstMessung != null ? mTableDunstMessung.getDunstLeitungenImAufstellraumMangel() : false;
	}

	public boolean getDunstLeitungenAusserhalbAufstellraumBeschaedigt() {
		return mTableDunstMessung != null ? mTableDunstMessung.getDunstLeitungenAusserhalbAufstellraumBeschaedigt() : false;
	}

	public boolean getDunstLeitungenAusserhalbAufstellraumMangel() {
		return mTableDunstMessung != null ? mTableDunstMessung.getDunstLeitungenAusserhalbAufstellraumMangel() : false;
	}

	public boolean getDunstLeitungenDunstschachtBeschaedigt() {
		return mTableDunstMessung != null ? mTableDunstMessung.getDunstLeitungenDunstschachtBeschaedigt() : false;
	}

	public boolean getDunstLeitungenDunstschachtMangel() {
		return mTableDunstMessung != null ? mTableDunstMessung.getDunstLeitungenDunstschachtMangel() : false;
	}

	public boolean getDunstVentilatorBeschaedigt() {
		return mTableDunstMessung != null ? mTableDunstMessung.getDunstVentilatorBeschaedigt() : false;
	}

	public boolean getDunstVentilatorMangel() {
		return mTableDunstMessung != null ? mTableDunstMessung.getDunstVentilatorMangel() : false;
	}

	public boolean getDunstabzugMaengelFestgestellt() {
		return mTableDunstMessung != null ? mTableDunstMessung.getDunstMaengelFestgstellt() : false;
	}

	public CharSequence getDunstMaengelDatum() {
		// Same three guards as getDunstDatumUeberpruefung, combined into one condition.
		return (mTableDunstMessung != null &&
				mTableDunstMessung.getDunstMaengelDatum() != null &&
				mTableDunstMessung.getDunstMaengelDatum().getTime() != 0) ? mDateFormat.format(mTableDunstMessung.getDunstMaengelDatum().getTime()) : "__.__.____";
	}

	public CharSequence getDunstMaengelBeschreibung() {
		return mTableDunstMessung != null ? mTableDunstMessung.getDunstMaengelBeschreibung() : null;
	}

	public CharSequence getDunstMaengelFrist() {
		return (mTableDunstMessung != null &&
				mTableDunstMessung.getDunstMaengelFrist() != null &&
				mTableDunstMessung.getDunstMaengelFrist().getTime() != 0) ? mDateFormat.format(mTableDunstMessung.getDunstMaengelFrist().getTime()) : "__.__.____";
	}

	public boolean getDunstabzugKeineGefahr() {
		return mTableDunstMessung != null ? mTableDunstMessung.getDunstKeineGefahr() : false;
	}

	public boolean getDunstabzugZuBeseitigen() {
		return mTableDunstMessung != null ? mTableDunstMessung.getDunstZuBeseitigen() : false;
	}

	public int getDunstPruefungsart() {
		return mTableDunstMessung != null ? mTableDunstMessung.getDunstPruefungsart() : 0;
	}

	public int getDunstHaubeVerschmutzt() {
		return mTableDunstMessung != null ? mTableDunstMessung.getDunstHaubeVerschmutzt() : 0;
	}

	public int getDunstFettfangrinneVerschmutzt() {
		return mTableDunstMessung != null ? mTableDunstMessung.getDunstFettfangrinneVerschmutzt() : 0;
	}

	public int getDunstLeitungenImAufstellraumVerschmutzt() {
		return mTableDunstMessung != null ? mTableDunstMessung.getDunstLeitungenImAufstellraumVerschmutzt() : 0;
	}

	public int getDunstLeitungenAusserhalbAufstellraumVerschmutzt() {
		return mTableDunstMessung != null ? mTableDunstMessung.getDunstLeitungenAusserhalbAufstellraumVerschmutzt() : 0;
	}

	public int getDunstLeitungenDunstschachtVerschmutzt() {
		return mTableDunstMessung != null ? mTableDunstMessung.getDunstLeitungenDunstschachtVerschmutzt() : 0;
	}

	public int getDunstVentilatorVerschmutzt() {
		return mTableDunstMessung != null ? mTableDunstMessung.getDunstVentilatorVerschmutzt() : 0;
	}

	public double getDunstabzugVentilatorVolStromIst() {
		return mTableDunstMessung != null ? mTableDunstMessung.getDunstVentilatorVolStromIst() : 0;
	}

	public CharSequence getDunstabzugVentilatorMesskofferMIN() {
		// Defaults to an empty string; getDunstMaengelBeschreibung, by contrast, returns null when
		// there is no hood table.
		return mTableDunstMessung != null ? mTableDunstMessung.getDunstVentilatorMesskofferMIN() : "";
	}

	public CharSequence getDunstabzugNichtEinsehbareAnlagenteile() {
		return mTableDunstMessung != null ? mTableDunstMessung.getDunstNichtEinsehbareAnlagenteile() : "";
	}

	public boolean getDunstabzugZusaetzlicheUeberpruefung() {
		return mTableDunstMessung != null ? mTableDunstMessung.getDunstZusaetzlicheUeberpruefung() : false;
	}

	/**
	 * Unlike the other date setters, a parse failure here is swallowed without printing a trace.
	 * Date(0) is still stored and shows as the placeholder.
	 */
	public void setDunstDatumUeberpruefung(String value) {
		Date oDatum = new Date(0);
		try {
			oDatum = mDateFormat.parse(value);
		} catch (ParseException ignored) {
		}

		if(mTableDunstMessung != null) {
			mTableDunstMessung.setDunstDatumUeberpruefung(oDatum);
		}
	}

	public void setDunstPruefungsart(int nPruefungsart) {
		if(mTableDunstMessung != null) {
			mTableDunstMessung.setDunstPruefungart(nPruefungsart);
		}
	}

	public void setDunstGebuehrenJahr(String value) {
		if(mTableDunstMessung != null) {
			// The year passes through the double converter and an int cast, so any fraction is cut
			// off; "7.9" becomes 7.
			mTableDunstMessung.setDunstGebuehrenJahr((int)CDatabase.ConvertStringToDouble(value));
		}
	}

	public void setDunstAerosolabscheiderVerschmutzt(int nValue) {
		if(mTableDunstMessung != null) {
			mTableDunstMessung.setDunstAerosolabscheiderVerschmutzt(nValue);
		}
	}

	public void setDunstAerosolabscheiderBeschaedigt(boolean checked) {
		if(mTableDunstMessung != null) {
			mTableDunstMessung.setDunstAerosolabscheiderBeschaedigt(checked);
		}
	}

	public void setDunstAerosolabscheiderMangel(boolean checked) {
		if(mTableDunstMessung != null) {
			mTableDunstMessung.setDunstAerosolabscheiderMangel(checked);
		}
	}

	public void setDunstHaubeVerschmutzt(int nValue) {
		if(mTableDunstMessung != null) {
			mTableDunstMessung.setDunstHaubeVerschmutzt(nValue);
		}
	}

	public void setDunstHaubeBeschaedigt(boolean checked) {
		if(mTableDunstMessung != null) {
			mTableDunstMessung.setDunstHaubeBeschaedigt(checked);
		}
	}

	public void setDunstHaubeMangel(boolean checked) {
		if(mTableDunstMessung != null) {
			mTableDunstMessung.setDunstHaubeMangel(checked);
		}
	}

	public void setDunstFettfangrinneVerschmutzt(int nValue) {
		if(mTableDunstMessung != null) {
			mTableDunstMessung.setDunstFettfangrinneVerschmutzt(nValue);
		}
	}

	public void setDunstFettfangrinneBeschaedigt(boolean checked) {
		if(mTableDunstMessung != null) {
			mTableDunstMessung.setDunstFettfangrinneBeschaedigt(checked);
		}
	}

	public void setDunstFettfangrinneMangel(boolean checked) {
		if(mTableDunstMessung != null) {
			mTableDunstMessung.setDunstFettfangrinneMangel(checked);
		}
	}

	public void setDunstSicherheitsstreckeOK(int _Status) {
		if(mTableDunstMessung != null) {
			mTableDunstMessung.setDunstSicherheitsstrecke(_Status);
		}
	}

	public void setDunstLeitungenImAufstellraumVerschmutzt(int nValue) {
		if(mTableDunstMessung != null) {
			mTableDunstMessung.setDunstLeitungenImAufstellraumVerschmutzt(nValue);
		}
	}

	public void setDunstLeitungenImAufstellraumBeschaedigt(boolean checked) {
		if(mTableDunstMessung != null) {
			mTableDunstMessung.setDunstLeitungenImAufstellraumBeschaedigt(checked);
		}
	}

	public void setDunstLeitungenImAufstellraumMangel(boolean checked) {
		if(mTableDunstMessung != null) {
			mTableDunstMessung.setDunstLeitungenImAufstellraumMangel(checked);
		}
	}

	public void setDunstLeitungenAusserhalbAufstellraumVerschmutzt(int nValue) {
		if(mTableDunstMessung != null) {
			mTableDunstMessung.setDunstLeitungenAusserhalbAufstellraumVerschmutzt(nValue);
		}
	}

	public void setDunstLeitungenAusserhalbAufstellraumBeschaedigt(boolean checked) {
		if(mTableDunstMessung != null) {
			mTableDunstMessung.setDunstLeitungenAusserhalbAufstellraumBeschaedigt(checked);
		}
	}

	public void setDunstLeitungenAusserhalbAufstellraumMangel(boolean checked) {
		if(mTableDunstMessung != null) {
			mTableDunstMessung.setDunstLeitungenAusserhalbAufstellraumMangel(checked);
		}
	}

	public void setDunstLeitungenDunstschachtVerschmutzt(int nValue) {
		if(mTableDunstMessung != null) {
			mTableDunstMessung.setDunstLeitungenDunstschachtVerschmutzt(nValue);
		}
	}

	public void setDunstLeitungenDunstschachtBeschaedigt(boolean checked) {
		if(mTableDunstMessung != null) {
			mTableDunstMessung.setDunstLeitungenDunstschachtBeschaedigt(checked);
		}
	}

	public void setDunstLeitungenDunstschachtMangel(boolean checked) {
		if(mTableDunstMessung != null) {
			mTableDunstMessung.setDunstLeitungenDunstschachtMangel(checked);
		}
	}

	public void setDunstVentilatorVerschmutzt(int nValue) {
		if(mTableDunstMessung != null) {
			mTableDunstMessung.setDunstVentilatorVerschmutzt(nValue);
		}
	}

	public void setDunstVentilatorBeschaedigt(boolean checked) {
		if(mTableDunstMessung != null) {
			mTableDunstMessung.setDunstVentilatorBeschaedigt(checked);
		}
	}

	public void setDunstVentilatorMangel(boolean checked) {
		if(mTableDunstMessung != null) {
			mTableDunstMessung.setDunstVentilatorMangel(checked);
		}
	}

	/**
	 * Takes a double directly, so the caller must do any string conversion.
	 */
	public void setDunstabzugVentilatorVolStromIst(double _VolStromIst) {
		if(mTableDunstMessung != null) {
			mTableDunstMessung.setDunstVentilatorVolStromIst(_VolStromIst);
		}
	}

	public void setDunstabzugVentilatorMesskofferMIN(String _MIN) {
		if(mTableDunstMessung != null) {
			mTableDunstMessung.setDunstVentilatorMesskofferMIN(_MIN);
		}
	}

	public void setDunstabzugNichtEinsehbareAnlagenteile(String value) {
		if(mTableDunstMessung != null) {
			mTableDunstMessung.setDunstNichtEinsehbareAnlagenteile(value);
		}
	}

	public void setDunstMaengelDatum(String value) {
		// A failed parse stores Date(0), which getDunstMaengelDatum shows as the placeholder.
		Date oDatum = new Date(0);
		try {
			oDatum = mDateFormat.parse(value);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if(mTableDunstMessung != null) {
			mTableDunstMessung.setDunstMaengelDatum(oDatum);
		}
	}

	public void setDunstMaengelBeschreibung(String value) {
		if(mTableDunstMessung != null) {
			mTableDunstMessung.setDunstMaengelBeschreibung(value);
		}
	}

	public void setDunstMaengelFristDatum(String value) {
		// A failed parse stores Date(0). getMessungState then skips the hood deadline check and
		// reports DONE_NOK when removal is required.
		Date oDatum = new Date(0);
		try {
			oDatum = mDateFormat.parse(value);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if(mTableDunstMessung != null) {
			mTableDunstMessung.setDunstMaengelFristDatum(oDatum);
		}
	}

	/**
	 * Takes an int state, while the matching getter getDunstabzugMaengelFestgestellt returns a
	 * boolean. The three setters that follow share this shape.
	 */
	public void setDunstabzugMaengeFestgestellt(int nState) {
		if(mTableDunstMessung != null) {
			mTableDunstMessung.setDunstabzugMaengelFestgestellt(nState);
		}
	}

	public void setDunstabzugKeineGefahr(int nState) {
		if(mTableDunstMessung != null) {
			mTableDunstMessung.setDunstabzugKeineGefahr(nState);
		}
	}

	public void setDunstabzugZuBeseitigen(int nState) {
		if(mTableDunstMessung != null) {
			mTableDunstMessung.setDunstabzugZuBeseitigen(nState);
		}
	}

	public void setDunstabzugZusaetzlicheUeberpruefung(int nState) {
		if(mTableDunstMessung != null) {
			mTableDunstMessung.setDunstabzugZusaetzlicheUberpruefung(nState);
		}
	}

	/**
	 * Maps a stored 0 to 1 only while the measurement is new (ID -1). New with 0 gives 1, new with
	 * 2 stays 2, and existing with 0 stays 0. Only getters call this, so stored values never
	 * change.
	 */
	private int ChangeStateWhenMeasureNew(int nState) {
		if (isNewMessung()) {
			switch (nState) {
				case 0: // vorher noch Standard
					nState = 1;    // Jetzt Ok setzen
					break;

				default:
					break;
			}
		}
		return nState;
	}

	/**
	 * Deletes the hood record first, then the regular one, and nulls each field. Afterwards
	 * getters return defaults, setters do nothing and onSave writes nothing. mMessungID is kept,
	 * so canBeDeleted still returns true for a positive ID.
	 */
	public void deleteMessung() {
		if(mTableDunstMessung != null) {
			mTableDunstMessung.deleteRecord();
			mTableDunstMessung = null;
		}
		if(mTableMessung != null) {
			mTableMessung.deleteRecord();
			mTableMessung = null;
		}
	}

	public void setLeistungBeiMessung(String value) {
		if(mTableMessung != null) {
			// Converted like the other numeric setters. Without a regular table the value is
			// dropped and getLeistungBeiMessung returns 0.
			double _LeistungBeiMessung = CDatabase.ConvertStringToDouble(value);
			mTableMessung.setLeistungBeiMessung(_LeistungBeiMessung);
		}
	}

	public double getLeistungBeiMessung() {
		return mTableMessung != null ? mTableMessung.getLeistungBeiMessung() : 0;
	}

	public int getCOGehaltBImSchV() {
		return mTableMessung != null ? mTableMessung.getCOGehaltBImSchV() : 0;
	}

	public boolean getCOGehaltBImSchVOK() {
		return mTableMessung != null ? mTableMessung.getCOGehaltBImSchVOK() : false;
	}

	public void setCOGehaltBImSchVOK(boolean _COGehaltBImSchVOK) {
		if(mTableMessung != null) {
			mTableMessung.setCOGehaltBImSchVOK(_COGehaltBImSchVOK);
		}
	}

	/**
	 * Without a regular table this returns a new epoch Date rather than null.
	 */
	public Date getKeinZugang() {
		return (mTableMessung != null ? mTableMessung.getKeinZugang() : new Date(0));
	}

	public CharSequence getKeinZugangText() {
		return( ( mTableMessung != null ? mTableMessung.getKeinZugangText() : "") );
	}


	/**
	 * Uses its own formatter that includes hours and minutes, so a plain dd.MM.yyyy string fails
	 * to parse. On failure it stores null, not the Date(0) used by the other date setters. A new
	 * formatter per call leaves the shared mDateFormat untouched.
	 */
	public void setKeinZugang(String text) {
		SimpleDateFormat _DateTimeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMANY);
		try {
			Date _KeinZugang = _DateTimeFormat.parse(text);
			if(mTableMessung != null) {
				mTableMessung.setKeinZugang(_KeinZugang);
			}
		} catch (ParseException e) {
			if(mTableMessung != null) {
				mTableMessung.setKeinZugang(null);
			}
		}
	}

	public void setKeinZugangText(String _text) {
		if(mTableMessung != null) {
			mTableMessung.setKeinZugangText(_text);
		}
	}

	/**
	 * Without a regular table, the answer is simply whether a hood table exists. With one, the
	 * KeinZugang comparison or the presence of an "Abgastemperatur" key in the table's mSaveValues
	 * map decides; that map is read directly.
	 */
	public boolean bHasValidData() {
		return( mTableMessung != null ? (
				(mTableMessung.getKeinZugang() != new Date(0)) ||
				mTableMessung.mSaveValues.containsKey("Abgastemperatur") ||
				mTableMessung.mSaveValues.containsKey("Abgastemperatur")) : mTableDunstMessung != null );
	}
}
