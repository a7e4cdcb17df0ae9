/*
 * Wraps one flue system: a table row read through CTableAbgasanlagen plus a linked chain of
 * sections that starts at mHauptAbschnitt and follows mWeitererAbschnitt. The constructor calls
 * onLoad, which loads the row and the first section from the property's database. The getters and
 * setters pass through to that row and fall back to fixed defaults when it is null. draw paints a
 * dimensioned sketch on a Canvas and hands each section its share of the height, and OnSave writes
 * the row before the first section so that section can take over a newly assigned record ID.
 */
package com.dalnodex.objects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.dalnodex.database.CDatabase;
import com.dalnodex.database.CTableAbgasanlagen;
import com.dalnodex.database.CTableAbgasanlagenAbschnitt;
import com.dalnodex.guilibrary.CInit;

import java.util.ArrayList;

public class CAbgasanlage 
{
	/**
	 * Owning property; its mDatabase feeds every load, and getGrundID keys the sweeping-date
	 * lookup.
	 */
	CGrundstueck mGrundstueck=null;
	/**
	 * Row backing almost every getter and setter; OnSave treats a negative mRecordID as not yet
	 * stored.
	 */
	CTableAbgasanlagen mTableAbgasanlage=null;
	/**
	 * Head of the section chain that draw walks and OnSave saves; only this head is saved directly
	 * here.
	 */
	public CAbgasanlageAbschnitt mHauptAbschnitt;

	int mGebaeudeID;
	int mAbgasanlageID;
	
	/**
	 * Shared by every instance. setPaint creates it lazily and resets colour, style and path
	 * effect, but the dimension helpers change its text size, so each draw has to start with
	 * setPaint.
	 */
	static Paint mPaint;

	
	
	public CAbgasanlage(CGrundstueck _Grundstueck, int _GebaeudeID, int _AbgasanlageID)
	{
		mGrundstueck=_Grundstueck;
		mGebaeudeID = _GebaeudeID;
		mAbgasanlageID = _AbgasanlageID;
		
		if( _AbgasanlageID < 0 )
		{
			mHauptAbschnitt = new CAbgasanlageAbschnitt( _Grundstueck, _GebaeudeID, this, -1, 1 );
		}
		// onLoad runs for negative IDs too, so the row object and the first section are assigned
		// whether or not the system is stored yet.
		onLoad( _AbgasanlageID );
	}
	
	
	void onLoad( int _AbgasanlageID )
	{
		mTableAbgasanlage = new CTableAbgasanlagen(mGrundstueck.mDatabase, _AbgasanlageID);
		int nHauptabschnitt = CTableAbgasanlagenAbschnitt.GetSchornsteinAbschnitt( mGrundstueck.mDatabase, _AbgasanlageID );
		
		mHauptAbschnitt = new CAbgasanlageAbschnitt( mGrundstueck, mGebaeudeID, this, nHauptabschnitt, 0 );
	}
	
	/**
	 * Only a stored system (ID >= 0) asks CFBescheidTermine for this system's sweeping state and
	 * copies it into the status with flag true. A new system gets an untouched CArbeitenStatus.
	 */
	public CArbeitenStatus getKehrungenAnlagenState( CInit _Init )
	{
		CArbeitenStatus _Status = new CArbeitenStatus();
		
		if( mAbgasanlageID >= 0 )
		{
			CFBescheidTermine _Termine = new CFBescheidTermine( _Init, mGrundstueck.getGrundID() );
			
			_Status.setKehrungenStatus( _Termine.getKehrungStatus(mAbgasanlageID).getKehrungenState(), true);
		}
		
		return _Status;
	}
	
	
	public String getBezeichnung()
	{
		// A row with a negative mRecordID shows the fixed label for a new system instead of its
		// stored name.
		if( mTableAbgasanlage.mRecordID>=0 && mTableAbgasanlage != null )
			return mTableAbgasanlage.getBezeichnung();
		else
			return "Neue Abgasanlage";
	}
	
	public int getGeschossBeginn()
	{
		return (mTableAbgasanlage != null) ? mTableAbgasanlage.getGeschossBeginn() : -1;
	}
	
