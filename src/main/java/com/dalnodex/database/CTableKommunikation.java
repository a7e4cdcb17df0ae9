/*
 * Wraps one row of the Kommunikationen table, chosen by its KommunikationenID, for reading and
 * editing contact and address data. OnLoad queries the row into a cursor kept for the object's
 * life. Each getter reads its column while that cursor rests on the first row and otherwise falls
 * back to a cached field. Each setter hands the column name with the old and new value to
 * SaveString. onSave writes the collected mSaveValues with a fresh Modifiziert timestamp and
 * reloads, and close releases the cursor.
 */
package com.dalnodex.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnodex.guilibrary.CInit;

import java.util.Date;

public class CTableKommunikation extends CDatabaseTableBase{
	//Kommunikationen
	int mGrundID,mGebaeudeID;
	CharSequence mName1,mName2,mName3,mName4,mName5,mName6,mStrasse,mPostfach,mOrt,mLand,mAnsprechpartner,mTelefon1,mTelefon2,mFax,mTelefonPrivat;
	CharSequence mEMail,mHomepage,mBemerkung;
    /**
     * Cached Empfänger value; it stays 0 until a loaded row supplies one.
     */
    int m_nType = 0;

	SQLiteDatabase mDb;
	Cursor mCursor;


	public CTableKommunikation(SQLiteDatabase Db, int _KommunikationID) {
        super();

		mDb=Db;
        mCursor=null;
        mRecordID=_KommunikationID;
        OnLoad(); //Lade die Daten
        // Starts with no pending changes, so onSave writes nothing until a setter has recorded
        // something.
        mSaveValues = new ContentValues();
	}

    public void close() {
        if (mCursor!=null)
            mCursor.close();
    }


    public int getCount() {
        // Counts the rows matched by the record ID, read straight from the cursor that OnLoad
        // built.
        return mCursor.getCount();
    }

	
	public void OnLoad() {
        //Lade die First-Version-Daten aus der Tabelle Kommunikation
        if (mCursor!=null)
            mCursor.close(); //Close Old Cursor
        mCursor=null;

        if (mDb!=null) {
            // The column order fixes the indexes the getters use: 3 to 7 are Name1 to Name5, 8
            // Straße, 13 Telefon1, 19 Empfänger, 20 Bemerkung and 21 Name6, which is why Name6 is
            // read from the last index and not next to Name5.
            mCursor = mDb.rawQuery(String.format("SELECT DISTINCT KommunikationenID,GrundID,GebäudeID,Name1,Name2,"+
                                                "Name3,Name4,Name5,Straße,Postfach,"+
                                                "Ort,Land,Ansprechpartner,Telefon1,Telefon2,"+
                                                "Fax,TelefonPrivat,EMail,Homepage,Empfänger,Bemerkung,Name6 "+
                                                "FROM Kommunikationen WHERE KommunikationenID='%d' "+
                                                "ORDER BY KommunikationenID",mRecordID), null);

            // On an empty result moveToFirst leaves isFirst false, so every getter then returns
            // its cached field instead of reading a missing row.
            if (mCursor!=null)
                mCursor.moveToFirst();
        }


	}
	
	public void onSave() {
		//Persistenz-Funktion
		
		if (mSaveValues.size()>0) {
			//Es muss etwas gespeichert werden

			if (mCursor!=null && mRecordID!=-1 ) {
				//Update
                Date oNow = new Date();
                mSaveValues.put("Modifiziert",mSQLDateTimeFormat.format(oNow));
				mDb.update("Kommunikationen", mSaveValues, String.format("KommunikationenId=%d",mRecordID), null);

                updateDone("Kommunikationen");
                CInit.DatabaseDebug("Update", "Kommunikationen", mSaveValues.toString(), mRecordID);
                // Reloads so the getters read the values just written rather than the old row.
                OnLoad();
			}

			mSaveValues = new ContentValues();
		}
	}

    public int getType() {
        if (mCursor!=null && mCursor.isFirst()) {
            // The type comes from the Empfänger column (index 19); without a loaded row the last
            // value, initially 0, is returned.
            m_nType = mCursor.getInt(19);
        }
        return m_nType;
    }
	

	public CharSequence getName1() {
        if (mCursor!=null && mCursor.isFirst()) {
		     // The column is re-read on every call, so a value given to setName1 is not returned
		     // while the cursor sits on the row and shows only after onSave has written and
		     // reloaded. Null becomes "" for Name1 to Name6 and Ansprechpartner, while the
		     // address, phone, mail, homepage and remark getters may return null.
		     mName1=mCursor.getString(3);
		}
        return (mName1==null? "" : mName1);
	}
	public CharSequence getName2() {
        if (mCursor!=null && mCursor.isFirst()) {
		    mName2=mCursor.getString(4);
        }
        return (mName2==null? "" : mName2);
	}
	public CharSequence getName3() {
        if (mCursor!=null && mCursor.isFirst()) {
		    mName3=mCursor.getString(5);
        }
        return (mName3==null? "" : mName3);
	}
	public CharSequence getName4() {
        if (mCursor!=null && mCursor.isFirst()) {
		    mName4=mCursor.getString(6);
        }
        return (mName4==null? "" : mName4);
	}
	public CharSequence getName5() {
        if (mCursor!=null && mCursor.isFirst()) {
            mName5=mCursor.getString(7);
        }
        return (mName5==null? "" : mName5);
	}

