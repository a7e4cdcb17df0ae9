/*
 * Holds one work-time record: its ID, start, end, a type code and a correction text. onSave writes
 * back only the correction text, via CTableArbeitszeit.setKorrektur keyed by the ID, so changes
 * made through setStart or setEnde stay in memory.
 */
package com.dalnodex.objects;

import com.dalnodex.database.CDatabase;
import com.dalnodex.database.CTableArbeitszeit;

import java.util.Date;

public class CArbeitszeit {
	
	protected int     mArbeitszeitID;
	 
	private Date  mStart;
	private Date  mEnde;
	protected int mTyp;
	private String mKorrektur;
	
	public CArbeitszeit( int _ArbeitszeitID, Date _Start, Date _Ende, int _Typ, String _Korrektur ) {
		

		mArbeitszeitID = _ArbeitszeitID;
		setStart( _Start );
		setEnde ( _Ende  );
		mTyp = _Typ;
		setKorrektur( _Korrektur );
	}
	
	/**
	 * Stores whatever getKorrektur returns at call time, including null, for this record's ID.
	 */
	public void onSave( CDatabase _Database )
	{
		CTableArbeitszeit.setKorrektur( _Database, mArbeitszeitID, getKorrektur() );
		
	}

	public String getKorrektur() {
		return mKorrektur;
	}

	public void setKorrektur(String mKorrektur) {
		this.mKorrektur = mKorrektur;
	}

	public Date getEnde() {
		return mEnde;
	}

	public void setEnde(Date mEnde) {
		this.mEnde = mEnde;
	}

	public Date getStart() {
		return mStart;
	}

	public void setStart(Date mStart) {
		this.mStart = mStart;
	}

	public int getTyp() {
		return mTyp;
	}
	
}
