/*
 * Edits one CAbgasanlageAbschnitt on a tab page: onCreate fills the section-type spinner, the
 * length field, the connected-plant spinner and a tab control with one tab per layer, and onSave
 * writes these back to the section. mAnlagenlist is kept parallel to the plant spinner's entries:
 * null at position 0 for the placeholder entry, the currently connected plant at 1 if there is
 * one, then each plant from getAnlagenOhneAbgasanlage in order. onSave reads the widgets,
 * mAnlagenlist and mTabControl_Schichten that onCreate sets up, so onCreate must run first.
 */
package com.dalnodex.smok;

import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.dalnodex.database.CDefinition_Geschossangabe;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CTabControl;
import com.dalnodex.guilibrary.CTabPagerPage;
import com.dalnodex.objects.CAbgasanlageAbschnitt;
import com.dalnodex.objects.CAnlage;
import com.dalnodex.objects.CBetreiber;
import com.dalnodex.objects.CGebaeude;
import com.dalnodex.objects.CRaum;

import java.util.ArrayList;
import java.util.List;

public class CPageVerbindungsstueck extends CTabPagerPage
{
	Spinner mSpinner_AbschnittsArt;
	ArrayAdapter<String> mSpinner_AbschnittsArtDataAdapter;
	
	EditText mEditText_Laenge;
	
	Spinner mSpinner_AngeschlosseneAnlage;
	ArrayAdapter<String> mSpinner_AngeschlosseneAnlageDataAdapter;
	ArrayList<CAnlage> mAnlagenlist = null;
	
	CTabControl mTabControl_Schichten;
	
	CInit mInit;
	CGebaeude mGebaeude;
	CAbgasanlageAbschnitt mAbschnitt;

	CPageVerbindungsstueck(CInit _Init, CGebaeude _Gebaeude, CAbgasanlageAbschnitt _Abschnitt)
	{
		// The page view is inflated here from the layout and handed to CTabPagerPage; onCreate
		// later looks up its widgets through mPageView.
		super(_Init.getLayoutInflater().inflate(R.layout.abgasanlage_galleryview_verbindungsstueck, null));
		
		mInit = _Init;
		mGebaeude = _Gebaeude;
		mAbschnitt = _Abschnitt;
	}

