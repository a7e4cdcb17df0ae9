package com.dalnodex.guilibrary;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnodex.database.CDefinition_Geschossangabe;
import com.dalnodex.network.CMessage;
import com.dalnodex.objects.COMSBetreiber;
import com.dalnodex.objects.COMSDevice;
import com.dalnodex.smok.R;

import java.util.List;

/**
 * Progress dialog of the MBWBLUE readout. It lists every Betreiber with its detectors; a
 * detector's row is marked by COMSDevice.setDataReceived when its telegram arrives. The buttons
 * send 257 (Abbrechen) and 258 (Weitersuchen) to the CBluetoothInterface message handler.
 */
class CDialogBluetoothProgress extends Dialog
{
	private ProgressBar mProgressBar;
	private Button mButtonWeitersuchen;

	CDialogBluetoothProgress(CInit _Init, List<COMSBetreiber> _OMSBetreiber, final CMessage _Message)
	{
		super(CInit.getActivity());
		setTitle("MBWBLUE: Rauchwarnmelder werden gesucht");
		setContentView(R.layout.dialog_bluetoothprogress);
		// Only the buttons close the dialog, so the readout is always stopped through message 257.
		setCanceledOnTouchOutside(false);
		setCancelable(false);

		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

		Button _ButtonAbbrechen = (Button) findViewById(R.id.btnAbbrechen);
		_ButtonAbbrechen.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				_Message.SendMessage(257, null);
			}
		});

		// Enabled only after a search run has ended (enableWeitersuchen).
		mButtonWeitersuchen = (Button) findViewById(R.id.btnWeitersuchen);
		mButtonWeitersuchen.setEnabled(false);
		mButtonWeitersuchen.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mButtonWeitersuchen.setEnabled(false);
				_Message.SendMessage(258, null);
			}
		});

		// Colour that setDataReceived gives a detector's status field.
		COMSDevice.mnBlueToothDataReceivedColor = getContext().getResources().getColor(R.color.state_green);

		// One line per Betreiber ("Name, Geschoss, Lage"), below it one row per detector: a
		// status field, then the OMS-ID.
		LinearLayout _Container = (LinearLayout) findViewById(R.id.container_Geraete);
		for (int i = 0; i < _OMSBetreiber.size(); i++)
		{
			COMSBetreiber _Betreiber = _OMSBetreiber.get(i);

			String _Geschoss = new String();
			for (int k = 0; k < _Init.mDefinitionsDatabase.mListGeschossangabe.size(); k++)
			{
				CDefinition_Geschossangabe _Entry = _Init.mDefinitionsDatabase.mListGeschossangabe.get(k);
				if (_Entry.mIndex.equals(_Betreiber.mnGeschossangabe))
				{
					_Geschoss = _Entry.mKurzbezeichnung;
					break;
				}
			}

			TextView _BetreiberText = new TextView(getContext());
			_BetreiberText.setText(_Betreiber.mcBetreiberName + ", " + _Geschoss + ", " + _Betreiber.mcLage);
			_Container.addView(_BetreiberText);

			for (int j = 0; j < _Betreiber.mGeraete.size(); j++)
			{
				COMSDevice _Device = _Betreiber.mGeraete.get(j);

				LinearLayout _Row = new LinearLayout(getContext());
				_Row.setOrientation(LinearLayout.HORIZONTAL);

				TextView _Status = new TextView(getContext());
				_Status.setText("   ");
				_Row.addView(_Status);
				_Device.setDisplayText(_Status);

				TextView _OMSID = new TextView(getContext());
				_OMSID.setText("  " + _Device.mcOMSID);
				_Row.addView(_OMSID);

				_Container.addView(_Row);
			}
		}
	}

	void SetProgressRange(int _Max)
	{
		mProgressBar.setMax(_Max);
	}

	/**
	 * Called from the progress timer thread; ProgressBar.setProgress may be called from any thread.
	 */
	void SetProgress(int _Value)
	{
		mProgressBar.setProgress(_Value);
	}

	/**
	 * Called from the progress timer thread when a search run has ended.
	 */
	void enableWeitersuchen()
	{
		CInit.getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				mButtonWeitersuchen.setEnabled(true);
			}
		});
	}
}
