/*
 * Tracks changes to a database record. Each Save helper compares an old and a new value, records
 * SQL-ready text or NULL in mSaveValues only when they differ, and returns the new value so
 * callers can assign it in one statement. Bitmap helpers treat a string as a row of one-character
 * flags or digits. The static readers turn cursor text into Date and use epoch 0 for no value.
 * When bDoTransactionLog is true, insertDone, deleteDone and updateDone append XML entries to a
 * log in the app files directory.
 */
package com.dalnodex.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Environment;
import android.util.Xml;

import com.dalnodex.guilibrary.CInit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlSerializer;

public class CDatabaseTableBase {

	/**
	 * False by default; while it is false, the three Done methods write nothing.
	 */
	public static boolean	bDoTransactionLog = false;

	/**
	 * Static formatters shared by every record; the date and date-time patterns are used both to
	 * write values into mSaveValues and to parse cursor text.
	 */
	public static SimpleDateFormat mSQLDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	public static SimpleDateFormat mSQLDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static SimpleDateFormat mSQLTimeFormat = new SimpleDateFormat("HH:mm:ss");

	/**
	 * Maps each changed column to its new value; the Save helpers fill it, and the insert and
	 * update log writers turn every entry into a field element.
	 */
	public ContentValues mSaveValues = new ContentValues();

	/**
	 * Starts at -1; insertDone and updateDone write this value into the log's record element.
	 */
	public int mRecordID = -1;

	/**
	 * True once any Save helper has recorded a change, that is, when mSaveValues is non-null and
	 * non-empty.
	 */
	public boolean			bChangeDetected() {
		return mSaveValues != null && mSaveValues.size() > 0;
	}

	/**
	 * Hook that CMessung runs on its tables before saving. Does nothing here; tables override it.
	 */
	public void onPrepareSave() {
	}

	/**
	 * Appends an insert element with the table name, mRecordID and every pending field value to
	 * the transaction log.
	 */
	void insertDone(CharSequence _Table) {
		if (bDoTransactionLog) {
			boolean bAlreadyExists = false;
			File newxmlfile = new File(CInit.mDisplayContext.getApplicationContext().getFilesDir(), "transactionlog.xml");
			try{
			    // createNewFile returns false when the log already exists, and that decides
			    // whether an XML declaration is written; if it throws, bAlreadyExists stays false.
			    if(newxmlfile.createNewFile()){
			    	bAlreadyExists = false;
			    }else{
			    	bAlreadyExists = true;
			    }
			}catch(IOException e){
			    
			}; 

			FileOutputStream fileos = null;        

			try{
				// Opened in append mode so each entry goes after the earlier ones instead of
				// replacing the file.
				fileos = new FileOutputStream(newxmlfile, true);
			}catch(FileNotFoundException e){

			}

			XmlSerializer serializer = Xml.newSerializer();

			try {
				serializer.setOutput(fileos, "UTF-8");

				// The XML declaration is written only when the file was just created; later calls
				// add further top-level elements after it.
				if (!bAlreadyExists) {
					serializer.startDocument(null, true);
				}
				serializer.startTag(null, "insert");
				serializer.attribute(null, "table", (String)_Table);

				serializer.startTag(null, "record");
				serializer.text(String.format("%d", mRecordID));
				serializer.endTag(null, "record");

				serializer.startTag(null, "fields");

				// Each ContentValues entry becomes a field element with the column as its id and
				// the value's text as its content; a null value gives an empty element.
				Set<Map.Entry<String,Object>> _ValueSet = mSaveValues.valueSet();

				Iterator<Map.Entry<String,Object>> _IteratorSet = _ValueSet.iterator();

				while (_IteratorSet.hasNext()) {
					Map.Entry<String,Object> _Element = _IteratorSet.next();

					serializer.startTag(null, "field");

					serializer.attribute(null, "id", (String)_Element.getKey());
					if (_Element.getValue() != null) {
						serializer.text(_Element.getValue().toString());
					}

					serializer.endTag(null, "field");
				}

				serializer.endTag(null, "fields");

				serializer.endTag(null, "insert");
				// flush pushes the buffered XML into the stream before the stream is closed below.
				serializer.flush();
			}
			catch (Exception e) {

			}

			try {
				fileos.close();
			} catch (IOException e) {
			}

		}

	}

