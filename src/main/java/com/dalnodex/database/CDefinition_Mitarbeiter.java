/*
 * Holds an employee's name, GUID, password value and seven-slot time arrays; getWochenarbeitszeit
 * totals the arrays, and bCheckPassword hashes a candidate and compares it with mPasswort.
 */
package com.dalnodex.database;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CDefinition_Mitarbeiter
{
    public String mName;
    public String mGUID;
    public String mPasswort;
    public int mVonBlock;
    public int mBisBlock;
    /**
     * The constructor replaces these arrays with its arguments, so their length comes from the
     * caller.
     */
    public Integer[] mVon = new Integer[7];
    public Integer[] mBis = new Integer[7];
    public Integer[] mPausenzeitInMin = new Integer[7];
    public Integer[] mPauseNachInMin = new Integer[7];

    public CDefinition_Mitarbeiter(String _GUID, String _Vorname, String _Name, String _Passwort, int _VonBlock, int _BisBlock,
                                   Integer[] _Von, Integer[] _Bis, Integer[] _PausenzeitInMin, Integer[] _PauseNachInMin)
    {
        mGUID = _GUID;

        // A null _Name keeps only _Vorname; a null _Vorname with a surname yields "null " plus the
        // surname.
        if(_Name != null) {
            mName = _Vorname + " " + _Name;
        }
        else
        {
            mName = _Vorname;
        }
        mPasswort = _Passwort;
        mVonBlock = _VonBlock;
        mBisBlock = _BisBlock;
        mVon = _Von;
        mBis = _Bis;
        mPausenzeitInMin = _PausenzeitInMin;
        mPauseNachInMin = _PauseNachInMin;

    }

    /**
     * Sums mBis minus mVon minus mPausenzeitInMin over seven slots, e.g. 960 - 480 - 30 = 450 for
     * one slot; a null entry or a shorter array throws.
     */
    public int getWochenarbeitszeit()
    {
        int _WochenarbeitszeitInMin = 0;

        for(int i=0; i<7; i++)
        {
            _WochenarbeitszeitInMin += mBis[i] - mVon[i] - mPausenzeitInMin[i];
        }

        return _WochenarbeitszeitInMin;
    }

    /**
     * Vergleicht den Base64-kodierten SHA-256-Hash des Passworts mit dem gespeicherten Wert
     */
    public boolean bCheckPassword(String _password)
    {
        boolean _bDatenOk = false;
        Charset UTF8_CHARSET = Charset.forName("UTF-8");
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Base64.DEFAULT ends the text with a line break, which trim removes before comparing.
            String _encoded = Base64.encodeToString(digest.digest(_password.getBytes(UTF8_CHARSET)), Base64.DEFAULT).trim();
            // A null mPasswort throws NullPointerException here.
            if (MessageDigest.isEqual(mPasswort.getBytes(UTF8_CHARSET), _encoded.getBytes(UTF8_CHARSET)))
            {
                // Passwort stimmt ueberein
                _bDatenOk = true;
            }
        } catch (NoSuchAlgorithmException ns) {
        }

        return _bDatenOk;
    }

    public void setPassword(String _Password)
    {
        mPasswort = _Password;
    }

}
