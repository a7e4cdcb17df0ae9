package com.dalnodex.smok;
import android.widget.EditText;
import com.dalnodex.guilibrary.CDatePicker;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.guilibrary.CTabPagerPage;
import com.dalnodex.guilibrary.CTriStateButton;
import com.dalnodex.objects.CAnlage;

/**
 * Tab entry whose pages edit the efficiency-check data of one CAnlage. Each page reads its values
 * into widgets in onCreate and writes every one of them back in onSave.
 */
public class CDataView_Anlage extends CTabEntry
{
   CInit mInit;
   /**
    * The inner pages read this in every onCreate and write it in every onSave, so it must be set
    * before either runs or those calls throw a NullPointerException.
    */
   CAnlage mAnlage;



   /**
    * First efficiency-check page holds the check date, the rated heat output at inspection as
    * text, and fifteen yes/no flags shown as tri-state buttons.
    */
   private class CTabPagerPage_EffizienzCheck1 extends CTabPagerPage
   {
      EditText mEditText_Datum;
      CDatePicker mDatePicker_Datum;

      EditText mEditText_NennwaermeleistungBeiPruefung;

      CTriStateButton mTriStateButton_TechnikOptimiert;
      CTriStateButton mTriStateButton_AbsenkungVorlauftemperatur;
      CTriStateButton mTriStateButton_AktivierungNachtabsenkung;
      CTriStateButton mTriStateButton_InfoSommerabschaltung;
      CTriStateButton mTriStateButton_OptimierungZirkulationsbetrieb;
      CTriStateButton mTriStateButton_AbsenkungWarmwassertemperaturen;
      CTriStateButton mTriStateButton_AbsenkungHeizgrenztemperatur;
      CTriStateButton mTriStateButton_HeizpumpeEffizient;
      CTriStateButton mTriStateButton_Daemmmassnahmen;

      CTriStateButton mTriStateButton_BestehtOptimierungsbedarf;
      CTriStateButton mTriStateButton_HydraulischAbgleichen;
      CTriStateButton mTriStateButton_HeizpumpeEffizient2;
      CTriStateButton mTriStateButton_Daemmmassnahmen2;

      CTriStateButton mTriStateButton_HydraulischAbgleichen2;
      CTriStateButton mTriStateButton_AnpassungNWLerforderlich;

      public CTabPagerPage_EffizienzCheck1( CInit _Init )
      {
         // The layout is inflated without a parent, so layout parameters on its root element are
         // not applied. onCreate looks its widgets up in mPageView.
         super( _Init.getLayoutInflater().inflate( R.layout.anlage_gas_galleryview_effizienzcheck1, null)  );
      }

