/*
 * Keeps the icons, and sometimes a caption, of one list row together with the domain object whose
 * work status they show, and fills them in later. Each constructor stores only the views and
 * object one kind of list needs, and it sets m_DisplayType to say which of those fields are
 * filled. DisplayStates takes a list of these rows and runs an AsyncTask: doInBackground computes
 * mStateResult or a danger rating for each row, and onPostExecute then sets the images on the UI
 * thread. For operator rows it delegates to DisplayBetreiberState, and for plant rows to
 * DisplayAnlageState. The display type must match the constructor used, because each branch reads
 * only the fields that its constructor sets.
 */
package com.dalnodex.objects;

import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnodex.guilibrary.CInit;
import com.dalnodex.smok.R;

import java.util.List;

public class CStatusAnzeige
{
	/**
	 * Main status icon of the row, and the only view that every constructor sets; its image comes
	 * from CArbeitenStatus.setStateImage.
	 */
	public ImageView mStateView = null;
	/**
	 * Written by the background phase and read by the UI phase. It stays null when its status bit
	 * is off or the operator query threw, and every draw branch that reads it checks for null
	 * first.
	 */
	public CArbeitenStatus mStateResult = null;
	public CBetreiber mBetreiber = null;
	public CAnlage mAnlage = null;
	public CRauchmelder mRauchmelder = null;
	public CGashausschau mGashausschau = null;
	public CGrundstueck mGrundstueck = null;
	public CDokumentBase mDokument = null;
	public CLueftung mLueftung = null;
	public CMessung mMessung = null;
	public CGebaeude mGebaeude = null;
	public CRaum mRaum = null;
	public CAbgasanlage mAbgasanlage = null;
	public CRauchmelderWartung mRauchmelderWartung = null;
	public CLueftungMessung mLueftungMessung = null;
	public CAnlageLueftungenMessung mAnlagenLueftungMessung = null;
	public CVerkehrsweg mVerkehrsweg = null;
	public CStandflaeche mStandflaeche = null;
	
	public android.widget.ImageView mInfoView = null;
	int mStateInfoView = 0;
	
	public ImageView mMessungenLabelStatus = null;
	int mStateMessungenLabelStatus = 0;
	
	/**
	 * Set only by the operator and room constructors. Every use checks it for null, so other rows
	 * never touch it.
	 */
	public ImageView mRauchmelderGashausschauStatus = null;
	
	/**
	 * Set by the operator, room and plant constructors; null is allowed and skips the matching
	 * icon block.
	 */
	public ImageView mEnSimiMaVFeuerstaettenschauStatus = null;
	public int mStateEnsimiMaVStatus = 0;
	
	/**
	 * Danger rating icon for building, flue, standing area and traffic route rows. The rating
	 * switch calls it without a null check whenever the value is 1 to 5.
	 */
	public android.widget.ImageView mViewGefahrenStatus = null;
	/**
	 * Rating from the domain object's getGefaehrdungsbewertung. Only 1 to 5 pick an image; 0, the
	 * initial value, leaves the icon as it was.
	 */
	public int mStateGefahrenStatus = 0;

	/**
	 * Set by the plant, flue, building, standing area and traffic route constructors, but only
	 * DisplayAnlageState writes text into it.
	 */
	public TextView mCaption = null;
	
	/**
	 * Chosen by the constructor, this decides the branch in both phases of DisplayStates.
	 */
	tDisplayType m_DisplayType;
	/**
	 * Compared with the exact strings "Mängel", "Vorbescheinigungen" and "Schlussbescheinigungen".
	 * DOKUMENT and BESCHEINIGUNG rows call equals on it, so for those rows it must not be null.
	 */
	public String mBescheinigungTyp;
	
	/**
	 * One constant per kind of list row. Each constructor sets exactly one, and both switches in
	 * DisplayStates branch on it.
	 */
	enum tDisplayType
	{
		BETREIBER,
		ANLAGE,
		RAUCHWARNMELDER,
		GASHAUSSCHAU,
		DOKUMENT,
		BESCHEINIGUNG,
		LUEFTUNG,
		MESSUNG,
		GEBAEUDE,
		RAUM,
		ABGASANLAGE,
		RAUCHWARNMELDERWARTUNG,
		LUEFTUNGMESSUNG,
		ANLAGELUEFTUNGMESSUNG,
		VERKEHRSWEG,
		STANDFLAECHE,
	}
	
	/**
	 * Operator row. This is the only constructor that sets mInfoView, and it fills all three side
	 * icons that DisplayBetreiberState combines.
	 */
	public CStatusAnzeige //für Betreiberliste!!!
	(
				ImageView oStateView,
				ImageView _InfoView,
				ImageView _MessungenLabelStatus,
				ImageView _RauchmelderGashausschauStatus,
				ImageView _EnSimiMaVFeuerstaettenschauStatus,
				CBetreiber _Betreiber)
	{
		mStateView = oStateView;
		mBetreiber = _Betreiber;
		mInfoView = _InfoView;
		mMessungenLabelStatus = _MessungenLabelStatus;
		mRauchmelderGashausschauStatus = _RauchmelderGashausschauStatus;
		mEnSimiMaVFeuerstaettenschauStatus = _EnSimiMaVFeuerstaettenschauStatus;

		m_DisplayType = tDisplayType.BETREIBER;
	}
	
	/**
	 * Room row. The room's ID also decides in both phases whether anything is computed or drawn.
	 */
	public CStatusAnzeige //für Raumliste!!!
	(
				ImageView oStateView,
				ImageView _MessungenLabelStatus,
				ImageView _RauchmelderGashausschauStatus,
				ImageView _EnSimiMaVStatus,
				CRaum _Raum)
	{
		mStateView = oStateView;
		mMessungenLabelStatus = _MessungenLabelStatus;
		mRauchmelderGashausschauStatus = _RauchmelderGashausschauStatus;
		mEnSimiMaVFeuerstaettenschauStatus = _EnSimiMaVStatus;
		mRaum = _Raum;

		m_DisplayType = tDisplayType.RAUM;
	}
	
	/**
	 * Plant row. DisplayAnlageState writes mCaption and mMessungenLabelStatus without null checks,
	 * so both should be given; only the EnSimiMaV icon may be null.
	 */
	public CStatusAnzeige //für Anlagenliste
	(
				ImageView oStateView,
				ImageView _MessungenLabelStatus,
				ImageView _EnSimiMaVStatus,
				TextView _Caption,
				CAnlage _Anlage)
	{
		mStateView = oStateView;
		mCaption = _Caption;
		mMessungenLabelStatus = _MessungenLabelStatus;
		mEnSimiMaVFeuerstaettenschauStatus = _EnSimiMaVStatus;
		mAnlage = _Anlage;
		m_DisplayType = tDisplayType.ANLAGE;
	}
	
	
	/**
	 * Flue system row: a status icon plus a danger rating icon. The caption is stored but not
	 * written by DisplayStates.
	 */
	public CStatusAnzeige //für Abgasanlagenliste
	(
				ImageView oStateView,
				ImageView _ViewGefaehrdung,
				TextView _Caption,
				CAbgasanlage _Abgasanlage)
	{
		mStateView = oStateView;
		mViewGefahrenStatus = _ViewGefaehrdung;
		mCaption = _Caption;
		mAbgasanlage = _Abgasanlage;
		m_DisplayType = tDisplayType.ABGASANLAGE;
	}
	
