/*
 * Represents one photo in the public Pictures directory, stored in one of two ways. In file mode,
 * the description sits in an XML sidecar with the same base name, and the first constructor takes
 * the date from the file name and reads that sidecar. In record mode, the second constructor backs
 * the object with a CTableFotos row; when the ID is -1 it gives the photo a new GUID-based name.
 * Every later method branches on whether m_TableFotos is set: getters refresh from the record, and
 * onSave and OnDelete write or remove either the sidecar or the record. The file-name constructor
 * reads the static m_cFotoPath directly, so getPhotoDirectory or the record constructor must have
 * run before it.
 */
package com.dalnodex.objects;

import android.os.Environment;
import android.util.Xml;

import com.dalnodex.database.CTableFotos;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class CPhotoReference
{
	String m_cFileName;
	String m_cDescription;
	Date m_oPhotoDate;
	/**
	 * Caches the Pictures directory path for all instances; getPhotoDirectory fills it on its
	 * first call.
	 */
	static String m_cFotoPath = null;
	CGrundstueck m_oGrundstueck;
	/**
	 * Stays null in file mode, and this null check is what selects the storage path in every
	 * method.
	 */
	CTableFotos m_TableFotos = null;
	String m_cGUID = null;
		
	public CPhotoReference( CGrundstueck _Grundstueck, String _FileName )
	{
		m_oGrundstueck = _Grundstueck;
		
		String cDate = new String();
		// Counts the underscores seen so far; only characters after the second underscore are
		// kept.
		int nField = 0;
		
		m_cFileName = _FileName;
		m_cDescription = new String();
		m_oPhotoDate = new Date();
		
		// Fetch the photo date from the filename:
		for( int i = 0 ; i < m_cFileName.length() ; i++ )
		{
			// For a name like A_B_yyyyMMdd_HHmmss.jpg, fields 2 and 3 join into
			// "yyyyMMddHHmmss.jpg".
			if( m_cFileName.charAt(i) == '_' )
				nField++;
			else
			{
				switch( nField )
				{
					case 2:
					case 3:
						cDate += m_cFileName.charAt(i);
						break;
				}
			}
		}
		
		try
		{
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			// parse(String) ignores text after the matched pattern, so the trailing ".jpg" does
			// not stop parsing. If parsing fails, the current time set above remains.
			m_oPhotoDate = format.parse(cDate);
		}
		catch( Exception ex )
		{
		}
		
		// Fetch the photo description from that files description file:
		String cDescriptionFileName = m_cFileName.replaceAll(".jpg", ".xml");
		
		XmlPullParserFactory factory = null;
		try
		{
			factory = XmlPullParserFactory.newInstance();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
		factory.setNamespaceAware(true);
		
		XmlPullParser xpp = null;
		try
		{
			xpp = factory.newPullParser();
		}
		catch (XmlPullParserException e1)
		{
			e1.printStackTrace();
		}
		FileReader oReader = null;
		try
		{
			oReader = new FileReader ( m_cFotoPath + "/" + cDescriptionFileName );
			xpp.setInput( oReader );
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
		
		int eventType = 0;
		try
		{
			eventType = xpp.getEventType();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			// Forcing END_DOCUMENT makes the loop below finish at once when the parser has no
			// usable state.
			eventType = XmlPullParser.END_DOCUMENT;
		}
		
		// Walks the events until the document ends. Each <description> start tag opens an inner
		// scan for a <value> child, whose text becomes the description, so if several exist the
		// last one wins.
		while( eventType != XmlPullParser.END_DOCUMENT )
		{
			if( eventType == XmlPullParser.START_TAG )
			{
				if( xpp.getName().equals("description") )
				{
					do
					{
						try
						{
							eventType = xpp.next();
						}
						catch (XmlPullParserException e)
						{
							e.printStackTrace();
							eventType = XmlPullParser.END_DOCUMENT;
						}
						catch (IOException e)
						{
							e.printStackTrace();
							eventType = XmlPullParser.END_DOCUMENT;
						}
						if( eventType == XmlPullParser.START_TAG )
						{
							if( xpp.getName().equals("value") )
							{
								try
								{
									eventType = xpp.next();
								}
								catch (XmlPullParserException e)
								{
									e.printStackTrace();
									eventType = XmlPullParser.END_DOCUMENT;
								}
								catch (IOException e)
								{
									e.printStackTrace();
									eventType = XmlPullParser.END_DOCUMENT;
								}
								// Only text directly after <value> counts. An empty <value/>
								// yields an END_TAG, which ends the inner loop and keeps the empty
								// description.
								if( eventType == XmlPullParser.TEXT )
								{
									m_cDescription = xpp.getText();
									break;
								}
							}
						}
					}
					while( eventType != XmlPullParser.END_TAG && eventType != XmlPullParser.END_DOCUMENT );
				}
			}
			try
			{
				eventType = xpp.next();
			}
			catch (XmlPullParserException e)
			{
				e.printStackTrace();
				eventType = XmlPullParser.END_DOCUMENT;
			}
			catch (IOException e)
			{
				e.printStackTrace();
				eventType = XmlPullParser.END_DOCUMENT;
			}
		}
		// The reader is null only if opening the sidecar failed.
		if( oReader != null )
		{
			try
			{
				oReader.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	public static String getPhotoDirectory()
	{
		// Resolves the directory and creates it only on the first call. Later calls return the
		// cached string without checking that the directory still exists.
		if( m_cFotoPath == null )
		{
			m_cFotoPath = Environment.getExternalStoragePublicDirectory(
		            Environment.DIRECTORY_PICTURES).toString();
			File storageDir = Environment.getExternalStoragePublicDirectory(
		            Environment.DIRECTORY_PICTURES);
			storageDir.mkdirs();
		}
		return m_cFotoPath;
	}
	
	public CPhotoReference( CGrundstueck _Grundstueck, int _FotoID, String _cFileName, String _cDescription, Date _oPhotoDate )
	{
		if( m_cFotoPath == null )
			m_cFotoPath = getPhotoDirectory();
		
		m_oGrundstueck = _Grundstueck;
		m_TableFotos = new CTableFotos(m_oGrundstueck.mDatabase, _FotoID );
		// An ID of -1 marks a new photo. It gets a random UUID and the name FO_M_<uuid>.jpg in
		// both the object and the record, while its description and date stay null.
		if( _FotoID == -1 )
		{
			// When the fotoid is -1 then we will create a new foto-file
			// So we have to initialize all the foto-information:
			
			// Create a new unique id:
			m_cGUID = UUID.randomUUID().toString();
			m_TableFotos.setGUID(m_cGUID);
		
			// Set the filename:
			m_cFileName = "FO_M_" + m_cGUID + ".jpg";
			m_TableFotos.setFileName(m_cFileName);
		}
		else
		{
			// For an existing record, the caller's values are cached. The getters still prefer the
			// record's file name and description.
			m_cFileName = _cFileName;
			m_cDescription = _cDescription;
			m_oPhotoDate = _oPhotoDate;
		}
	}

	public Date getPhotoDate()
	{
		return m_oPhotoDate;
	}
	
	/**
	 * With a record, the stored file name replaces the cached one. Either way the name is a bare
	 * file name, and a full path under the Pictures directory is returned.
	 */
	public String getPhotoFilePath()
	{
		if( m_TableFotos != null )
		{
			// A null name in the record keeps the cached one.
			String _FileName = m_TableFotos.getFileName();
			if( _FileName != null )
				m_cFileName = _FileName;
		}
		return getPhotoDirectory() + "/" + m_cFileName;
	}
	
	public File getImageFile() throws IOException
	{
		// File object for the photo path
		File image = new File(getPhotoFilePath());

		return image;
	}

	public void onSave( boolean bFotoChanged )
	{
		// File mode writes <photo><description><value>text</value></description></photo> as the
		// sidecar and replaces any earlier sidecar. Record mode hands saving to CTableFotos.OnSave
		// along with the property's mGrundID.
		if( m_TableFotos == null )
		{
			String cDescriptionFileName = m_cFileName.replaceAll(".jpg", ".xml");
			
			try
			{
				FileOutputStream fos = new FileOutputStream(getPhotoDirectory() + "/" + cDescriptionFileName);
				XmlSerializer xmlSerializer = Xml.newSerializer();
				StringWriter writer = new StringWriter();
				xmlSerializer.setOutput(writer);
				// The XML is built in a StringWriter first and only then written to the file in
				// one call.
				xmlSerializer.startDocument("UTF-8", true);
				xmlSerializer.startTag(null, "photo");
				xmlSerializer.startTag(null, "description");
				xmlSerializer.startTag(null, "value");
				xmlSerializer.text(m_cDescription);
				xmlSerializer.endTag(null, "value");
				xmlSerializer.endTag(null, "description");
				xmlSerializer.endTag(null, "photo");
				xmlSerializer.endDocument();
			    xmlSerializer.flush();
			    String dataWrite = writer.toString();
			    fos.write(dataWrite.getBytes());
			    fos.close();
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			catch (IllegalStateException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		else
			m_TableFotos.OnSave(bFotoChanged, m_oGrundstueck.mGrundID, 0, 0, 0, 0, "" );
	}
	
	public void setPhotoDescription( String cDescription )
	{
		m_cDescription = cDescription;
		// In record mode, the new text is also pushed into the record, so a later
		// getPhotoDescription returns it.
		if( m_TableFotos != null )
			m_TableFotos.setDescripton(m_cDescription);
	}

	public CharSequence getPhotoDescription()
	{
		if( m_TableFotos != null )
			m_cDescription = m_TableFotos.getDescription();
		return m_cDescription;
	}

	public void OnDelete()
	{
		// The image file is deleted in both modes. The record is removed only if it has a real ID,
		// and the sidecar only in file mode.
		File _PhotoFile = new File( getPhotoFilePath() );
		_PhotoFile.delete();
		if( m_TableFotos != null )
		{
			if( m_TableFotos.mFotoID != -1 )
				CTableFotos.deleteRecord(m_oGrundstueck.mDatabase.mDb, m_TableFotos.mFotoID);
		}
		else
		{
			String cDescriptionFileName = m_cFileName.replaceAll(".jpg", ".xml");
			File _PhotoDescriptionFile = new File( getPhotoDirectory() + "/" + cDescriptionFileName );
			_PhotoDescriptionFile.delete();
		}
	}

	/**
	 * The file-name constructor always sets m_cFileName, so this returns true only while a
	 * record's mFotoID is -1.
	 */
	public boolean isNewPhoto()
	{
		boolean bRet = true;
		
		if( m_TableFotos != null )
		{
			if( m_TableFotos.mFotoID != -1 )
				bRet = false;
		}
		else
		{
			if( m_cFileName != null )
				bRet = false;
		}
		return bRet;
	}
}