      @Override
      public void onCreate()
      {
         // Every id must exist in this layout with the cast type. A missing id yields null and
         // fails at the setText or setState below, and another widget type throws
         // ClassCastException.
         mEditText_Datum = (EditText)mPageView.findViewById( R.id.editText_DatumEffizienzcheck );
         // The picker only fills the text field, and the date is loaded and saved as that text
         // with no parsing here.
         mDatePicker_Datum = new CDatePicker( mInit, mEditText_Datum, null );

         mEditText_NennwaermeleistungBeiPruefung = (EditText)mPageView.findViewById( R.id.editText_NennwaermeleistungBeiPruefung );

         // Technik des Heizungssystems wurde bereits optimiert
         mTriStateButton_TechnikOptimiert = (CTriStateButton)mPageView.findViewById( R.id.checkBox_TechnikOptimiert );
         mTriStateButton_BestehtOptimierungsbedarf = (CTriStateButton)mPageView.findViewById( R.id.checkBox_BestehtOptimierungsbedarf );
         mTriStateButton_AbsenkungVorlauftemperatur = (CTriStateButton)mPageView.findViewById( R.id.checkBox_AbsenkungVorlauftemperatur );
         mTriStateButton_AktivierungNachtabsenkung = (CTriStateButton)mPageView.findViewById( R.id.checkBox_AktivierungNachtabsenkung );
         mTriStateButton_InfoSommerabschaltung = (CTriStateButton)mPageView.findViewById( R.id.checkBox_InfoSommerabschaltung );
         mTriStateButton_OptimierungZirkulationsbetrieb = (CTriStateButton)mPageView.findViewById( R.id.checkBox_OptimierungZirkulationsbetrieb );
         mTriStateButton_AbsenkungWarmwassertemperaturen = (CTriStateButton)mPageView.findViewById( R.id.checkBox_AbsenkungWarmwassertemperaturen );
         mTriStateButton_AbsenkungHeizgrenztemperatur = (CTriStateButton)mPageView.findViewById( R.id.checkBox_AbsenkungHeizgrenztemperatur );
         mTriStateButton_HydraulischAbgleichen = (CTriStateButton)mPageView.findViewById( R.id.checkBox_HydraulischAbgleichen );
         mTriStateButton_HydraulischAbgleichen2 = (CTriStateButton)mPageView.findViewById( R.id.checkBox_HydraulischAbgleichen2 );
         mTriStateButton_HeizpumpeEffizient = (CTriStateButton)mPageView.findViewById( R.id.checkBox_HeizpumpeEffizient );
         mTriStateButton_HeizpumpeEffizient2 = (CTriStateButton)mPageView.findViewById( R.id.checkBox_HeizpumpeEffizient2 );
         mTriStateButton_Daemmmassnahmen = (CTriStateButton)mPageView.findViewById( R.id.checkBox_Daemmmassnahmen );
         mTriStateButton_Daemmmassnahmen2 = (CTriStateButton)mPageView.findViewById( R.id.checkBox_Daemmmassnahmen2 );
         mTriStateButton_AnpassungNWLerforderlich = (CTriStateButton)mPageView.findViewById( R.id.checkBox_AnpassungNWLerforderlich );



         // All lookups above must come before this loading, because each line dereferences its
         // widget.
         mEditText_Datum.setText( mAnlage.getEffizienzCheck_Datum() );
         mEditText_NennwaermeleistungBeiPruefung.setText( mAnlage.getEffizienzCheck_NennwaermeleistungBeiPruefung() );

         // Stored booleans map only to state 1 or 0, so loading never puts a button into any other
         // state.
         mTriStateButton_TechnikOptimiert.setState( mAnlage.getEffizienzCheck_TechnikOtimiert() ? 1 : 0 );
         mTriStateButton_BestehtOptimierungsbedarf.setState( mAnlage.getEffizienzCheck_BestehtOptimierungsbedarf() ? 1 : 0 );
         mTriStateButton_AbsenkungVorlauftemperatur.setState( mAnlage.getEffizienzCheck_AbsenkungVorlauftemperatur() ? 1 : 0 );
         mTriStateButton_AktivierungNachtabsenkung.setState( mAnlage.getEffizienzCheck_AktivierungNachtabsenkung() ? 1 : 0 );
         mTriStateButton_InfoSommerabschaltung.setState( mAnlage.getEffizienzCheck_InfoSommerabschaltung() ? 1 : 0 );
         mTriStateButton_OptimierungZirkulationsbetrieb.setState( mAnlage.getEffizienzCheck_OptimierungZirkulationsbetrieb() ? 1 : 0 );
         mTriStateButton_AbsenkungWarmwassertemperaturen.setState( mAnlage.getEffizienzCheck_AbsenkungWarmwassertemperaturen() ? 1 : 0 );
         mTriStateButton_AbsenkungHeizgrenztemperatur.setState( mAnlage.getEffizienzCheck_AbsenkungHeizgrenztemperatur() ? 1 : 0 );
         mTriStateButton_HydraulischAbgleichen.setState( mAnlage.getEffizienzCheck_HydraulischAbgleichen() ? 1 : 0 );
         mTriStateButton_HydraulischAbgleichen2.setState( mAnlage.getEffizienzCheck_HydraulischAbgleichen2() ? 1 : 0 );
         mTriStateButton_HeizpumpeEffizient.setState( mAnlage.getEffizienzCheck_HeizpumpeEffizient() ? 1 : 0 );
         mTriStateButton_HeizpumpeEffizient2.setState( mAnlage.getEffizienzCheck_HeizpumpeEffizient2() ? 1 : 0 );
         mTriStateButton_Daemmmassnahmen.setState( mAnlage.getEffizienzCheck_Daemmmassnahmen() ? 1 : 0 );
         mTriStateButton_Daemmmassnahmen2.setState( mAnlage.getEffizienzCheck_Daemmmassnahmen2() ? 1 : 0 );
         mTriStateButton_AnpassungNWLerforderlich.setState( mAnlage.getEffizienzCheck_AnpassungNWLerforderlich() ? 1 : 0 );
      }