	/**
	 * Building row, filled like the flue row: status from getArbeitenState, plus a rating.
	 */
	public CStatusAnzeige //für Gebäudeliste
	(
				ImageView oStateView,
				ImageView _ViewGefaehrdung,
				TextView _Caption,
				CGebaeude _Gebaeude)
	{
		mStateView = oStateView;
		mViewGefahrenStatus = _ViewGefaehrdung;
		mCaption = _Caption;
		mGebaeude = _Gebaeude;
		m_DisplayType = tDisplayType.GEBAEUDE;
	}
	
	/**
	 * Standing area row. Only the rating is computed, so mStateView keeps whatever image it
	 * already had.
	 */
	public CStatusAnzeige //für Standflächenliste
	(
				ImageView oStateView,
				ImageView _ViewGefaehrdung,
				TextView _Caption,
				CStandflaeche _Standflaeche)
	{
		mStateView = oStateView;
		mViewGefahrenStatus = _ViewGefaehrdung;
		mCaption = _Caption;
		mStandflaeche = _Standflaeche;
		m_DisplayType = tDisplayType.STANDFLAECHE;
	}
	
	/**
	 * Traffic route row, rating only, the same as the standing area row.
	 */
	public CStatusAnzeige //für Verkehrswegliste
	(
				ImageView oStateView,
				ImageView _ViewGefaehrdung,
				TextView _Caption,
				CVerkehrsweg _Verkehrsweg)
	{
		mStateView = oStateView;
		mViewGefahrenStatus = _ViewGefaehrdung;
		mCaption = _Caption;
		mVerkehrsweg = _Verkehrsweg;
		m_DisplayType = tDisplayType.VERKEHRSWEG;
	}
	
	/**
	 * The background phase calls getWartungState(_Init) on the given measurement, so it must not
	 * be null.
	 */
	public CStatusAnzeige //für CAnlagenlueftungenmessung 
	(ImageView _StateView, CAnlageLueftungenMessung _Messung)
	{
		mStateView = _StateView;
		mAnlagenLueftungMessung = _Messung;
		m_DisplayType = tDisplayType.ANLAGELUEFTUNGMESSUNG;
	}
	
	/**
	 * Document row. The background phase ignores the plot and assigns an empty CArbeitenStatus,
	 * and the UI phase picks a getter of that status by mBescheinigungTyp.
	 */
	public CStatusAnzeige //für Dokumente!!! hat alle Bescheinigungen, Mängel etc.
	(
				ImageView oStateView,
				CDokumentBase _Dokument,
				CGrundstueck _Grundstueck,
				String _BescheinigungTyp)
	{
		mStateView = oStateView;
		mDokument = _Dokument;
		mGrundstueck = _Grundstueck;
		mBescheinigungTyp = _BescheinigungTyp;
		m_DisplayType = tDisplayType.DOKUMENT;
	}
	
	/**
	 * Gas inspection row. Its status is computed only when the STATUS_GASHAUSSCHAU bit is set.
	 */
	public CStatusAnzeige //für Gashausschau
	(
				ImageView oStateView,
				CGashausschau _Gashausschau)
	{
		mStateView = oStateView;
		mGashausschau = _Gashausschau;
		m_DisplayType = tDisplayType.GASHAUSSCHAU;
	}	
	
	/**
	 * Certificate or defect row. The plot's matching getter is chosen by mBescheinigungTyp in the
	 * background phase.
	 */
	public CStatusAnzeige //hat alle Bescheinigungen, Mängel etc.
	(
				ImageView oStateView,
				CGrundstueck _Grundstueck,
				String _BescheinigungTyp)
	{
		mStateView = oStateView;
		mGrundstueck = _Grundstueck;
		mBescheinigungTyp = _BescheinigungTyp;
		m_DisplayType = tDisplayType.BESCHEINIGUNG;
	}
	
	/**
	 * Ventilation row. getMessungenState is called without a status bit check.
	 */
	public CStatusAnzeige //für Lüftungen
	(ImageView _StateView, CLueftung _Lueftung)
	{
		mStateView = _StateView;
		mLueftung = _Lueftung;
		m_DisplayType = tDisplayType.LUEFTUNG;
	}
	
	public CStatusAnzeige //für Lüftungsmessungen
	(ImageView _StateView, CLueftungMessung _Messung)
	{
		mStateView = _StateView;
		mLueftungMessung = _Messung;
		m_DisplayType = tDisplayType.LUEFTUNGMESSUNG;
	}
	
	public CStatusAnzeige //für Messungen
	(ImageView _StateView, CMessung _Messung)
	{
		mStateView = _StateView;
		mMessung = _Messung;
		m_DisplayType = tDisplayType.MESSUNG;
	}
	
	/**
	 * Smoke detector row, computed only when the STATUS_RAUCHWARNMELDER bit is set.
	 */
	public CStatusAnzeige //für Rauchmelder
	(ImageView oStateView, CRauchmelder _Rauchmelder)
	{
		mStateView = oStateView;
		mRauchmelder = _Rauchmelder;
		m_DisplayType = tDisplayType.RAUCHWARNMELDER;
	}
	
