/*
 * Wraps one communication record, a CTableKommunikation loaded from the database by id when the
 * object is constructed. Every getter returns "" and every setter silently does nothing while the
 * table object is null, so callers never see a NullPointerException from these accessors. getType
 * turns the numeric type code 0 to 7 into a German label. onSave forwards any pending changes to
 * the table object.
 */
package com.dalnodex.objects;

import com.dalnodex.database.CDatabase;
import com.dalnodex.database.CTableKommunikation;

public class CKommunikation {
	/**
	 * Assigned only by onLoad, which the constructor calls. The null checks below guard every use
	 * anyway.
	 */
	CTableKommunikation mTableKommunikation;
	CDatabase			mDatabase;
	int					mKommunikationID;
	
	public CKommunikation(CDatabase _Database, int _KommunikationID) {
		mDatabase       	= _Database;
		mKommunikationID 	= _KommunikationID;
		
		// Loads immediately, so a freshly built object already reflects the stored row.
		onLoad();
	}

	/**
	 * Wurde das Objekt auf dem Tablet erzeugt
	 */
	public boolean isCreatedOnTablet() {
		// Bei Kommunikationsdaten ist kein solches Flag vorhanden.
		return false;
	}

	public void Delete() {
		
	}
	
	public void onLoad() {
		// Creates a new table object, so unsaved changes held in the previous one are not carried
		// over.
		mTableKommunikation = new CTableKommunikation(mDatabase.mDb, mKommunikationID);
	}
	
	public String getType() {

		if (mTableKommunikation != null) {
			// For example, code 3 yields "Verwalter". Code 0 yields " - " with spaces, while an
			// unknown code such as 8, or a null table object, yields "-" without spaces. Every
			// branch returns a new String object, so callers must compare labels with equals, not
			// ==.
			switch (mTableKommunikation.getType())
			{
			
			case 0:                                 
				return new String(" - ");
			
			case 1:                                 // Eigentümer
				return new String("Eigentümer");
				
			case 2:                                 // Rechnungsempfänger
				return new String("Rechnungsempfänger");
				
			case 3:       			                // Verwalter
				return new String("Verwalter");
				
			case 4:									// Wohnungsinhaber
				return new String("Wohnungsinhaber");
				
			case 5:
				return new String("Betreiber");		// Betreiber
				
			case 6:                                 // Hauswart
				return new String("Hauswart");
				
			case 7:                                 // Mieter 
				return new String("Mieter");
			}
		}
		
		return new String("-");
	}
	
	public void onSave() {
		// Without a table object nothing is written.
		if (mTableKommunikation != null) {
			mTableKommunikation.onSave();
		}
	}
	
	/**
	 * The getters fall back to "" when no table object exists, so a missing record and an empty
	 * field look the same to callers.
	 */
	public CharSequence getName1()					{ return  mTableKommunikation != null ? mTableKommunikation.getName1() : ""; }
	public CharSequence getName2()					{ return  mTableKommunikation != null ? mTableKommunikation.getName2() : ""; }
	public CharSequence getName3()					{ return  mTableKommunikation != null ? mTableKommunikation.getName3() : ""; }
	public CharSequence getName4()					{ return  mTableKommunikation != null ? mTableKommunikation.getName4() : ""; }
	public CharSequence getName5()					{ return  mTableKommunikation != null ? mTableKommunikation.getName5() : ""; }
	public CharSequence getName6()					{ return  mTableKommunikation != null ? mTableKommunikation.getName6() : ""; }
	public CharSequence getStrasse()				{ return  mTableKommunikation != null ? mTableKommunikation.getStrasse() : ""; }
	public CharSequence getPostfach()				{ return  mTableKommunikation != null ? mTableKommunikation.getPostfach() : ""; }
	public CharSequence getOrt()					{ return  mTableKommunikation != null ? mTableKommunikation.getOrt() : ""; }
	public CharSequence getLand()					{ return  mTableKommunikation != null ? mTableKommunikation.getLand() : ""; }
	public CharSequence getAnsprechpartner()		{ return  mTableKommunikation != null ? mTableKommunikation.getAnsprechpartner() : ""; }
	public CharSequence getTelefon1()				{ return  mTableKommunikation != null ? mTableKommunikation.getTelefon1() : ""; }
	public CharSequence getTelefon2()				{ return  mTableKommunikation != null ? mTableKommunikation.getTelefon2() : ""; }
	public CharSequence getTelefonPrivat()			{ return  mTableKommunikation != null ? mTableKommunikation.getTelefonPrivat() : ""; }
	public CharSequence getEMail()					{ return  mTableKommunikation != null ? mTableKommunikation.getEMail() : ""; }
	public CharSequence getHomepage()				{ return  mTableKommunikation != null ? mTableKommunikation.getHomepage() : ""; }
	public CharSequence getFax()					{ return  mTableKommunikation != null ? mTableKommunikation.getFax() : ""; }
	public CharSequence getBemerkung()				{ return  mTableKommunikation != null ? mTableKommunikation.getBemerkung() : ""; }
	
	/**
	 * The setters drop the value without notice when no table object exists.
	 */
	public void setName1(String string)	{ if (mTableKommunikation != null) { mTableKommunikation.setName1(string); } }
	public void setName2(String string)	{ if (mTableKommunikation != null) { mTableKommunikation.setName2(string); } }
	public void setName3(String string)	{ if (mTableKommunikation != null) { mTableKommunikation.setName3(string); } }
	public void setName4(String string)	{ if (mTableKommunikation != null) { mTableKommunikation.setName4(string); } }
	public void setName5(String string)	{ if (mTableKommunikation != null) { mTableKommunikation.setName5(string); } }
	public void setName6(String string)	{ if (mTableKommunikation != null) { mTableKommunikation.setName6(string); } }
	public void setPostfach(String string)	{ if (mTableKommunikation != null) { mTableKommunikation.setPostfach(string);} }
	public void setStrasse(String string)	{ if (mTableKommunikation != null) { mTableKommunikation.setStrasse(string); } }
	public void setOrt(String string)	{ if (mTableKommunikation != null) { mTableKommunikation.setOrt(string); } }
	public void setLand(String string)	{ if (mTableKommunikation != null) { mTableKommunikation.setLand(string); } }
	public void setTelefon1(String string)	{ if (mTableKommunikation != null) { mTableKommunikation.setTelefon1(string); } }
	public void setTelefon2(String string)	{ if (mTableKommunikation != null) { mTableKommunikation.setTelefon2(string); } }
	public void setTelefonPrivat(String string)	{ if (mTableKommunikation != null) { mTableKommunikation.setTelefonPrivat(string); } }
	public void setAnsprechpartner(String string)	{ if (mTableKommunikation != null) { mTableKommunikation.setAnsprechpartner(string); } }
	public void setFax(String string)	{ if (mTableKommunikation != null) { mTableKommunikation.setFax(string); } }
	public void setEMail(String string)	{ if (mTableKommunikation != null) { mTableKommunikation.setEMail(string); } }
	public void setHomepage(String string)	{ if (mTableKommunikation != null) { mTableKommunikation.setHomepage(string); } }
	public void setBemerkung(String string)	{ if (mTableKommunikation != null) { mTableKommunikation.setBemerkung(string); } }
	
	/**
	 * Returns the id given to the constructor, not a value read back from the table object.
	 */
	public int		getKommunikationID() { return mKommunikationID; }
}