	public int getGeschossEnde()
	{
		return (mTableAbgasanlage != null) ? mTableAbgasanlage.getGeschossEnde() : -1;
	}
	
	public Double getWirksameHoehe()
	{
		return (mTableAbgasanlage != null) ? mTableAbgasanlage.getWirksameHoehe() : Double.valueOf(0.0);
	}
	
	public Double getLaengeFrei()
	{
		return (mTableAbgasanlage != null) ? mTableAbgasanlage.getLaengeFrei() : Double.valueOf(0.0);
	}
	
	public Double getDurchmesser1()
	{
		return (mTableAbgasanlage != null) ? mTableAbgasanlage.getDurchmesser1() : Double.valueOf(0.0);
	}
	
	public Double getDurchmesser2()
	{
		return (mTableAbgasanlage != null) ? mTableAbgasanlage.getDurchmesser2() : Double.valueOf(0.0);
	}
	
	
	
	public int getQuerschnittsform()
	{
		return (mTableAbgasanlage != null) ? mTableAbgasanlage.getQuerschnittsform() : -1;
	}
	
		
	/**
	 * The start values lie below the minimums, so both clamps fire and the result is always (100,
	 * 200).
	 */
	public Point getSize()
	{
		int nBreite=50;
		int nHoehe=0;
		
		if( nHoehe<200 ) nHoehe = 200;
		if( nBreite<100 ) nBreite = 100;
		
				
		Point _Size = new Point( nBreite, nHoehe );		
		return _Size;
	}
	