	/**
	 * Static because a delete needs only the table and the row ID; it appends a delete element
	 * holding these two, with no field list.
	 */
	static void deleteDone(CharSequence _Table, int _RecordID) {
		if (bDoTransactionLog) {
			boolean bAlreadyExists = false;
			File newxmlfile = new File(CInit.mDisplayContext.getApplicationContext().getFilesDir(), "transactionlog.xml");
			try{
			    if(newxmlfile.createNewFile()){
			    	bAlreadyExists = false;
			    }else{
			    	bAlreadyExists = true;
			    }
			}catch(IOException e){
			    
			}; 

			FileOutputStream fileos = null;        

			try{
				fileos = new FileOutputStream(newxmlfile, true);
			}catch(FileNotFoundException e){

			}

			XmlSerializer serializer = Xml.newSerializer();

			try {
				serializer.setOutput(fileos, "UTF-8");

				if (!bAlreadyExists) {
					serializer.startDocument(null, true);
				}

				serializer.startTag(null, "delete");
				serializer.attribute(null, "table", (String)_Table);

				serializer.startTag(null, "record");
				serializer.text(String.format("%d", _RecordID));
				serializer.endTag(null, "record");

				serializer.endTag(null, "delete");
				serializer.flush();
			}
			catch (Exception e) {

			}

			try {
				fileos.close();
			} catch (IOException e) {
			}						

		}

	}
	
	/**
	 * Writes an update element built like the insert entry, then copies the whole log file to
	 * export.xml in the external Download directory.
	 */
	public void updateDone(CharSequence _Table) {
		if (bDoTransactionLog) {
			boolean bAlreadyExists = false;
			File newxmlfile = new File(CInit.mDisplayContext.getApplicationContext().getFilesDir(), "transactionlog.xml");
			try{
			    if(newxmlfile.createNewFile()){
			    	bAlreadyExists = false;
			    }else{
			    	bAlreadyExists = true;
			    }
			}catch(IOException e){
			    
			}; 

			FileOutputStream fileos = null;        

			try{
				fileos = new FileOutputStream(newxmlfile, true);
			}catch(FileNotFoundException e){

			}
			XmlSerializer serializer = Xml.newSerializer();

			try {				
				serializer.setOutput(fileos, "UTF-8");

				if (!bAlreadyExists) {
					serializer.startDocument(null, true);
				}
				serializer.startTag(null, "update");
				serializer.attribute(null, "table", (String)_Table);

				serializer.startTag(null, "record");
				serializer.text(String.format("%d", mRecordID));
				serializer.endTag(null, "record");
				
				serializer.startTag(null, "fields");

				Set<Map.Entry<String,Object>> _ValueSet = mSaveValues.valueSet();

				Iterator<Map.Entry<String,Object>> _IteratorSet = _ValueSet.iterator();

				while (_IteratorSet.hasNext()) {
					Map.Entry<String,Object> _Element = _IteratorSet.next();

					serializer.startTag(null, "field");

					serializer.attribute(null, "id", (String)_Element.getKey());
					if (_Element.getValue() != null) {
						serializer.text(_Element.getValue().toString());
					}
					
					serializer.endTag(null, "field");
				}

				serializer.endTag(null, "fields");

				serializer.endTag(null, "update");
				serializer.flush();
			}
			
			catch (Exception e) {

			}
			
			try {
				fileos.close();
			} catch (IOException e) {
			}
			
			// The copy runs after the log stream is closed, so the exported file includes the
			// entry just written.
			String dstPath = Environment.getExternalStorageDirectory() + File.separator + "Download";

			File dst = new File(dstPath,"export.xml");
			
			try {
			    exportFile(newxmlfile, dst);
			} catch (IOException e)  {
			    e.printStackTrace();
			}

		}

	}
	
