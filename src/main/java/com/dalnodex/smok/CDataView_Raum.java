/*
 * Shows one room as a tab: a pager with the room's own form, and a tab control with one tab per
 * installation and per smoke detector of that room, plus a trailing "Neue Anlage" tab. Which mode
 * applies depends on which of mRaum and mEmptyRoomList is non-null, and a third mode applies when
 * both are null; setHeaderText, onUpdateHeader, onShow, onSave and CreateAnlagenTabs all branch
 * the same way. onShow leads to CreateAnlagenTabs, which rebuilds the tab list and lErgebnisseList
 * together. onSave writes the form and every tab back, then OnUpdate refreshes the header and the
 * parent mDataviewBetreiber. The delete methods and the detector-reading button change data and
 * then rebuild or extend those same tabs.
 */
package com.dalnodex.smok;

import Tuner.TunerData;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.caverock.androidsvg.SVGImageView;
import com.dalnodex.database.CDatabaseTableBase;
import com.dalnodex.database.CDefinition_Geschossangabe;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CSearchResult;
import com.dalnodex.guilibrary.CTabControl;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.guilibrary.CTabPager;
import com.dalnodex.guilibrary.CTabPagerPage;
import com.dalnodex.objects.CAnlage;
import com.dalnodex.objects.CAnlageEinzelraumfeuerstaette;
import com.dalnodex.objects.CAnlageLueftungen;
import com.dalnodex.objects.CArbeitenStatus;
import com.dalnodex.objects.CHekatronRauchmelder;
import com.dalnodex.objects.CRauchmelder;
import com.dalnodex.objects.CRaum;
import com.dalnodex.objects.CStatusAnzeige;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Adds mTabPager first and mTabHost second, so the room form comes before the list of installation
 * and detector tabs in this entry's children.
 */
public class CDataView_Raum extends CTabEntry
{
	CInit							mInit;

	CDataView_Betreiber				mDataviewBetreiber;
	CTabPager						mTabPager;
	CTabControl						mTabHost					= null;
	/**
	 * Non-null only in single-room mode; a RaumID above 0 means a stored room. It is set to null
	 * once the room is deleted from the header's delete button.
	 */
	CRaum							mRaum						= null;
	/**
	 * Rooms that are shown together as one "(leer)" tab; used only when mRaum is null.
	 */
	ArrayList<CRaum>				mEmptyRoomList				= null;
	/**
	 * Replaced by a new reader on each click of mRaumVermessenButton. The reader has one image
	 * slot and uses the first YUV_420_888 output size of the first camera.
	 */
	ImageReader						imageReader					= null;
	/**
	 * Status displays for the tabs built in CreateAnlagenTabs and createRauchmelder;
	 * CStatusAnzeige.DisplayStates redraws all of them. It is cleared together with the tabs so it
	 * never refers to removed tabs.
	 */
	final List<CStatusAnzeige>		lErgebnisseList				= new ArrayList<CStatusAnzeige>();
	String							mHeaderText;
	/**
	 * setHeaderText passes false to the count methods and CreateAnlagenTabs passes true, so this
	 * holds whichever count ran last; the same applies to mRaumRauchmelderCount.
	 */
	int								mRaumAnlagenCount;
	int								mRaumRauchmelderCount;
	CheckBox						mCheckBoxRaumFenster, mCheckBoxOeffnungInsFreie;
	Spinner							mSpinner_ZIVRaum, mSpinner_MechanischeEntlueftung;
	EditText						mEditTextRaumBezeichnung, mEditTextRaumGroesse, mEditTextErgaenzungRaum;

	SVGImageView					mRauchmelderButton			= null;
	SVGImageView					mRaumVermessenButton		= null;

	/**
	 * Once true it is never reset, so onSave and onClose write nothing for this entry after its
	 * room has been deleted.
	 */
	boolean							bDoNotSave					= false;

	CameraManager					mCameraManager;