	public void setPaint()
	{
		if( mPaint == null )
		{
			mPaint = new Paint();
			mPaint.setAntiAlias(true);
		}

		mPaint.setARGB(255, 0, 0, 0);
		mPaint.setStyle(Paint.Style.STROKE); 
		mPaint.setPathEffect(null);
	}
	
	
	/**
	 * All coordinates are logical units turned into pixels as value * _Zoom minus the DisplayRect
	 * offset. For example, x = 25 at zoom 2 with left = 10 lands on pixel 40.
	 */
	public void draw(CInit _Init, Context _Context, Canvas _Canvas, Rect _DisplayRect, float _Zoom) 
	{	
		setPaint();

		int nSchornsteinX = 25;		
		int nBemassungLinksX = nSchornsteinX-17;
		int nBemassungLaengeFreiX = nSchornsteinX-10;
		int nSchornsteinDraufsichtX =  70;
		int nStartY = 5;

	    // The free-length dimension runs at x = 15 from y = 5 down to y = 25. The effective-height
	    // dimension below it runs at x = 8 from y = 5 to y = 195 (25 + 170).
	    DrawSenkrechteBemassung( _Canvas, _DisplayRect, _Zoom, nBemassungLaengeFreiX, 5, nSchornsteinX, getLaengeFrei().floatValue(), "m" );
	    
	    DrawSenkrechteBemassung( _Canvas, _DisplayRect, _Zoom, nBemassungLinksX, nStartY, nSchornsteinX+170, getWirksameHoehe().floatValue(), "m" );
	    
	    
	    // Form 1 draws a circle, form 2 a rectangle and form 3 an oval. Any other value draws no
	    // cross-section but still draws the sections.
	    switch( getQuerschnittsform() ) 
	    {
	    	case 1:	  
	    		// The circle has centre (80, 15) and radius 10. Its diameter label sits on a
	    		// vertical dimension at x = 100.
	    		_Canvas.drawCircle((80)*_Zoom-_DisplayRect.left, (15)*_Zoom-_DisplayRect.top, (10)*_Zoom, mPaint);
	    		DrawSenkrechteBemassung( _Canvas, _DisplayRect, _Zoom, 100, 5, nSchornsteinX, getDurchmesser1().floatValue(), "cm" );
	    		break;
	    		
	    	case 2:
	    		// The plan width is 20 units scaled by Durchmesser1 / Durchmesser2, and a zero
	    		// Durchmesser2 keeps the ratio at 1 to avoid dividing by it. With 30 cm and 20 cm
	    		// the ratio is 1.5, so the box spans x = 70 to 100, the height label sits at x =
	    		// 108 and the width label at y = 32.
	    		float fVerhaeltnis = 1.0f;
	    		if( getDurchmesser2().floatValue() != 0.0 )
	    			fVerhaeltnis = getDurchmesser1().floatValue()/getDurchmesser2().floatValue();
	    		
	    		_Canvas.drawRect((nSchornsteinDraufsichtX)*_Zoom-_DisplayRect.left, (5)*_Zoom-_DisplayRect.top, (nSchornsteinDraufsichtX+20*fVerhaeltnis)*_Zoom-_DisplayRect.left, (nSchornsteinX)*_Zoom-_DisplayRect.top, mPaint);
	    		DrawSenkrechteBemassung( _Canvas, _DisplayRect, _Zoom, (int)(nSchornsteinDraufsichtX+20*fVerhaeltnis+8), 5, nSchornsteinX, getDurchmesser2().floatValue(), "cm" );
	    		DrawWaagerechteBemassung( _Canvas, _DisplayRect, _Zoom, nSchornsteinDraufsichtX, (int)(nSchornsteinDraufsichtX+20*fVerhaeltnis), 32, getDurchmesser1().floatValue(), "cm" );
	    		break;

	    	case 3:
	    		fVerhaeltnis = 1.0f;
	    		if( getDurchmesser2().floatValue() != 0.0 )
	    			fVerhaeltnis = getDurchmesser1().floatValue()/getDurchmesser2().floatValue();
	    		// Same box as the rectangle case, with the oval inscribed in it.
	    		RectF _Rect = new RectF();
	    		_Rect.left = (nSchornsteinDraufsichtX)*_Zoom-_DisplayRect.left;
	    		_Rect.top = (5)*_Zoom-_DisplayRect.top;
	    		_Rect.right =  (nSchornsteinDraufsichtX+20*fVerhaeltnis)*_Zoom-_DisplayRect.left;
	    		_Rect.bottom = (nSchornsteinX)*_Zoom-_DisplayRect.top;
	    		_Canvas.drawOval(_Rect, mPaint);
	    		DrawSenkrechteBemassung( _Canvas, _DisplayRect, _Zoom, (int)(nSchornsteinDraufsichtX+20*fVerhaeltnis+8), 5, nSchornsteinX, getDurchmesser2().floatValue(), "cm" );
	    		DrawWaagerechteBemassung( _Canvas, _DisplayRect, _Zoom, nSchornsteinDraufsichtX, (int)(nSchornsteinDraufsichtX+20*fVerhaeltnis), 32, getDurchmesser1().floatValue(), "cm" );
	    		break;
	    }
	    
	    
			
	    
	    
	    // The first pass only counts sections so the 190 units of height can be split evenly.
	    // onLoad always assigns mHauptAbschnitt, so the count is at least 1.
	    int nAbschnittCount = 0;
	    
	    CAbgasanlageAbschnitt _Abschnitt = mHauptAbschnitt;
		while( _Abschnitt != null )
		{
			nAbschnittCount++;
			_Abschnitt = _Abschnitt.mWeitererAbschnitt;
		}
	    
		_Abschnitt = mHauptAbschnitt;
		int nAbschnittIndex = 0;
		// Integer division: 3 sections get 63 units each, leaving 1 unit unused.
		int nAbschnittHoehe = 190/nAbschnittCount;
		
		while( _Abschnitt != null )
		{
			// Each section places itself from nStartY using its index and the shared height, so it
			// draws at 5 + index * height.
			_Abschnitt.DrawSchornsteinAbschnitt(_Init, _Context, _Canvas, mPaint, _DisplayRect, _Zoom, nSchornsteinX, nStartY, nAbschnittIndex, nAbschnittHoehe);

			_Abschnitt = _Abschnitt.mWeitererAbschnitt;
			nAbschnittIndex++;
		}
	}