	/**
	 * Sets the '1' or '0' flag at nStringIndex and records the whole string under _FieldID when
	 * the flag changes. Example: old "010", index 2, value true and length 3 give "011".
	 */
	protected String SaveBitmapBoolean(String _FieldID, int nStringIndex, int nBitmapLength, CharSequence _OldBitmapValue, boolean _NewValue) {
		boolean _bOldValue;
		String _NewBitmapValue = (String)_OldBitmapValue;
		// If the old string is null or too short to hold the index, the old flag is taken as the
		// opposite of the new one, which forces a write.
		if (_NewValue) {
			_bOldValue = false;
		}
		else {
			_bOldValue = true;
		}

		if (_OldBitmapValue != null && _OldBitmapValue.length() > nStringIndex) {
			char cFlag = _OldBitmapValue.charAt(nStringIndex);
			if (cFlag == '1') {
				_bOldValue = true;
			}
			else {
				_bOldValue = false;
			}
		}

		if (_bOldValue != _NewValue) {
			if (_NewBitmapValue == null) {
				_NewBitmapValue = new String();			
			}

			// Pads with '0' up to nBitmapLength; nStringIndex must be below the resulting length,
			// or substring throws.
			while (_NewBitmapValue.length() < nBitmapLength) {
				_NewBitmapValue += '0';
			}

			if (_NewValue) {
				_NewBitmapValue = _NewBitmapValue.substring(0, nStringIndex) + '1' + _NewBitmapValue.substring(nStringIndex + 1, _NewBitmapValue.length());
			}
			else {
				_NewBitmapValue = _NewBitmapValue.substring(0, nStringIndex) + '0' + _NewBitmapValue.substring(nStringIndex + 1, _NewBitmapValue.length());			
			}

			if (mSaveValues.containsKey(_FieldID)) {
				mSaveValues.remove(_FieldID);
			}

			mSaveValues.put(_FieldID, _NewBitmapValue);
		}

		return _NewBitmapValue;
	}
	
	/**
	 * Stores one decimal digit per position. Example: old "120", index 1 and new value 5 give
	 * "150". A missing or non-digit old character counts as -1.
	 */
	protected String SaveBitmapInteger(String _FieldID, int nStringIndex, int nBitmapLength, CharSequence _OldBitmapValue, Integer _NewValue) {
		Integer _nOldValue = -1;
		String _NewBitmapValue = (String)_OldBitmapValue;

		if (_OldBitmapValue != null && _OldBitmapValue.length() > nStringIndex) {
			char cFlag = _OldBitmapValue.charAt(nStringIndex);
			if (cFlag >= '0' && cFlag <= '9') {
				_nOldValue = cFlag - 48;
			}
		}

		if (_nOldValue != _NewValue) {
			if (_NewBitmapValue == null) {
				_NewBitmapValue = new String();			
			}

			while (_NewBitmapValue.length() < nBitmapLength) {
				_NewBitmapValue += '0';
			}

			// Adding 48 maps the values 0 to 9 onto the characters '0' to '9'.
			_NewBitmapValue = _NewBitmapValue.substring(0, nStringIndex) + (char)(_NewValue + 48) + _NewBitmapValue.substring(nStringIndex + 1, _NewBitmapValue.length());			

			if (mSaveValues.containsKey(_FieldID)) {
				mSaveValues.remove(_FieldID);
			}

			mSaveValues.put(_FieldID, _NewBitmapValue);
		}

		return _NewBitmapValue;
	}
		