	public CDataView_Raum(CInit _Init, CDataView_Betreiber _DataviewBetreiber, CRaum _Raum)
	{
		super(CInit.mDisplayContext);

		mInit = _Init;
		mDataviewBetreiber = _DataviewBetreiber;
		mRaum = _Raum;

		// Needs mInit, mDataviewBetreiber and mRaum to be set first, because the header text is
		// built from them.
		setHeaderText();

		mTabPager = new CTabPager(CInit.mDisplayContext);
		this.addView(mTabPager);

		mTabHost = new CTabControl(CInit.mDisplayContext);
		mTabHost.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		this.addView(mTabHost);


		mRauchmelderButton = new SVGImageView(CInit.mDisplayContext);
		mRauchmelderButton.setImageAsset("rauchmelder_auslesen.svg");
		mRauchmelderButton.setLayoutParams(new LinearLayout.LayoutParams((int) CInit.mDisplayContext.getResources().getDimension(R.dimen.headerbar_buttonsize), (int) CInit.mDisplayContext.getResources()
				.getDimension(R.dimen.headerbar_buttonsize)));
		// Only the detector button is placed in the pager's left shortcut area.
		mTabPager.AddLeftShortcutButton(mRauchmelderButton);
		mRauchmelderButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Switches the parent view to its smoke detector page before reading starts.
				mDataviewBetreiber.mTabPager.selectPage(mDataviewBetreiber.mTabRauchmelder);

				// Anonymous subclass whose Successful override receives the data read from a
				// detector; Start() begins the read.
				CHekatronRauchmelder _HekatronRauchmelder = new CHekatronRauchmelder(mInit)
				{
					@Override
					public void Successful(TunerData _Data)
					{
						// The serial number becomes a decimal string, for example 4711 becomes
						// "4711", so it can be compared with each detector's Beschreibung text.
						final String _SerialNumber = String.format("%d", _Data.getSerialNumber());

						// The tab lookup and any tab changes run on the UI thread because they
						// modify views.
						CInit.getActivity().runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								int nCount = mTabHost.getlViewList().size();
								// If this room's tabs have not been built yet, they are built now
								// so that already stored detectors can be found.
								if (nCount == 0)
								{
									CreateAnlagenTabs();
									nCount = mTabHost.getlViewList().size();
								}
								for (int i = 0; i < nCount; i++)
								{
									if (mTabHost.getlViewList().get(i) instanceof CDataView_Rauchmelder)
									{
										CDataView_Rauchmelder _DVRM = (CDataView_Rauchmelder) mTabHost.getlViewList().get(i);
										// A detector whose Beschreibung is null never matches,
										// because equals(null) is false.
										if (_SerialNumber.equals(_DVRM.mRauchmelder.getBeschreibung()))
										{
											// A known detector gets its tab selected and its data
											// refreshed. The return skips createRauchmelder, so
											// the same serial number never produces a second tab.
											mTabHost.setCurrentTab(i);
											// Update Daten
											_DVRM.CopyHekatronData(_Data);
											return;
										}
									}
								}
								// Rauchmelder ist unbekannt
								createRauchmelder(_Data);
							}

						});

					}
				};
				_HekatronRauchmelder.Start();

			}

		});
		mRaumVermessenButton = new SVGImageView(CInit.mDisplayContext);
		mRaumVermessenButton.setImageAsset("raum_vermessen.svg");
		mRaumVermessenButton.setLayoutParams(new LinearLayout.LayoutParams((int) CInit.mDisplayContext.getResources().getDimension(R.dimen.headerbar_buttonsize), (int) CInit.mDisplayContext.getResources()
				.getDimension(R.dimen.headerbar_buttonsize)));
		// Opens the first camera and, once it is open, adds a preview view to this entry. The
		// chain of callbacks runs: openCamera, onOpened, surface available, createCaptureSession,
		// onConfigured, setRepeatingRequest.
		mRaumVermessenButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				CameraDevice.StateCallback oCallback = new CameraDevice.StateCallback()
				{
					@Override
					public void onOpened(final CameraDevice camera)
					{
						final TextureView _View = new TextureView(CInit.mDisplayContext);
						// Width and height are given in pixels, so the preview is 1000 by 1000 px
						// whatever the screen density.
						_View.setLayoutParams(new LinearLayout.LayoutParams(1000, 1000));

						_View.setSurfaceTextureListener(new TextureView.SurfaceTextureListener()
						{
							final ImageReader	_imageReader		= imageReader;

							@Override
							public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
							{
								// Runs only after the TextureView added at the end of onOpened is
								// attached and has a surface, so the capture session cannot start
								// before the view is in this layout.
								SurfaceTexture surfaceTexture = _View.getSurfaceTexture();
								CaptureRequest.Builder previewRequest = null;
								try
								{
									previewRequest = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
								}
								catch (CameraAccessException e1)
								{
									e1.printStackTrace();
								}
								final Surface _Surface = new Surface(surfaceTexture);
								// The preview request and the session both use this single
								// surface; the session's surface list must include every target
								// the request names.
								previewRequest.addTarget(_Surface);
								List<Surface> _SurfaceList = new ArrayList<Surface>();
								_SurfaceList.add(_Surface);

								final CaptureRequest.Builder finalPreviewRequest = previewRequest;

								CameraCaptureSession.StateCallback sessionCallback = new CameraCaptureSession.StateCallback()
								{

									@Override
									public void onConfigured(CameraCaptureSession session)
									{
										CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback()
										{
											@Override
											public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result)
											{
												Long lFrameNumber = result.getFrameNumber();
												Float resultFocalLength = result.get(CaptureResult.LENS_FOCAL_LENGTH);
												if (resultFocalLength != null)
												{
													double fNewFocalLengths = resultFocalLength;
												}

												super.onCaptureCompleted(session, request, result);
											}

										};
										try
										{
											// Keeps sending the preview request until the session
											// ends. A null handler means the callbacks run on the
											// current thread's looper.
											session.setRepeatingRequest(finalPreviewRequest.build(), captureCallback, null);
										}
										catch (CameraAccessException e)
										{
											e.printStackTrace();
										}
									}

									@Override
									public void onConfigureFailed(CameraCaptureSession session)
									{
									}
								};
								try
								{
									// Sessions are created asynchronously; the repeating request
									// is started only in onConfigured.
									camera.createCaptureSession(_SurfaceList, sessionCallback, null);
								}
								catch (CameraAccessException e)
								{
									e.printStackTrace();
								}
							}

							@Override
							public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
							{
							}

							@Override
							public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
							{
								return false;
							}

							@Override
							public void onSurfaceTextureUpdated(SurfaceTexture surface)
							{
							}
						});
						// Adding the view starts its layout, which in turn triggers
						// onSurfaceTextureAvailable above.
						CDataView_Raum.this.addView(_View);
					}

					@Override
					public void onDisconnected(CameraDevice camera)
					{
					}

					@Override
					public void onError(CameraDevice camera, int error)
					{
					}
				};
				// Created inside the click handler, so it is bound to the UI thread's looper and
				// the camera state callbacks arrive there.
				Handler handler = new Handler()
				{

				};
				mCameraManager = (CameraManager) CInit.getActivity().getSystemService(Context.CAMERA_SERVICE);
				String[] cameraId = null;
				try
				{
					cameraId = mCameraManager.getCameraIdList();
				}
				catch (CameraAccessException e)
				{
					e.printStackTrace();
				}
				CameraCharacteristics cameraCharacteristics = null;
				try
				{
					// Always uses the first camera in the list, and the same id is opened below.
					cameraCharacteristics = mCameraManager.getCameraCharacteristics(cameraId[0]);
				}
				catch (CameraAccessException e1)
				{
					e1.printStackTrace();
				}
				StreamConfigurationMap previewSize = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
				Size[] outputSizes = previewSize.getOutputSizes(ImageFormat.YUV_420_888);
				// The last argument, maxImages of 1, means each acquired image must be closed
				// before the reader can deliver another.
				imageReader = ImageReader.newInstance(outputSizes[0].getWidth(), outputSizes[0].getHeight(), ImageFormat.YUV_420_888, 1);

				imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener()
				{
					@Override
					public void onImageAvailable(ImageReader reader)
					{
						Image _Image = reader.acquireLatestImage();
						ByteBuffer y = _Image.getPlanes()[0].getBuffer();

						// Closing frees the reader's single slot for the next frame.
						_Image.close();
					}
				}, null);
				try
				{
					// oCallback's onOpened carries on the setup once the device is ready.
					mCameraManager.openCamera(cameraId[0], oCallback, handler);
				}
				catch (CameraAccessException e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	public CDataView_Raum(CInit _Init, CDataView_Betreiber _DataviewBetreiber, ArrayList<CRaum> _EmptyRoomList)
	{
		super(CInit.mDisplayContext);

		mInit = _Init;
		mDataviewBetreiber = _DataviewBetreiber;
		mEmptyRoomList = _EmptyRoomList;

		setHeaderText();

		mTabPager = new CTabPager(CInit.mDisplayContext);
		this.addView(mTabPager);

		mTabHost = new CTabControl(CInit.mDisplayContext);
		mTabHost.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		this.addView(mTabHost);

	}

	/**
	 * Fills mHeaderText for the current mode. For a stored room it appends a bracketed list of
	 * installation labels and "RWM". For empty rooms it joins their first letters. Otherwise it
	 * names the floor from which rooms will be taken.
	 */
	void setHeaderText()
	{
		if (mRaum != null)
		{
			// A RaumID of 0 or below is treated as a room not yet created and is labelled "Raum
			// anlegen".
			if (mRaum.getRaumID() > 0)
			{
				mHeaderText = mRaum.getBezeichnung();
				boolean bFirst = true;
				mRaumAnlagenCount = mRaum.getAnlagenCount(false);
				mRaumRauchmelderCount = mRaum.getRauchmelderCount(false);
				// Example: room "Bad" with installations of index 7, then index 0 whose GeraeteArt
				// is named G, plus one detector, goes "Bad" → "Bad (Lü" → "Bad (Lü,G" → "Bad
				// (Lü,G,RWM" → "Bad (Lü,G,RWM)". Indexes 6 or above 7 add nothing.
				for (int i = 0; i < mRaumAnlagenCount; i++)
				{
					switch (mRaum.getBrennstoffIndex(i))
					{
						case 7:
							if (bFirst)
							{
								mHeaderText += " (";
							}
							if (bFirst)
							{
								mHeaderText += "Lü";
							}
							else
							{
								mHeaderText += "," + "Lü";
							}
							bFirst = false;
							break;
						case 5:

							if (bFirst)
							{
								mHeaderText += " (";
							}
							if (bFirst)
							{
								mHeaderText += "Dunst";
							}
							else
							{
								mHeaderText += "," + "Dunst";
							}
							bFirst = false;
							break;
						case 0:
						case 1:
						case 2:
						case 3:
						case 4:
							if (bFirst)
							{
								mHeaderText += " (";
							}
							// Looks up the installation's GeraeteArtID in mListAUGeraeteArt and
							// appends the first matching entry's mBezeichnung. If nothing matches,
							// no name is added, but bFirst still becomes false.
							for (int j = 0; j < mInit.mDefinitionsDatabase.mListAUGeraeteArt.size(); j++)
							{
								if (mInit.mDefinitionsDatabase.mListAUGeraeteArt.get(j).mGeraeteArtID == mRaum.getGeraeteArtID(i).intValue())
								{
									if (bFirst)
									{
										mHeaderText += mInit.mDefinitionsDatabase.mListAUGeraeteArt.get(j).mBezeichnung;
									}
									else
									{
										mHeaderText += "," + mInit.mDefinitionsDatabase.mListAUGeraeteArt.get(j).mBezeichnung;
									}
									break;
								}
							}
							bFirst = false;
							break;
					}
				}
				if (mRaumRauchmelderCount > 0)
				{
					// With detectors but no labelled installation, the bracket opens without a
					// leading space, for example "Bad(RWM)".
					if (bFirst)
					{
						mHeaderText += "(RWM";
					}
					else
					{
						mHeaderText += ",RWM";
					}
					bFirst = false;
				}

				if (!bFirst)
				{
					mHeaderText += ")";
				}
			}
			else
			{
				mHeaderText = "Raum anlegen";
			}
		}
		else if (mEmptyRoomList != null)
		{
			mHeaderText = "";
			// Each room adds one character: the first letter of its Bezeichnung, or 'A' when that
			// is null or empty; null list entries add nothing. For example, "Bad", "" and "Flur"
			// give "BAF (leer)".
			for (int i = 0; i < mEmptyRoomList.size(); i++)

			{
				CRaum _Raum = mEmptyRoomList.get(i);
				if (_Raum != null)
				{
					if (null != _Raum.getBezeichnung())
						if (_Raum.getBezeichnung().length() > 0)
							mHeaderText += _Raum.getBezeichnung().charAt(0);
						else
							mHeaderText += 'A';
					else
					{
						mHeaderText += 'A';
					}
				}
			}
			mHeaderText += " (leer)";
		}
		else
		{
			// Only an index above 0 that equals some entry's mIndex sets the text, to "Räume von
			// <mKurzbezeichnung> übernehmen". Otherwise mHeaderText keeps its previous value.
			int nZIVGeschossIndex = mDataviewBetreiber.mBetreiber.nGetLastBetreiberGeschoss();
			if (nZIVGeschossIndex > 0)
			{
				for (int i = 0; i < mInit.mDefinitionsDatabase.mListGeschossangabe.size(); i++)
				{
					CDefinition_Geschossangabe oEntry = mInit.mDefinitionsDatabase.mListGeschossangabe.get(i);
					if (oEntry.mIndex.intValue() == nZIVGeschossIndex)
					{
						mHeaderText = "Räume von " + oEntry.mKurzbezeichnung + " übernehmen";
						break;
					}
				}
			}
		}
	}

	/**
	 * Rewrites the header label and icons from the current state, and wires the delete button only
	 * when mRaum reports that it can be deleted.
	 */
	@Override
	public void onUpdateHeader()
	{
		setHeaderText();

		TextView tv = m_oTabHeaderView.findViewById(R.id.tabsText);
		tv.setText(mHeaderText);
		ImageView iv = m_oTabHeaderView.findViewById(R.id.imageView_LoadState);
		ImageView ivMessungenLabelState = m_oTabHeaderView.findViewById(R.id.imageView_MessungenLabelState);
		ImageView ivGashausschauRauchmelderState = m_oTabHeaderView.findViewById(R.id.imageView_GashausschauRauchmelderState);



		if (mRaum != null)
		{
			// This threshold is 0, while setHeaderText uses above 0. A RaumID of 0 therefore shows
			// the normal load-state icon under the "Raum anlegen" text; only negative IDs switch
			// to the add icon.
			if (mRaum.getRaumID() >= 0)
				iv.setVisibility(View.VISIBLE);
			else
			{
				iv.setImageResource(R.drawable.ic_button_add);
				iv.setVisibility(View.VISIBLE);
				m_oTabHeaderView.requestLayout();

			}

			ImageView oDeleteButton = (ImageView) m_oTabHeaderView.findViewById(R.id.button_Delete);
			if (mRaum.bCanBeDeleted(mInit) == false)
				oDeleteButton.setVisibility(View.GONE);
			else
			{
				oDeleteButton.setVisibility(View.VISIBLE);
				oDeleteButton.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								switch (which)
								{
									case DialogInterface.BUTTON_POSITIVE:
										// The order matters: the room is deleted, then cleared and
										// marked not to be saved. The parent's OnLoad then
										// rebuilds, and no later onSave can write to the deleted
										// room.
										mRaum.deleteRaum();
										mRaum = null;
										bDoNotSave = true;
										mDataviewBetreiber.OnLoad();

										break;

									case DialogInterface.BUTTON_NEGATIVE:
										break;
								}
							}
						};

						AlertDialog.Builder builder = new AlertDialog.Builder(CInit.mDisplayContext);
						// The message reads mRaum before the dialog is answered, so it still holds
						// the room's name.
						builder.setMessage("Sie möchten diesen Raum (" + mRaum.getBezeichnung() + ") löschen?\n\nSind sie sicher?").setPositiveButton("Ja", dialogClickListener)
								.setNegativeButton("Nein", dialogClickListener).show();

					}
				});
			}
		}
		else if (mEmptyRoomList != null)
		{
			// Empty-room groups can never be deleted from here.
			ImageView oDeleteButton = (ImageView) m_oTabHeaderView.findViewById(R.id.button_Delete);
			oDeleteButton.setVisibility(View.GONE);
			m_oTabHeaderView.requestLayout();
		}
		else
		{
			ImageView oDeleteButton = (ImageView) m_oTabHeaderView.findViewById(R.id.button_Delete);
			oDeleteButton.setVisibility(View.GONE);
			iv.setImageResource(R.drawable.ic_button_add);
			iv.setVisibility(View.VISIBLE);
			m_oTabHeaderView.requestLayout();
		}
		m_oTabHeaderView.invalidate();
	}

	@Override
	public View createHeader()
	{
		View view = LayoutInflater.from(CInit.mDisplayContext).inflate(R.layout.raum_tabview, null);
		return view;
	}

	/**
	 * Clears the pages first, so repeated calls always leave exactly one room form page.
	 */
	@Override
	public void createTab()
	{
		mTabPager.ClearPages();

		mTabPager.AddPage(new CTabPagerPageRaum(mInit));
	}

	/**
	 * Form page for the room's own fields; onCreate loads them from mRaum and onSave writes them
	 * back.
	 */
	private class CTabPagerPageRaum extends CTabPagerPage
	{
		public CTabPagerPageRaum(CInit _Init)
		{
			super(_Init.getLayoutInflater().inflate((R.layout.pager_raum_main), null));
		}

		@Override
		public void onCreate()
		{
			mSpinner_ZIVRaum = mPageView.findViewById(R.id.spinner_ZIVRaum);
			List<String> spinnerZIVRaumList = new ArrayList<String>();
			ArrayAdapter<String> spinnerZIVRaumDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, android.R.layout.simple_spinner_item, spinnerZIVRaumList);

			spinnerZIVRaumDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
			for (int i = 0; i < mInit.mDefinitionsDatabase.mListZIVRaeume.size(); i++)
			{
				// A null name still adds a " - " entry, so spinner position i always matches
				// mListZIVRaeume index i; onItemSelected and onSave rely on that.
				if (mInit.mDefinitionsDatabase.mListZIVRaeume.get(i).mBezeichnung != null)
					spinnerZIVRaumList.add(mInit.mDefinitionsDatabase.mListZIVRaeume.get(i).mBezeichnung);
				else
					spinnerZIVRaumList.add(new String(" - "));
			}

			mSpinner_ZIVRaum.setAdapter(spinnerZIVRaumDataAdapter);
			mSpinner_ZIVRaum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
					String _cBezeichnung = ((EditText) mPageView.findViewById(R.id.editText_RaumBezeichnung)).getEditableText().toString();
					// Copies the chosen room type's name into the Bezeichnung field only when the
					// field is empty or the room is new (negative RaumID). A stored room's own
					// name is never overwritten by a selection.
					if (_cBezeichnung != null && mRaum != null && (_cBezeichnung.equals("") || mRaum.getRaumID() < 0))
						((EditText) mPageView.findViewById(R.id.editText_RaumBezeichnung)).setText(mInit.mDefinitionsDatabase.mListZIVRaeume.get(position).mBezeichnung);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent)
				{
				}

			});
			mEditTextRaumBezeichnung = mPageView.findViewById(R.id.editText_RaumBezeichnung);
			mEditTextRaumGroesse = mPageView.findViewById(R.id.editText_RaumGroesse);
			mEditTextErgaenzungRaum = mPageView.findViewById(R.id.editText_ErgaenzungRaum);
			mCheckBoxRaumFenster = mPageView.findViewById(R.id.checkBox_RaumFenster);
			mSpinner_MechanischeEntlueftung = mPageView.findViewById(R.id.spinner_MechanischeEntlueftung);
			List<String> spinnerMechanischeEntlueftungList = new ArrayList<String>();
			ArrayAdapter<String> spinnerMechanischeEntlueftungDataAdapter = new ArrayAdapter<String>(CInit.mDisplayContext, android.R.layout.simple_spinner_item, spinnerMechanischeEntlueftungList);

			spinnerMechanischeEntlueftungDataAdapter.setDropDownViewResource(R.layout.spinnerdropdownlistitem_standard);
			// The selected position itself is stored as MechanischeEntlueftung (0 Ja, 1 Ja mit
			// Verriegelung, 2 Nein), so reordering these entries changes the meaning of saved
			// values.
			spinnerMechanischeEntlueftungList.add("Ja");
			spinnerMechanischeEntlueftungList.add("Ja mit Verriegelung");
			spinnerMechanischeEntlueftungList.add("Nein");
			mSpinner_MechanischeEntlueftung.setAdapter(spinnerMechanischeEntlueftungDataAdapter);

			mCheckBoxOeffnungInsFreie = mPageView.findViewById(R.id.checkBox_OeffnungInsFreie);

			// Only rooms with a RaumID of 0 or above are loaded into the form; other rooms keep
			// the widget defaults.
			if (mRaum != null && mRaum.getRaumID() >= 0)
			{
				for (int i = 0; i < mInit.mDefinitionsDatabase.mListZIVRaeume.size(); i++)
				{
					// Selects the entry whose mRaumauswahlID equals the room's Raumart; if several
					// match, the last one wins.
					if (mRaum.getRaumID() > -1 && mInit.mDefinitionsDatabase.mListZIVRaeume.get(i).mRaumauswahlID == mRaum.getRaumart())
						mSpinner_ZIVRaum.setSelection(i);
				}
				mEditTextRaumBezeichnung.setText(mRaum.getBezeichnung());
				// Two decimals with a comma separator, for example 12.5 becomes "12,50", whatever
				// decimal mark the default locale gives.
				String cGroesse = String.format("%.2f", mRaum.getGroesse()).replace('.', ',');
				mEditTextRaumGroesse.setText(cGroesse);
				mEditTextErgaenzungRaum.setText(mRaum.getErgaenzungRaumart());
				mCheckBoxRaumFenster.setChecked(mRaum.getRaumFenster());
				mSpinner_MechanischeEntlueftung.setSelection(mRaum.getMechanischeEntlueftung());
				mCheckBoxOeffnungInsFreie.setChecked(mRaum.getOeffnungInsFreie());
			}
		}

		@Override
		public void onSave()
		{
			// Maps the spinner position back through the same list index to the stored
			// mRaumauswahlID.
			int nZIVAuswahlID = mInit.mDefinitionsDatabase.mListZIVRaeume.get(mSpinner_ZIVRaum.getSelectedItemPosition()).mRaumauswahlID;
			mRaum.setRaumart(nZIVAuswahlID);
			mRaum.setBezeichnung(mEditTextRaumBezeichnung.getEditableText().toString());
			mRaum.setGroesse(CDatabaseTableBase.ConvertStringToDouble(mEditTextRaumGroesse.getEditableText().toString()));
			mRaum.setErgaenzungRaumArt(mEditTextErgaenzungRaum.getEditableText().toString());
			mRaum.setRaumFenster(mCheckBoxRaumFenster.isChecked());
			mRaum.setMechanischeEntlueftung(mSpinner_MechanischeEntlueftung.getSelectedItemPosition());
			mRaum.setOeffnungInsFreie(mCheckBoxOeffnungInsFreie.isChecked());
			mRaum.onSave(false);
		}
	}

	/**
	 * Discards and rebuilds every tab for the current mode, then makes sure a "Neue Anlage" tab
	 * exists and redraws all status icons. Any exception is reported through CInit.ErrorMessage
	 * instead of being thrown.
	 */
	void CreateAnlagenTabs()
	{
		try
		{
			{
				lErgebnisseList.clear();
				mTabHost.clearAllTabs();

				if (mRaum != null)
				{
					mRaumAnlagenCount = mRaum.getAnlagenCount(true);

					for (int i = 0; i < mRaumAnlagenCount; i++)
					{
						String cTag = "";
						// Index 5 installations keep an empty tag. For the others the tag is the
						// GeraeteArt name plus a space, for example "G ".
						if (mRaum.getBrennstoffIndex(i) != 5)
						{

							for (int j = 0; j < mInit.mDefinitionsDatabase.mListAUGeraeteArt.size(); j++)
							{
								if (mInit.mDefinitionsDatabase.mListAUGeraeteArt.get(j).mGeraeteArtID == mRaum.getGeraeteArtID(i).intValue())
								{
									cTag = mInit.mDefinitionsDatabase.mListAUGeraeteArt.get(j).mBezeichnung + " ";
									break;
								}
							}
						}

						CTabEntry oTabEntry = null;

						CAnlage _Anlage = mRaum.getAnlage(i);
						// Chooses the view class by the installation's own index. Index 3 and
						// values not listed leave oTabEntry null, so no tab and no status entry
						// are made.
						switch (_Anlage.getBrennstoffIndex())
						{
							case 7:
								oTabEntry = new CDataView_AnlagenLueftungen(mTabHost.getContext(), mInit, mDataviewBetreiber.mBetreiber, (CAnlageLueftungen) _Anlage, "Lüftung", this);
								break;
							case 0:
							case 1:
							case 2:
							case 4:
								// Indexes 0, 1, 2 and 4 split on bIsEinzelraumfeuerungsanlage; the
								// cast to CAnlageEinzelraumfeuerstaette is made only on that
								// branch.
								if (_Anlage.bIsEinzelraumfeuerungsanlage() == false)
								{
									oTabEntry = new CDataView_Anlage(mTabHost.getContext(), mInit, mDataviewBetreiber.mBetreiber, _Anlage, cTag, this);
								}
								else
								{
									oTabEntry = new CDataView_AnlagenEinzelraumfeuerstaette(mTabHost.getContext(), mInit, mDataviewBetreiber.mBetreiber, (CAnlageEinzelraumfeuerstaette) _Anlage, cTag, this);
								}
								break;
							case 5:
								oTabEntry = new CDataView_Anlage(mTabHost.getContext(), mInit, mDataviewBetreiber.mBetreiber, _Anlage, "Dunstabzug " + cTag, this);
								break;
						}

						if (oTabEntry != null)
						{
							oTabEntry.setTitle(cTag);
							mTabHost.addTab(oTabEntry);
							// Each installation tab gets a status display built from four views in
							// its tab header and the matching installation.
							lErgebnisseList.add(new CStatusAnzeige((ImageView) oTabEntry.getTabView().findViewById(R.id.imageView_LoadState),
								(ImageView) oTabEntry.getTabView().findViewById(R.id.imageView_MessungenLabelState),
								(ImageView) oTabEntry.getTabView().findViewById(R.id.imageView_EnSimiMaVState),
								(TextView) oTabEntry.getTabView().findViewById(R.id.tabsInfo),
								mRaum.getAnlage(Integer.valueOf(i))));

						}

					}

					mRaumRauchmelderCount = mRaum.getRauchmelderCount(true);

					for (int i = 0; i < mRaumRauchmelderCount; i++)
					{
						// Every detector tab is titled "RWM"; detectors are told apart by their
						// Beschreibung in FindAndOpenRWM and in the button handler.
						String cTag = "RWM";
						CTabEntry oTabEntry = new CDataView_Rauchmelder(mTabHost.getContext(), mInit, mDataviewBetreiber.mBetreiber, mRaum.getRauchmelder(i), cTag, this);
						oTabEntry.setTitle(cTag);

						mTabHost.addTab(oTabEntry);
						lErgebnisseList.add(new CStatusAnzeige((ImageView) oTabEntry.getTabView().findViewById(R.id.imageView_LoadState), mRaum.getRauchmelder(Integer.valueOf(i))));

					}

				}
				else if (mEmptyRoomList != null)
				{
					// In empty-room mode the parent fills this entry's tabs.
					mDataviewBetreiber.ExpandEmptyRooms(this);
				}

				boolean bOneTabHasNewAnlage = false;
				int nCount = mTabHost.getlViewList().size();
				// The if has an empty body, so only a tab outside the four data view classes sets
				// the flag. With zero tabs or only data tabs, the flag stays false and "Neue
				// Anlage" is appended; an existing "Neue Anlage" tab prevents a second one.
				for (int i = 0; i < nCount; i++)
				{
					if (mTabHost.getlViewList().get(i) instanceof CDataView_AnlagenLueftungen || mTabHost.getlViewList().get(i) instanceof CDataView_Anlage
						|| mTabHost.getlViewList().get(i) instanceof CDataView_AnlagenEinzelraumfeuerstaette || mTabHost.getlViewList().get(i) instanceof CDataView_Rauchmelder);
					else
						bOneTabHasNewAnlage = true;
				}
				if (bOneTabHasNewAnlage == false)
				{
					// Tab without content whose icon and label both open CDialogAnlageTyp for this
					// room.
					CTabEntry oTabEntry = new CTabEntry(mTabHost.getContext())
					{

						@Override
						public void createTab()
						{
						}

						@Override
						public View createHeader()
						{
							m_oTabHeaderView = (LinearLayout) View.inflate(m_oContext, R.layout.neu_tabview, null);

							ImageView iv = m_oTabHeaderView.findViewById(R.id.imageView_neu);
							View.OnClickListener _ClickListener = new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									CDialogAnlageTyp oDialogAnlage = new CDialogAnlageTyp(mInit, mTabHost, mDataviewBetreiber.mBetreiber, CDataView_Raum.this);
									oDialogAnlage.show(mInit.getFragmentManager(), "Anlage Typ");
								}
							};
							iv.setOnClickListener(_ClickListener);
							TextView tv = m_oTabHeaderView.findViewById(R.id.tabsText);
							tv.setText("Neue Anlage");
							tv.setOnClickListener(_ClickListener);

							return m_oTabHeaderView;
						}
					};
					mTabHost.addTab(oTabEntry);

				}

				CStatusAnzeige.DisplayStates(mInit, lErgebnisseList);
			}
		}
		catch (Exception e2)
		{
			CInit.ErrorMessage("CDataView_Raum::CreateAnlagenTabs()", e2.getLocalizedMessage(), "Error", -1);
		}
	}

	/**
	 * Rebuilds the tabs and reports any failure instead of passing it on.
	 */
	public void OnDisplay()
	{
		try
		{
			CreateAnlagenTabs();
		}
		catch (Exception e)
		{
			CInit.ErrorMessage("CDataView_Raum::OnDisplay()", e.getLocalizedMessage(), "Error", -1);
		}
	}

	/**
	 * Used after deletions, so the removed installation or detector drops out of the rebuilt tabs.
	 */
	public void OnLoad()
	{
		try
		{
			OnDisplay();
			mInit.SignApplicationActivity();
		}
		catch (Exception e)
		{
			CInit.ErrorMessage("CDataView_Raum::OnLoad()", e.getLocalizedMessage(), "Error", -1);
		}
	}

	/**
	 * Closing the tab saves it; onSave itself skips deleted rooms and empty-room groups.
	 */
	@Override
	public void onClose()
	{
		onSave();
	}

	/**
	 * In room mode it builds the tabs; in empty-room mode the parent expands the rooms. Otherwise
	 * rooms are filled from the last Betreiber and the parent rebuilds its own tabs.
	 */
	@Override
	public void onShow()
	{
		try
		{
			if (mRaum != null)
			{
				OnDisplay();
				mInit.SignApplicationActivity();
			}
			else if (mEmptyRoomList != null)
			{
				mDataviewBetreiber.ExpandEmptyRooms(this);
			}
			else
			{
				mDataviewBetreiber.mBetreiber.FillRoomsFromLastBetreiber();
				mDataviewBetreiber.CreateBetreiberTabs();
				mDataviewBetreiber.OnUpdate();
			}
			mInit.SignApplicationActivity();
		}
		catch (Exception e)
		{
			CInit.ErrorMessage("CDataView_Raum::onShow()", e.getLocalizedMessage(), "Error", -1);
		}
	}

	@Override
	public void onSave()
	{
		try
		{
			if (bDoNotSave == false && mRaum != null)
			{
				// The room form is saved before the installation and detector tabs. The header
				// refresh in OnUpdate is skipped while bQRCodeRequested is set.
				mTabPager.onSave();

				mTabHost.saveAllTabs();

				if (mInit.bQRCodeRequested == false)
				{
					OnUpdate();
				}
			}
		}
		catch (Exception e)
		{
			CInit.ErrorMessage("CDataView_Raum::onSave()", e.getLocalizedMessage(), "Error", -1);
		}
	}

	/**
	 * Repeats the "Neue Anlage" check from CreateAnlagenTabs so the tab reappears if it is
	 * missing. It then refreshes the header, all status icons and the parent, but does nothing
	 * while bQRCodeRequested is set.
	 */
	public void OnUpdate()
	{
		try
		{
			if (mInit.bQRCodeRequested == false)
			{
				boolean bOneTabHasNewAnlage = false;
				int nCount = mTabHost.getlViewList().size();
				for (int i = 0; i < nCount; i++)
				{
					if (mTabHost.getlViewList().get(i) instanceof CDataView_AnlagenLueftungen || mTabHost.getlViewList().get(i) instanceof CDataView_Anlage
						|| mTabHost.getlViewList().get(i) instanceof CDataView_AnlagenEinzelraumfeuerstaette || mTabHost.getlViewList().get(i) instanceof CDataView_Rauchmelder);
					else
						bOneTabHasNewAnlage = true;
				}
				if (bOneTabHasNewAnlage == false)
				{
					CTabEntry oTabEntry = new CTabEntry(mTabHost.getContext())
					{

						@Override
						public void createTab()
						{
						}

						@Override
						public View createHeader()
						{
							m_oTabHeaderView = (LinearLayout) View.inflate(m_oContext, R.layout.neu_tabview, null);

							ImageView iv = m_oTabHeaderView.findViewById(R.id.imageView_neu);
							View.OnClickListener _ClickListener = new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									CDialogAnlageTyp oDialogAnlage = new CDialogAnlageTyp(mInit, mTabHost, mDataviewBetreiber.mBetreiber, CDataView_Raum.this);
									oDialogAnlage.show(mInit.getFragmentManager(), "Anlage Typ");
								}
							};
							iv.setOnClickListener(_ClickListener);
							TextView tv = m_oTabHeaderView.findViewById(R.id.tabsText);
							tv.setText("Neue Anlage");
							tv.setOnClickListener(_ClickListener);

							return m_oTabHeaderView;
						}
					};
					mTabHost.addTab(oTabEntry);

				}

				onUpdateHeader();
				CStatusAnzeige.DisplayStates(mInit, lErgebnisseList);
				mDataviewBetreiber.OnUpdate();
			}
		}
		catch (Exception e)
		{
			CInit.ErrorMessage("CDataView_Raum::OnUpdate()", e.getLocalizedMessage(), "Error", -1);
		}
	}

	/**
	 * Rebuilds the tabs and selects the installation or ventilation tab whose AnlageID equals the
	 * search result's mDatabaseID. It returns false when no tab matches.
	 */
	public boolean ActivateAnlage(CSearchResult _Result)
	{
		mTabHost.clearAllTabs();
		CreateAnlagenTabs();
		int nCount = mTabHost.getlViewList().size();
		for (int i = 0; i < nCount; i++)
		{
			if (mTabHost.getlViewList().get(i) instanceof CDataView_Anlage) // dann dieses Tab öffnen
			{
				if (((CDataView_Anlage) mTabHost.getlViewList().get(i)).mAnlage.getAnlageID() == _Result.mDatabaseID)
				{
					mTabHost.setCurrentTab(i);
					return true;
				}
			}
			if (mTabHost.getlViewList().get(i) instanceof CDataView_AnlagenLueftungen) // dann dieses Tab öffnen
			{
				if (((CDataView_AnlagenLueftungen) mTabHost.getlViewList().get(i)).mLueftung.getAnlageID() == _Result.mDatabaseID)
				{
					mTabHost.setCurrentTab(i);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Same as ActivateAnlage, but matches detector tabs by RauchmelderID.
	 */
	public boolean ActivateRauchmelder(CSearchResult _Result)
	{
		mTabHost.clearAllTabs();
		CreateAnlagenTabs();
		int nCount = mTabHost.getlViewList().size();
		for (int i = 0; i < nCount; i++)
		{
			if (mTabHost.getlViewList().get(i) instanceof CDataView_Rauchmelder) // dann dieses Tab öffnen
			{
				if (((CDataView_Rauchmelder) mTabHost.getlViewList().get(i)).mRauchmelder.getRauchmelderID() == _Result.mDatabaseID)
				{
					mTabHost.setCurrentTab(i);
					return true;
				}
			}
		}
		return false;
	}

	protected void deleteAnlage(Integer nAnlageID)
	{
		// Builds an installation object for this ID, room and Betreiber only in order to call
		// deleteAnlage; OnLoad then rebuilds the tabs without it.
		CAnlage oAnlage = new CAnlage(mInit.mGrundstueck, nAnlageID, mDataviewBetreiber.mBetreiber, mRaum, -1, false, -1, true, true);
		oAnlage.deleteAnlage();
		OnLoad();
	}

	public void deleteLueftung(int _AnlageID)
	{
		CAnlageLueftungen _Lueftung = new CAnlageLueftungen(mInit.mGrundstueck, _AnlageID, mDataviewBetreiber.mBetreiber, mRaum, true);
		_Lueftung.deleteAnlage();
		OnLoad();

	}

	public void deleteEinzelraumfeuerstaette(int _AnlageID)
	{
		CAnlageEinzelraumfeuerstaette _Anlage = new CAnlageEinzelraumfeuerstaette(mInit.mGrundstueck, _AnlageID, mDataviewBetreiber.mBetreiber, mRaum, 0, true);
		_Anlage.deleteAnlage();
		OnLoad();

	}

	public void deleteRauchmelder(int _RauchmelderID)
	{
		CRauchmelder oRauchmelder = new CRauchmelder(mInit.mGrundstueck, _RauchmelderID, mDataviewBetreiber.mBetreiber, mRaum, true, false, CArbeitenStatus.tStatus.NOT_NESSESSARY);
		oRauchmelder.deleteRauchmelder();
		OnLoad();

	}

	public void SendMessergebnisXML(String _String)
	{
		// Results go only to the selected tab, and only when it is a CDataView_Anlage; otherwise
		// they are dropped.
		CTabEntry _TabEntry = mTabHost.getCurrentTabEntry();
		if (_TabEntry != null)
		{
			if (CDataView_Anlage.class.isInstance(_TabEntry))
			{
				((CDataView_Anlage) _TabEntry).SendMessergebnisXML(_String);
			}
		}
	}

	public void SendQRCode(String _String)
	{
		CTabEntry _TabEntry = mTabHost.getCurrentTabEntry();
		if (_TabEntry != null)
		{
			// The two checks are independent, so a tab that is an instance of both classes
			// receives the code twice.
			if (CDataView_Rauchmelder.class.isInstance(_TabEntry))
			{
				((CDataView_Rauchmelder) _TabEntry).SendQRCode(_String);
			}
			if (CDataView_Anlage.class.isInstance(_TabEntry))
			{
				((CDataView_Anlage) _TabEntry).SendQRCode(_String);

			}
		}
	}

	public void createRauchmelder(TunerData _Data)
	{

		// A new detector with ID -1 and status OUTDATED, attached to this room and Betreiber.
		CRauchmelder _Rauchmelder = new CRauchmelder(mInit.mGrundstueck, -1, mDataviewBetreiber.mBetreiber, mRaum, false, false, CArbeitenStatus.tStatus.OUTDATED);

		String cTag = "RWM";
		CDataView_Rauchmelder oTabEntry = new CDataView_Rauchmelder(mTabHost.getContext(), mInit, mDataviewBetreiber.mBetreiber, _Rauchmelder, cTag, this);
		oTabEntry.setTitle(cTag);
		mTabHost.addTab(oTabEntry);
		mRaum.clearAnlagenRauchmelderLists();
		// Appends only this detector's status display, so the tab list and status list grow
		// without a full rebuild.
		lErgebnisseList.add(new CStatusAnzeige((ImageView) oTabEntry.getTabView().findViewById(R.id.imageView_LoadState), _Rauchmelder));

		oTabEntry.openTab();
		oTabEntry.CopyHekatronData(_Data);
	}

	/**
	 * Looks up a detector tab by serial number, building the tabs first if none exist. On a match
	 * it opens _TabEntry, selects the detector tab and copies in the read data, then returns true.
	 * Unlike the button handler, it never creates a detector and returns false when none matches.
	 */
	public boolean FindAndOpenRWM(CTabEntry _TabEntry, String _SerialNumber, TunerData _Data)
	{
		if (mTabHost.getlViewList().size() == 0)
			CreateAnlagenTabs();
		for (int i = 0, nCount = mTabHost.getlViewList().size(); i < nCount; i++)
		{
			if (mTabHost.getlViewList().get(i) instanceof CDataView_Rauchmelder)
			{
				// A null Beschreibung is skipped before contentEquals is called.
				if (((CDataView_Rauchmelder) mTabHost.getlViewList().get(i)).mRauchmelder.getBeschreibung() != null && _SerialNumber.contentEquals(((CDataView_Rauchmelder) mTabHost.getlViewList().get(i)).mRauchmelder.getBeschreibung()))
				{
					_TabEntry.openTab();
					mTabHost.setCurrentTab(i);
					((CDataView_Rauchmelder) mTabHost.getlViewList().get(i)).CopyHekatronData(_Data);

					return true;
				}
			}
		}
		return false;
	}

}