    public CharSequence getName6() {
        if (mCursor!=null && mCursor.isFirst()) {
            mName6=mCursor.getString(21);
        }
        return (mName6==null? "" : mName6);
    }

	public CharSequence getStrasse() {
        if (mCursor!=null && mCursor.isFirst()) {
            mStrasse=mCursor.getString(8);
        }
        return mStrasse;
	}
	public CharSequence getPostfach() {
        if (mCursor!=null && mCursor.isFirst()) {
		    mPostfach=mCursor.getString(9);
        }
        return mPostfach;
	}
	public CharSequence getOrt() {
        if (mCursor!=null && mCursor.isFirst()) {
		    mOrt=mCursor.getString(10);
        }
        return mOrt;
	}
	public CharSequence getLand() {
        if (mCursor!=null && mCursor.isFirst()) {
            mLand=mCursor.getString(11);
        }
        return mLand;
	}
	public CharSequence getAnsprechpartner() {
        if (mCursor!=null && mCursor.isFirst()) {
		    mAnsprechpartner=mCursor.getString(12);
        }
        return (mAnsprechpartner==null? "" : mAnsprechpartner);
	}

	public CharSequence getTelefon1() {
        if (mCursor!=null && mCursor.isFirst()) {
		    mTelefon1=mCursor.getString(13);
        }
        return mTelefon1;
	}

	public CharSequence getTelefon2() {
        if (mCursor!=null && mCursor.isFirst()) {
		    mTelefon2=mCursor.getString(14);
        }
        return mTelefon2;
	}

	public CharSequence getFax() {
        if (mCursor!=null && mCursor.isFirst()) {
		    mFax=mCursor.getString(15);
        }
        return mFax;
	}

	public CharSequence getTelefonPrivat() {
        if (mCursor!=null && mCursor.isFirst()) {
		    mTelefonPrivat=mCursor.getString(16);
        }
        return mTelefonPrivat;
	}

	public CharSequence getEMail() {
        if (mCursor!=null && mCursor.isFirst()) {
		    mEMail=mCursor.getString(17);
        }
        return mEMail;
	}
	
	public CharSequence getHomepage() {
        if (mCursor!=null && mCursor.isFirst()) {
		    mHomepage=mCursor.getString(18);
        }
        return mHomepage;
	}


	public CharSequence getBemerkung() {
        if (mCursor!=null && mCursor.isFirst()) {
            mBemerkung = mCursor.getString(20);
        }
		return mBemerkung;
	}
	
	public void setName1(String cName) {
		// SaveString gets the table column name, the current cached value and the new one; its
		// result becomes the cached value that the getters return when no row is loaded.
		mName1=SaveString("Name1",mName1,cName);
	}
	
	public void setName2(String cName) {
		mName2=SaveString("Name2",mName2,cName);
	}
	
	public void setName3(String cName) {
		mName3=SaveString("Name3",mName3,cName);
	}
	public void setName4(String cName) {
		mName4=SaveString("Name4",mName4,cName);
	}
	public void setName5(String cName) {
		mName5=SaveString("Name5",mName5,cName);
	}
    public void setName6(String cName) {
        mName6=SaveString("Name6",mName6,cName);
    }

	public void setStrasse(String cStrasse) {
		// The column name keeps the sharp s used in the table, unlike the field name.
		mStrasse=SaveString("Straße",mStrasse,cStrasse);
	}

	public void setPostfach(String cPostfach) {
		mPostfach=SaveString("Postfach",mPostfach,cPostfach);
	}

	public void setOrt(String cOrt) {
		mOrt=SaveString("Ort",mOrt,cOrt);
	}

	public void setLand(String cLand) {
		mLand=SaveString("Land",mLand,cLand);
	}

	public void setAnsprechpartner(String cAnsprechpartner) {
        mAnsprechpartner = SaveString("Ansprechpartner",mAnsprechpartner,cAnsprechpartner);
	}

	public void setTelefon1(String cTelefon) {
		mTelefon1=SaveString("Telefon1",mTelefon1,cTelefon);
	}

	public void setTelefon2(String cTelefon) {
        mTelefon2=SaveString("Telefon2",mTelefon2,cTelefon);
	}

	public void setFax(String cTelefon) {
		mFax=SaveString("Fax",mFax,cTelefon);
	}

	public void setTelefonPrivat(String cTelefon) {
		mTelefonPrivat=SaveString("TelefonPrivat",mTelefonPrivat,cTelefon);
	}

	public void setEMail(String cEMail) {
		mEMail=SaveString("EMail",mEMail,cEMail);
	}

	public void setHomepage(String cHomepage) {
		mHomepage=SaveString("Homepage",mHomepage,cHomepage);
	}


	public void setBemerkung(String _Bemerkung) {
		mBemerkung=SaveString("Bemerkung",mBemerkung,_Bemerkung);
	}
	
	
};