      @Override
      public void onSave()
      {
         // Text is stored exactly as it stands in the field, and an empty field stores an empty
         // string.
         mAnlage.setEffizienzCheck_Datum( mEditText_Datum.getEditableText().toString() );
         mAnlage.setEffizienzCheck_NennwaermeleistungBeiPruefung( mEditText_NennwaermeleistungBeiPruefung.getEditableText().toString() );

         // Any state other than 0 is saved as true, so a third button state reads back as 1 on the
         // next load. Each flag loaded in onCreate needs its setter here, or edits to it are not
         // kept.
         mAnlage.setEffizienzCheck_TechnikOptimiert( mTriStateButton_TechnikOptimiert.getState() != 0 );
         mAnlage.setEffizienzCheck_BestehtOptimierungsbedarf( mTriStateButton_BestehtOptimierungsbedarf.getState() != 0 );
         mAnlage.setEffizienzCheck_AbsenkungVorlauftemperatur( mTriStateButton_AbsenkungVorlauftemperatur.getState() != 0 );
         mAnlage.setEffizienzCheck_AktivierungNachtabsenkung( mTriStateButton_AktivierungNachtabsenkung.getState() != 0 );
         mAnlage.setEffizienzCheck_InfoSommerabschaltung( mTriStateButton_InfoSommerabschaltung.getState() != 0 );
         mAnlage.setEffizienzCheck_OptimierungZirkulationsbetrieb( mTriStateButton_OptimierungZirkulationsbetrieb.getState() != 0 );
         mAnlage.setEffizienzCheck_AbsenkungWarmwassertemperaturen( mTriStateButton_AbsenkungWarmwassertemperaturen.getState() != 0 );
         mAnlage.setEffizienzCheck_AbsenkungHeizgrenztemperatur( mTriStateButton_AbsenkungHeizgrenztemperatur.getState() != 0 );
         mAnlage.setEffizienzCheck_HydraulischAbgleichen( mTriStateButton_HydraulischAbgleichen.getState() != 0 );
         mAnlage.setEffizienzCheck_HydraulischAbgleichen2( mTriStateButton_HydraulischAbgleichen2.getState() != 0 );
         mAnlage.setEffizienzCheck_HeizpumpeEffizient( mTriStateButton_HeizpumpeEffizient.getState() != 0 );
         mAnlage.setEffizienzCheck_HeizpumpeEffizient2( mTriStateButton_HeizpumpeEffizient2.getState() != 0 );
         mAnlage.setEffizienzCheck_Daemmmassnahmen( mTriStateButton_Daemmmassnahmen.getState() != 0 );
         mAnlage.setEffizienzCheck_Daemmmassnahmen2( mTriStateButton_Daemmmassnahmen2.getState() != 0 );
         mAnlage.setEffizienzCheck_AnpassungNWLerforderlich( mTriStateButton_AnpassungNWLerforderlich.getState() != 0 );
      }

   }

   /**
    * Second efficiency-check page holds the confirmation date, six result flags, the rated-output
    * flag and the sticker field.
    */
   private class CTabPagerPage_EffizienzCheck2 extends CTabPagerPage
   {
      EditText mEditText_DatumOK;
      CDatePicker mDatePicker_DatumOK;

      CTriStateButton mTriStateButton_VorlaufTemperaturOK;
      CTriStateButton mTriStateButton_NutzungsprofilOK;
      CTriStateButton mTriStateButton_HydraulischerAbgleichOK;
      CTriStateButton mTriStateButton_HeizungspumpeOK;
      CTriStateButton mTriStateButton_DaemmungOK;
      CTriStateButton mTriStateButton_WeitereEmpfehlungen;

      CTriStateButton mTriStateButton_NennwaermeleistungOK;
      EditText mEditText_AufkleberAngebracht;
      CDatePicker mDatePicker_AufkleberAngebracht;

      public CTabPagerPage_EffizienzCheck2( CInit _Init )
      {
         // The layout is inflated without a parent, as on the first page.
         super( _Init.getLayoutInflater().inflate( R.layout.anlage_gas_galleryview_effizienzcheck2, null)  );
      }

