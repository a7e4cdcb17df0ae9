/*
 * Recalculates measurement results whenever an input field on the measurement view changes or a
 * tri-state button is toggled. Text edits arrive through afterTextChanged and button changes
 * through onChange, and both lead into doCalculate. doCalculate reads the current field texts,
 * parses them with the tolerant digit parser, hands them to the shared CMessungAuswerten evaluator
 * and writes results and status colours back into the view. The mMessungType fixed at construction
 * selects which part of the evaluation runs, and GesamtAuswertung follows every time. The bBlocked
 * flag is shared by both entry points and by block/unblock; while it is set, new change events
 * start no calculation.
 */
package com.dalnodex.guilibrary;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dalnodex.objects.CAnlage;
import com.dalnodex.objects.CMessungAuswerten;
import com.dalnodex.smok.CDataView_Messung;
import com.dalnodex.smok.R;

public class CMessungEditTextWatcher implements TextWatcher, CTriStateButton.OnChangeListener
{
    /**
     * Re-entry guard: while true, afterTextChanged and onChange return without calculating. Those
     * entry points and block() set it, and the end of doCalculate and unblock() clear it.
     */
    private boolean      bBlocked = false;
    /**
     * Selects the branch of doCalculate: 0 Abgasverlust, 1 CO, 2 Russ, 3 Ölderivate, 4 Abgaswege;
     * any other value only runs GesamtAuswertung.
     */
    private int          mMessungType;
    /**
     * Evaluator whose methods each branch calls, reading its result fields (mAbgasverlust, mCOOK,
     * mRussOK and so on) right after the call.
     */
    private CMessungAuswerten mMessungAuswerten;
    private CAnlage mAnlage;
    CDataView_Messung mDataview;

    /**
     * Only references are stored; every calculation re-reads the view's fields, so the watcher can
     * be created before they are filled.
     */
    public CMessungEditTextWatcher(CDataView_Messung _Dataview, int _MessungType, CMessungAuswerten _MessungAuswerten)
    {
        mMessungType = _MessungType;
        mMessungAuswerten = _MessungAuswerten;
        mDataview = _Dataview;
    }


    /**
     * konvertiert string in double
     *
     * @param string
     * @return double
     */
    private double ConvertStringToDouble(String string)
    {
        // Parses by hand: every digit is appended to one running number, the first ',' or '.'
        // starts counting the digits after it, and that count is divided out at the end, so both
        // decimal separators work. Example "-12,50": the digits give 1250, two follow the comma,
        // 1250 / 100 = 12.5, negated to -12.5.
        double fValue = 0.0;
        char cChar;
        if (string != null)
        {
            int nIndex, nCount = string.length(), nNachstellen = 0;
            boolean bKomma = false, bMinus = false;

            // Characters other than digits, ',', '.' and '-' are skipped, so "1 200" yields 1200,
            // and a '-' at any position negates the result.
            for (nIndex = 0; nIndex < nCount; nIndex++)
            {
                cChar = string.charAt(nIndex);
                switch (cChar)
                {
                    case ',':
                    case '.':
                        bKomma = true;
                        break;

                    case '-':
                        bMinus = true;
                        break;

                    case '0':
                    case '1':
                    case '2':
                    case '3':
                    case '4':
                    case '5':
                    case '6':
                    case '7':
                    case '8':
                    case '9':
                        fValue = (fValue * 10) + (cChar - '0');
                        if (bKomma) nNachstellen++;
                        break;

                }
            }

            for (nIndex = 0; nIndex < nNachstellen; nIndex++)
            {
                fValue /= 10;
            }

            if (bMinus) fValue = -fValue;
        }
        // Null, empty or digit-free input gives 0.0, which several branches below treat as a
        // missing entry.
        return fValue;
    }


    @Override
    public void afterTextChanged(Editable s)
    {
        // führe die Expression-Evaluierung durch und bloccke die weitere Callback-Prozessierung
        if (!bBlocked)
        {
            // doCalculate calls setText on the view's EditTexts, and a watcher attached to one of
            // them is called again synchronously; with the flag set those nested calls do nothing.
            bBlocked = true;
            doCalculate();
            bBlocked = false;
        }


    }