	/**
	 * Stores "1" or "0" only when the value changed, and returns the new value either way so the
	 * caller can assign it.
	 */
	protected boolean		SaveBoolean(String _FieldID, boolean _OldValue, boolean _NewValue) {
		if (_OldValue != _NewValue) {
			if (_NewValue) {
				mSaveValues.put(_FieldID, "1");
			}
			else {
				mSaveValues.put(_FieldID, "0");
			}
		}
		
		return _NewValue;				
	}
	
	/**
	 * Records the new value as decimal text only when it differs from the old one.
	 */
	protected int SaveInteger(String _FieldID, int _OldValue, int _NewValue) {
		if (_OldValue != _NewValue) {			
			mSaveValues.put(_FieldID, String.format("%d", _NewValue));
		}
		
		return _NewValue;
	}
	
	/**
	 * %f gives six decimals in the default locale; replacing ',' with '.' keeps the text readable
	 * by SQL where the separator is a comma, so 2.5 becomes "2.500000".
	 */
	protected double		SaveDouble(String _FieldID, double _OldValue, double _NewValue) {
		if (_OldValue != _NewValue) {
			String cNewValue =String.format("%f", _NewValue);
			
			cNewValue = cNewValue.replace(",", ".");
			
			mSaveValues.put(_FieldID, cNewValue);
		}
		
		return _NewValue;
	}
	
	protected double		SaveDouble(String _FieldID, double _OldValue, double _NewValue, double _Precision) {
		// Records only when the values differ by about the precision or more; squares are compared
		// with a 1% margin, so with precision 0.01 a change of 0.00995 or more counts.
		double fDiff = _OldValue - _NewValue;
		fDiff = fDiff * fDiff;
				
		if (fDiff >= (_Precision * _Precision) * 0.99) {
			String cNewValue =String.format("%f", _NewValue);
			
			cNewValue = cNewValue.replace(',', '.');
			
			mSaveValues.put(_FieldID, cNewValue);
		}
		
		return _NewValue;
	}
	
	/**
	 * Float counterpart of the exact-comparison SaveDouble, with the same formatting.
	 */
	protected float 		SaveFloat(String _FieldID, float _OldValue, float _NewValue) {
		if (_OldValue != _NewValue) {
			String cNewValue =String.format("%f", _NewValue);
			
			cNewValue = cNewValue.replace(",", ".");
			
			mSaveValues.put(_FieldID, cNewValue);
		}
		
		return _NewValue;
	}
	
	/**
	 * Float counterpart of the precision-based SaveDouble; the same squared comparison and
	 * formatting apply.
	 */
	protected float 		SaveFloat(String _FieldID, float _OldValue, float _NewValue, float _Precision) {
		float fDiff = _OldValue - _NewValue;
		fDiff = fDiff * fDiff;
		if (fDiff >= (_Precision * _Precision) * 0.99) {
			String cNewValue =String.format("%f", _NewValue);
			
			cNewValue = cNewValue.replace(',', '.');
			
			mSaveValues.put(_FieldID, cNewValue);
		}
		
		return _NewValue;
	}
	
	/**
	 * With a null old value, only a non-empty new string is recorded, so null to "" counts as no
	 * change. With a non-null old value, any unequal new value is recorded, and SQL NULL is
	 * written when the new value is null.
	 */
	protected CharSequence SaveString(String _FieldID, CharSequence _OldValue, CharSequence _NewValue) {
		if (_OldValue != null) {
			if (!_OldValue.equals(_NewValue)) {
				if (_NewValue != null) { 					
					mSaveValues.put(_FieldID, (String)_NewValue);
				}
				else {
					mSaveValues.putNull(_FieldID);
				}
			}					
		}
		else {
			if (_NewValue != null && _NewValue.length() > 0) {
				mSaveValues.put(_FieldID, (String)_NewValue);
			}
		}
		
		return _NewValue;		
	}
	