	/**
	 * Draws a vertical dimension: end ticks 3 units to each side, a connecting line, and the value
	 * rotated to read upward. (nYEnd - nYStart) / 2 is integer division, so 5 to 25 centres the
	 * text on y = 15.
	 */
	void DrawSenkrechteBemassung( Canvas _Canvas, Rect _DisplayRect, float _Zoom, int nX, int nYStart, int nYEnd, float fValue, String cUnit )
	{
		int nBemassungBreite = 3;
		_Canvas.drawLine((nX-nBemassungBreite)*_Zoom-_DisplayRect.left, nYStart*_Zoom-_DisplayRect.top, (nX+nBemassungBreite)*_Zoom-_DisplayRect.left, nYStart*_Zoom-_DisplayRect.top, mPaint);
		_Canvas.drawLine(nX*_Zoom-_DisplayRect.left, nYStart*_Zoom-_DisplayRect.top, nX*_Zoom-_DisplayRect.left, nYEnd*_Zoom-_DisplayRect.top, mPaint);
		_Canvas.drawLine((nX-nBemassungBreite)*_Zoom-_DisplayRect.left, nYEnd*_Zoom-_DisplayRect.top, (nX+nBemassungBreite)*_Zoom-_DisplayRect.left, nYEnd*_Zoom-_DisplayRect.top, mPaint);
		
		
		// Two decimals plus the unit, for example 1.50m. String.format uses the default locale, so
		// the decimal separator can be a comma.
		String _Text = String.format("%.2f", (Float)fValue)+cUnit;
		
		// Text size is 5 density-independent units scaled by the zoom, taken from the shared
		// display context rather than the passed Context.
		float scaledSizeInPixels = 5*CInit.mDisplayContext.getResources().getDisplayMetrics().density;		
		
		mPaint.setTextSize(scaledSizeInPixels*_Zoom);
		Rect bounds = new Rect(0,0,0,0);
		mPaint.getTextBounds(_Text, 0, _Text.length(), bounds);
		
		_Canvas.save();
		// Rotating -90 degrees about the text's own start point, lowered by half the text width,
		// makes the rotated text centre on the line's midpoint. The save/restore pair keeps the
		// rotation from affecting later drawing.
		_Canvas.rotate(-90, (nX-2)*_Zoom-_DisplayRect.left, ((nYEnd-nYStart)/2+nYStart)*_Zoom+bounds.width()/2-_DisplayRect.top);
		_Canvas.drawText(_Text, (nX-2)*_Zoom-_DisplayRect.left, ((nYEnd-nYStart)/2+nYStart)*_Zoom+bounds.width()/2-_DisplayRect.top, mPaint);
		
		_Canvas.restore();
	}
	
	/**
	 * Horizontal counterpart: ticks at both ends, the line at nY, and the text centred above it
	 * with its baseline 2 units higher. For 70 to 100 the text centres on x = 85.
	 */
	void DrawWaagerechteBemassung( Canvas _Canvas, Rect _DisplayRect, float _Zoom, int nXStart, int nXEnd, int nY, float fValue, String cUnit )
	{
		int nBemassungBreite = 3;
		_Canvas.drawLine(nXStart*_Zoom-_DisplayRect.left, (nY-nBemassungBreite)*_Zoom-_DisplayRect.top, nXStart*_Zoom-_DisplayRect.left, (nY+nBemassungBreite)*_Zoom-_DisplayRect.top, mPaint);
		_Canvas.drawLine(nXStart*_Zoom-_DisplayRect.left, nY*_Zoom-_DisplayRect.top, nXEnd*_Zoom-_DisplayRect.left, nY*_Zoom-_DisplayRect.top, mPaint);
		_Canvas.drawLine(nXEnd*_Zoom-_DisplayRect.left, (nY-nBemassungBreite)*_Zoom-_DisplayRect.top, nXEnd*_Zoom-_DisplayRect.left, (nY+nBemassungBreite)*_Zoom-_DisplayRect.top, mPaint);
							
		String _Text = String.format("%.2f", (Float)fValue)+cUnit;
		
		float scaledSizeInPixels = 5*CInit.mDisplayContext.getResources().getDisplayMetrics().density;		
		
		mPaint.setTextSize(scaledSizeInPixels*_Zoom);
		Rect bounds = new Rect(0,0,0,0);
		mPaint.getTextBounds(_Text, 0, _Text.length(), bounds);
		
		_Canvas.drawText( _Text, ((nXEnd-nXStart)/2+nXStart)*_Zoom-bounds.width()/2-_DisplayRect.left, (nY-2)*_Zoom-_DisplayRect.top, mPaint);
	}
	
	
	
