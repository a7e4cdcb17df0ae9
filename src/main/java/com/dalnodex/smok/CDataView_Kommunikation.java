/*
 * Edit tab for one CKommunikation record. createHeader builds the tab label from getTitle, and
 * createTab inflates the form, fills its seventeen EditTexts from the record and adds the call and
 * mail buttons. The fields hold the user's edits only until onSave copies all of them back and
 * asks the record to save itself. onSave dereferences every field, so createTab must have run
 * first. onShow and onClose are the hooks the tab control calls when the tab appears or closes.
 */
package com.dalnodex.smok;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caverock.androidsvg.SVGImageView;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.objects.CKommunikation;

/**
 * Tab entry for one Kommunikation (contact record) of a Grundstück, Betreiber or Anlage. The
 * caller sets the title (the contact type) before addTab. Closing the tab saves it.
 */
public class CDataView_Kommunikation extends CTabEntry
{
	/**
	 * Kept for the layout inflater, PhoneCall and SignApplicationActivity; the parent argument is
	 * not stored.
	 */
	CInit mInit;
	/**
	 * The record is edited in place: onSave writes into this same object, so whoever passed it in
	 * sees the new values.
	 */
	CKommunikation mKommunikation;

	/**
	 * One field per CKommunikation property. All are null until createTab assigns them, which is
	 * why onSave depends on createTab having run.
	 */
	EditText mEditText_Name1, mEditText_Name2, mEditText_Name3, mEditText_Name4, mEditText_Name5, mEditText_Name6;
	EditText mEditText_Strasse, mEditText_Ort, mEditText_Land;
	EditText mEditText_Ansprechpartner;
	EditText mEditText_Telefon1, mEditText_Telefon2, mEditText_TelefonPrivat, mEditText_Fax;
	EditText mEditText_EMail, mEditText_Homepage;
	EditText mEditText_Bemerkung;

	/**
	 * _Parent is the view that holds the tab (CDataView_Grund, CDataView_Betreiber, CDataView_Anlage
	 * or CDataView_AnlagenEinzelraumfeuerstaette); the tab needs nothing from it.
	 */
	public CDataView_Kommunikation(Context _Context, CInit _Init, Object _Parent, CKommunikation _Kommunikation)
	{
		super(_Context);
		mInit = _Init;
		mKommunikation = _Kommunikation;
	}

	@Override
	public View createHeader()
	{
		// The header has its own small layout, separate from the tab body, and is inflated through
		// the shared display context.
		View _view = LayoutInflater.from(CInit.mDisplayContext).inflate(R.layout.kommunikation_tabview, null);

		TextView _tabsText = (TextView) _view.findViewById(R.id.tabsText);
		// The title is read only when the header is built, so it must be set before this runs for
		// the label to show it.
		_tabsText.setText(getTitle());

		return _view;
	}

