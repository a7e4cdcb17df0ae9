/*
 * Shows a dialog with two device rows. Tapping a device label turns the plant's fuel type and the
 * constructor's measurement type into a SingleStart XML request for an external app, then
 * dismisses the dialog. The _MRU4u label sends the request inside a custom-scheme URI, with the
 * XML prefixed by its own length and URL-encoded into the path. The _A450 and _A550 labels instead
 * write the XML to a fixed file in the public Downloads directory, grant access to its file URI,
 * and open it as application/xml. Each path starts the other app through startActivityForResult on
 * CInit.getActivity(), using its own request code so the answer can be matched to the path.
 */
package com.dalnodex.smok;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import com.caverock.androidsvg.SVGImageView;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.objects.CAnlage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class CDialogMessungStarten extends DialogFragment {
	/**
	 * Set only at the end of onCreateDialog; the click handlers close the fragment through
	 * dismiss() instead.
	 */
	private Dialog mDialog;
	private ViewGroup mVg;
	
	/**
	 * Request codes handed to startActivityForResult, one per launch path, so the activity
	 * returned by CInit.getActivity() can tell the results apart.
	 */
	int ZIV_REQUEST_MRU = 1543;
	int ZIV_REQUEST_FILE_WOEAPP = 1544;
	int ZIV_REQUEST_FILE_A450APP = 1545;
	
	CInit mInit;
	/**
	 * Read only for its fuel type, and only inside the click handlers, so the plant must still be
	 * set when a label is tapped.
	 */
	CAnlage mAnlage;
	/**
	 * Selects the requested measurement: 0, 1 and 2 map to the three REQ_MEAS values. Any other
	 * value leaves cMessung null, and String.format then writes the text "null" into
	 * RequiredMeasurements.
	 */
	int mMessungTyp;

	public CDialogMessungStarten(CInit _Init, CAnlage _Anlage, int _MessungTyp) {
		mInit = _Init;
		mAnlage = _Anlage;
		mMessungTyp = _MessungTyp;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Inflated without a parent because the builder's setView supplies the container later.
		mVg = (ViewGroup)getActivity().getLayoutInflater().inflate(R.layout.dialog_messungstarten, null, false);

		// Square size for the logo image, taken from the button-bar dimension in pixels.
		LinearLayout.LayoutParams _MRUButtonLayout = new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.buttonbar_buttonsize), (int)getResources().getDimension(R.dimen.buttonbar_buttonsize));
		
		// Rows appear in the order they are added here: the _MRU4u row first, then the row holding
		// _A450 and _A550.
		LinearLayout _GeraeteListe = (LinearLayout)mVg.findViewById(R.id.GeraeteListe);
		
		LinearLayout _MRULayoutBar = new LinearLayout(CInit.mDisplayContext);
		_MRULayoutBar.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams _MRULayoutBarLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		_MRULayoutBarLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		_MRULayoutBar.setLayoutParams(_MRULayoutBarLayoutParams);
		// Children of the horizontal row share a bottom baseline, so the logo and the large label
		// line up at their lower edge.
		_MRULayoutBar.setGravity(Gravity.BOTTOM);
		_GeraeteListe.addView(_MRULayoutBar);
		
		SVGImageView _MRUButton = new SVGImageView(CInit.mDisplayContext);
		_MRUButton.setImageAsset("DE_MRU_Logo.svg");
	
		_MRUButton.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.white));
		_MRULayoutBar.addView(_MRUButton, _MRUButtonLayout);
		
		TextView _MRU4u = new TextView(CInit.mDisplayContext);
		_MRU4u.setGravity(Gravity.CENTER);
		_MRU4u.setText("MRU4u");
		// The single-argument setTextSize reads its value as scaled pixels, so the result of
		// CInit.dpToPx(48) is used as an sp size.
		_MRU4u.setTextSize(CInit.dpToPx(48));
		_MRU4u.setTypeface(null, Typeface.BOLD);
		_MRU4u.setTextColor(CInit.mDisplayContext.getResources().getColor(R.color.MRUred));
		_MRULayoutBar.addView(_MRU4u);
			
		// The click handler is attached to the text label, not to the logo image.
		_MRU4u.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
				String cBrennstoff = new String();
				
		        // The TransmissionId is the current date in yyyy-MM-dd form, from the default
		        // calendar and time zone.
		        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		        String cDatum = df.format(Calendar.getInstance().getTime());
				
				// The three checks run one after another, not as else-if. Oil maps to
				// FUEL_LIGHT_OIL, and both gas types map to FUEL_NAT_GAS. Any other fuel type
				// leaves the empty string, so FuelId is written as an empty element.
				if((mAnlage.getBrennstoffTyp() == CAnlage.mBrennstoffTyp_Oel)) {
					cBrennstoff = "FUEL_LIGHT_OIL";
				}
				if((mAnlage.getBrennstoffTyp() == CAnlage.mBrennstoffTyp_Erdgas)) {
					cBrennstoff = "FUEL_NAT_GAS";
				}
				if((mAnlage.getBrennstoffTyp() == CAnlage.mBrennstoffTyp_Fluessiggas)) {
					cBrennstoff = "FUEL_NAT_GAS";
				}
				
				String cMessung = null;
				switch (mMessungTyp) {
				case 0:
					cMessung = "REQ_MEAS_BIMSCHV";
					break;
				case 1:
					cMessung = "REQ_MEAS_RING";
					break;
				case 2:
					cMessung = "REQ_MEAS_EXHAUST";
					break;
				default:
				}

		        // This path declares request version 2.00, while the two file-based paths below
		        // declare 1.00.
		        String xmlSendData = String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?>"+
		        								   "<SingleStart xmlns=\"urn:ZIV-schema\" TransmissionId=\"%s\">"+
		        								   "<Version>2.00</Version><FuelId>%s</FuelId>"+
		        								   "<RequiredMeasurements>%s</RequiredMeasurements></SingleStart>", cDatum, cBrennstoff, cMessung);
		        // Prepends the character count of the XML as decimal digits, with no separator.
		        // For example, a 250-character document becomes "250<?xml ...". The count is taken
		        // before URL encoding.
		        xmlSendData = String.format("%d%s", xmlSendData.length(), xmlSendData);

				String urlString = null;
				try {
					// URL encoding keeps the angle brackets, quotes and spaces inside one path
					// segment; URLEncoder turns spaces into '+'. If the encoding were refused,
					// urlString would stay null going into Uri.parse.
					urlString = "mru4urequest://mru/"+URLEncoder.encode(xmlSendData, "utf-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				
		        try {
					// Start external Intent via URL
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
					// Asks for the same "stay" animation for both the entering and the leaving
					// screen.
					CInit.getActivity().overridePendingTransition(R.animator.stay, R.animator.stay);
					// When no installed app handles the custom scheme, the start call throws, and
					// the catch below shows a toast instead.
					CInit.getActivity().startActivityForResult(intent, ZIV_REQUEST_MRU);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(CInit.mDisplayContext, "Die Messgeräte-App konnte nicht gestartet werden.", Toast.LENGTH_LONG).show();
				}

		        // Runs whether or not the launch succeeded, so the dialog always closes after a
		        // tap.
		        CDialogMessungStarten.this.dismiss();
            }
		});

		LinearLayout _WoehlerLayoutBar = new LinearLayout(CInit.mDisplayContext);
		_WoehlerLayoutBar.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams _WoehlerLayoutBarLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		_WoehlerLayoutBarLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		_WoehlerLayoutBar.setLayoutParams(_WoehlerLayoutBarLayoutParams);
		_WoehlerLayoutBar.setGravity(Gravity.BOTTOM);
		_GeraeteListe.addView(_WoehlerLayoutBar);
		
		// Separate layout params for the second row, centred, used both for the logo and for the
		// spacer.
		LinearLayout.LayoutParams _WoehlerButtonLayout = new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.buttonbar_buttonsize), (int)getResources().getDimension(R.dimen.buttonbar_buttonsize));
		_WoehlerButtonLayout.gravity = Gravity.CENTER;
		
		SVGImageView _WoehlerButton = new SVGImageView(CInit.mDisplayContext);
		_WoehlerButton.setImageAsset("woehler_logo.svg");
	
		_WoehlerButton.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.white));
		_WoehlerLayoutBar.addView(_WoehlerButton, _WoehlerButtonLayout);

		TextView _A450 = new TextView(CInit.mDisplayContext);
		_A450.setGravity(Gravity.CENTER);
		_A450.setText("A450");
		// Pixel units with the button dimension make the label text as tall as the logo edge.
		_A450.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.buttonbar_buttonsize));
		_A450.setTypeface(null, Typeface.BOLD);
		_A450.setTextColor(CInit.mDisplayContext.getResources().getColor(R.color.woehlerblue));
		_WoehlerLayoutBar.addView(_A450);
		
		// An empty view sized like the logo, giving a fixed gap between the two labels.
		Space _Spacer = new Space(CInit.mDisplayContext);
		_WoehlerLayoutBar.addView(_Spacer, _WoehlerButtonLayout);
		
		TextView _A550 = new TextView(CInit.mDisplayContext);
		_A550.setGravity(Gravity.CENTER);
		_A550.setText("A550");
		_A550.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.buttonbar_buttonsize));
		_A550.setTypeface(null, Typeface.BOLD);
		_A550.setTextColor(CInit.mDisplayContext.getResources().getColor(R.color.woehlerblue));
		_WoehlerLayoutBar.addView(_A550);
			
		// Builds the same fuel and measurement values as the first handler, but the XML has no
		// length prefix and is passed as a file instead of inside the URI.
		_A450.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
        		String cBrennstoff = new String();

		        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		        String cDatum = df.format(Calendar.getInstance().getTime());
				
				if((mAnlage.getBrennstoffTyp() == CAnlage.mBrennstoffTyp_Oel)) {
					cBrennstoff = "FUEL_LIGHT_OIL";
				}
				if((mAnlage.getBrennstoffTyp() == CAnlage.mBrennstoffTyp_Erdgas)) {
					cBrennstoff = "FUEL_NAT_GAS";
				}
				if((mAnlage.getBrennstoffTyp() == CAnlage.mBrennstoffTyp_Fluessiggas)) {
					cBrennstoff = "FUEL_NAT_GAS";
				}
				
				String cMessung = null;
	        	
				switch (mMessungTyp) {
				case 0:
					cMessung = "REQ_MEAS_BIMSCHV";
					break;
				case 1:
					cMessung = "REQ_MEAS_RING";
					break;
				case 2:
					cMessung = "REQ_MEAS_EXHAUST";
					break;
				default:
				}

		        String xmlSendData = String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?><SingleStart xmlns=\"urn:ZIV-schema\" TransmissionId=\"%s\"><Version>1.00</Version><FuelId>%s</FuelId><RequiredMeasurements>%s</RequiredMeasurements></SingleStart>", cDatum, cBrennstoff, cMessung);

		        File storageDir = Environment.getExternalStoragePublicDirectory(
		                Environment.DIRECTORY_DOWNLOADS);

		        // Fixed file name, so each request replaces the previous one in Downloads.
		        File xmlFile = new File(storageDir, "request.A450APP");

		        Uri contentUri = Uri.fromFile(xmlFile);

		        OutputStream outputStream = null;

		        try {
		          outputStream = 
						new FileOutputStream(xmlFile.getAbsolutePath());
		          outputStream.write(xmlSendData.getBytes());
		          outputStream.close();
		        } catch (Exception e) {
		          e.printStackTrace();
		          if (outputStream != null) {
		            try { outputStream.close(); } catch (Exception e2) {}
		          }
		          Toast.makeText(CInit.mDisplayContext, "Die Anforderungsdatei konnte nicht geschrieben werden.", Toast.LENGTH_LONG).show();
		          return;
		        }

		        // Send content intent
		        Intent intent = new Intent(Intent.ACTION_VIEW);
		        PackageManager packageManager = CInit.mDisplayContext.getPackageManager();
		        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent,
		          PackageManager.MATCH_DEFAULT_ONLY);
		        for (ResolveInfo resolvedIntentInfo : activities) {
		          String packageName = resolvedIntentInfo.activityInfo.packageName;
		          CInit.mDisplayContext.grantUriPermission(packageName,
		            contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		        }

		        try {
		          // Data and type are set only after the grant loop, then the viewer is started
		          // with the A450 request code.
		          intent.setDataAndType(contentUri, "application/xml");
					CInit.getActivity().overridePendingTransition(R.animator.stay, R.animator.stay);
					CInit.getActivity().startActivityForResult(intent, ZIV_REQUEST_FILE_A450APP);
		        } catch (Exception e) {}
		        CDialogMessungStarten.this.dismiss();
            }
		});

		// Same as the _A450 handler, except that it writes request.WOEAPP and starts with
		// ZIV_REQUEST_FILE_WOEAPP.
		_A550.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
        		String cBrennstoff = new String();

		        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		        String cDatum = df.format(Calendar.getInstance().getTime());
				
				if((mAnlage.getBrennstoffTyp() == CAnlage.mBrennstoffTyp_Oel)) {
					cBrennstoff = "FUEL_LIGHT_OIL";
				}
				if((mAnlage.getBrennstoffTyp() == CAnlage.mBrennstoffTyp_Erdgas)) {
					cBrennstoff = "FUEL_NAT_GAS";
				}
				if((mAnlage.getBrennstoffTyp() == CAnlage.mBrennstoffTyp_Fluessiggas)) {
					cBrennstoff = "FUEL_NAT_GAS";
				}
				
				String cMessung = null;
	        	
				switch (mMessungTyp) {
				case 0:
					cMessung = "REQ_MEAS_BIMSCHV";
					break;
				case 1:
					cMessung = "REQ_MEAS_RING";
					break;
				case 2:
					cMessung = "REQ_MEAS_EXHAUST";
					break;
				default:
				}

		        String xmlSendData = String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?><SingleStart xmlns=\"urn:ZIV-schema\" TransmissionId=\"%s\"><Version>1.00</Version><FuelId>%s</FuelId><RequiredMeasurements>%s</RequiredMeasurements></SingleStart>", cDatum, cBrennstoff, cMessung);

		        File storageDir = Environment.getExternalStoragePublicDirectory(
		                Environment.DIRECTORY_DOWNLOADS);

		        File xmlFile = new File(storageDir, "request.WOEAPP");

		        Uri contentUri = Uri.fromFile(xmlFile);

		        OutputStream outputStream;

		        try {
		          outputStream = 
						new FileOutputStream(xmlFile.getAbsolutePath());
		          outputStream.write(xmlSendData.getBytes());
		          outputStream.close();
		        } catch (Exception e) {
		          e.printStackTrace();
		        }

		        // Send content intent
		        Intent intent = new Intent(Intent.ACTION_VIEW);
		        PackageManager packageManager = CInit.mDisplayContext.getPackageManager();
		        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent,
		          PackageManager.MATCH_DEFAULT_ONLY);
		        for (ResolveInfo resolvedIntentInfo : activities) {
		          String packageName = resolvedIntentInfo.activityInfo.packageName;
		          CInit.mDisplayContext.grantUriPermission(packageName,
		            contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		        }

		        try {
		          intent.setDataAndType(contentUri, "application/xml");
					CInit.getActivity().overridePendingTransition(R.animator.stay, R.animator.stay);
					CInit.getActivity().startActivityForResult(intent, ZIV_REQUEST_FILE_WOEAPP);
		        } catch (Exception e) {}
		        CDialogMessungStarten.this.dismiss();
            }
		});

        // The inflated list becomes the dialog body; the builder gets no buttons, so the dialog
        // closes through the label taps or the system back action.
        builder.setView(mVg);
		builder.setTitle("Messgerät für die Übertragung wählen");
		// Create the AlertDialog object and return it
		mDialog = builder.create();
		return mDialog;
	}
}