	/**
	 * Epoch 0 and null both mean no date. Changing from a real date to either writes NULL, going
	 * from null to 0 writes nothing, and any other new date is stored as yyyy-MM-dd.
	 */
	protected Date 			SaveDate(String _FieldID, Date _OldValue, Date _NewValue) {
		if (_OldValue != null) {
			if (_NewValue != null) {
				if (_NewValue.getTime() != _OldValue.getTime()) {
					if (_NewValue.getTime() != 0) {
						mSaveValues.put(_FieldID, mSQLDateFormat.format(_NewValue));
					}
					else {
						mSaveValues.putNull(_FieldID);						
					}
				}	
			}
			else {
				if (_OldValue.getTime() != 0) {
					mSaveValues.putNull(_FieldID);
				}
			}
		}
		else {
			if (_NewValue != null && _NewValue.getTime() != 0) {
				mSaveValues.put(_FieldID, mSQLDateFormat.format(_NewValue));
			}
		}
		
		return _NewValue;
	}
	
	/**
	 * Follows the same rules as SaveDate but writes the date-time pattern.
	 */
	protected Date 			SaveDateTime(String _FieldID, Date _OldValue, Date _NewValue) {
		if (_OldValue != null) {
			if (_NewValue != null) {
				if (_NewValue.getTime() != _OldValue.getTime()) {
					if (_NewValue.getTime() != 0) { 
						mSaveValues.put(_FieldID, mSQLDateTimeFormat.format(_NewValue));
					}
					else {
						mSaveValues.putNull(_FieldID);						
					}
				}	
			}
			else {
				if (_OldValue.getTime() != 0) {
					mSaveValues.putNull(_FieldID);
				}
			}
		}
		else {
			if (_NewValue != null && _NewValue.getTime() != 0) {
				mSaveValues.put(_FieldID, mSQLDateTimeFormat.format(_NewValue));
			}
		}

		return _NewValue;
	}
	
	/**
	 * Unlike SaveDateTime, a new date of epoch 0 is stored as text instead of NULL; only a null
	 * new value replacing a non-zero one writes NULL.
	 */
	protected Date 			SaveDateTime1970(String _FieldID, Date _OldValue, Date _NewValue) {
		if (_OldValue != null) {
			if (_NewValue != null) {
				if (_NewValue.getTime() != _OldValue.getTime()) {
					mSaveValues.put(_FieldID, mSQLDateTimeFormat.format(_NewValue));
				}	
			}
			else {
				if (_OldValue.getTime() != 0) {
					mSaveValues.putNull(_FieldID);
				}
			}
		}
		else {
			if (_NewValue != null) {
				mSaveValues.put(_FieldID, mSQLDateTimeFormat.format(_NewValue));
			}
		}

		return _NewValue;
	}

	/**
	 * Any character other than '0' reads as true; a null string, or one too short for the index,
	 * reads as false.
	 */
	protected boolean GetBitmapBoolean(CharSequence mWartungsErgebnis, int _StringIndex) {
		boolean bValue = false;
		if (mWartungsErgebnis != null && mWartungsErgebnis.length() > _StringIndex) {
			char cValue = mWartungsErgebnis.charAt(_StringIndex);
			if (cValue != '0') {
				bValue = true;
			}
		}
		return bValue;
	}
	
	/**
	 * Reads the digit at the index as 0 to 9; a non-digit, a null string or a string too short
	 * yields 0.
	 */
	protected Integer GetBitmapInteger(CharSequence mWartungsErgebnis, int _StringIndex) {
		Integer nValue = 0;
		if (mWartungsErgebnis != null && mWartungsErgebnis.length() > _StringIndex) {
			char cFlag = mWartungsErgebnis.charAt(_StringIndex);
			if (cFlag >= '0' && cFlag <= '9') {
				nValue = (int)(cFlag - 48);
			}
		}

		return nValue;
	}
	