      @Override
      public void onCreate()
      {
         mEditText_DatumOK = (EditText)mPageView.findViewById( R.id.editText_DatumOK );
         // The picker only fills the text field, and the date is kept as text.
         mDatePicker_DatumOK = new CDatePicker( mInit, mEditText_DatumOK, null );

         mTriStateButton_VorlaufTemperaturOK = (CTriStateButton)mPageView.findViewById( R.id.checkBox_VorlaufTemperaturOK );
         mTriStateButton_NutzungsprofilOK = (CTriStateButton)mPageView.findViewById( R.id.checkBox_NutzungsprofilOK );
         mTriStateButton_HydraulischerAbgleichOK = (CTriStateButton)mPageView.findViewById( R.id.checkBox_HydraulischerAbgleichOK );
         mTriStateButton_HeizungspumpeOK = (CTriStateButton)mPageView.findViewById( R.id.checkBox_HeizungspumpeOK );
         mTriStateButton_DaemmungOK = (CTriStateButton)mPageView.findViewById( R.id.checkBox_DaemmungOK );
         mTriStateButton_WeitereEmpfehlungen = (CTriStateButton)mPageView.findViewById( R.id.checkBox_WeitereEmpfehlungen );

         mTriStateButton_NennwaermeleistungOK = (CTriStateButton)mPageView.findViewById( R.id.checkBox_NennwaermeleistungOK );
         mEditText_AufkleberAngebracht = (EditText)mPageView.findViewById( R.id.editText_AufkleberAngebracht );
         // This field also has a date picker but is loaded and saved as plain text, like DatumOK.
         mDatePicker_AufkleberAngebracht = new CDatePicker( mInit, mEditText_AufkleberAngebracht, null );


         mEditText_DatumOK.setText( mAnlage.getEffizienzCheck_DatumOK() );

         mTriStateButton_VorlaufTemperaturOK.setState( mAnlage.getEffizienzCheck_VorlaufTemperaturOK() ? 1 : 0 );
         mTriStateButton_NutzungsprofilOK.setState( mAnlage.getEffizienzCheck_NutzungsprofilOK() ? 1 : 0 );
         mTriStateButton_HydraulischerAbgleichOK.setState( mAnlage.getEffizienzCheck_HydraulischerAbgleichOK() ? 1 : 0 );
         // The button named HeizungspumpeOK is backed by the EffizienzCheck_HeizungspumpenOK
         // getter and setter. Keep load and save on that same property.
         mTriStateButton_HeizungspumpeOK.setState( mAnlage.getEffizienzCheck_HeizungspumpenOK() ? 1 : 0 );
         mTriStateButton_DaemmungOK.setState( mAnlage.getEffizienzCheck_DaemmungOK() ? 1 : 0 );
         mTriStateButton_WeitereEmpfehlungen.setState( mAnlage.getEffizienzCheck_WeitereEmpfehlungen() ? 1 : 0 );

         mTriStateButton_NennwaermeleistungOK.setState( mAnlage.getEffizienzCheck_NennwaermeleistungOK() ? 1 : 0 );
         // The sticker field is loaded after the flags. The order does not matter, since each
         // widget is set only from its own value.
         mEditText_AufkleberAngebracht.setText( mAnlage.getEffizienzCheck_AufkleberAngebracht() );

      }

      @Override
      public void onSave()
      {
         mAnlage.setEffizienzCheck_DatumOK( mEditText_DatumOK.getEditableText().toString() );

         // Any state other than 0 is saved as true, matching the 1/0 mapping used when loading.
         mAnlage.setEffizienzCheck_VorlaufTemperaturOK( mTriStateButton_VorlaufTemperaturOK.getState() != 0 );
         mAnlage.setEffizienzCheck_NutzungsprofilOK( mTriStateButton_NutzungsprofilOK.getState() != 0 );
         mAnlage.setEffizienzCheck_HydraulischerAbgleichOK( mTriStateButton_HydraulischerAbgleichOK.getState() != 0 );
         mAnlage.setEffizienzCheck_HeizungspumpenOK( mTriStateButton_HeizungspumpeOK.getState() != 0 );
         mAnlage.setEffizienzCheck_DaemmungOK( mTriStateButton_DaemmungOK.getState() != 0 );
         mAnlage.setEffizienzCheck_WeitereEmpfehlungen( mTriStateButton_WeitereEmpfehlungen.getState() != 0 );

         mAnlage.setEffizienzCheck_NennwaermeleistungOK( mTriStateButton_NennwaermeleistungOK.getState() != 0 );
         // The sticker entry is saved as typed text, and an empty field stores an empty string.
         mAnlage.setEffizienzCheck_AufkleberAngebracht( mEditText_AufkleberAngebracht.getEditableText().toString() );
      }

   }

}