	@Override
	public void createTab()
	{
		View _view = mInit.getLayoutInflater().inflate(R.layout.dataview_kommunikation, null);
		// The inflated form becomes a child of this tab, so the tab itself is the view the pager
		// shows.
		addView(_view);

		// Rechnungsempfaenger0..5 are the six name lines Name1..Name6.
		mEditText_Name1 = (EditText) _view.findViewById(R.id.editText_Rechnungsempfaenger0);
		mEditText_Name2 = (EditText) _view.findViewById(R.id.editText_Rechnungsempfaenger1);
		mEditText_Name3 = (EditText) _view.findViewById(R.id.editText_Rechnungsempfaenger2);
		mEditText_Name4 = (EditText) _view.findViewById(R.id.editText_Rechnungsempfaenger3);
		mEditText_Name5 = (EditText) _view.findViewById(R.id.editText_Rechnungsempfaenger4);
		mEditText_Name6 = (EditText) _view.findViewById(R.id.editText_Rechnungsempfaenger5);
		mEditText_Strasse = (EditText) _view.findViewById(R.id.editText_RechnungsempfaengerStrasse);
		mEditText_Ort = (EditText) _view.findViewById(R.id.editText_RechnungsempfaengerOrt);
		mEditText_Land = (EditText) _view.findViewById(R.id.editText_RechnungsempfaengerLand);
		mEditText_Ansprechpartner = (EditText) _view.findViewById(R.id.editText_Ansprechpartner);
		mEditText_Telefon1 = (EditText) _view.findViewById(R.id.editText_Telefon1);
		mEditText_Telefon2 = (EditText) _view.findViewById(R.id.editText_Telefon2);
		mEditText_Fax = (EditText) _view.findViewById(R.id.editText_Fax);
		mEditText_TelefonPrivat = (EditText) _view.findViewById(R.id.editText_TelefonPrivat);
		mEditText_EMail = (EditText) _view.findViewById(R.id.editText_EMail);
		mEditText_Homepage = (EditText) _view.findViewById(R.id.editText_Homepage);
		mEditText_Bemerkung = (EditText) _view.findViewById(R.id.editText_Info);

		// Loaded once per createTab; later edits live only in the views until onSave.
		mEditText_Name1.setText(mKommunikation.getName1());
		mEditText_Name2.setText(mKommunikation.getName2());
		mEditText_Name3.setText(mKommunikation.getName3());
		mEditText_Name4.setText(mKommunikation.getName4());
		mEditText_Name5.setText(mKommunikation.getName5());
		mEditText_Name6.setText(mKommunikation.getName6());
		mEditText_Strasse.setText(mKommunikation.getStrasse());
		mEditText_Ort.setText(mKommunikation.getOrt());
		mEditText_Land.setText(mKommunikation.getLand());
		mEditText_Ansprechpartner.setText(mKommunikation.getAnsprechpartner());
		mEditText_Telefon1.setText(mKommunikation.getTelefon1());
		mEditText_Telefon2.setText(mKommunikation.getTelefon2());
		mEditText_Fax.setText(mKommunikation.getFax());
		mEditText_TelefonPrivat.setText(mKommunikation.getTelefonPrivat());
		mEditText_EMail.setText(mKommunikation.getEMail());
		mEditText_Homepage.setText(mKommunikation.getHomepage());
		mEditText_Bemerkung.setText(mKommunikation.getBemerkung());

		// Call buttons as on the Betreiber page: 38 dp squares after the number fields.
		addPhoneButton((LinearLayout) _view.findViewById(R.id.layout_Telefon1), mEditText_Telefon1);
		addPhoneButton((LinearLayout) _view.findViewById(R.id.layout_Telefon2), mEditText_Telefon2);
		addPhoneButton((LinearLayout) _view.findViewById(R.id.layout_TelefonPrivat), mEditText_TelefonPrivat);

		// There is no mail symbol, so the mail button carries a word.
		Button _MailButton = new Button(CInit.mDisplayContext);
		_MailButton.setText("E-Mail");
		((LinearLayout) _view.findViewById(R.id.layout_EMail)).addView(_MailButton,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, CInit.dpToPx(38)));
		// A listener on the button that sends a mail to the address currently in the field.
		_MailButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The address is read at tap time, so an edited but unsaved address is used.
				Intent _MailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mEditText_EMail.getText().toString()));
				try
				{
					// Starts through the current activity. With no app for a mailto SENDTO intent,
					// startActivity throws ActivityNotFoundException, and the catch below turns
					// that into a message instead of a crash.
					CInit.getActivity().startActivity(_MailIntent);
				}
				catch (ActivityNotFoundException e)
				{
					CInit.ErrorMessage("Es ist kein E-Mail-Client installiert, daher kann keine E-Mail geschrieben werden.", "", "", -1);
				}
			}
		});
	}

	/**
	 * Each call binds its button to the EditText passed in, captured as a final parameter, so the
	 * three buttons dial three different fields.
	 */
	private void addPhoneButton(LinearLayout _Layout, final EditText _EditText)
	{
		SVGImageView _CallButton = new SVGImageView(CInit.mDisplayContext);
		_CallButton.setImageAsset("phone.svg");
		_Layout.addView(_CallButton, new LinearLayout.LayoutParams(CInit.dpToPx(38), CInit.dpToPx(38)));
		_CallButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The number is read at tap time, so an edited but unsaved number is dialled.
				mInit.PhoneCall(_EditText.getText().toString());
			}
		});
	}

	@Override
	public void onShow()
	{
		// Runs each time the tab becomes visible, not only the first time.
		mInit.SignApplicationActivity();
	}

	@Override
	public void onClose()
	{
		// Closing the tab always saves.
		onSave();
	}

	/**
	 * Runs only after createTab (CTabControl.saveAllTabs and closeTab check this), so the fields
	 * exist.
	 */
	@Override
	public void onSave()
	{
		// Every EditText is copied back whether it changed or not; an empty field stores an empty
		// string.
		mKommunikation.setName1(mEditText_Name1.getText().toString());
		mKommunikation.setName2(mEditText_Name2.getText().toString());
		mKommunikation.setName3(mEditText_Name3.getText().toString());
		mKommunikation.setName4(mEditText_Name4.getText().toString());
		mKommunikation.setName5(mEditText_Name5.getText().toString());
		mKommunikation.setName6(mEditText_Name6.getText().toString());
		mKommunikation.setStrasse(mEditText_Strasse.getText().toString());
		mKommunikation.setOrt(mEditText_Ort.getText().toString());
		mKommunikation.setLand(mEditText_Land.getText().toString());
		mKommunikation.setAnsprechpartner(mEditText_Ansprechpartner.getText().toString());
		mKommunikation.setTelefon1(mEditText_Telefon1.getText().toString());
		mKommunikation.setTelefon2(mEditText_Telefon2.getText().toString());
		mKommunikation.setFax(mEditText_Fax.getText().toString());
		mKommunikation.setTelefonPrivat(mEditText_TelefonPrivat.getText().toString());
		mKommunikation.setEMail(mEditText_EMail.getText().toString());
		mKommunikation.setHomepage(mEditText_Homepage.getText().toString());
		mKommunikation.setBemerkung(mEditText_Bemerkung.getText().toString());
		// Called last, so the record's own save sees all seventeen new values; calling it before
		// the setters would store the old ones.
		mKommunikation.onSave();
	}
}
