/*
 * Checks one CAnlage's measured values against limits and records each result in its own flag.
 * GesamtAuswertung combines those flags into mAnlageOK, so it runs after the individual checks
 * such as BerechneAbgasverlust, RussAuswerten and COAuswerten. ErgebnisAuswerten first resets most
 * flags to OK, then runs a sequence chosen by the fuel index and ends with GesamtAuswertung.
 * Calling it after the individual checks therefore discards their results. Limits come from
 * CGrenzwerte and from the CAnlage's heat exchanger, rated output and special limit.
 */
package com.dalnodex.objects;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CMessungAuswerten 
{
	public CAnlage mAnlage;
	
	public boolean mAnlageOK;
	public boolean mRussOK;
	public boolean mDerivateOK;
	public boolean mCOOK;
	public boolean mCOGehaltBImSchVOK;
	public boolean mAbgaswegeOK;
	public boolean mStaubgehaltOK;
	public boolean mFeststoffOK;
	/**
	 * Code from BerechneAbgasverlust, 0 to 3; only 3 makes mAnlageOK false.
	 */
	public int mAbgasverlustOK;
	
	public double mAbgasverlust;
	public int mGerundeterAbgasverlust;
	public int mMaxAbgasverlust;
	public int mToleranzpunkte;
	public int mMaxRusszahl;
	public int mRusszahlMittelwert;
	
	/**
	 * While false, BerechneAbgasverlust returns early for any CAnlage whose getBrennwert is true.
	 */
	boolean mBrennwertAuswerten;
	int mGebuehrenJahr;
	/**
	 * Static, so every instance uses the object stored by the most recent constructor call.
	 */
	static CGrenzwerte mGrenzwerte;
	boolean mOelderivate;
	private static SimpleDateFormat mDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
	public boolean mbBImSchVMessung = false;
	public boolean mbCOMessung = false;

	
	public CMessungAuswerten(CAnlage _Anlage)
	{
		mAnlage = _Anlage;
		mGrenzwerte = new CGrenzwerte();
		mAnlageOK = true;
		mRussOK = true;
		mDerivateOK = true;
		mCOOK = true;
		mCOGehaltBImSchVOK = true;
		mAbgaswegeOK = true;
		mStaubgehaltOK = true;
		mFeststoffOK= true;
		mAbgasverlustOK = 0;
		mAbgasverlust = 0.0;
		mGerundeterAbgasverlust = 0;
		mMaxAbgasverlust = 0;
		mToleranzpunkte = 0;
		mMaxRusszahl = 0;
		mRusszahlMittelwert = 0;
		mGebuehrenJahr = 0;
		mOelderivate = true;
	}
	
	
	/**
	 * mFeststoffOK is not reset here; fuel indices 3 and 5 keep whatever value it already had.
	 */
	public void ErgebnisAuswerten()
	{
		// Alle einzelnen Grenzwerte auf Ergebnis OK setzen
		mRussOK = true;
		mDerivateOK = true;
		mCOOK = true;
		mCOGehaltBImSchVOK = true;
		mAbgaswegeOK = true;
		mStaubgehaltOK = true;
		mAbgasverlustOK = 1;

		switch (mAnlage.getBrennstoffIndex())
		{
			case 0:
			case 1:
				mFeststoffOK = true;
				AbgasverlustAuswerten();
				COAuswerten(0,0);
				break;
			case 2:
				mFeststoffOK = true;
				AbgasverlustAuswerten();
				COAuswerten(0,0);
				break;	
			case 3:
				break;
			case 4:
				LiesGrenzwerteFest();
				FeststoffAuswerten();
				break;
			case 5:
				break;
		}
		GesamtAuswertung();
	}
	
	
	public void AbgasverlustAuswerten()
	{
	}	
	
	
	/**
	 * Starts by zeroing the result fields, so each early return leaves code 0, meaning no limit
	 * check.
	 */
	public void BerechneAbgasverlust(	int _Lufttemperatur, 
										double _Abgastemperatur,
										double _Sauerstoffgehalt,
										double _Kohlendioxid, 
										double _LeistungBeiMessung)
	{
		int nBrennstoffIndex = mAnlage.getBrennstoffIndex();
		mAbgasverlustOK = 0;
		mAbgasverlust = 0.0;
		mGerundeterAbgasverlust = 0;

		if (	(mAnlage.getBrennwert() && (!mBrennwertAuswerten)) ||
				(_LeistungBeiMessung == 0.0)	)
			return;

		// Wärmetauscher mit Baujahr 0 wird nicht ausgewertet
		if (	(mAnlage.getWaermetauscherErstelltDate() != null) &&
				(mAnlage.getWaermetauscherErstelltDate().compareTo(new Date(0)) == 0))
		{
			if (mAnlage.getWaermetauscherBaujahr() != null)
			{
				try
				{
					if (Integer.parseInt((String) mAnlage.getWaermetauscherBaujahr()) == 0)
						return;
				}	catch (Exception e) {}
			}
		}

		// mbBImSchVMessung is cleared only on this return; the other early returns keep its
		// previous value.
		if (_Abgastemperatur == 0.0)
		{
			mbBImSchVMessung = false;
			return;	// Abgastemperatur nicht ermittelt
		}
		
		if ((_Sauerstoffgehalt == 0.0) && (_Kohlendioxid == 0.0))
			return;

		// Verlust nach Stoffrechnung 1.BImSchV
		mbBImSchVMessung = true;
		boolean bSauerstoffMessung = false;
		
		// Oxygen in (0, 20.6] takes priority over CO2, and the upper bound keeps the divisor 21 -
		// O2 at 0.4 or more.
		if ( (_Sauerstoffgehalt > 0.0) && (_Sauerstoffgehalt <= 20.6))
		{
			mAbgasverlust = (_Abgastemperatur - _Lufttemperatur) * 
					(mGrenzwerte.FaktorA2(nBrennstoffIndex) / (21 - _Sauerstoffgehalt) + mGrenzwerte.FaktorB(nBrennstoffIndex));
			bSauerstoffMessung = true;
		}
		else if (_Kohlendioxid > 0.5) 
		{
			mAbgasverlust = (_Abgastemperatur - _Lufttemperatur) * 
					(mGrenzwerte.FaktorA1(nBrennstoffIndex) / _Kohlendioxid + mGrenzwerte.FaktorB(nBrennstoffIndex));
		}
		
		// Auf 100% begrenzen.
		if (mAbgasverlust > 100)
			mAbgasverlust = 100;
		
		// Toleranzpunkte
		boolean _Mittelwertmessung = true;
		// ErmittleToleranzpunkte yields 1, and the 1.5 factor keeps it at 1 because the int cast
		// truncates: (int)(1 * 1.5) = 1.
		mToleranzpunkte = ErmittleToleranzpunkte(_Mittelwertmessung);
		
		if (bSauerstoffMessung)
		{
			if (_Sauerstoffgehalt > 11)
				mToleranzpunkte = (int)(mToleranzpunkte * 1.5d);
		}
		else if (_Kohlendioxid < mGrenzwerte.GrenzeCO2(nBrennstoffIndex))
		{
			mToleranzpunkte = (int)(mToleranzpunkte * 1.5d);
		}
		
		// Gerundeter Abgasverlust
		mGerundeterAbgasverlust = (int)(mAbgasverlust + 0.495);

		// max Abgasverlust
		mMaxAbgasverlust = MaxAbgasgrenzwertNeu(mAnlage.getNennwaermeleistung(), mAnlage.getSonderAbgasgrenze());

		if (mAnlage.getSonderAbgasgrenze() > 0) // Sonderabgasgrenze
			mToleranzpunkte += mAnlage.getSonderAbgasgrenze() - mMaxAbgasverlust;

		if (mMaxAbgasverlust != 0) // nur wenn Grenzen geladen werden konnten
		{
			// Example: limit 11 and 1 tolerance point; a rounded loss of 11 gives 1, 12 gives 2,
			// and 13 gives 3.
			if (mGerundeterAbgasverlust == 0)
				mAbgasverlustOK = 0;	// Keine Grenzwertprüfung.
			else if (mMaxAbgasverlust >= mGerundeterAbgasverlust)
				mAbgasverlustOK = 1;	// OK
			else if (mGerundeterAbgasverlust <= (mMaxAbgasverlust + mToleranzpunkte))
				mAbgasverlustOK = 2;	// Duldung
			else
				mAbgasverlustOK = 3;	// Fehler
		}
	}

	
	private int ErmittleToleranzpunkte(boolean _Mittelwertmessung)
	{
		return 1;
	}


	public void RussAuswerten(String _Russzahlen)
	{
		mRussOK = true;
		if (_Russzahlen != null)
		{
			mMaxRusszahl = HoleMaxRuss();
			RussMittelwert(_Russzahlen);
			// Fails only when the mean is strictly above the maximum; equal passes.
			mRussOK = (mRusszahlMittelwert > mMaxRusszahl) ? false : true;
		}
	}

	
	/**
	 * Averages the first three characters as digits and rounds half up, so "112" gives 4/3 + 0.5 =
	 * 1.83, i.e. 1. Shorter input gives 0 and extra characters are ignored.
	 */
	private void RussMittelwert(String _Russzahlen) 
	{
		// Symbole in Zahlen wandeln
		if (_Russzahlen.length() >= 3)
			mRusszahlMittelwert = (int)(( (_Russzahlen.charAt(0) - '0') + (_Russzahlen.charAt(1) - '0') + (_Russzahlen.charAt(2) - '0') ) / 3.0 + 0.5);
		else
			mRusszahlMittelwert = 0;
	}


	public void DerivateAuswerten(boolean bOelderivate)
	{
		mDerivateOK = !bOelderivate;
	}
	
	
	public void COAuswerten(double _COGehalt, double _Abgastemperatur)
	{
		mCOOK = (_COGehalt <= mGrenzwerte.GrenzwertCO());

		// For fuel index 0, a zero exhaust temperature forces a pass whatever the CO value.
		if ((mAnlage.getBrennstoffIndex() == 0) && (_Abgastemperatur == 0.0))
			mCOOK = true;	// Keine Gas-Messung
	}
	
	
	public void COGehaltBImSchVAuswerten(double _COGehaltBImSchV)
	{
		// The limit is inclusive: exactly 1300 passes.
		mCOGehaltBImSchVOK = (_COGehaltBImSchV <= 1300);
	}


	public void AbgaswegeAuswerten(boolean bCOFrist, boolean bCOPruefungErforderlich)
	{
		// Fails when either flag is set.
		mAbgaswegeOK = true;
		
		if (bCOFrist)
			mAbgaswegeOK = false;

		if (bCOPruefungErforderlich)
			mAbgaswegeOK = false;
	}	
	
	
	private void FeststoffAuswerten()
	{
	}
	
	
	public void GesamtAuswertung()
	{
		// Any failed flag makes mAnlageOK false, as does loss code 3; codes 0, 1 and 2 pass.
		boolean bVerbrennungOK = (mCOOK & 
								  mCOGehaltBImSchVOK & 
								  mAbgaswegeOK & 
								  mRussOK);
		
		boolean bDerivateVerbrennungOK = mDerivateOK & bVerbrennungOK;
		
		mAnlageOK = ((mAbgasverlustOK != 3) & 
					   bDerivateVerbrennungOK &
					   mStaubgehaltOK &
					   mFeststoffOK);
	}
	
	
	public int HoleMaxRuss()
	{
		// Baujahr stays 0 when neither source yields a year, which then counts as old (≤ 1988, so
		// 2).
		int Baujahr = 0;
		int Max = 1;
		
		// The created date's year is used only when it lies after 1900; a year up to 1970 falls
		// back to the parsed Baujahr text, and a failed parse keeps the earlier value.
		if (	(mAnlage.getWaermetauscherErstelltDate() != null) &&
				(mAnlage.getWaermetauscherErstelltDate().getYear() > 0))
			Baujahr = mAnlage.getWaermetauscherErstelltDate().getYear()+1900;
		
		if (Baujahr <= 1970)
		{
			try
			{
				Baujahr = Integer.parseInt((String) mAnlage.getWaermetauscherBaujahr());
			} catch (Exception e) {}
		}
		
		if (Baujahr <= 1988)
			Max = 2;
		
		// getVerdampfungsbrenner overrides the year rule: 2, or 3 when Baujahr ≤ 1996 and rated
		// output ≤ 11; e.g. Baujahr 1995 at output 10 gives 3.
		if (mAnlage.getVerdampfungsbrenner())
		{
			Max = 2;
			if ((Baujahr <= 1996) && (mAnlage.getNennwaermeleistung() <= 11))
				Max = 3;
		}
		return Max;
	}
	
	
	private void LiesGrenzwerteFest()
	{
	}


	/**
	 * Any non-zero special limit, including a negative one, is returned as is; otherwise rated
	 * output 30 gives 10, since it is above 25 but at most 50.
	 */
	private int MaxAbgasgrenzwertNeu(double _Nennwaermeleistung, int _SonderAbgasgrenze)
	{
		int _MaxAbgasgrenzwert;
		
		if (_SonderAbgasgrenze == 0)
		{
			if (_Nennwaermeleistung <= 25)
				_MaxAbgasgrenzwert = 11;
			else if (_Nennwaermeleistung <= 50)
				_MaxAbgasgrenzwert = 10;
			else
				_MaxAbgasgrenzwert = 9;
		}
		else
		{
			_MaxAbgasgrenzwert = _SonderAbgasgrenze;
		}
		return _MaxAbgasgrenzwert;}

}
