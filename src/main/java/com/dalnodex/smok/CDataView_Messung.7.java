package com.dalnodex.smok;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import com.dalnodex.guilibrary.CDatePicker;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.guilibrary.CTabPagerPage;
import com.dalnodex.objects.CMessung;
import com.dalnodex.objects.CMessungAuswerten;

/**
 * Holds the Messung being edited, the CInit and the evaluation object that the inner page reads
 * and writes. These must be assigned before the page's onCreate or onSave runs.
 */
public class CDataView_Messung extends CTabEntry {

	/**
	 * A single page of the tab that shows and edits the Dunstabzugshaube part of mMessung.
	 * onCreate copies stored values into the views, and onSave copies them back.
	 */
	private class CTabPagerPage_Dunstabzugshaube extends CTabPagerPage {

		// **** Prüfung ****
		EditText mEditText_DunstDatumDerPruefung = null;
		EditText mEditText_DunstGebuehrenjahr = null;
		CDatePicker mDunstDatumDerPruefungDatePicker = null;
		RadioGroup mRadioGroup_DunstStatus = null;

		// **** Aerosolabscheider ****
		RadioGroup mRadioGroup_Aerosolabscheider = null;
		CheckBox mCheckBox_AerosolabscheiderBeschaedigt = null;
		CheckBox mCheckBox_AerosolabscheiderMangel = null;

		// **** Haube ****
		RadioGroup mRadioGroup_Haube = null;
		CheckBox mCheckBox_HaubeBeschaedigt = null;
		CheckBox mCheckBox_HaubeMangel = null;

		// **** Fettfangrinne ****
		RadioGroup mRadioGroup_Fettfangrinne = null;
		CheckBox mCheckBox_FettfangrinneBeschaedigt = null;
		CheckBox mCheckBox_FettfangrinneMangel = null;

		// **** Sicherheitsstrecke ****
		RadioGroup mRadioGroup_Sicherheitsstrecke = null;

		public CTabPagerPage_Dunstabzugshaube(CInit _Init) {
			// Inflated with no parent. The view becomes mPageView, which all the findViewById
			// calls below rely on.
			super(_Init.getLayoutInflater().inflate(R.layout.messung_galleryview_dunstabzughaube, null));
		}

		/**
		 * Creates the check box on first call and returns the same instance after that, so the
		 * listener is attached only once. mPageView must already be inflated, which the
		 * constructor ensures.
		 */
		public CompoundButton getCheckBox_FettfangrinneMangel() {
			if (mCheckBox_FettfangrinneMangel == null) {
				mCheckBox_FettfangrinneMangel = (CheckBox) mPageView.findViewById(R.id.checkBox_FettfangrinneMangel);
				// The stored state is applied before the listener is attached, so loading the
				// saved value does not fire oMangelListener as if the user had changed it.
				mCheckBox_FettfangrinneMangel.setChecked(mMessung.getDunstFettfangrinneMangel());
				mCheckBox_FettfangrinneMangel.setOnCheckedChangeListener(oMangelListener);
			}
			return mCheckBox_FettfangrinneMangel;
		}

		public CompoundButton getCheckBox_HaubeMangel() {
			if (mCheckBox_HaubeMangel == null) {
				mCheckBox_HaubeMangel = (CheckBox) mPageView.findViewById(R.id.checkBox_HaubeMangel);
				mCheckBox_HaubeMangel.setChecked(mMessung.getDunstHaubeMangel());
				mCheckBox_HaubeMangel.setOnCheckedChangeListener(oMangelListener);
			}
			return mCheckBox_HaubeMangel;
		}

		public CompoundButton getCheckBox_AerosolabscheiderMangel() {
			if (mCheckBox_AerosolabscheiderMangel == null) {
				mCheckBox_AerosolabscheiderMangel = (CheckBox) mPageView.findViewById(R.id.checkBox_AerosolabscheiderMangel);
				mCheckBox_AerosolabscheiderMangel.setChecked(mMessung.getDunstAerosolabscheiderMangel());
				mCheckBox_AerosolabscheiderMangel.setOnCheckedChangeListener(oMangelListener);
			}
			return mCheckBox_AerosolabscheiderMangel;
		}

