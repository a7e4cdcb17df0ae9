package com.dalnodex.smok;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import com.dalnodex.database.CDefinition_Geschossangabe;
import com.dalnodex.guilibrary.CDatePicker;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.guilibrary.CTabPagerPage;
import com.dalnodex.objects.CAnlage;
import com.dalnodex.objects.CBetreiber;
import java.util.ArrayList;
import java.util.List;

/**
 * Tab entry for editing one installation (mAnlage) of an operator (mBetreiber). The widget fields
 * are filled in by the inner main page, and its save step reads them back.
 */
public class CDataView_Anlage extends CTabEntry {

    CDatePicker mBrennerErstelltDatePicker;

    ImageButton mButton_Signature;

    EditText mEditText_BrennerBaujahr;
    EditText mEditText_BrennerErstellt;
    EditText mEditText_BrennerHersteller;
    EditText mEditText_BrennerTyp;
    EditText mEditText_HerstellerNummerB;
    EditText mEditText_HerstellerNummerW;
    EditText mEditText_ID;
    EditText mEditText_LeistungBis;
    EditText mEditText_LeistungVon;
    EditText mEditText_Nennwaermeleistung;
    EditText mEditText_WaermetauscherBaujahr;
    EditText mEditText_WaermetauscherErstellt;
    EditText mEditText_WaermetauscherHersteller;
    EditText mEditText_WaermetauscherLeistungBis;
    EditText mEditText_WaermetauscherLeistungVon;
    EditText mEditText_WaermetauscherTyp;

    Spinner mSpinner_FeuerstaettenStatus;
    Spinner mSpinner_Geblaese;
    Spinner mSpinner_GeraeteArt;
    Spinner mSpinner_ZIVGeschoss;

    CDatePicker mWaermetauscherErstelltDatePicker;

    CInit mInit;

    CAnlage mAnlage;

    CBetreiber mBetreiber;

    //===========================================================================
    /**
     * Main page: builds the widgets, fills them from the installation record
     * and writes the edited values back when saving.
     */
    private class CTabPagerPage_Main extends CTabPagerPage {

        //-----------------------------------------------------------------------
        public CTabPagerPage_Main( CInit InitValue ) {
            // With a null parent, the layout root's own layout parameters are not applied until
            // the pager attaches the page view.
            super( InitValue.getLayoutInflater().inflate( R.layout.anlage_galleryview_main, null ) );
        }