    /**
     * Runs the branch for mMessungType, then GesamtAuswertung, then clears bBlocked. Each branch
     * re-reads the current text of the input fields instead of using the Editable that triggered
     * it, so one change anywhere recalculates from the whole form.
     */
    private void doCalculate()
    {
        String _unverduennterCOGehalt;
        String _Russzahl;

        switch (mMessungType)
        {
            // Flue gas loss needs a non-zero air temperature and a non-zero flue gas temperature,
            // otherwise the result fields stay untouched. The air temperature is truncated to a
            // whole number first, so an entry of 0.7 counts as missing.
            case (0) -> {

             // Abgasverlust --> ausgehend von Tabreiter "BImSchV-Messung" / Lufttemperatur
                Integer _Lufttemperatur = (int) ConvertStringToDouble(mDataview.mTabPageBImSchV.getEditTextLufttemperatur().getText().toString());
                if (_Lufttemperatur != 0)
                {
                    // Abgasverlust --> ausgehend von Tabreiter "BImSchV-Messung" / Abgastemperatur
                    double _Abgastemperatur = ConvertStringToDouble(mDataview.mTabPageBImSchV.getEditTextAbgastemperatur().getText().toString());
                    // ohne Abgastemperatur ist kein Abgasverlust berechenbar
                    if (_Abgastemperatur == 0)
                    {
                        // Inside an arrow case this break leaves the whole switch, so
                        // GesamtAuswertung and the flag reset below still run.
                        break;
                    }

                    // Abgasverlust --> ausgehend von Tabreiter "BImSchV-Messung" / Sauerstoffgehalt
                    double _Sauerstoffgehalt = ConvertStringToDouble(mDataview.mTabPageBImSchV.getEditTextSauerstoff().getText().toString());
                    // Abgasverlust --> ausgehend von Tabreiter "BImSchV-Messung" / Kohlendioxid
                    double _Kohlendioxid = ConvertStringToDouble(mDataview.mTabPageBImSchV.getEditTextKohlendioxid().getText().toString());
                    // Abgasverlust --> ausgehend von Tabreiter "BImSchV-Messung" / Leistung bei Messung
                    double _LeistungBeiMessung = ConvertStringToDouble(mDataview.mTabPageBImSchV.getEditText_LeistungBeiMessung().getText().toString());
                    // Berechnung des Abgasverlustes auf Basis von LufttemperaturAbgastemperaturSauerstoff
                    mMessungAuswerten.BerechneAbgasverlust(_Lufttemperatur,_Abgastemperatur,_Sauerstoffgehalt,_Kohlendioxid,_LeistungBeiMessung);
                    // Wert des Abgasverlustes aktualisieren
                    mDataview.mTabPageBImSchV.getEditTextAbgasverlust().setText(String.format("%3.2f", mMessungAuswerten.mAbgasverlust));
                    // Wert des gerundeten Abgasverlustes aktualisieren
                    mDataview.mTabPageBImSchV.getEditTextErgebnis().setText(String.format("%d", mMessungAuswerten.mGerundeterAbgasverlust));

                    // Hintergrundfarbe des gerundeten Wertes ebenfalls
                    switch (mMessungAuswerten.mAbgasverlustOK)
                    {
                        // mAbgasverlustOK maps 0 to gray, 1 to green, 2 to yellow and 3 to red;
                        // any other value keeps the previous background.
                        case 0:
                            mDataview.mTabPageBImSchV.getEditTextErgebnis().setBackgroundColor(mDataview.getContext().getResources().getColor(R.color.state_gray));
                            break;
                        case 1:
                            mDataview.mTabPageBImSchV.getEditTextErgebnis().setBackgroundColor(mDataview.getContext().getResources().getColor(R.color.state_green));
                            break;
                        case 2:
                            mDataview.mTabPageBImSchV.getEditTextErgebnis().setBackgroundColor(mDataview.getContext().getResources().getColor(R.color.state_yellow));
                            break;
                        case 3:
                            mDataview.mTabPageBImSchV.getEditTextErgebnis().setBackgroundColor(mDataview.getContext().getResources().getColor(R.color.state_red));
                            break;
                    }

                    // The label is set 500 ms later from the view's message queue, so it shows
                    // mMaxAbgasverlust and mToleranzpunkte as they are when the runnable runs.
                    mDataview.mTabPageBImSchV.getTextViewErgebnis().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            mDataview.mTabPageBImSchV.getTextViewErgebnis().setText(String.format("(%d + %d) gerundet ",mMessungAuswerten.mMaxAbgasverlust,mMessungAuswerten.mToleranzpunkte));
                        }
                    },500);

                    // Bei Brennstoffindex 0 berechnen wir nun noch aus dem unverduennten CO Gehalt den CO Gehalt nach BImSchV
                    // Der Verduennungsfaktor berechnet sich aus 21/(21-Sauerstoff) und wird noch mit 1,1 multipliziert
                    if (mMessungAuswerten.mAnlage.getBrennstoffIndex() == 0)
                    {
                        _unverduennterCOGehalt = mDataview.mTabPageBImSchV.getEditText_UnverduennterCOGehalt().getText().toString();
                        if (_unverduennterCOGehalt != null)
                        {
                            double _unverduennter = ConvertStringToDouble(_unverduennterCOGehalt);

                            // Example: 100 undiluted at 10.5 % oxygen gives 100 × 1.1 × 21 / 10.5
                            // = 220; the int cast truncates, so 220.9 would also give 220.
                            int _COGehaltBImSchV = (int) ((_unverduennter) * 1.1 * (21.0 / (21.0000 - _Sauerstoffgehalt)));
                            // A result of 0, as with no undiluted CO entered, skips both filling
                            // the field and the CO evaluation.
                            if (_COGehaltBImSchV != 0)
                            {
                                String cCOGehaltBImSchV = mDataview.mTabPageBImSchV.getEditTextCOGehaltBImSchV().getText().toString();
                                if (cCOGehaltBImSchV != null)
                                {
                                    // ein bereits eingetragener Wert hat Vorrang vor dem berechneten
                                    if (cCOGehaltBImSchV.isEmpty())
                                    {
                                        mDataview.mTabPageBImSchV.getEditTextCOGehaltBImSchV().setText(String.format("%d", _COGehaltBImSchV));
                                    }
                                    else
                                    {
                                        try
                                        {
                                            // Integer.parseInt takes only whole numbers, so a
                                            // typed "150" replaces the computed value for the
                                            // evaluation while "150,0" ends in the catch and
                                            // leaves the computed value in use.
                                            _COGehaltBImSchV = Integer.parseInt(cCOGehaltBImSchV);
                                        }
                                        catch (Exception e)
                                        {
                                            // ungültige Eingabe: der berechnete Wert bleibt
                                        }
                                    }
                                }
                                else
                                {
                                    mDataview.mTabPageBImSchV.getEditTextCOGehaltBImSchV().setText(String.format("%d", _COGehaltBImSchV));
                                }

                                // Evaluated with whichever value was kept above;
                                // mCOGehaltBImSchVOK true gives green, false gives red.
                                mMessungAuswerten.COGehaltBImSchVAuswerten((int) _COGehaltBImSchV);
                                // und die Ergebnis-Box für den ermittelten CO-Wert wird ebenfalls eingefärbt
                                if (mMessungAuswerten.mCOGehaltBImSchVOK)
                                { mDataview.mTabPageBImSchV.getEditTextCOGehaltBImSchV().setBackgroundColor(mDataview.getContext().getResources().getColor(R.color.state_green));
                                }
                                else
                                {
                                    mDataview.mTabPageBImSchV.getEditTextCOGehaltBImSchV().setBackgroundColor(mDataview.getContext().getResources().getColor(R.color.state_red));
                                }
                            }
                        }
                    }
                }
            }


            // CO-Auswertung
            case (1) -> {

                // Each input is read only when its widget and Editable are present; a missing one
                // stays 0.0.
                double _Abgastemperatur = 0.0;
                if (mDataview.mTabPageBImSchV.getEditTextAbgastemperatur().getText() != null)
                {
                    _Abgastemperatur = ConvertStringToDouble(mDataview.mTabPageBImSchV.getEditTextAbgastemperatur().getText().toString());
                }
                double _Sauerstoff = 0.0;
                if (mDataview.mTabPageBImSchV.getEditTextSauerstoff().getText() != null)
                {
                    _Sauerstoff = ConvertStringToDouble(mDataview.mTabPageBImSchV.getEditTextSauerstoff().getText().toString());
                }
                double _COGehalt = 0.0;
                if (mDataview.mTabPageCO.getEditText_COWert() != null)
                {
                    if (mDataview.mTabPageCO.getEditText_COWert().getText() != null)
                    {
                        _COGehalt = ConvertStringToDouble(mDataview.mTabPageCO.getEditText_COWert().getText().toString());
                    }
                }

                // Wenn der Brennstoffindex nicht 0 ist und der CO Gehalt nicht gesetzt ist, wird er auf unseren unverduennten CO Gehalt gesetzt
                if (mMessungAuswerten.mAnlage.getBrennstoffIndex() != 0 && _COGehalt == 0.0)
                {
                    if (mDataview.mTabPageBImSchV.getEditText_UnverduennterCOGehalt().getText() != null)
                    {
                        _unverduennterCOGehalt = mDataview.mTabPageBImSchV.getEditText_UnverduennterCOGehalt().getText().toString();
                        _COGehalt = ConvertStringToDouble(_unverduennterCOGehalt);
                    }
                    if (_COGehalt != 0.0)
                    {
                        if (mDataview.mTabPageCO.getEditText_COWert() != null)
                        {
                            // Copies the undiluted value into the empty CO field with two
                            // decimals; String.format uses the default locale, which may write a
                            // comma, and ConvertStringToDouble reads either separator back.
                            mDataview.mTabPageCO.getEditText_COWert().setText(String.format("%.2f", _COGehalt));
                        }
                    }
                }

                // The CO field and the undiluted CO field both take the colour of mCOOK after
                // COAuswerten: green when set, red otherwise.
                mMessungAuswerten.COAuswerten(_COGehalt,_Abgastemperatur);
                if (mMessungAuswerten.mCOOK)
                {
                    if (mDataview.mTabPageCO.getEditText_COWert() != null)
                    {
                        mDataview.mTabPageCO.getEditText_COWert().setBackgroundColor(mDataview.getContext().getResources().getColor(R.color.state_green));
                    }
                    mDataview.mTabPageBImSchV.getEditText_UnverduennterCOGehalt().setBackgroundColor(mDataview.getContext().getResources().getColor(R.color.state_green));
                }
                else
                {
                    if (mDataview.mTabPageCO.getEditText_COWert() != null)
                    {
                        mDataview.mTabPageCO.getEditText_COWert().setBackgroundColor(mDataview.getContext().getResources().getColor(R.color.state_red));
                    }
                    mDataview.mTabPageBImSchV.getEditText_UnverduennterCOGehalt().setBackgroundColor(mDataview.getContext().getResources().getColor(R.color.state_red));
                }

                // For fuel index 0 the CO value is mirrored into the undiluted field and, only
                // while the BImSchV field is empty, converted with the same 1.1 × 21 / (21 − O2)
                // factor as in case 0; an existing entry there is kept. Other fuel indexes get
                // only the mirror.
                if (mMessungAuswerten.mAnlage.getBrennstoffIndex() == 0)
                {
                    String _COGehaltBImSchV;
                    mDataview.mTabPageBImSchV.getEditText_UnverduennterCOGehalt().setText(String.format("%3.2f", _COGehalt));
                    _COGehaltBImSchV = null;
                    if (mDataview.mTabPageBImSchV.getEditTextCOGehaltBImSchV().getText() != null)
                    {
                        _COGehaltBImSchV = mDataview.mTabPageBImSchV.getEditTextCOGehaltBImSchV().getText().toString();
                    }
                    if (_COGehaltBImSchV != null)
                    {
                        if (_COGehaltBImSchV.isEmpty())
                        {
                            mDataview.mTabPageBImSchV.getEditTextCOGehaltBImSchV().setText(String.format("%d", (int) ((_COGehalt) * 1.1 * (21.0 / (21.0000 - _Sauerstoff)))));
                        }
                    }
                    else
                    {
                        mDataview.mTabPageBImSchV.getEditTextCOGehaltBImSchV().setText(String.format("%d", (int) ((_COGehalt) * 1.1 * (21.0 / (21.0000 - _Sauerstoff)))));
                    }

                }
                else
                {
                    mDataview.mTabPageBImSchV.getEditText_UnverduennterCOGehalt().setText(String.format("%3.2f", _COGehalt));
                }
            }
            // Soot is evaluated only for fuel index 0; the raw Russzahlen text, possibly null,
            // goes to RussAuswerten, which fills the mean, maximum and OK flag read below.
            case (2) -> {

             // Russ Auswertung?
                if (mMessungAuswerten.mAnlage.getBrennstoffIndex() == 0)
                {
                    _Russzahl = null;
                    if (mDataview.mTabPageOel.getEditText_Russzahlen().getText() != null)
                    {
                        _Russzahl = mDataview.mTabPageOel.getEditText_Russzahlen().getText().toString();
                    }

                    mMessungAuswerten.RussAuswerten(_Russzahl);

                    // The mean is cast to int, so 2.6 shows as 2; the maximum appears in
                    // parentheses beside it.
                    mDataview.mTabPageOel.getEditText_RusszahlMittelwert().setText(String.format("%d", (int) mMessungAuswerten.mRusszahlMittelwert));
                    mDataview.mTabPageOel.getTextView_MaxRusszahl().setText(String.format("( %d )", mMessungAuswerten.mMaxRusszahl));
                    if (mMessungAuswerten.mRussOK)
                    {
                        mDataview.mTabPageOel.getEditText_RusszahlMittelwert().setBackgroundColor(mDataview.getContext().getResources().getColor(R.color.state_green));
                    }
                    else
                    {
                        mDataview.mTabPageOel.getEditText_RusszahlMittelwert().setBackgroundColor(mDataview.getContext().getResources().getColor(R.color.state_red));
                    }
                }
            }
            // Again only for fuel index 0: the checkbox state goes to DerivateAuswerten, and its
            // result colours that same checkbox.
            case (3) -> {

            // Ölderivate?
                if (mMessungAuswerten.mAnlage.getBrennstoffIndex() == 0)
                {
                    mMessungAuswerten.DerivateAuswerten(mDataview.mTabPageOel.getCheckBox_OelDerivate().isChecked());
                    if (mMessungAuswerten.mDerivateOK)
                    {
                        mDataview.mTabPageOel.getCheckBox_OelDerivate().setBackgroundColor(mDataview.getContext().getResources().getColor(R.color.state_green));
                    }
                    else
                    {
                        mDataview.mTabPageOel.getCheckBox_OelDerivate().setBackgroundColor(mDataview.getContext().getResources().getColor(R.color.state_red));
                    }

                }
            }

            case (4) -> {

              // Abgaswege
                boolean bCOFrist, bUeberpruefung;
                // Only state 1 of each tri-state button counts as true. This branch writes nothing
                // back to the view.
                bCOFrist = mDataview.mTabPage_Protokoll2.getTriStateButton_ZuBeseitigen().getState() == 1;
                bUeberpruefung = mDataview.mTabPage_Protokoll2.getTriStateButton_ZusaetzlicheUeberpruefung().getState() == 1;
                mMessungAuswerten.AbgaswegeAuswerten(bCOFrist, bUeberpruefung);
            }
        }

        // Runs after every branch, also after the early break in case 0 and for types without a
        // branch.
        mMessungAuswerten.GesamtAuswertung();

        // zurückstellen der Blockade
        bBlocked = false;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    /**
     * The view and new state are not used, since doCalculate reads the button states from the view
     * itself.
     */
    @Override
    public void onChange(View v, int nNewState)
    {
        if (!bBlocked)
        {
            bBlocked = true;
            doCalculate();
        }
    }

    /**
     * Suspends recalculation until unblock() is called; a running doCalculate still clears the
     * flag when it finishes.
     */
    public void block()
    {
        bBlocked = true;
    }

    public void unblock()
    {
        bBlocked = false;
    }
}