	@Override
	public void onCreate()
	{
		mSpinner_AbschnittsArt = (Spinner)mPageView.findViewById(R.id.spinner_Abschnittsart);

		List<String> spinner_AbschnittsArtList = new ArrayList<String>();
	
		// ArrayAdapter keeps a reference to the list it is given, so entries added to
		// spinner_AbschnittsArtList after this line still show in the spinner.
		ArrayAdapter<String> spinner_AbschnittsArtDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinner_AbschnittsArtList);
		spinner_AbschnittsArtDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);

		// Spinner position i holds entry i of mListAbgasanlageAbschnittsart; both the preselection
		// below and onSave depend on this one-to-one order.
		for(int i = 0; i < mInit.mDefinitionsDatabase.mListAbgasanlageAbschnittsart.size(); i++) {
			spinner_AbschnittsArtList.add(mInit.mDefinitionsDatabase.mListAbgasanlageAbschnittsart.get(i).mBezeichnung);
		}
		
		mSpinner_AbschnittsArt.setAdapter(spinner_AbschnittsArtDataAdapter);
		
		mEditText_Laenge = (EditText) mPageView.findViewById(R.id.editText_Laenge);
		
		mSpinner_AngeschlosseneAnlage = (Spinner)mPageView.findViewById(R.id.spinner_Anlage);
		List<String> spinner_AnlageList = new ArrayList<String>();
		
		ArrayAdapter<String> spinner_AnlageDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, R.layout.spinneritem_standard, spinner_AnlageList);
		spinner_AnlageDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
		
		// Position 0 is always the no-plant entry; the null inserted into mAnlagenlist further
		// down keeps the two lists aligned.
		spinner_AnlageList.add("Keine Anlage verbunden");

		// The already connected plant is listed before the others so that it lands at position 1.
		if (mAbschnitt.mVerbundeneAnlage != null) {
			CBetreiber _Betreiber = mAbschnitt.mVerbundeneAnlage.getBetreiber();

			CRaum _Raum = new CRaum(mInit.mGrundstueck, _Betreiber, mAbschnitt.mVerbundeneAnlage.getRaumID());

			int nGeschossIndex = _Betreiber.getZIVGeschossID();

			// The label is built as floor name, space, room name, space, device type; floor A,
			// room B and device type C give "A B C". If no floor entry matches, cTag stays empty
			// and setDrawGeschossInformation is not called.
			String cTag = "";
			for(int i = 0; i < mInit.mDefinitionsDatabase.mListGeschossangabe.size(); i++) {
				CDefinition_Geschossangabe oEntry = mInit.mDefinitionsDatabase.mListGeschossangabe.get(i);
				if (oEntry.mIndex.intValue() == nGeschossIndex) {
					cTag = oEntry.mBezeichnung;

					mAbschnitt.mVerbundeneAnlage.setDrawGeschossInformation(cTag);
					break;
				}
			}
			
			cTag += " "+_Raum.getBezeichnung()+" ";

			// A fuel index of 5 takes the fixed text "Dunstabzug"; any other index looks up the
			// device type by ID, and if none matches the label ends with the trailing space.
			if (mAbschnitt.mVerbundeneAnlage.getBrennstoffIndex() != 5) {
				for(int j = 0; j < mInit.mDefinitionsDatabase.mListAUGeraeteArt.size(); j++) {
					if (mInit.mDefinitionsDatabase.mListAUGeraeteArt.get(j).mGeraeteArtID == mAbschnitt.mVerbundeneAnlage.getGeraeteArtID()) {
						cTag+= mInit.mDefinitionsDatabase.mListAUGeraeteArt.get(j).mBezeichnung;
						break;
					}
				}
			} else {
				cTag += "Dunstabzug";
			}
			
			spinner_AnlageList.add(cTag);
		}

		// Each returned plant gets a label built the same way as above and is appended in list
		// order, so spinner position k+1 (or k+2 with a connected plant) belongs to mAnlagenlist
		// entry k here.
		mAnlagenlist = mGebaeude.getAnlagenOhneAbgasanlage(mInit.mGrundstueck);

		for (int z = 0; z < mAnlagenlist.size(); z++)
		{
			CAnlage _Anlage = mAnlagenlist.get(z);

			CBetreiber _Betreiber = _Anlage.getBetreiber();

			CRaum _Raum = new CRaum(mInit.mGrundstueck, _Betreiber, _Anlage.getRaumID());

			int nGeschossIndex = _Betreiber.getZIVGeschossID();

			String cTag = "";
			for(int i = 0; i < mInit.mDefinitionsDatabase.mListGeschossangabe.size(); i++) {
				CDefinition_Geschossangabe oEntry = mInit.mDefinitionsDatabase.mListGeschossangabe.get(i);
				if (oEntry.mIndex.intValue() == nGeschossIndex) {
					cTag = oEntry.mBezeichnung;

					_Anlage.setDrawGeschossInformation(cTag);
					break;
				}
			}
			
			cTag += " "+_Raum.getBezeichnung()+" ";

			if (_Anlage.getBrennstoffIndex() != 5) {
				for(int j = 0; j < mInit.mDefinitionsDatabase.mListAUGeraeteArt.size(); j++) {
					if (mInit.mDefinitionsDatabase.mListAUGeraeteArt.get(j).mGeraeteArtID == _Anlage.getGeraeteArtID()) {
						cTag+= mInit.mDefinitionsDatabase.mListAUGeraeteArt.get(j).mBezeichnung;
						break;
					}
				}
			} else {
				cTag += "Dunstabzug";
			}

			spinner_AnlageList.add(cTag);

		}
		
		// Insertion order matters: the connected plant goes to index 0 first, then the null pushes
		// it to index 1, giving null, connected plant, others, which matches the spinner entries.
		if (mAbschnitt.mVerbundeneAnlage != null)
			mAnlagenlist.add(0, mAbschnitt.mVerbundeneAnlage);

		mAnlagenlist.add(0, null);

		mSpinner_AngeschlosseneAnlage.setAdapter(spinner_AnlageDataAdapter);

		// Preselects the connected plant's entry, or the placeholder when the section has no
		// plant.
		if (mAbschnitt.mVerbundeneAnlage != null)
			mSpinner_AngeschlosseneAnlage.setSelection(1);
		else
			mSpinner_AngeschlosseneAnlage.setSelection(0);
		
		int nAbschnittsArt = mAbschnitt.getAbschnittsArt();
		
		// Selects the entry whose mIndex equals the stored section type; if none matches, no
		// selection is set here.
		for(int i = 0; i < mInit.mDefinitionsDatabase.mListAbgasanlageAbschnittsart.size(); i++) {
			if (mInit.mDefinitionsDatabase.mListAbgasanlageAbschnittsart.get(i).mIndex.intValue() == nAbschnittsArt) {
				mSpinner_AbschnittsArt.setSelection(i);
				break;
			}
		}
		
		mEditText_Laenge.setText(mAbschnitt.getLaenge());
	
		// View Schichtdicken
		mTabControl_Schichten = new CTabControl(CInit.mDisplayContext);
		
		LinearLayout _SchichtenLayout = (LinearLayout) mPageView.findViewById(R.id.SchichtLayout);
		_SchichtenLayout.addView(mTabControl_Schichten);
		
		// One CDataView_AbgasanlageSchicht tab per layer, in the order of mSchichten; onSave
		// stores them all through saveAllTabs.
		for(int i = 0; i < mAbschnitt.mSchichten.size(); i++) {
			mTabControl_Schichten.addTab(new CDataView_AbgasanlageSchicht(mInit, mAbschnitt.mSchichten.get(i)));
		}
		
    }

	@Override
	public void onSave()
	{
		// The loop maps the selected position back to the list entry at the same position and
		// stores that entry's mIndex; a position outside the list, such as -1 with nothing
		// selected, matches no entry and leaves the section type unchanged.
		int nAbschnittsArt = mSpinner_AbschnittsArt.getSelectedItemPosition();
		int nPos = 0;
		for(int i = 0; i < mInit.mDefinitionsDatabase.mListAbgasanlageAbschnittsart.size(); i++) {
			if (nPos == nAbschnittsArt) {
				mAbschnitt.setAbschnittsArt(mInit.mDefinitionsDatabase.mListAbgasanlageAbschnittsart.get(i).mIndex);
				break;
			}
			nPos++;
		}
		
		mAbschnitt.setLaenge(mEditText_Laenge.getText().toString());
		
		nPos = mSpinner_AngeschlosseneAnlage.getSelectedItemPosition();
		
		// The bounds check skips relinking when nothing is selected or the position falls outside
		// mAnlagenlist.
		if (nPos >= 0 && nPos < mAnlagenlist.size())
		{
			// Reference comparison: keeping the same plant, or keeping the placeholder while none
			// is connected, skips all relinking.
			if (mAbschnitt.mVerbundeneAnlage != mAnlagenlist.get(nPos))
			{
				// The old plant is detached, the section's plant ID is reset to 0 and the old
				// plant is saved before a new one is assigned.
				if (mAbschnitt.mVerbundeneAnlage != null)
				{
					mAbschnitt.mVerbundeneAnlage.removeAbgasanlageAbschnitt();
					mAbschnitt.setAnlageID(0);
					mAbschnitt.mVerbundeneAnlage.OnSave(false);
					mAbschnitt.mVerbundeneAnlage = null;
				}
				if (mAnlagenlist.get(nPos) != null)
				{
					mAbschnitt.mVerbundeneAnlage = mAnlagenlist.get(nPos);
					mAbschnitt.setAnlageID (mAbschnitt.mVerbundeneAnlage.getAnlageID());
					// A negative section ID means the section has not been stored yet; saving it
					// first gives getAbschnittID the value that is then written into the plant.
					if (mAbschnitt.getAbschnittID() < 0)
					{
						mAbschnitt.onSave(false); //wir brauchen nen echten ID
					}
					
					mAbschnitt.mVerbundeneAnlage.setAbgasanlageAbschnitt(mAbschnitt.getAbschnittID()); //zuweisung des Zwischenstuecks an die Anlage
					mAbschnitt.mVerbundeneAnlage.OnSave(false); //speichern der Anlage mit neuer zuweiseung
				}
			}
		}

		// The section is always saved here, whether or not the plant link changed.
		mAbschnitt.onSave(false);
		
		// The layer tabs are saved last, after the section itself.
		mTabControl_Schichten.saveAllTabs();
	}


}