		/**
		 * Looks up all views, then fills them from mMessung. The lookups must come first because
		 * the switches below check buttons in those groups.
		 */
		@Override
		public void onCreate() {
			mEditText_DunstDatumDerPruefung = (EditText) mPageView.findViewById(R.id.editText_DunstDatumDerPruefung);
			mEditText_DunstGebuehrenjahr = (EditText) mPageView.findViewById(R.id.editText_DunstGebuehrenjahr);
			mDunstDatumDerPruefungDatePicker = new CDatePicker(mInit, mEditText_DunstDatumDerPruefung, null);
			mRadioGroup_DunstStatus = (RadioGroup) mPageView.findViewById(R.id.radioGroup_DunstStatus);
			mRadioGroup_Aerosolabscheider = (RadioGroup) mPageView.findViewById(R.id.radioGroup_AerosolabscheiderStatus);

			mCheckBox_AerosolabscheiderBeschaedigt = (CheckBox) mPageView.findViewById(R.id.checkBox_AerosolabscheiderBeschaedigt);
			// Called here so the check box exists and shows the stored value even if nothing else
			// asks for it before onSave.
			getCheckBox_AerosolabscheiderMangel();

			mRadioGroup_Haube = (RadioGroup) mPageView.findViewById(R.id.radioGroup_HaubeStatus);
			mCheckBox_HaubeBeschaedigt = (CheckBox) mPageView.findViewById(R.id.checkBox_HaubeBeschaedigt);
			getCheckBox_HaubeMangel();

			mRadioGroup_Fettfangrinne = (RadioGroup) mPageView.findViewById(R.id.radioGroup_FettfangrinneStatus);
			mCheckBox_FettfangrinneBeschaedigt = (CheckBox) mPageView.findViewById(R.id.checkBox_FettfangrinneBeschaedigt);
			getCheckBox_FettfangrinneMangel();

			mRadioGroup_Sicherheitsstrecke = (RadioGroup) mPageView.findViewById(R.id.radioGroup_DunstSicherheitsstreckeStatus);

			mEditText_DunstDatumDerPruefung.setText(mMessung.getDunstDatumUeberpruefung());
			// The stored year is an int and is padded to four digits for display, e.g. 987 becomes
			// "0987". onSave hands the text back as a String.
			mEditText_DunstGebuehrenjahr.setText(String.format("%04d", mMessung.getDunstGebuehrenJahr()));

			// A stored value outside the listed cases leaves the group with nothing checked.
			// onSave then keeps the stored value, because no button matches.
			switch (mMessung.getDunstPruefungsart()) { // 0: Überprüfung, 1: Nachschau
			case 0:
				mRadioGroup_DunstStatus.check(R.id.radioButton_DunstUeberpruefung);
				break;

			case 1:
				mRadioGroup_DunstStatus.check(R.id.radioButton_DunstNachschau);
				break;
			}

			switch (mMessung.getDunstAerosolabscheiderVerschmutzt()) { // 0: Kein Abscheider vorhanden, 1: nicht verschmutzt, 2: leicht verschmutzt, 3: stark verschmutzt
			case 0:
				mRadioGroup_Aerosolabscheider.check(R.id.radioButton_DunstAerosolabscheiderKein);
				break;

			case 1:
				mRadioGroup_Aerosolabscheider.check(R.id.radioButton_DunstAerosolabscheiderNein);
				break;

			case 2:
				mRadioGroup_Aerosolabscheider.check(R.id.radioButton_DunstAerosolabscheiderLeicht);
				break;

			case 3:
				mRadioGroup_Aerosolabscheider.check(R.id.radioButton_DunstAerosolabscheiderStark);
				break;
			}

			mCheckBox_AerosolabscheiderBeschaedigt.setChecked(mMessung.getDunstAerosolabscheiderBeschaedigt());

			switch (mMessung.getDunstHaubeVerschmutzt()) { // 0 : Haube nicht vorhanden, 1 : nicht verschmutzt, 2 : leicht verschmutzt, 3 : stark verschmutzt
			case 0:
				mRadioGroup_Haube.check(R.id.radioButton_DunstHaubeKein);
				break;

			case 1:
				mRadioGroup_Haube.check(R.id.radioButton_DunstHaubeNein);
				break;

			case 2:
				mRadioGroup_Haube.check(R.id.radioButton_DunstHaubeLeicht);
				break;

			case 3:
				mRadioGroup_Haube.check(R.id.radioButton_DunstHaubeStark);
				break;
			}

			mCheckBox_HaubeBeschaedigt.setChecked(mMessung.getDunstHaubeBeschaedigt());

			switch (mMessung.getDunstFettfangrinneVerschmutzt()) { // 0: Fettfangrinne nicht vorhanden, 1: nicht verschmutzt, 2: leicht verschmutzt, 3: stark verschmutzt
			case 0:
				mRadioGroup_Fettfangrinne.check(R.id.radioButton_DunstFettfangrinneKein);
				break;

			case 1:
				mRadioGroup_Fettfangrinne.check(R.id.radioButton_DunstFettfangrinneNein);
				break;

			case 2:
				mRadioGroup_Fettfangrinne.check(R.id.radioButton_DunstFettfangrinneLeicht);
				break;

			case 3:
				mRadioGroup_Fettfangrinne.check(R.id.radioButton_DunstFettfangrinneStark);
				break;
			}

			mCheckBox_FettfangrinneBeschaedigt.setChecked(mMessung.getDunstFettfangrinneBeschaedigt());

			switch (mMessung.getDunstSicherheitsstreckeOK()) { // 0: Nicht vorhanden, 1: vorhanden, Ja, 2: vorhanden, Nein
			case 0:
				mRadioGroup_Sicherheitsstrecke.check(R.id.radioButton_DunstSicherheitsstreckeKein);
				break;

			case 1:
				mRadioGroup_Sicherheitsstrecke.check(R.id.radioButton_DunstSicherheitsstreckeJa);
				break;

			case 2:
				mRadioGroup_Sicherheitsstrecke.check(R.id.radioButton_DunstSicherheitsstreckeNein);
				break;
			}

			// Only an existing Messung has stored results, so only then are they copied into
			// mMessungAuswerten. A new one leaves the evaluation as it is.
			if (!mMessung.isNewMessung()) {
				mMessungAuswerten.mAnlageOK = mMessung.getAnlageOK();
				mMessungAuswerten.mAbgaswegeOK = mMessung.getAbgaswegeOK();
				mMessungAuswerten.mAbgasverlustOK = mMessung.getAbgasverlustOK();
				mMessungAuswerten.mCOOK = mMessung.getCOOK();
				mMessungAuswerten.mCOGehaltBImSchVOK = true;
				mMessungAuswerten.mDerivateOK = mMessung.getDerivateOK();
				mMessungAuswerten.mFeststoffOK = mMessung.getFeststoffOK();
				mMessungAuswerten.mRussOK = mMessung.getRussOK();
				mMessungAuswerten.mStaubgehaltOK = mMessung.getStaubgehaltOK();
			} else { // neue Messung: Gebührenjahr aus der Datenbank
				mEditText_DunstDatumDerPruefung.setText(mMessung.getDunstDatumUeberpruefung());
				// For a new Messung this overwrites the year written above with the year held by
				// the database.
				mEditText_DunstGebuehrenjahr.setText(String.format("%04d", mInit.mDatabase.mJahr));
			}
		}