        //-----------------------------------------------------------------------
        @Override
        public void onCreate() {
            int i;

            List<String> spinnerFeuerstaettenStatusList;
            ArrayAdapter<String> spinnerFeuerstaettenStatusDataAdapter;

            List<String> spinnerZIVGeschossList;
            ArrayAdapter<String> spinnerZIVGeschossDataAdapter;

            List<String> spinnerGeraeteArtList;
            ArrayAdapter<String> spinnerGeraeteArtDataAdapter;

            List<String> spinnerGeblaeseList;
            ArrayAdapter<String> spinnerGeblaeseDataAdapter;


            mEditText_ID = (EditText) mPageView.findViewById( R.id.editText_ID );

            mSpinner_FeuerstaettenStatus = (Spinner) mPageView.findViewById( R.id.spinner_Feuerstaettenstatus );
            spinnerFeuerstaettenStatusList = new ArrayList<>( );
            // The adapter keeps this list, so names added below appear once setAdapter runs. The
            // order follows mListFeuerstaettenStatus, and onSave maps positions back by that
            // order.
            spinnerFeuerstaettenStatusDataAdapter = new ArrayAdapter<>( CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerFeuerstaettenStatusList );
            spinnerFeuerstaettenStatusDataAdapter.setDropDownViewResource( R.layout.spinnerdropdownlistitem_standard );

            for ( i = 0; i < mInit.mDefinitionsDatabase.mListFeuerstaettenStatus.size( ); i++ ) {
                spinnerFeuerstaettenStatusList.add( mInit.mDefinitionsDatabase.mListFeuerstaettenStatus.get( i ).mBeschreibung );
            }

            mSpinner_FeuerstaettenStatus.setAdapter( spinnerFeuerstaettenStatusDataAdapter );

            mSpinner_ZIVGeschoss = (Spinner) mPageView.findViewById( R.id.spinner_ZIVGeschoss );
            spinnerZIVGeschossList = new ArrayList<>( );
            spinnerZIVGeschossDataAdapter = new ArrayAdapter<>( CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerZIVGeschossList );
            spinnerZIVGeschossDataAdapter.setDropDownViewResource( R.layout.spinnerdropdownlistitem_standard );
            for ( i = 0; i < mInit.mDefinitionsDatabase.mListGeschossangabe.size( ); i++ ) {
                final CDefinition_Geschossangabe oEntry = mInit.mDefinitionsDatabase.mListGeschossangabe.get( i );
                // Every definition gets a row, even without a short name, so spinner positions
                // stay equal to indices in mListGeschossangabe. The eight-space blank has the same
                // width as the padding around an empty short name.
                if ( oEntry.mKurzbezeichnung != null ) {
                    spinnerZIVGeschossList.add( String.format( "    %s    ", oEntry.mKurzbezeichnung ) );
                } else {
                    spinnerZIVGeschossList.add( "        " );
                }
            }
            mSpinner_ZIVGeschoss.setAdapter( spinnerZIVGeschossDataAdapter );

            mEditText_WaermetauscherHersteller = (EditText) mPageView.findViewById( R.id.editText_WaermetauscherHersteller );
            mEditText_WaermetauscherTyp = (EditText) mPageView.findViewById( R.id.editText_WaermetauscherTyp );
            mEditText_WaermetauscherBaujahr = (EditText) mPageView.findViewById( R.id.editText_WaermetauscherBaujahr );
            // The listener fires on both gaining and losing focus, since hasFocus is not checked.
            // On each change it copies the current text into mAnlage, ahead of onSave.
            mEditText_WaermetauscherBaujahr.setOnFocusChangeListener( new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange( View v, boolean hasFocus ) {
                    if( mAnlage != null && mEditText_WaermetauscherBaujahr.getText( ) != null ) {
                        mAnlage.setWaermetauscherBaujahr( mEditText_WaermetauscherBaujahr.getText( ).toString( ) );
                    }
                }
            });
            mEditText_HerstellerNummerW = (EditText) mPageView.findViewById( R.id.editText_HerstellerNummerW );
            mEditText_Nennwaermeleistung = (EditText) mPageView.findViewById( R.id.editText_Nennwaermeleistung );
            // Writes the edited rated heat output straight into mAnlage on every focus change. It
            // uses the same raw text that onSave writes later.
            mEditText_Nennwaermeleistung.setOnFocusChangeListener( new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange( View v, boolean hasFocus ) {
                    if( mAnlage != null && mEditText_Nennwaermeleistung != null && mEditText_Nennwaermeleistung.getText( ) != null ) {
                        mAnlage.setNennwaermeleistung( mEditText_Nennwaermeleistung.getText( ).toString( ) );
                    }
                }
            });
            mEditText_WaermetauscherLeistungVon = (EditText) mPageView.findViewById( R.id.editText_WaermetauscherLeistungVon );
            mEditText_WaermetauscherLeistungBis = (EditText) mPageView.findViewById( R.id.editText_WaermetauscherLeistungBis );
            mEditText_LeistungVon = (EditText) mPageView.findViewById( R.id.editText_LeistungVon );
            mEditText_LeistungBis = (EditText) mPageView.findViewById( R.id.editText_LeistungBis );
            mEditText_BrennerHersteller = (EditText) mPageView.findViewById( R.id.editText_BrennerHersteller );
            mEditText_HerstellerNummerB = (EditText) mPageView.findViewById( R.id.editText_HerstellerNummerB );
            mEditText_BrennerTyp = (EditText) mPageView.findViewById( R.id.editText_BrennerTyp );
            mEditText_BrennerBaujahr = (EditText) mPageView.findViewById( R.id.editText_BrennerBaujahr );
            mEditText_BrennerErstellt = (EditText) mPageView.findViewById( R.id.editText_BrennerErstellt );
            // The picker is bound to the date field and gets no third argument.
            mBrennerErstelltDatePicker = new CDatePicker( mInit, mEditText_BrennerErstellt, null );
            mEditText_WaermetauscherErstellt = (EditText) mPageView.findViewById( R.id.editText_WaermetauscherErstellt );
            // Copies the date text into mAnlage on focus change. This keeps the record current
            // while the date picker edits the field.
            mEditText_WaermetauscherErstellt.setOnFocusChangeListener( new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange( View v, boolean hasFocus ) {
                    mAnlage.setWaermetauscherErstellt( mEditText_WaermetauscherErstellt.getText( ).toString( ) );
                }
            });
            mWaermetauscherErstelltDatePicker = new CDatePicker( mInit, mEditText_WaermetauscherErstellt, null );

            mSpinner_GeraeteArt = (Spinner) mPageView.findViewById( R.id.spinner_GeraeteArt );
            spinnerGeraeteArtList = new ArrayList<>( );
            spinnerGeraeteArtDataAdapter = new ArrayAdapter<>( CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerGeraeteArtList );
            spinnerGeraeteArtDataAdapter.setDropDownViewResource( R.layout.spinnerdropdownlistitem_standard );
            for ( i = 0; i < mInit.mDefinitionsDatabase.mListAUGeraeteArt.size( ); i++ ) {
                spinnerGeraeteArtList.add( mInit.mDefinitionsDatabase.mListAUGeraeteArt.get( i ).mBezeichnung );
            }
            mSpinner_GeraeteArt.setAdapter( spinnerGeraeteArtDataAdapter );

            mSpinner_Geblaese = (Spinner) mPageView.findViewById( R.id.spinner_Geblaese );
            spinnerGeblaeseList = new ArrayList<>( );
            spinnerGeblaeseDataAdapter = new ArrayAdapter<>( CInit.mDisplayContext, R.layout.spinneritem_standard, spinnerGeblaeseList );
            spinnerGeblaeseDataAdapter.setDropDownViewResource( R.layout.spinnerdropdownlistitem_standard );
            for ( i = 0; i < mInit.mDefinitionsDatabase.mListGeblaese.size( ); i++ ) {
                spinnerGeblaeseList.add( mInit.mDefinitionsDatabase.mListGeblaese.get( i ).mBezeichnung );
            }
            mSpinner_Geblaese.setAdapter( spinnerGeblaeseDataAdapter );

            mButton_Signature = (ImageButton) mPageView.findViewById( R.id.imageButton_signature );
            mButton_Signature.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    // The signature dialog gets the plot, the operator and the installation edited
                    // on this page.
                    new CDialog_Signature( mInit, mInit.mGrundstueck, mBetreiber, mAnlage );
                }
            });
            // mAnlage must be set before onCreate runs. Only the ID field is null-checked, and
            // every following line reads from mAnlage.
            if ( mEditText_ID != null ) { mEditText_ID.setText( mAnlage.getID( ) ); }

            // The spinner is selected by matching mKennzeichen against the stored status. With no
            // match, the spinner keeps its default first position, and onSave then writes that
            // entry's code.
            final int nFeuerstaettenStatus = mAnlage.getFeuerstaettenstatus( );
            for( i = 0; i < mInit.mDefinitionsDatabase.mListFeuerstaettenStatus.size( ); i++ ) {
                if ( mInit.mDefinitionsDatabase.mListFeuerstaettenStatus.get( i ).mKennzeichen == nFeuerstaettenStatus ) {
                    mSpinner_FeuerstaettenStatus.setSelection( i );
                    break;
                }
            }

            // mIndex is unboxed here, so every Geschossangabe entry needs a non-null mIndex.
            final int nZIVGeschossIndex = mAnlage.getGeschossID( );
            for ( i = 0; i < mInit.mDefinitionsDatabase.mListGeschossangabe.size( ); i++ ) {
                if ( mInit.mDefinitionsDatabase.mListGeschossangabe.get( i ).mIndex.intValue( ) == nZIVGeschossIndex ) {
                    mSpinner_ZIVGeschoss.setSelection( i );
                    break;
                }
            }
            mEditText_WaermetauscherHersteller.setText( mAnlage.getWaermetauscherHersteller( ) );
            mEditText_WaermetauscherTyp.setText( mAnlage.getWaermetauscherTyp( ) );
            mEditText_WaermetauscherBaujahr.setText( mAnlage.getWaermetauscherBaujahr( ) );
            mEditText_HerstellerNummerW.setText( mAnlage.getHerstellerNummerW( ) );
            mEditText_BrennerHersteller.setText( mAnlage.getBrennerHersteller( ) );
            mEditText_HerstellerNummerB.setText( mAnlage.getHerstellerNummerB( ) );
            mEditText_BrennerTyp.setText( mAnlage.getBrennerTyp( ) );
            mEditText_BrennerBaujahr.setText( mAnlage.getBrennerBaujahr( ) );
            // Uses the default locale, so the decimal separator may be a comma. For example, 12.5
            // shows as "12.50" or "12,50", and 5 shows as "5.00". The minimum width of 4 never
            // pads, because two decimals already give at least four characters. The text goes back
            // through setNennwaermeleistung as typed, in the same locale form.
            mEditText_Nennwaermeleistung.setText( String.format( "%4.2f", Double.valueOf( mAnlage.getNennwaermeleistung( ) ) ) );
            mEditText_WaermetauscherLeistungVon.setText( mAnlage.getWaermetauscherLeistungVon( ) );
            mEditText_WaermetauscherLeistungBis.setText( mAnlage.getWaermetauscherLeistungBis( ) );
            mEditText_LeistungVon.setText( mAnlage.getLeistungVon( ) );
            mEditText_LeistungBis.setText( mAnlage.getLeistungBis( ) );
            mEditText_BrennerErstellt.setText( mAnlage.getBrennerErstellt( ) );
            mEditText_WaermetauscherErstellt.setText( mAnlage.getWaermetauscherErstellt( ) );

            final int nGeraeteArtID = mAnlage.getGeraeteArtID( );
            for ( i = 0; i < mInit.mDefinitionsDatabase.mListAUGeraeteArt.size( ); i++ ) {
                if ( mInit.mDefinitionsDatabase.mListAUGeraeteArt.get( i ).mGeraeteArtID == nGeraeteArtID ) {
                    mSpinner_GeraeteArt.setSelection( i );
                    break;
                }
            }

            // The loop has no break, so all entries are scanned. If several share the index, the
            // last match stays selected.
            final int nGeblaeseID = mAnlage.getGeblaese( );
            for ( i = 0; i < mInit.mDefinitionsDatabase.mListGeblaese.size( ); i++ ) {
                if ( mInit.mDefinitionsDatabase.mListGeblaese.get( i ).mIndex.intValue( ) == nGeblaeseID ) {
                    mSpinner_Geblaese.setSelection( i );
                }
            }

        }

        //-----------------------------------------------------------------------
        @Override
        public void onSave() {
            int i;

            // The loop only sets a value when the position is a valid list index. A position of
            // -1, which occurs when the spinner is empty, leaves the stored status unchanged.
            final int nSelectedFeuerstaettenStatus = mSpinner_FeuerstaettenStatus.getSelectedItemPosition( );
            for ( i = 0; i < mInit.mDefinitionsDatabase.mListFeuerstaettenStatus.size( ); i++ ) {
                if ( i == nSelectedFeuerstaettenStatus ) {
                    mAnlage.setFeuerstaettenstatus( mInit.mDefinitionsDatabase.mListFeuerstaettenStatus.get( i ).mKennzeichen );
                    break;
                }
            }
            // The position is bounds-checked against the list. If nothing is selected, the
            // previous GeschossID is kept.
            if ( mSpinner_ZIVGeschoss.getSelectedItemPosition( ) >= 0
                    && mInit.mDefinitionsDatabase.mListGeschossangabe.size( ) > mSpinner_ZIVGeschoss.getSelectedItemPosition( ) )
                mAnlage.setGeschossID( mInit.mDefinitionsDatabase.mListGeschossangabe.get( mSpinner_ZIVGeschoss.getSelectedItemPosition( ) ).mIndex );

            // The text fields are stored exactly as entered, with no trimming or number parsing.
            mAnlage.setWaermetauscherHersteller( mEditText_WaermetauscherHersteller.getText( ).toString( ) );
            mAnlage.setWaermetauscherTyp( mEditText_WaermetauscherTyp.getText( ).toString( ) );
            mAnlage.setWaermetauscherBaujahr( mEditText_WaermetauscherBaujahr.getText( ).toString( ) );
            mAnlage.setHerstellerNummerW( mEditText_HerstellerNummerW.getText( ).toString( ) );
            mAnlage.setBrennerHersteller( mEditText_BrennerHersteller.getText( ).toString( ) );
            mAnlage.setHerstellerNummerB( mEditText_HerstellerNummerB.getText( ).toString( ) );
            mAnlage.setBrennerTyp( mEditText_BrennerTyp.getText( ).toString( ) );
            mAnlage.setBrennerBaujahr( mEditText_BrennerBaujahr.getText( ).toString( ) );
            mAnlage.setNennwaermeleistung( mEditText_Nennwaermeleistung.getText( ).toString( ) );
            mAnlage.setLeistungVon( mEditText_LeistungVon.getText( ).toString( ) );
            mAnlage.setLeistungBis( mEditText_LeistungBis.getText( ).toString( ) );
            mAnlage.setBrennerErstellt( mEditText_BrennerErstellt.getText( ).toString( ) );
            mAnlage.setWaermetauscherErstellt( mEditText_WaermetauscherErstellt.getText( ).toString( ) );
            mAnlage.setWaermetauscherLeistungVon( mEditText_WaermetauscherLeistungVon.getText( ).toString( ) );
            mAnlage.setWaermetauscherLeistungBis( mEditText_WaermetauscherLeistungBis.getText( ).toString( ) );

            // Same mapping as for the status: the position selects the list entry, and its
            // mGeraeteArtID is stored.
            final int nSelectedGeraeteArt = mSpinner_GeraeteArt.getSelectedItemPosition( );
            for ( i = 0; i < mInit.mDefinitionsDatabase.mListAUGeraeteArt.size( ); i++ ) {
                if ( i == nSelectedGeraeteArt ) {
                    mAnlage.setGeraeteArtID( mInit.mDefinitionsDatabase.mListAUGeraeteArt.get( i ).mGeraeteArtID );
                    break;
                }
            }
            // This holds a spinner position, not a fan ID. The ID is taken from the entry at that
            // position.
            final int nGeblaeseID = mSpinner_Geblaese.getSelectedItemPosition( );
            for ( i = 0; i < mInit.mDefinitionsDatabase.mListGeblaese.size( ); i++ ) {
                if ( i == nGeblaeseID ) {
                    mAnlage.setGeblaeseIndex( mInit.mDefinitionsDatabase.mListGeblaese.get( i ).mIndex );
                }
            }

        }
    }
}