	/**
	 * Builds one object per ID returned for the building. Each constructor loads its row and first
	 * section, so the list is fully read from the database on return.
	 */
	public static ArrayList<CAbgasanlage> GetAbgasanlagen(CGrundstueck _Grundstueck, CGebaeude _Gebaeude )
	{
		ArrayList<CAbgasanlage> _List = new ArrayList<CAbgasanlage>();
		
		ArrayList<Integer> _IDs = CTableAbgasanlagen.GetAbgasanlagen(_Grundstueck.mDatabase, _Gebaeude.getGebaeudeID() );
		
		for( int i=0; i< _IDs.size(); i++ )
		{
			_List.add( new CAbgasanlage(_Grundstueck, _Gebaeude.mID, _IDs.get(i) ) );
		}
		
		return _List;
	}

	public CharSequence getSchornsteinNummer() 
	{
		// The number is written as a plain decimal integer; with no row the result is an empty
		// string.
		return (mTableAbgasanlage != null) ? String.format("%d", mTableAbgasanlage.getSchornsteinNummer()) : "";
	}
	
	public CharSequence getGruppenNummer() 
	{
		return (mTableAbgasanlage != null) ? String.format("%d", mTableAbgasanlage.getGruppenNummer()) : "";
	}
	
	public CharSequence getStandort() 
	{
		return (mTableAbgasanlage != null) ? mTableAbgasanlage.getStandort() : "";
	}

	public boolean getNichtInsKehrbuch() 
	{
		return (mTableAbgasanlage != null) ? mTableAbgasanlage.getNichtInsKehrbuch() : false;
	}

	public int getArt() 
	{
		return (mTableAbgasanlage != null) ? mTableAbgasanlage.getArt() : -1;
	}

	public int getBetriebsart() 
	{
		return (mTableAbgasanlage != null) ? mTableAbgasanlage.getBetriebsart() : -1;
	}

	public int getBrennstoffArt() 
	{
		return (mTableAbgasanlage != null) ? mTableAbgasanlage.getBrennstoffArt() : -1;
	}

	public CharSequence getJahresvorkommen() 
	{
		return (mTableAbgasanlage != null) ? mTableAbgasanlage.getJahresvorkommen() : "-";
	}

	public double getGestreckteLaenge() 
	{
		return (mTableAbgasanlage != null) ? mTableAbgasanlage.getGestreckteLaenge() : 0.0;
	}

	public int getMaterial() 
	{
		return (mTableAbgasanlage != null) ? mTableAbgasanlage.getMaterial() : -1;
	}

	/**
	 * A new row gets the building ID and is inserted first. Only if that insert succeeds are the
	 * new record ID and building ID copied into the first section, which is then saved as new. A
	 * failed insert leaves the section unsaved.
	 */
	public void OnSave() 
	{
		if( mTableAbgasanlage != null )
		{
			if( mTableAbgasanlage.mRecordID<0 )
			{
				mTableAbgasanlage.mGebaeudeID = mGebaeudeID;
				if( mTableAbgasanlage.onSave() )
				{
					mHauptAbschnitt.mAbgasanlagenID = mTableAbgasanlage.mRecordID;
					mHauptAbschnitt.mGebaeudeID = mGebaeudeID;
					mHauptAbschnitt.onSave(true);
				}
			}
			else
			{
				// A stored row is saved without checking the result. The section is saved as new
				// or as an update depending on its own record ID.
				mTableAbgasanlage.onSave();
				if( mHauptAbschnitt.mTableAbgasanlageAbschnitt.mRecordID<0 )			
					mHauptAbschnitt.onSave(true);			
				else
					mHauptAbschnitt.onSave(false);
			}
		}
				
	}