	/**
	 * Keeps only the digits, and every digit after the first ',' or '.' counts as a decimal place;
	 * any other character is ignored and null gives 0. Example: "12,50" collects 1250 with two
	 * decimals, giving 12.5.
	 */
	public static double ConvertStringToDouble(String string) {
		boolean bKomma = false;			
		int nNachstellen = 0;

		double fValue = 0;

		if (string != null) {

			int nCount = string.length();

			int nIndex;
			for (nIndex=0; nIndex<nCount; nIndex++) {
				char cChar = string.charAt(nIndex);

				switch (cChar) {
				case '0':
				case '1':
				case '2':
				case '3':
				case '4':
				case '5':
				case '6':
				case '7':
				case '8':
				case '9':
					fValue = fValue * 10 + (cChar - 48);
					if (bKomma)
						nNachstellen++;
					break;
				case ',':
				case '.':
					bKomma = true;
					break;

				}
			}

			// Divides by 10 once for each digit seen after a separator.
			for (nIndex=0; nIndex<nNachstellen; nIndex++) {
				fValue = fValue / 10;
			}
		}

		return fValue;
	}

	/**
	 * Reads a yyyy-MM-dd column from the current row. A null cursor, a position outside the rows,
	 * a NULL column or unparsable text all give Date(0), the same no-date value the Save helpers
	 * test for.
	 */
	public static Date getSqlDate(Cursor _Cursor, int _FieldIndex) {
		Date _AndroidDate = null;
		
		if (_Cursor != null && !_Cursor.isBeforeFirst() && !_Cursor.isAfterLast()) {
			String _Datum = _Cursor.getString(_FieldIndex);
			if (_Datum == null) {
				_AndroidDate = new Date(0);
			}
			else {
				_AndroidDate = null;
				try {
					_AndroidDate = mSQLDateFormat.parse(_Datum);
				} catch (ParseException e) {				
				}			
				if (_AndroidDate == null) {
					_AndroidDate = new Date(0);
				}
			}
		}
		else {
			_AndroidDate = new Date(0);
		}			
		
		return _AndroidDate;
	}

	/**
	 * Same as getSqlDate but parses the date-time pattern.
	 */
	public static Date getSqlDateTime(Cursor _Cursor, int _FieldIndex) {
		Date _AndroidDate = null;
		
		if (_Cursor != null && !_Cursor.isBeforeFirst() && !_Cursor.isAfterLast()) {
			String _Datum = _Cursor.getString(_FieldIndex);
			if (_Datum == null) {
				_AndroidDate = new Date(0);
			}
			else {
				_AndroidDate = null;
				try {
					_AndroidDate = mSQLDateTimeFormat.parse(_Datum);
				} catch (ParseException e) {				
				}			
				if (_AndroidDate == null) {
					_AndroidDate = new Date(0);
				}
			}
		}
		else {
			_AndroidDate = new Date(0);
		}			
		
		return _AndroidDate;
	}
	
	/**
	 * Copies src to dst through FileChannel.transferTo and creates dst if needed; FileOutputStream
	 * truncates dst first, so the export replaces its earlier content instead of appending to it.
	 */
	private static File exportFile(File src, File dst) throws IOException {

	    //if file does not exist
	    if (!dst.exists()) {
	        dst.createNewFile();
	    }

	    FileChannel inChannel = null;
	    FileChannel outChannel = null;

	    try {
	        inChannel = new FileInputStream(src).getChannel();
	        outChannel = new FileOutputStream(dst).getChannel();
	    } catch (FileNotFoundException e) {
	        e.printStackTrace();
	        // If opening the output fails, the input channel is closed when it is already open,
	        // and then the exception is rethrown.
	        if (inChannel != null) {
	            inChannel.close();
	        }
	        throw e;
	    }


	    try
	    {
	        inChannel.transferTo(0, inChannel.size(), outChannel);
	    }
	    finally
	    {
	        if (inChannel != null)
	        {
	            inChannel.close();
	        }

	        if (outChannel != null)
	        {
	            outChannel.close();
	        }
	    }
	    return dst;
	}
}