	/**
	 * Smoke detector maintenance row; its status comes from getWartungState without a bit check.
	 */
	public CStatusAnzeige // für CRauchmelderWartung
	(ImageView _StateView, CRauchmelderWartung _Wartung)
	{
		mStateView = _StateView;
		mRauchmelderWartung = _Wartung;
		m_DisplayType = tDisplayType.RAUCHWARNMELDERWARTUNG;
	}
	
	
	/**
	 * Fills the icons of all given rows. The domain queries run on a worker thread and the view
	 * updates run afterwards in onPostExecute on the UI thread. Both phases walk the same list by
	 * index, so the list should not change until the task has finished.
	 */
	public static void DisplayStates
	(final CInit _Init, final List<CStatusAnzeige> lErgebnisseList)
	{
		// A bitmap of 0 turns status display off entirely: no task starts and no view is touched.
		// The individual bits then switch single row kinds on or off below.
		if (_Init.getBitmapStatusErmittlung() != 0)
		{
			// The three Integer arguments to execute are not read; doInBackground returns 1 after
			// a full pass and 0 when cancelled.
			new AsyncTask<Integer, Integer, Integer>()
			{
		
				protected Integer doInBackground(Integer... params)
				{
					for (int i = 0; i < lErgebnisseList.size(); i++)
					{
						// The cancel check runs once per row, so a long list stops within one
						// row's query.
						if (isCancelled())
							return 0;
	
						CStatusAnzeige oAnzeige = (CStatusAnzeige)lErgebnisseList.get(i);
						switch (oAnzeige.m_DisplayType)
						{
							case BETREIBER:
								// This is the only background branch with its own catch. A failing
								// operator query is logged, mStateResult stays null, and the UI
								// phase skips the row.
								try
								{
									if (oAnzeige.mBetreiber != null)
									{
										oAnzeige.mStateResult = oAnzeige.mBetreiber.getArbeitenBetreiberState(_Init);
									}
								}
								catch (Exception e)
								{
									String cMessage = e.getLocalizedMessage();
									CInit.ErrorMessage("CStatusAnzeige::DisplayBetreiberState() Exception:",cMessage,"",-1);
								}
								break;
							case ANLAGE:
								// Bit test against the shared bitmap. For example, with only
								// STATUS_RAUCHWARNMELDER set, plant rows keep a null result and
								// their icons are not redrawn.
								if ((_Init.getBitmapStatusErmittlung() & CInit.STATUS_MESSUNGEN) != 0)
								{
									oAnzeige.mStateResult = oAnzeige.mAnlage.getMessungenAnlagenState(_Init, null,null,null);
								}
								break;
							case RAUCHWARNMELDER:
								if ((_Init.getBitmapStatusErmittlung() & CInit.STATUS_RAUCHWARNMELDER) != 0)
								{
									oAnzeige.mStateResult = oAnzeige.mRauchmelder.getWartungenState(_Init);
								}
								break;
							case GASHAUSSCHAU:
								if ((_Init.getBitmapStatusErmittlung() & CInit.STATUS_GASHAUSSCHAU) != 0)
								{
									oAnzeige.mStateResult = oAnzeige.mGashausschau.getGashausschauState();
								}
								break;
							case DOKUMENT:
								// Document rows get a fresh default status, so drawing depends
								// only on that object's default getters.
								oAnzeige.mStateResult = new CArbeitenStatus();
								break;
							case BESCHEINIGUNG:
								// The type string picks one of the plot's three getters; any other
								// string gets a default CArbeitenStatus instead of staying null.
								if (oAnzeige.mBescheinigungTyp.equals("Mängel") == true)
								{
									oAnzeige.mStateResult = oAnzeige.mGrundstueck.getMaengelState();
								}
								else if (oAnzeige.mBescheinigungTyp.equals("Vorbescheinigungen") == true)
								{
									oAnzeige.mStateResult = oAnzeige.mGrundstueck.getVorbescheinigungenState();
								}
								else if (oAnzeige.mBescheinigungTyp.equals("Schlussbescheinigungen") == true)
								{
									oAnzeige.mStateResult = oAnzeige.mGrundstueck.getSchlussbescheinigungenState();
								}
								else
									oAnzeige.mStateResult = new CArbeitenStatus();
								break;
							case LUEFTUNG:
								oAnzeige.mStateResult = oAnzeige.mLueftung.getMessungenState(_Init);
								break;
							case MESSUNG:
								oAnzeige.mStateResult = oAnzeige.mMessung.getMessungState();
								break;
							case GEBAEUDE:
								oAnzeige.mStateResult = oAnzeige.mGebaeude.getArbeitenState(_Init);
								// Building rows need both values: the work status for mStateView
								// and the rating for mViewGefahrenStatus.
								oAnzeige.mStateGefahrenStatus = oAnzeige.mGebaeude.getGefaehrdungsbewertung();
								break;
							case RAUM:
								// A negative room ID skips the room query and gets a default
								// status; the UI phase also skips such rooms entirely.
								if (oAnzeige.mRaum.getRaumID() >= 0)
								{
									oAnzeige.mStateResult = oAnzeige.mRaum.getArbeitenState(_Init);
								}
								else
									oAnzeige.mStateResult = new CArbeitenStatus();
								break;
							case ABGASANLAGE:
								oAnzeige.mStateResult = oAnzeige.mAbgasanlage.getKehrungenAnlagenState(_Init);
								oAnzeige.mStateGefahrenStatus = oAnzeige.mAbgasanlage.getGefaehrdungsbewertung();
								break;
							case RAUCHWARNMELDERWARTUNG:
								oAnzeige.mStateResult = oAnzeige.mRauchmelderWartung.getWartungState();
								break;
							case LUEFTUNGMESSUNG:
								oAnzeige.mStateResult = oAnzeige.mLueftungMessung.getLueftungState();
								break;
							case ANLAGELUEFTUNGMESSUNG:
								oAnzeige.mStateResult = oAnzeige.mAnlagenLueftungMessung.getWartungState(_Init);
								break;
							// Traffic route and standing area rows get only a rating; mStateResult
							// stays null.
							case VERKEHRSWEG:
								oAnzeige.mStateGefahrenStatus = oAnzeige.mVerkehrsweg.getGefaehrdungsbewertung();
								break;
							case STANDFLAECHE:
								oAnzeige.mStateGefahrenStatus = oAnzeige.mStandflaeche.getGefaehrdungsBewertung();
								break;								
						}
					}
					// A nonzero result tells onPostExecute that every row was processed.
					return 1;
				}
	
				// Runs on the UI thread after doInBackground, applying the stored results to the
				// views. It stops early if the task is cancelled in between.
				protected void onPostExecute(Integer result)
				{
					if (result != 0)
					{
						for (int i = 0; i < lErgebnisseList.size() && !isCancelled(); i++)
						{
							CStatusAnzeige oAnzeige = (CStatusAnzeige)lErgebnisseList.get(i);
		
							// The catch is per row, so an exception in one row is logged and the
							// loop goes on with the next.
							try
							{
								switch (oAnzeige.m_DisplayType)
								{
									case BETREIBER:
										// Operator rows with a null result, for example after a
										// caught query failure, keep their old images.
										if (oAnzeige.mStateResult != null)
										{
											DisplayBetreiberState(_Init,oAnzeige);
										}
										break;
									case ANLAGE:
										if (oAnzeige.mStateResult != null)
										{
											DisplayAnlageState(_Init,oAnzeige);
										}
										break;
									case RAUCHWARNMELDER:
										if (oAnzeige.mStateResult != null)
										{
											CArbeitenStatus.setStateImage(oAnzeige.mStateResult.getCompleteState(),oAnzeige.mStateView);
										}
										break;
									case GASHAUSSCHAU:
										if (oAnzeige.mStateResult != null)
										{
											CArbeitenStatus.setStateImage(oAnzeige.mStateResult.getCompleteState(),oAnzeige.mStateView);
										}
										break;
									// Three separate ifs rather than else-if; because the strings
									// differ, at most one matches. Any other type string draws
									// nothing.
									case DOKUMENT:
										if (oAnzeige.mStateResult != null)
										{
											if (oAnzeige.mBescheinigungTyp.equals("Mängel") == true)
											{
												CArbeitenStatus.setStateImage(oAnzeige.mStateResult.getMaengelState(),oAnzeige.mStateView);
											}
											if (oAnzeige.mBescheinigungTyp.equals("Vorbescheinigungen") == true)
											{
												CArbeitenStatus.setStateImage(oAnzeige.mStateResult.getVorbescheinigungenState(),oAnzeige.mStateView);
											}
											if (oAnzeige.mBescheinigungTyp.equals("Schlussbescheinigungen") == true)
											{
												CArbeitenStatus.setStateImage(oAnzeige.mStateResult.getSchlussbescheinigungenState(),oAnzeige.mStateView);
											}
										}
										break;
									// Same string choice as in the background phase, here choosing
									// which part of the status goes into the one icon.
									case BESCHEINIGUNG:
										if (oAnzeige.mBescheinigungTyp.equals("Mängel") == true)
										{
											if (oAnzeige.mStateResult != null)
											{
												CArbeitenStatus.setStateImage(oAnzeige.mStateResult.getMaengelState(),oAnzeige.mStateView);
											}
										}
										else if (oAnzeige.mBescheinigungTyp.equals("Vorbescheinigungen") == true)
										{
											if (oAnzeige.mStateResult != null)
											{
												CArbeitenStatus.setStateImage(oAnzeige.mStateResult.getVorbescheinigungenState(),oAnzeige.mStateView);
											}
										}
										else if (oAnzeige.mBescheinigungTyp.equals("Schlussbescheinigungen") == true)
										{
											if (oAnzeige.mStateResult != null)
											{
												CArbeitenStatus.setStateImage(oAnzeige.mStateResult.getSchlussbescheinigungenState(),oAnzeige.mStateView);
											}
										}
										break;
									case LUEFTUNG:
										if (oAnzeige.mStateResult != null)
										{
											CArbeitenStatus.setStateImage(oAnzeige.mStateResult.getCompleteState(),oAnzeige.mStateView);
										}
										break;
									case MESSUNG:
										if (oAnzeige.mStateResult != null)
										{
											CArbeitenStatus.setStateImage(oAnzeige.mStateResult.getCompleteState(),oAnzeige.mStateView);
										}
										break;
									case GEBAEUDE:
										if (oAnzeige.mStateResult != null)
										{
											CArbeitenStatus.setStateImage(oAnzeige.mStateResult.getCompleteState(),oAnzeige.mStateView);
										}
										// Maps ratings 1 to 5 to five drawables in order. Example:
										// a building rating of 3 sets gefahrenbewertung_gelb; a
										// rating of 0 or 6 leaves the previous image.
										switch (oAnzeige.mStateGefahrenStatus)
										{
											case 1:
												oAnzeige.mViewGefahrenStatus.setImageResource(R.drawable.gefahrenbewertung_leichtgruen);
												break;
											case 2:
												oAnzeige.mViewGefahrenStatus.setImageResource(R.drawable.gefahrenbewertung_gruen);
												break;
											case 3:
												oAnzeige.mViewGefahrenStatus.setImageResource(R.drawable.gefahrenbewertung_gelb);
												break;
											case 4:
												oAnzeige.mViewGefahrenStatus.setImageResource(R.drawable.gefahrenbewertung_orange);
												break;
											case 5:
												oAnzeige.mViewGefahrenStatus.setImageResource(R.drawable.gefahrenbewertung_rot);
												break;
										}
										break;
									case RAUM:
										// Rooms with a negative ID were given only a default
										// status, and they are not drawn at all.
										if (oAnzeige.mRaum.getRaumID() >= 0)
										{
											if (oAnzeige.mStateResult != null)
											{
												CArbeitenStatus.setStateImage(oAnzeige.mStateResult.getCompleteState(),oAnzeige.mStateView);
												
												// OPEN, DEADLINE, DEADLINE_EXCEEDED and
												// OPEN_LATER_THIS_YEAR all show a measurement icon,
												// with the label variant when bGetAnlagenLabel is
												// true. Any other state shows only the label icon or
												// none. mMessungenLabelStatus is not null-checked
												// here.
												switch (oAnzeige.mStateResult.getMessungenState())
												{
													case DEADLINE:
													case DEADLINE_EXCEEDED:
													case OPEN:
														if (oAnzeige.mStateResult.bGetAnlagenLabel() == true)
															oAnzeige.mMessungenLabelStatus.setImageResource(R.drawable.betreiberstate_check_messunglabel);
														else
															oAnzeige.mMessungenLabelStatus.setImageResource(R.drawable.betreiberstate_check_messung);
														break;
													case OPEN_LATER_THIS_YEAR:
														if (oAnzeige.mStateResult.bGetAnlagenLabel() == true)
															oAnzeige.mMessungenLabelStatus.setImageResource(R.drawable.betreiberstate_check_messunglabel);
														else
															oAnzeige.mMessungenLabelStatus.setImageResource(R.drawable.betreiberstate_check_messung);
														break;													
													default:
														if (oAnzeige.mStateResult.bGetAnlagenLabel() == true)
															oAnzeige.mMessungenLabelStatus.setImageResource(R.drawable.betreiberstate_check_label);
														else
															oAnzeige.mMessungenLabelStatus.setImageResource(R.drawable.loadsubstate_check_none);
														break;
												}
												
												if (oAnzeige.mRauchmelderGashausschauStatus != null)
												{
													// Rooms show the maintenance state alone in this
													// icon, unlike operators, who combine it with the
													// gas inspection state. NOT_NESSESSARY and DONE_OK
													// give the unused icon, and the other four listed
													// states give the smoke detector icon.
													switch (oAnzeige.mStateResult.getWartungenState())
													{
														case NOT_NESSESSARY:
															oAnzeige.mRauchmelderGashausschauStatus.setImageResource(R.drawable.loadstate_check_unused);
															break;
														case OPEN:
														case DEADLINE:
														case DEADLINE_EXCEEDED:
															oAnzeige.mRauchmelderGashausschauStatus.setImageResource(R.drawable.betreiberstate_check_rauchmelder);
															break;															
														case DONE_OK:
															oAnzeige.mRauchmelderGashausschauStatus.setImageResource(R.drawable.loadstate_check_unused);
															break;
														case DONE_NOK:
															oAnzeige.mRauchmelderGashausschauStatus.setImageResource(R.drawable.betreiberstate_check_rauchmelder);
															break;
														case OPEN_LATER_THIS_YEAR:
															oAnzeige.mRauchmelderGashausschauStatus.setImageResource(R.drawable.betreiberstate_check_rauchmelder);
															break;															
													}
												}
												
												if (oAnzeige.mEnSimiMaVFeuerstaettenschauStatus != null)
												{
													// The same mapping as above, for the EnSimiMaV state
													// with its own icon. States not listed leave the
													// image unchanged.
													switch (oAnzeige.mStateResult.getEnSimiMAVState())
													{
														case NOT_NESSESSARY:
															oAnzeige.mEnSimiMaVFeuerstaettenschauStatus.setImageResource(R.drawable.loadstate_check_unused);
															break;
														case OPEN:
														case DEADLINE:
														case DEADLINE_EXCEEDED:
															oAnzeige.mEnSimiMaVFeuerstaettenschauStatus.setImageResource(R.drawable.betreiberstate_check_ensimimav);
															break;															
														case DONE_OK:
															oAnzeige.mEnSimiMaVFeuerstaettenschauStatus.setImageResource(R.drawable.loadstate_check_unused);
															break;
														case DONE_NOK:
															oAnzeige.mEnSimiMaVFeuerstaettenschauStatus.setImageResource(R.drawable.betreiberstate_check_ensimimav);
															break;
														case OPEN_LATER_THIS_YEAR:
															oAnzeige.mEnSimiMaVFeuerstaettenschauStatus.setImageResource(R.drawable.betreiberstate_check_ensimimav);
															break;															
													}
												}
											}
										}
										break;
									case ABGASANLAGE:
										if (oAnzeige.mStateResult != null)
										{
											CArbeitenStatus.setStateImage(oAnzeige.mStateResult.getCompleteState(),oAnzeige.mStateView);
										}
										// Same 1 to 5 rating mapping as for buildings.
										switch (oAnzeige.mStateGefahrenStatus)
										{
											case 1:
												oAnzeige.mViewGefahrenStatus.setImageResource(R.drawable.gefahrenbewertung_leichtgruen);
												break;
											case 2:
												oAnzeige.mViewGefahrenStatus.setImageResource(R.drawable.gefahrenbewertung_gruen);
												break;
											case 3:
												oAnzeige.mViewGefahrenStatus.setImageResource(R.drawable.gefahrenbewertung_gelb);
												break;
											case 4:
												oAnzeige.mViewGefahrenStatus.setImageResource(R.drawable.gefahrenbewertung_orange);
												break;
											case 5:
												oAnzeige.mViewGefahrenStatus.setImageResource(R.drawable.gefahrenbewertung_rot);
												break;
										}
										break;
									case RAUCHWARNMELDERWARTUNG:
										if (oAnzeige.mStateResult != null)
										{
											CArbeitenStatus.setStateImage(oAnzeige.mStateResult.getCompleteState(),oAnzeige.mStateView);
										}
										break;
									case LUEFTUNGMESSUNG:
										if (oAnzeige.mStateResult != null)
										{
											CArbeitenStatus.setStateImage(oAnzeige.mStateResult.getCompleteState(),oAnzeige.mStateView);
										}
										break;
									case ANLAGELUEFTUNGMESSUNG:
										if (oAnzeige.mStateResult != null)
										{
											CArbeitenStatus.setStateImage(oAnzeige.mStateResult.getCompleteState(),oAnzeige.mStateView);
										}
										break;
									case VERKEHRSWEG:
										// Traffic route rows draw only the rating, since the
										// background phase set no status.
										switch (oAnzeige.mStateGefahrenStatus)
										{
											case 1:
												oAnzeige.mViewGefahrenStatus.setImageResource(R.drawable.gefahrenbewertung_leichtgruen);
												break;
											case 2:
												oAnzeige.mViewGefahrenStatus.setImageResource(R.drawable.gefahrenbewertung_gruen);
												break;
											case 3:
												oAnzeige.mViewGefahrenStatus.setImageResource(R.drawable.gefahrenbewertung_gelb);
												break;
											case 4:
												oAnzeige.mViewGefahrenStatus.setImageResource(R.drawable.gefahrenbewertung_orange);
												break;
											case 5:
												oAnzeige.mViewGefahrenStatus.setImageResource(R.drawable.gefahrenbewertung_rot);
												break;
										}
										break;										
									// Standing area rows likewise draw only the rating.
									case STANDFLAECHE:
										switch (oAnzeige.mStateGefahrenStatus)
										{
											case 1:
												oAnzeige.mViewGefahrenStatus.setImageResource(R.drawable.gefahrenbewertung_leichtgruen);
												break;
											case 2:
												oAnzeige.mViewGefahrenStatus.setImageResource(R.drawable.gefahrenbewertung_gruen);
												break;
											case 3:
												oAnzeige.mViewGefahrenStatus.setImageResource(R.drawable.gefahrenbewertung_gelb);
												break;
											case 4:
												oAnzeige.mViewGefahrenStatus.setImageResource(R.drawable.gefahrenbewertung_orange);
												break;
											case 5:
												oAnzeige.mViewGefahrenStatus.setImageResource(R.drawable.gefahrenbewertung_rot);
												break;
										}
										break;										
								}
							}
							catch (Exception e)
							{
								String cMessage = e.getLocalizedMessage();
								CInit.ErrorMessage("CStatusAnzeige::DisplayBetreiberState() Exception:",cMessage,"",-1);
							}	
						}
					}
				}
			}.execute(0,0,0);
		}
	}