		@Override
		public void onSave() {
			if (mEditText_DunstDatumDerPruefung != null) {
				mMessung.setDunstDatumUeberpruefung(mEditText_DunstDatumDerPruefung.getText().toString());
			}
			if (mEditText_DunstGebuehrenjahr != null) {
				mMessung.setDunstGebuehrenJahr(mEditText_DunstGebuehrenjahr.getText().toString());
			}
			// If no button is checked, no branch matches and the stored Pruefungsart stays as it
			// was.
			if (mRadioGroup_DunstStatus != null) {
				// 0: Überprüfung, 1: Nachschau
				if (mRadioGroup_DunstStatus.getCheckedRadioButtonId() == R.id.radioButton_DunstUeberpruefung) { // Überprüfung
					mMessung.setDunstPruefungsart(0);
				}
				if (mRadioGroup_DunstStatus.getCheckedRadioButtonId() == R.id.radioButton_DunstNachschau) { // Nachschau
					mMessung.setDunstPruefungsart(1);
				}
			}

			// The codes written here must match the cases read back in onCreate. Changing one side
			// alone shifts the meaning of saved records.
			if (mRadioGroup_Aerosolabscheider != null) {
				// 0: Kein Abscheider vorhanden, 1: nicht verschmutzt, 2: leicht verschmutzt, 3: stark verschmutzt
				if (mRadioGroup_Aerosolabscheider.getCheckedRadioButtonId() == R.id.radioButton_DunstAerosolabscheiderKein) { // Kein Abscheider vorhanden
					mMessung.setDunstAerosolabscheiderVerschmutzt(0);
				}
				if (mRadioGroup_Aerosolabscheider.getCheckedRadioButtonId() == R.id.radioButton_DunstAerosolabscheiderNein) { // nicht verschmutzt
					mMessung.setDunstAerosolabscheiderVerschmutzt(1);
				}
				if (mRadioGroup_Aerosolabscheider.getCheckedRadioButtonId() == R.id.radioButton_DunstAerosolabscheiderLeicht) { // leicht verschmutzt
					mMessung.setDunstAerosolabscheiderVerschmutzt(2);
				}
				if (mRadioGroup_Aerosolabscheider.getCheckedRadioButtonId() == R.id.radioButton_DunstAerosolabscheiderStark) { // stark verschmutzt
					mMessung.setDunstAerosolabscheiderVerschmutzt(3);
				}
			}

			if (mCheckBox_AerosolabscheiderBeschaedigt != null) {
				mMessung.setDunstAerosolabscheiderBeschaedigt(mCheckBox_AerosolabscheiderBeschaedigt.isChecked());
			}
			if (mCheckBox_AerosolabscheiderMangel != null) {
				mMessung.setDunstAerosolabscheiderMangel(mCheckBox_AerosolabscheiderMangel.isChecked());
			}

			if (mRadioGroup_Haube != null) {
				// 0 : Haube nicht vorhanden, 1 : nicht verschmutzt, 2 : leicht verschmutzt, 3 : stark verschmutzt
				if (mRadioGroup_Haube.getCheckedRadioButtonId() == R.id.radioButton_DunstHaubeKein) { // Haube nicht vorhanden
					mMessung.setDunstHaubeVerschmutzt(0);
				}
				if (mRadioGroup_Haube.getCheckedRadioButtonId() == R.id.radioButton_DunstHaubeNein) { // nicht verschmutzt
					mMessung.setDunstHaubeVerschmutzt(1);
				}
				if (mRadioGroup_Haube.getCheckedRadioButtonId() == R.id.radioButton_DunstHaubeLeicht) { // leicht verschmutzt
					mMessung.setDunstHaubeVerschmutzt(2);
				}
				if (mRadioGroup_Haube.getCheckedRadioButtonId() == R.id.radioButton_DunstHaubeStark) { // stark verschmutzt
					mMessung.setDunstHaubeVerschmutzt(3);
				}
			}

			if (mCheckBox_HaubeBeschaedigt != null) {
				mMessung.setDunstHaubeBeschaedigt(mCheckBox_HaubeBeschaedigt.isChecked());
			}
			if (mCheckBox_HaubeMangel != null) {
				mMessung.setDunstHaubeMangel(mCheckBox_HaubeMangel.isChecked());
			}

			if (mRadioGroup_Fettfangrinne != null) {
				// 0: Fettfangrinne nicht vorhanden, 1: nicht verschmutzt, 2: leicht verschmutzt, 3: stark verschmutzt
				if (mRadioGroup_Fettfangrinne.getCheckedRadioButtonId() == R.id.radioButton_DunstFettfangrinneKein) { // Fettfangrinne nicht vorhanden
					mMessung.setDunstFettfangrinneVerschmutzt(0);
				}
				if (mRadioGroup_Fettfangrinne.getCheckedRadioButtonId() == R.id.radioButton_DunstFettfangrinneNein) { // nicht verschmutzt
					mMessung.setDunstFettfangrinneVerschmutzt(1);
				}
				if (mRadioGroup_Fettfangrinne.getCheckedRadioButtonId() == R.id.radioButton_DunstFettfangrinneLeicht) { // leicht verschmutzt
					mMessung.setDunstFettfangrinneVerschmutzt(2);
				}
				if (mRadioGroup_Fettfangrinne.getCheckedRadioButtonId() == R.id.radioButton_DunstFettfangrinneStark) { // stark verschmutzt
					mMessung.setDunstFettfangrinneVerschmutzt(3);
				}
			}

			if (mCheckBox_FettfangrinneBeschaedigt != null) {
				mMessung.setDunstFettfangrinneBeschaedigt(mCheckBox_FettfangrinneBeschaedigt.isChecked());
			}
			if (mCheckBox_FettfangrinneMangel != null) {
				mMessung.setDunstFettfangrinneMangel(mCheckBox_FettfangrinneMangel.isChecked());
			}

			// Same rule as above: with no button checked, the stored Sicherheitsstrecke value is
			// kept.
			if (mRadioGroup_Sicherheitsstrecke != null) {
				// 0: Nicht vorhanden, 1: vorhanden, Ja, 2: vorhanden, Nein
				if (mRadioGroup_Sicherheitsstrecke.getCheckedRadioButtonId() == R.id.radioButton_DunstSicherheitsstreckeKein) { // nicht vorhanden
					mMessung.setDunstSicherheitsstreckeOK(0);
				}
				if (mRadioGroup_Sicherheitsstrecke.getCheckedRadioButtonId() == R.id.radioButton_DunstSicherheitsstreckeJa) { // vorhanden, Ja
					mMessung.setDunstSicherheitsstreckeOK(1);
				}
				if (mRadioGroup_Sicherheitsstrecke.getCheckedRadioButtonId() == R.id.radioButton_DunstSicherheitsstreckeNein) { // vorhanden, Nein
					mMessung.setDunstSicherheitsstreckeOK(2);
				}
			}
		}
	}

	/**
	 * Read by the page in onCreate and written in onSave. It must be non-null by then.
	 */
	CMessung mMessung;
	CInit mInit;
	CMessungAuswerten mMessungAuswerten;

}