	public void setNummer(String sValue) 
	{
		if( mTableAbgasanlage != null )
		{
			// Null, empty or non-numeric input stores 0; for example "12a" fails to parse, the
			// trace is printed and 0 is written.
			int nValue=0;
			if( sValue!=null && sValue.length()>0 )
			{
				try
				{
					nValue = Integer.parseInt(sValue);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}

			mTableAbgasanlage.setNummer(nValue);
		}
	}
	
	public void setGruppenNummer(String sValue) 
	{
		if( mTableAbgasanlage != null )
		{
			// Same parsing rule as setNummer: input that is missing or cannot be parsed becomes 0.
			int nValue=0;
			if( sValue!=null && sValue.length()>0 )
			{
				try
				{
					nValue = Integer.parseInt(sValue);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			mTableAbgasanlage.setGruppenNummer(nValue);

		}
	}

	public void setBeschreibung(String sValue) 
	{
		if( mTableAbgasanlage != null )
			mTableAbgasanlage.setBeschreibung(sValue);
		
	}

	public void setStandort(String sValue) 
	{
		if( mTableAbgasanlage != null )		
			mTableAbgasanlage.setStandort(sValue);
		
	}

	public void setNichtInsKehrbuch(boolean checked) 
	{
		if( mTableAbgasanlage != null )
		mTableAbgasanlage.setNichtInsKehrbuch(checked);
		
	}

	public void setArt(Integer _Index) 
	{
		if( mTableAbgasanlage != null )		
		mTableAbgasanlage.setArt(_Index);
		
	}

	public void setBetriebsart(Integer _Index) 
	{
		if( mTableAbgasanlage != null )		
		mTableAbgasanlage.setBetriebsart(_Index);
		
	}

	public void setBrennstoffArt(Integer _Index) 
	{
		if( mTableAbgasanlage != null )		
			mTableAbgasanlage.setBrennstoffArt(_Index);
		
	}

	public void setJahresvorkommen(CharSequence _Jahresvorkommen) 
	{
		if( mTableAbgasanlage != null )
			mTableAbgasanlage.setJahresvorkommen(_Jahresvorkommen);
	}


	public void setWirksameHoehe(String sValue) 
	{
		// The text goes through CDatabase.ConvertStringToDouble, and its result is stored
		// unchanged. The other length and diameter setters below follow the same path.
		if( mTableAbgasanlage != null )
			mTableAbgasanlage.setWirksameHoehe(CDatabase.ConvertStringToDouble(sValue));
		
	}
	
	public void setGestreckteLaenge(String sValue) 
	{
		if( mTableAbgasanlage != null )
			mTableAbgasanlage.setGestreckteLaenge(CDatabase.ConvertStringToDouble(sValue));
	}
	
	public void setLaengeFrei(String sValue) 
	{
		if( mTableAbgasanlage != null )
			mTableAbgasanlage.setLaengeFrei(CDatabase.ConvertStringToDouble(sValue));
		
	}

	public void setDurchmesser1(String sValue) 
	{
		if( mTableAbgasanlage != null )
			mTableAbgasanlage.setDurchmesser1(CDatabase.ConvertStringToDouble(sValue));
		
	}

	public void setDurchmesser2(String sValue) 
	{
		if( mTableAbgasanlage != null )
			mTableAbgasanlage.setDurchmesser2(CDatabase.ConvertStringToDouble(sValue));
		
	}

	public void setMaterial(Integer _Index) 
	{
		if( mTableAbgasanlage != null )				
			mTableAbgasanlage.setMaterial(_Index);
		
	}

	public void setQuerschnittsform(Integer _Index) 
	{
		if( mTableAbgasanlage != null )
			mTableAbgasanlage.setQuerschnittsform(_Index);
		
	}

	public String getGUID() 
	{
		return mTableAbgasanlage != null ? mTableAbgasanlage.getGUID() : "";		
	}

	public int getGefaehrdungsbewertung() 
	{		
		// Without a row the rating defaults to 1. The setter below writes the same row value.
		return mTableAbgasanlage != null ? mTableAbgasanlage.getGefahrenbewertung() : 1;
	}

	public void setGefahrenbewertung(int nMaxBewertung) 
	{
		if( mTableAbgasanlage != null )
			mTableAbgasanlage.setGefahrenbewertung(nMaxBewertung);
	}


	public int getGebaeudeID() 
	{
		return mGebaeudeID;
	}

}