	/**
	 * Draws an operator row. It sets the main icon and optionally the info icon with its click
	 * popup, and then combines pairs of sub-states into the measurement, gas/smoke and
	 * EnSimiMaV/fire icons. Any exception is logged and stops the remaining steps for this row.
	 */
	private static void DisplayBetreiberState(CInit _Init, final CStatusAnzeige oAnzeige)
	{
		try
		{
			if (oAnzeige.mStateResult != null)
			{
				CArbeitenStatus.setStateImage(oAnzeige.mStateResult.getCompleteState(),oAnzeige.mStateView);
				
				// The info icon and its listener are set only when the view exists and the
				// operator reports info. Otherwise the view is not touched here.
				if (oAnzeige.mInfoView != null && oAnzeige.mBetreiber.getHasInfoState() == true)
				{
					oAnzeige.mInfoView.setImageResource(R.drawable.infostate_info_available);
					oAnzeige.mInfoView.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// get the layout inflater
						    View layout = LayoutInflater.from(CInit.mDisplayContext).inflate(R.layout.betreiber_toast_info,null);
						    
						    // Looks up the four text fields of the inflated popup layout; the
						    // layout is inflated again on each click.
						    final EditText _EditText_InfoKarte = (EditText)layout.findViewById(R.id.editText_InfoKarte);
						    final EditText _EditText_InfoLaufzettel = (EditText)layout.findViewById(R.id.editText_InfoLaufzettel);
						    EditText _EditText_QuickInfo = (EditText)layout.findViewById(R.id.editText_QuickInfo);
						    
						    // mehrzeilige Eingabe nur solange das Feld den Fokus hat
						    _EditText_InfoLaufzettel.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener()
							{
								// Multiline input is allowed only while the field has focus. Both
								// branches keep the height at WRAP_CONTENT and ask the parent for
								// a new layout, so the field is measured again when its input type
								// changes.
								@Override
								public void onFocusChange(android.view.View v, boolean hasFocus)
								{
									if (hasFocus == true)
									{
										ViewGroup.LayoutParams _Layout = v.getLayoutParams();
										_Layout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
										((android.widget.EditText)v).setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE);
										v.setLayoutParams(_Layout);
										v.getParent().requestLayout();
									}
									else
									{
										ViewGroup.LayoutParams _Layout = v.getLayoutParams();
										_Layout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
										((android.widget.EditText)v).setInputType(android.text.InputType.TYPE_CLASS_TEXT);
										v.setLayoutParams(_Layout);
										v.getParent().requestLayout();
									}
								}
							});
						    
						    final EditText _EditText_InfoBImSchVProtokoll = (EditText)layout.findViewById(R.id.editText_InfoBImSchV);
						    
						    // onLoad is called on the operator on each click before the four
						    // getters below are read.
						    oAnzeige.mBetreiber.onLoad();
						    
						    _EditText_InfoKarte.setText(oAnzeige.mBetreiber.getInfoKarte());
						    _EditText_InfoLaufzettel.setText(oAnzeige.mBetreiber.getInfoLaufzettel());
						    _EditText_InfoBImSchVProtokoll.setText(oAnzeige.mBetreiber.getInfoBImSchV());
						    _EditText_QuickInfo.setText(oAnzeige.mBetreiber.getQuickInfo());
						    
						    // A Toast with a custom view shows the four texts, centered
						    // vertically, for Toast.LENGTH_LONG.
						    Toast toast = new Toast(CInit.mDisplayContext);
						    
						    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						    
						    toast.setDuration(Toast.LENGTH_LONG);
						    
						    toast.setView(layout);
						    
						    // Display toast
						    toast.show();
						    
						}
					});
				}
				
				// Same measurement and label mapping as for room rows.
				switch (oAnzeige.mStateResult.getMessungenState())
				{
					case DEADLINE:
					case DEADLINE_EXCEEDED:
					case OPEN:
						if (oAnzeige.mStateResult.bGetAnlagenLabel() == true)
							oAnzeige.mMessungenLabelStatus.setImageResource(R.drawable.betreiberstate_check_messunglabel);
						else
							oAnzeige.mMessungenLabelStatus.setImageResource(R.drawable.betreiberstate_check_messung);
						break;
					case OPEN_LATER_THIS_YEAR:
						if (oAnzeige.mStateResult.bGetAnlagenLabel() == true)
							oAnzeige.mMessungenLabelStatus.setImageResource(R.drawable.betreiberstate_check_messunglabel);
						else
							oAnzeige.mMessungenLabelStatus.setImageResource(R.drawable.betreiberstate_check_messung);
						break;													
					default:
						if (oAnzeige.mStateResult.bGetAnlagenLabel() == true)
							oAnzeige.mMessungenLabelStatus.setImageResource(R.drawable.betreiberstate_check_label);
						else
							oAnzeige.mMessungenLabelStatus.setImageResource(R.drawable.loadsubstate_check_none);
						break;
				}
				
				if (oAnzeige.mRauchmelderGashausschauStatus != null)
				{
					// One icon covers two states. The smoke flag is true when the maintenance
					// state is OPEN, OPEN_LATER_THIS_YEAR or DONE_NOK; DEADLINE does not count.
					// With gas NOT_NESSESSARY, the flag chooses between the smoke and unused
					// icons. With gas DONE_OK, only a set flag changes the image. Every other gas
					// state listed chooses the combined icon when the flag is set and the gas icon
					// when it is not.
					switch (oAnzeige.mStateResult.getGashausschauState())
					{
						case NOT_NESSESSARY:
							if (oAnzeige.mStateResult.getWartungenState() == CArbeitenStatus.tStatus.OPEN || 
								oAnzeige.mStateResult.getWartungenState() == CArbeitenStatus.tStatus.OPEN_LATER_THIS_YEAR ||
								oAnzeige.mStateResult.getWartungenState() == CArbeitenStatus.tStatus.DONE_NOK)
							{
								oAnzeige.mRauchmelderGashausschauStatus.setImageResource(R.drawable.betreiberstate_check_rauchmelder);
							}
							else
							{
								oAnzeige.mRauchmelderGashausschauStatus.setImageResource(R.drawable.loadstate_check_unused);
							}
							break;
						case OPEN:
						case DEADLINE:
						case DEADLINE_EXCEEDED:
							if (oAnzeige.mStateResult.getWartungenState() == CArbeitenStatus.tStatus.OPEN ||
								oAnzeige.mStateResult.getWartungenState() == CArbeitenStatus.tStatus.OPEN_LATER_THIS_YEAR || 
								oAnzeige.mStateResult.getWartungenState() == CArbeitenStatus.tStatus.DONE_NOK)
							{
								oAnzeige.mRauchmelderGashausschauStatus.setImageResource(R.drawable.betreiberstate_check_gashausschaurauchmelder);
							}
							else
							{
								oAnzeige.mRauchmelderGashausschauStatus.setImageResource(R.drawable.betreiberstate_check_gashausschau);
							}
							break;															
						// Example: gas DONE_OK with maintenance DEADLINE matches no flag state and
						// has no else branch, so the icon keeps its previous image.
						case DONE_OK:
							if (oAnzeige.mStateResult.getWartungenState() == CArbeitenStatus.tStatus.OPEN ||
								oAnzeige.mStateResult.getWartungenState() == CArbeitenStatus.tStatus.OPEN_LATER_THIS_YEAR ||
								oAnzeige.mStateResult.getWartungenState() == CArbeitenStatus.tStatus.DONE_NOK)
							{
								oAnzeige.mRauchmelderGashausschauStatus.setImageResource(R.drawable.betreiberstate_check_rauchmelder);
							}							
							break;
						case DONE_NOK:
							if (oAnzeige.mStateResult.getWartungenState() == CArbeitenStatus.tStatus.OPEN ||
								oAnzeige.mStateResult.getWartungenState() == CArbeitenStatus.tStatus.OPEN_LATER_THIS_YEAR ||
								oAnzeige.mStateResult.getWartungenState() == CArbeitenStatus.tStatus.DONE_NOK)
							{
								oAnzeige.mRauchmelderGashausschauStatus.setImageResource(R.drawable.betreiberstate_check_gashausschaurauchmelder);
							}
							else
							{
								oAnzeige.mRauchmelderGashausschauStatus.setImageResource(R.drawable.betreiberstate_check_gashausschau);
							}
							break;
						case OPEN_LATER_THIS_YEAR:
							if (oAnzeige.mStateResult.getWartungenState() == CArbeitenStatus.tStatus.OPEN ||
								oAnzeige.mStateResult.getWartungenState() == CArbeitenStatus.tStatus.OPEN_LATER_THIS_YEAR ||
								oAnzeige.mStateResult.getWartungenState() == CArbeitenStatus.tStatus.DONE_NOK)
							{
								oAnzeige.mRauchmelderGashausschauStatus.setImageResource(R.drawable.betreiberstate_check_gashausschaurauchmelder);
							}
							else
							{
								oAnzeige.mRauchmelderGashausschauStatus.setImageResource(R.drawable.betreiberstate_check_gashausschau);
							}
							break;
						
					}
				}
				
				if (oAnzeige.mEnSimiMaVFeuerstaettenschauStatus != null)
				{
					// Same pattern for EnSimiMaV and the fire inspection. The fire flag is true
					// for OPEN, OPEN_LATER_THIS_YEAR, DEADLINE_EXCEEDED or DONE_NOK.
					// NOT_NESSESSARY and DONE_OK choose between the fire icon and the unused icon.
					// The other listed states choose between the combined icon and the EnSimiMaV
					// icon.
					switch (oAnzeige.mStateResult.getEnSimiMAVState())
					{
						case NOT_NESSESSARY:
							if (oAnzeige.mStateResult.getFeuerstaettenschauState() == CArbeitenStatus.tStatus.OPEN || 
							oAnzeige.mStateResult.getFeuerstaettenschauState() == CArbeitenStatus.tStatus.OPEN_LATER_THIS_YEAR ||
							oAnzeige.mStateResult.getFeuerstaettenschauState() == CArbeitenStatus.tStatus.DEADLINE_EXCEEDED ||
							oAnzeige.mStateResult.getFeuerstaettenschauState() == CArbeitenStatus.tStatus.DONE_NOK)
							{
								oAnzeige.mEnSimiMaVFeuerstaettenschauStatus.setImageResource(R.drawable.betreiberstate_check_feuerstaettenschau);
							}
							else
							{
								oAnzeige.mEnSimiMaVFeuerstaettenschauStatus.setImageResource(R.drawable.loadstate_check_unused);
							}
							break;
						case OPEN:
						case DEADLINE:
						case DEADLINE_EXCEEDED:
							if (oAnzeige.mStateResult.getFeuerstaettenschauState() == CArbeitenStatus.tStatus.OPEN || 
								oAnzeige.mStateResult.getFeuerstaettenschauState() == CArbeitenStatus.tStatus.OPEN_LATER_THIS_YEAR ||
								oAnzeige.mStateResult.getFeuerstaettenschauState() == CArbeitenStatus.tStatus.DEADLINE_EXCEEDED ||
								oAnzeige.mStateResult.getFeuerstaettenschauState() == CArbeitenStatus.tStatus.DONE_NOK)
							{
								oAnzeige.mEnSimiMaVFeuerstaettenschauStatus.setImageResource(R.drawable.betreiberstate_check_ensimimavfeuerstaettenschau);
							}
							else
							{
								oAnzeige.mEnSimiMaVFeuerstaettenschauStatus.setImageResource(R.drawable.betreiberstate_check_ensimimav);
							}
							break;															
						// Example: EnSimiMaV DONE_OK with fire DEADLINE is outside the flag set
						// and gives the unused icon; with fire DONE_NOK it gives the fire icon.
						case DONE_OK:
							if (oAnzeige.mStateResult.getFeuerstaettenschauState() == CArbeitenStatus.tStatus.OPEN ||
								oAnzeige.mStateResult.getFeuerstaettenschauState() == CArbeitenStatus.tStatus.OPEN_LATER_THIS_YEAR ||
								oAnzeige.mStateResult.getFeuerstaettenschauState() == CArbeitenStatus.tStatus.DEADLINE_EXCEEDED ||
								oAnzeige.mStateResult.getFeuerstaettenschauState() == CArbeitenStatus.tStatus.DONE_NOK
								)
							{
								oAnzeige.mEnSimiMaVFeuerstaettenschauStatus.setImageResource(R.drawable.betreiberstate_check_feuerstaettenschau);
							}
							else
							{
								oAnzeige.mEnSimiMaVFeuerstaettenschauStatus.setImageResource(R.drawable.loadstate_check_unused);
							}
							break;
						case DONE_NOK:
							if (oAnzeige.mStateResult.getFeuerstaettenschauState() == CArbeitenStatus.tStatus.OPEN ||
								oAnzeige.mStateResult.getFeuerstaettenschauState() == CArbeitenStatus.tStatus.OPEN_LATER_THIS_YEAR ||
								oAnzeige.mStateResult.getFeuerstaettenschauState() == CArbeitenStatus.tStatus.DEADLINE_EXCEEDED ||
								oAnzeige.mStateResult.getFeuerstaettenschauState() == CArbeitenStatus.tStatus.DONE_NOK)
							{
								oAnzeige.mEnSimiMaVFeuerstaettenschauStatus.setImageResource(R.drawable.betreiberstate_check_ensimimavfeuerstaettenschau);
							}
							else
							{
								oAnzeige.mEnSimiMaVFeuerstaettenschauStatus.setImageResource(R.drawable.betreiberstate_check_ensimimav);
							}
							break;
						case OPEN_LATER_THIS_YEAR:
							if (oAnzeige.mStateResult.getFeuerstaettenschauState() == CArbeitenStatus.tStatus.OPEN ||
								oAnzeige.mStateResult.getFeuerstaettenschauState() == CArbeitenStatus.tStatus.OPEN_LATER_THIS_YEAR ||
								oAnzeige.mStateResult.getFeuerstaettenschauState() == CArbeitenStatus.tStatus.DEADLINE_EXCEEDED ||
								oAnzeige.mStateResult.getFeuerstaettenschauState() == CArbeitenStatus.tStatus.DONE_NOK
								)
							{
								oAnzeige.mEnSimiMaVFeuerstaettenschauStatus.setImageResource(R.drawable.betreiberstate_check_ensimimavfeuerstaettenschau);
							}
							else
							{
								oAnzeige.mEnSimiMaVFeuerstaettenschauStatus.setImageResource(R.drawable.betreiberstate_check_ensimimav);
							}
							break;															
					}
				}
			}
		}
		catch (Exception e)
		{
			// The exception's localized message goes to CInit.ErrorMessage; images set before the
			// failure stay in place.
			String cMessage = e.getLocalizedMessage();
			CInit.ErrorMessage("CStatusAnzeige::DisplayBetreiberState() Exception:",cMessage,"",-1);
		}	
	}

	/**
	 * Draws a plant row. The caller checks that mStateResult is not null. It sets the main icon,
	 * writes a short caption for the four open-like states, and then sets the measurement and
	 * EnSimiMaV icons.
	 */
	private static void DisplayAnlageState(CInit _Init, CStatusAnzeige oAnzeige)
	{
		try
		{
			CArbeitenStatus.setStateImage(oAnzeige.mStateResult.getCompleteState(),oAnzeige.mStateView);
			switch (oAnzeige.mStateResult.getCompleteState())
			{
				// The caption starts with a space, adds "BI" if the BImSchV flag is set, and then
				// adds "CO", or "Ü" when mBrennstoffIndex is 7, if the CO flag is set. A comma
				// separates the two parts. Example: both flags with index 3 gives " BI,CO"; only
				// CO with index 7 gives " Ü".
				case OPEN:
					{
						boolean bSpacer = false;
						String oInfo = " ";
						if (oAnzeige.mStateResult.bGetAnlagenBImSchV() == true)
						{
							oInfo += "BI";
							bSpacer = true;
						}
						
						if (oAnzeige.mStateResult.bGetAnlagenCO() == true)
						{
							if (bSpacer == true)
								oInfo += ",";
							// The fuel index is read from the plant, not from the status, so
							// mAnlage must be set for this row.
							if (oAnzeige.mAnlage.mBrennstoffIndex != 7)
								oInfo += "CO";
							else
								oInfo += "Ü";
						}
						
						oAnzeige.mCaption.setText(oInfo);
					}
					break;
				// Same caption building as for OPEN.
				case DEADLINE:
				{
					boolean bSpacer = false;
					String oInfo = " ";
					if (oAnzeige.mStateResult.bGetAnlagenBImSchV() == true)
					{
						oInfo += "BI";
						bSpacer = true;
					}
					
					if (oAnzeige.mStateResult.bGetAnlagenCO() == true)
					{
						if (bSpacer == true)
							oInfo += ",";

						if (oAnzeige.mAnlage.mBrennstoffIndex != 7)
							oInfo += "CO";
						else
							oInfo += "Ü";
					}
					oAnzeige.mCaption.setText(oInfo);
				}
				break;
				// Same caption building as for OPEN.
				case DEADLINE_EXCEEDED:
				{
					boolean bSpacer = false;
					String oInfo = " ";
					if (oAnzeige.mStateResult.bGetAnlagenBImSchV() == true)
					{
						oInfo += "BI";
						bSpacer = true;
					}
					
					if (oAnzeige.mStateResult.bGetAnlagenCO() == true)
					{
						if (bSpacer == true)
							oInfo += ",";

						if (oAnzeige.mAnlage.mBrennstoffIndex != 7)
							oInfo += "CO";
						else
							oInfo += "Ü";
					}
					
					oAnzeige.mCaption.setText(oInfo);
				}
				break;					
				// Same caption building as for OPEN. Complete states not listed leave the caption
				// text unchanged.
				case OPEN_LATER_THIS_YEAR:
				{
					boolean bSpacer = false;
					String oInfo = " ";
					if (oAnzeige.mStateResult.bGetAnlagenBImSchV() == true)
					{
						oInfo += "BI";
						bSpacer = true;
					}
					
					if (oAnzeige.mStateResult.bGetAnlagenCO() == true)
					{
						if (bSpacer == true)
							oInfo += ",";

						if (oAnzeige.mAnlage.mBrennstoffIndex != 7)
							oInfo += "CO";
						else
							oInfo += "Ü";
					}
					oAnzeige.mCaption.setText(oInfo);
				}
				break;					
			}												
			// Both views are marked for redraw after the image and text changes above.
			oAnzeige.mStateView.invalidate();
			oAnzeige.mCaption.invalidate();
			
			ImageView mMessungenLabelStatus = oAnzeige.mMessungenLabelStatus;
			// Same measurement and label mapping as for operator and room rows.
			switch (oAnzeige.mStateResult.getMessungenState())
			{
				case DEADLINE:
				case DEADLINE_EXCEEDED:
				case OPEN:
					if (oAnzeige.mStateResult.bGetAnlagenLabel() == true)
						oAnzeige.mMessungenLabelStatus.setImageResource(R.drawable.betreiberstate_check_messunglabel);
					else
						oAnzeige.mMessungenLabelStatus.setImageResource(R.drawable.betreiberstate_check_messung);
					break;
				case OPEN_LATER_THIS_YEAR:
					if (oAnzeige.mStateResult.bGetAnlagenLabel() == true)
						oAnzeige.mMessungenLabelStatus.setImageResource(R.drawable.betreiberstate_check_messunglabel);
					else
						oAnzeige.mMessungenLabelStatus.setImageResource(R.drawable.betreiberstate_check_messung);
					break;													
				default:
					if (oAnzeige.mStateResult.bGetAnlagenLabel() == true)
						oAnzeige.mMessungenLabelStatus.setImageResource(R.drawable.betreiberstate_check_label);
					else
						oAnzeige.mMessungenLabelStatus.setImageResource(R.drawable.loadsubstate_check_none);
					break;
			}
			
			// Plants show the EnSimiMaV state alone, without combining it with the fire inspection
			// as operator rows do.
			if (oAnzeige.mEnSimiMaVFeuerstaettenschauStatus != null)
			{
				switch (oAnzeige.mStateResult.getEnSimiMAVState())
				{
					case NOT_NESSESSARY:
						oAnzeige.mEnSimiMaVFeuerstaettenschauStatus.setImageResource(R.drawable.loadstate_check_unused);
						break;
					case OPEN:
					case DEADLINE:
					case DEADLINE_EXCEEDED:
						oAnzeige.mEnSimiMaVFeuerstaettenschauStatus.setImageResource(R.drawable.betreiberstate_check_ensimimav);
						break;															
					case DONE_OK:
						oAnzeige.mEnSimiMaVFeuerstaettenschauStatus.setImageResource(R.drawable.loadstate_check_unused);
						break;
					case DONE_NOK:
						oAnzeige.mEnSimiMaVFeuerstaettenschauStatus.setImageResource(R.drawable.betreiberstate_check_ensimimav);
						break;
					case OPEN_LATER_THIS_YEAR:
						oAnzeige.mEnSimiMaVFeuerstaettenschauStatus.setImageResource(R.drawable.betreiberstate_check_ensimimav);
						break;															
				}
			}
		}
		catch (Exception e)
		{
			// Any exception here, for example from a missing caption view, is logged with its
			// localized message; icons set before it keep their new images.
			String cMessage = e.getLocalizedMessage();
			CInit.ErrorMessage("CStatusAnzeige::DisplayAnlagenState() Exception:",cMessage,"",-1);
		}	
	}
}
