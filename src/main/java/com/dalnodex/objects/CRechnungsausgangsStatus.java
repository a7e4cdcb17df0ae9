/*
 * Holds the values of one invoice list entry together with the ImageView that shows its state.
 * toString builds a column-aligned text line from the date, the recipient and both amounts.
 * DoImage picks a drawable from mStatus and sets it on the view through a posted Runnable.
 */
package com.dalnodex.objects;

import android.widget.ImageView;

import com.dalnodex.smok.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CRechnungsausgangsStatus {
	/**
	 * Ten spaces; toString pads fields to width 10 by taking a prefix of this string.
	 */
	static String mSpaces = "          ";
	static SimpleDateFormat mDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
	public int mRechnungsID;
	public Date mRechnungsDatum;
	public double mRechnungsBetrag;
	public double mRechnungsBetragOffen;
	public int mStatus;
	public String mRechnungFuer;
	public ImageView mStateView;
	
	public CRechnungsausgangsStatus(ImageView iv, int nRechnungsausgangID, Date _RechnungsDatum, double _RechnungsBetrag, double _RechnungsBetragOffen, int _Status, String _RechnungFuer)
	{
		mStateView = iv;
		mRechnungsID = nRechnungsausgangID;
		mRechnungsDatum = _RechnungsDatum;
		mRechnungsBetrag = _RechnungsBetrag;
		mRechnungsBetragOffen = _RechnungsBetragOffen;
		mStatus = _Status;
		mRechnungFuer = _RechnungFuer;
	}
	
	@Override
    public String toString()
    {
		String cRechnungsBetrag = String.format("%5.2f", mRechnungsBetrag);
		String cRechnungsBetragOffen = String.format("%5.2f", mRechnungsBetragOffen);
		// Pads the recipient on the right to 10 characters and stores the result back in
		// mRechnungFuer, while longer names stay as they are. Amounts are padded on the left
		// instead: 12.5 formats as 12.50 and gets five leading spaces.
		if (mRechnungFuer.length() < 10) mRechnungFuer = mRechnungFuer + mSpaces.substring(0, 10 - mRechnungFuer.length());
		if (cRechnungsBetrag.length() < 10) cRechnungsBetrag = mSpaces.substring(0, 10 - cRechnungsBetrag.length()) + cRechnungsBetrag;
		if (cRechnungsBetragOffen.length() < 10) cRechnungsBetragOffen = mSpaces.substring(0, 10 - cRechnungsBetragOffen.length()) + cRechnungsBetragOffen;
    	// The line holds the date, the recipient, the open amount and then the total after "von",
    	// with a euro sign after each amount; mRechnungsDatum must be non-null for the date
    	// format.
    	return (String.format("%s    %s    %s" + (char)0x20AC + " von %s" + (char)0x20AC, mDateFormat.format(mRechnungsDatum), mRechnungFuer, cRechnungsBetragOffen, cRechnungsBetrag));
    }

	/**
	 * Statuses share drawables in pairs: 1 and 2 invoiceopen, 3 and 4 invoicepaid, 5 and 6
	 * invoiceoverpaid, 7 and 8 invoiceunused; any other value leaves the image unchanged.
	 * setImageResource runs later on the view's thread through post, while invalidate below runs
	 * at once in the calling thread.
	 */
	public void DoImage() {
		switch (mStatus)
		{
		case 1:
			mStateView.post(new Runnable() {
				  @Override
				  public void run() {
					  mStateView.setImageResource(R.drawable.loadstate_check_invoiceopen);  // This thread runs in the UI
					  }
				  });
			break;
		case 2:
			mStateView.post(new Runnable() {
				  @Override
				  public void run() {
					  mStateView.setImageResource(R.drawable.loadstate_check_invoiceopen);  // This thread runs in the UI
					  }
				  });
			break;
		case 3:
			mStateView.post(new Runnable() {
				  @Override
				  public void run() {
					  mStateView.setImageResource(R.drawable.loadstate_check_invoicepaid);  // This thread runs in the UI
					  }
				  });
			break;
		case 4:
			mStateView.post(new Runnable() {
				  @Override
				  public void run() {
					  mStateView.setImageResource(R.drawable.loadstate_check_invoicepaid);  // This thread runs in the UI
					  }
				  });
			break;
		case 5:
			mStateView.post(new Runnable() {
				  @Override
				  public void run() {
					  mStateView.setImageResource(R.drawable.loadstate_check_invoiceoverpaid);  // This thread runs in the UI
					  }
				  });
			break;
		case 6:
			mStateView.post(new Runnable() {
				  @Override
				  public void run() {
					  mStateView.setImageResource(R.drawable.loadstate_check_invoiceoverpaid);  // This thread runs in the UI
					  }
				  });
			break;
		case 7://Negativrechnung
			mStateView.post(new Runnable() {
				  @Override
				  public void run() {
					  mStateView.setImageResource(R.drawable.loadstate_check_invoiceunused);  // This thread runs in the UI
					  }
				  });
			break;
		case 8://Pro forma Rechnung
			mStateView.post(new Runnable() {
				  @Override
				  public void run() {
					  mStateView.setImageResource(R.drawable.loadstate_check_invoiceunused);  // This thread runs in the UI
					  }
				  });
			break;
		}
		mStateView.invalidate();
	}
}
