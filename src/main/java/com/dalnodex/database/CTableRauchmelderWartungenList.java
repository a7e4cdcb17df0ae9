/*
 * Gives indexed access to at most three maintenance records of one smoke detector, newest ID
 * first, and deletion by index. OnLoad opens one cursor that all accessors share; setCursor moves
 * it to the requested index and remembers the position, so repeated reads at the same index skip
 * the move.
 */
package com.dalnodex.database;

import android.annotation.SuppressLint;
import android.database.Cursor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Klasse für die Wartungen eines Rauchmelders. Es werden nur die letzten drei
 * Wartungen geladen
 *
 */

@SuppressLint("SimpleDateFormat")
public class CTableRauchmelderWartungenList {
		
		static SimpleDateFormat           mSimpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");
		/**
		 * Parses stored Datum values; being static, the formatter is shared by all instances.
		 */
		static SimpleDateFormat           mSQLDateFormat		= new SimpleDateFormat( "yyyy-MM-dd" );
	    int                               mCursorIndex;
	    Cursor                            mCursor = null;
	    CDatabase                         mDatabase;
		int                               mRauchmelderID;
		
		public CTableRauchmelderWartungenList(CDatabase _Database, int _RauchmelderID)
			{
			mDatabase		= _Database;
			mRauchmelderID	= _RauchmelderID;
			
			OnLoad( mRauchmelderID);
			}
		
		
		public void OnLoad(int nRauchmelderID)
		    {
			// Resetting the index forces the next setCursor to move the freshly opened cursor.
			mCursorIndex = -1;
			
			if (mDatabase.mDb != null){
				
			if (mCursor != null) {
				mCursor.close();
			}
			// Descending ID with Limit 3 puts the newest maintenance at index 0.
			mCursor = mDatabase.mDb.rawQuery(String.format("SELECT DISTINCT RauchmelderWartungID,RauchmelderID,Datum,NichtAusgeführt,NichtsAusgeführtText,WartungsErgebnis,Bemerkung,Jahr" + 
						" FROM RauchmelderWartung WHERE RauchmelderID='%d' ORDER BY RauchmelderWartungID DESC Limit 3",
						nRauchmelderID),
							null);						
		    }
		}

		//#################################################################################################

		
		private void setCursor(int nIndex)
			{
			if (mCursorIndex != nIndex)
				{
				// The index is not checked against getCount; an index past the end leaves the
				// cursor after its last row.
				mCursor.moveToPosition( nIndex );
				}
			mCursorIndex = nIndex;
			}
		
		//#################################################################################################

		
		public int getCount() {
			return mCursor != null ? mCursor.getCount() : 0;
		}
		
		//#################################################################################################

		
		public Integer getWartungID(int nIndex) {
			Integer nWartungID;
			
			if (mCursor != null)
				{
				setCursor(nIndex);
				nWartungID	= mCursor.getInt( 0 );		
				}
			else
				{
				// 0 is returned when no cursor was opened.
				nWartungID	= 0;
				}
			
			return nWartungID;
			}
		
		//#################################################################################################


		public Date getDatum(int nIndex)
		    {
			Date oDate = new Date( 0 );

			if (mCursor != null)
			{
				setCursor( nIndex );

				// The epoch is returned for an index past the end, a null value or an unparsable
				// string.
				if ((!mCursor.isAfterLast()) && (mCursor.getString( 2 ) != null))
				{
					try
					{
						oDate = mSQLDateFormat.parse( mCursor.getString( 2 ) );
					}
					catch (ParseException e)
					{
						e.printStackTrace();
					}
				}
			}
			return oDate;
			}

		//#################################################################################################


		public boolean getWartungOK(int nIndex)
		    {
			   boolean bWartung = false;
			   
			   if (mCursor != null)
			   {
					setCursor( nIndex );
					
						if(!mCursor.isAfterLast()) {
							String cWartungErgebnis	= mCursor.getString( 5 );
							
							if (cWartungErgebnis != null)
								{
				                // Keiner der ersten fünf Prüfpunkte darf '0' sein
								int i;
								// The loop stops at the first '0' among positions 0 to 4, and
								// positions beyond the string's length count as passed:
								// "1111100000" and "11" give true, while "1101100000" stops at 2
								// and gives false.
								for (i=0; i < 5 && (i >= cWartungErgebnis.length() || cWartungErgebnis.charAt( i ) != '0'); i++){}
								if (i == 5){
									bWartung = true;
								}	
							}
						}
					}
					return bWartung;
			}
		
		//#################################################################################################


		public void deleteWartung(int nIndex) {
			if(mCursor != null) {
				setCursor(nIndex);
				
				// The cursor is not requeried, so getCount and the indices keep referring to the
				// old query until OnLoad is called again.
				int nID = mCursor.getInt(0);
				if(mDatabase.mDb != null) {
					mDatabase.mDb.delete("RauchmelderWartung",
							String.format("RauchmelderWartungID='%d'", nID),
							null);
				}
			}
		}
	}
