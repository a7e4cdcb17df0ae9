/*
 * Holds one status value per kind of work item (Messungen, Kehrungen, Wartungen and eight more),
 * merges new values into them by a fixed precedence table, and collapses them into one overall
 * status. Callers feed values through the set…Status methods, which pass the stored value and the
 * new one to CalcState and keep the result. addState folds a second instance in with the
 * multiple-objects rule. getCompleteState and the static image helpers then read the stored values
 * to pick a summary status or a drawable. The static getStatus overloads and getStatusInteger
 * convert between the enum and the digit codes 0 to 9.
 */
package com.dalnodex.objects;

import android.widget.ImageView;

import com.dalnodex.guilibrary.CInit;
import com.dalnodex.smok.R;

/**
 * Instances are mutable and have no internal synchronisation, so each setter is a
 * read-modify-write of one field.
 */
public class CArbeitenStatus {

    /**
     * The int and char converters at the end of the class map each constant to an explicit code
     * through switch cases, not through ordinal(). Reordering these constants therefore leaves the
     * stored codes unchanged.
     */
    public enum tStatus {
        OUTDATED,
        NOT_NESSESSARY,
        OPEN,
        DONE_OK,
        DONE_NOK,
        DEADLINE,
        DEADLINE_EXCEEDED,
        FIXED_DATE,
        OPEN_LATER_THIS_YEAR,
        OPEN_EXTERNAL
    }

    public CArbeitenStatus() {
    }
    /* Sub-States */
    private tStatus mMessungenStatus = tStatus.NOT_NESSESSARY;
    /**
     * Every sub-state, including Messungen above, starts as NOT_NESSESSARY. CalcState always takes
     * the new value over an old NOT_NESSESSARY, so the first set call on a fresh instance stores
     * its argument unchanged.
     */
    private tStatus mKehrungenStatus = tStatus.NOT_NESSESSARY;
    private tStatus mWartungenStatus = tStatus.NOT_NESSESSARY;
    private tStatus mGashausschauStatus = tStatus.NOT_NESSESSARY;
    private tStatus mMaengelStatus = tStatus.NOT_NESSESSARY;
    private tStatus mVorbescheinigungenStatus = tStatus.NOT_NESSESSARY;
    private tStatus mSchlussbescheinigungenStatus = tStatus.NOT_NESSESSARY;
    private tStatus mRechnungenStatus = tStatus.NOT_NESSESSARY;
    private tStatus mLueftungenStatus = tStatus.NOT_NESSESSARY;
    private tStatus mEnSimiMAVStatus = tStatus.NOT_NESSESSARY;
    private tStatus mFeuerstaettenschauStatus = tStatus.NOT_NESSESSARY;
    /* Special Flags */
    private boolean bAnlagenBImSchV = false;
    /**
     * The three flags start false and have only setters that make them true; no method here clears
     * them.
     */
    private boolean bAnlagenCO = false;
    private boolean bAnlagenLabel = false;
    //fasst neuen und alten Status zusammen, je nach Priorität bleibt der alte Status erhalten
    tStatus CalcState(tStatus _State, tStatus _OldState, boolean _bMultipleObjects){
        // Each outer case keeps or replaces the old value depending on the new one. The breaks
        // after the inner switches stop the outer cases from falling into each other.
        switch(_OldState){
            // An old OPEN is replaced by DONE_NOK, DEADLINE, DEADLINE_EXCEEDED and FIXED_DATE. It
            // is kept against OPEN_LATER_THIS_YEAR and NOT_NESSESSARY. Against DONE_OK and
            // OPEN_EXTERNAL it is kept only when several objects are merged.
            case OPEN:
                switch(_State){
                    case OPEN:
                        break;
                    // With a single object, a finished OPEN item becomes DONE_OK. When objects are
                    // merged, one open object keeps the whole set OPEN.
                    case DONE_OK:
                        if(_bMultipleObjects)
                            _State = _OldState;
                        break;
                    case DONE_NOK:
                        break;
                    case DEADLINE:
                        break;
                    case DEADLINE_EXCEEDED:
                        break;
                    case FIXED_DATE:
                        break;
                    case OPEN_LATER_THIS_YEAR:
                        _State = _OldState;
                        break;
                    // The same rule is repeated in every branch below: a missing new value never
                    // erases a known old one.
                    case NOT_NESSESSARY:
                        _State = _OldState;
                        break;
                    // With a single object, the external state replaces OPEN. When merging, OPEN
                    // on one object outranks OPEN_EXTERNAL on another.
                    case OPEN_EXTERNAL:
                        if(_bMultipleObjects)
                            _State = _OldState;
                        break;
                }
            break;
            // An old DONE_OK is replaced by every other new value except NOT_NESSESSARY, and
            // except OPEN_EXTERNAL when merging. This is why DONE_OK ends up lowest when objects
            // are combined.
            case DONE_OK:
                switch(_State){
                    case OPEN: //nix
                        break;
                    case DONE_OK:
                        _State = _OldState;
                        break;
                    case DONE_NOK: //nix
                        break;
                    case DEADLINE: //nix
                        break;
                    case DEADLINE_EXCEEDED: //nix
                        break;
                    case FIXED_DATE: //nix
                        break;
                    case OPEN_LATER_THIS_YEAR: //nix
                        break;
                    case NOT_NESSESSARY:
                        _State = _OldState;
                        break;
                    case OPEN_EXTERNAL:
                        if(_bMultipleObjects)
                            _State = _OldState;
                        break;
                }
            break;
            // An old DONE_NOK behaves like OPEN, except that a new OPEN_LATER_THIS_YEAR replaces
            // it. Example with merging: old DONE_NOK and new DONE_OK stays DONE_NOK; with a single
            // object it becomes DONE_OK.
            case DONE_NOK:
                switch(_State){
                    case OPEN:
                        break;
                    case DONE_OK:
                        if(_bMultipleObjects)     //bei mehreren Objekten bleibt nOK bestehen
                            _State = _OldState;
                        break;
                    case DONE_NOK:
                        break;
                    case DEADLINE:
                        break;
                    case DEADLINE_EXCEEDED:
                        break;
                    case FIXED_DATE:
                        break;
                    case OPEN_LATER_THIS_YEAR:
                        break;
                    case NOT_NESSESSARY:
                        _State = _OldState;
                        break;
                    case OPEN_EXTERNAL:
                        if(_bMultipleObjects)
                            _State = _OldState;
                        break;
                }
            break;
            // An old DEADLINE gives way only to DEADLINE_EXCEEDED and FIXED_DATE, and to
            // OPEN_EXTERNAL with a single object. Every lower-ranked value leaves it in place.
            case DEADLINE:
                switch(_State){
                    case OPEN:
                        _State = _OldState;
                        break;
                    case DONE_OK:
                        _State = _OldState;
                        break;
                    case DONE_NOK:
                        _State = _OldState;
                        break;
                    case DEADLINE:
                        break;
                    case DEADLINE_EXCEEDED: //nix
                        break;
                    case FIXED_DATE: //nix
                        break;
                    case OPEN_LATER_THIS_YEAR:
                        _State = _OldState;
                        break;
                    case NOT_NESSESSARY:
                        _State = _OldState;
                        break;
                    case OPEN_EXTERNAL:
                        if(_bMultipleObjects)
                            _State = _OldState;
                        break;
                }
            break;
            // An old DEADLINE_EXCEEDED is kept against everything except FIXED_DATE, and except
            // OPEN_EXTERNAL with a single object. Only FIXED_DATE replaces it in every case.
            case DEADLINE_EXCEEDED:
                switch(_State){
                    case OPEN:
                        _State = _OldState;
                        break;
                    case DONE_OK:
                        _State = _OldState;
                        break;
                    case DONE_NOK:
                        _State = _OldState;
                        break;
                    case DEADLINE:
                        _State = _OldState;
                        break;
                    case DEADLINE_EXCEEDED:
                        _State = _OldState;
                        break;
                    case FIXED_DATE: //nix
                        break;
                    case OPEN_LATER_THIS_YEAR:
                        _State = _OldState;
                        break;
                    case NOT_NESSESSARY:
                        _State = _OldState;
                        break;
                    case OPEN_EXTERNAL:
                        if(_bMultipleObjects)
                            _State = _OldState;
                        break;
                }
            break;
            // A new OPEN replaces OPEN_LATER_THIS_YEAR here, and the OPEN branch keeps OPEN against
            // a new OPEN_LATER_THIS_YEAR. Both orders of the two give OPEN.
            case OPEN_LATER_THIS_YEAR:
                switch(_State) {
                    case OPEN: //nix
                        break;
                    // As in the OPEN branch, a finished item replaces the state only for a single
                    // object. When merging, the pending OPEN_LATER_THIS_YEAR wins.
                    case DONE_OK:
                        if(_bMultipleObjects)
                            _State = _OldState;
                        break;
                    case DONE_NOK: //nix
                        break;
                    case DEADLINE: //nix
                        break;
                    case DEADLINE_EXCEEDED: //nix
                        break;
                    case FIXED_DATE: //nix
                        break;
                    case OPEN_LATER_THIS_YEAR:
                        break;
                    case NOT_NESSESSARY:
                        _State = _OldState;
                        break;
                    case OPEN_EXTERNAL:
                        if(_bMultipleObjects)
                            _State = _OldState;
                        break;
                }
            break;
            // With a single object, an old OPEN_EXTERNAL is kept against everything except
            // FIXED_DATE. When merging, any new value except NOT_NESSESSARY replaces it. Example:
            // old OPEN_EXTERNAL, new DEADLINE, _bMultipleObjects true gives DEADLINE; with false
            // it stays OPEN_EXTERNAL.
            case OPEN_EXTERNAL:
                switch(_State){
                    case OPEN:  //bei nur einem Objekt bleibt der externe Status bestehen
                        if(!_bMultipleObjects)
                            _State = _OldState;
                        break;
                    case DONE_OK: //bei nur einem Objekt bleibt der externe Status bestehen
                        if(!_bMultipleObjects)
                            _State = _OldState;
                        break;
                    case DONE_NOK:
                        if(!_bMultipleObjects)
                            _State = _OldState;
                        break;
                    case DEADLINE:
                        if(!_bMultipleObjects)
                            _State = _OldState;
                        break;
                    case DEADLINE_EXCEEDED:
                        if(!_bMultipleObjects)
                            _State = _OldState;
                        break;
                    // FIXED_DATE replaces OPEN_EXTERNAL whether one or several objects are
                    // involved.
                    case FIXED_DATE:
                        break;
                    case OPEN_LATER_THIS_YEAR:
                        if(!_bMultipleObjects)
                            _State = _OldState;
                        break;
                    case NOT_NESSESSARY:
                        _State = _OldState;
                        break;
                    case OPEN_EXTERNAL:
                        break;
                }
            break;
            // Because this case keeps any new value, the NOT_NESSESSARY defaults of the fields act
            // as an empty start for merging.
            case NOT_NESSESSARY: //der neue Status wird übernommen
            break;
        }
        // _State holds the new value unless one of the cases above copied _OldState into it.
        return _State;
    }
    /**
     * Each setter passes its own field as the old state, so the order of calls on one sub-state
     * can change the result; see the DONE_OK versus OPEN example at CalcState.
     */
    void setMessungenStatus(tStatus _Status, boolean _bMultipleObjects) {
      mMessungenStatus = CalcState(_Status, mMessungenStatus, _bMultipleObjects);
    }
    void setKehrungenStatus(tStatus _Status, boolean _bMultipleObjects) {
        mKehrungenStatus = CalcState(_Status, mKehrungenStatus, _bMultipleObjects);
      }
    /**
     * Only this setter checks for null. A null status leaves Wartungen unchanged and is never
     * passed to CalcState.
     */
    void setWartungenStatus(tStatus _Status,  boolean _bMultipleObjects) {
        if(_Status != null)
            mWartungenStatus = CalcState(_Status, mWartungenStatus, _bMultipleObjects);
    }
    void setGashausschauStatus(tStatus _Status, boolean _bMultipleObjects) {
        mGashausschauStatus = CalcState(_Status, mGashausschauStatus, _bMultipleObjects);
    }
    void setMaengelStatus(tStatus _Status, boolean _bMultipleObjects) {
        mMaengelStatus = CalcState(_Status, mMaengelStatus, _bMultipleObjects);

    }
    void setVorbescheinigungenStatus(tStatus _Status, boolean _bMultipleObjects) {
        mVorbescheinigungenStatus = CalcState(_Status, mVorbescheinigungenStatus, _bMultipleObjects);

    }
    void setSchlussbescheinigungenStatus(tStatus _Status, boolean _bMultipleObjects) {
        mSchlussbescheinigungenStatus = CalcState(_Status, mSchlussbescheinigungenStatus, _bMultipleObjects);
    }
    public void setRechnungenStatus(tStatus _Status, boolean _bMultipleObjects) {
        mRechnungenStatus = CalcState(_Status, mRechnungenStatus, _bMultipleObjects);
    }
    public void setLueftungenStatus(tStatus _Status, boolean _bMultipleObjects) {
        mLueftungenStatus = CalcState(_Status, mLueftungenStatus, _bMultipleObjects);
    }
    public void setFeuerstaettenschauStatus( tStatus _Status, boolean _bMultipleObjects) {
        mFeuerstaettenschauStatus = CalcState(_Status, mFeuerstaettenschauStatus, _bMultipleObjects);
    }
    public void setEnSimiMAVStatus( tStatus _Status, boolean _bMultipleObjects) {
        mEnSimiMAVStatus = CalcState(_Status, mEnSimiMAVStatus, _bMultipleObjects);
    }
    /**
     * The getters return the merged value as stored, without recalculating it. getCompleteState
     * and the static image helpers read the sub-states only through these getters or the fields.
     */
    public tStatus getMessungenState() {
        return mMessungenStatus;
    }
    public tStatus getKehrungenState() {
        return mKehrungenStatus;
    }
    public tStatus getWartungenState() {
        return mWartungenStatus;
    }
    public tStatus getGashausschauState() {
        return mGashausschauStatus;
    }
    public tStatus getMaengelState() {
        return mMaengelStatus;
    }
    public tStatus getSchlussbescheinigungenState() {
        return mSchlussbescheinigungenStatus;
    }
    public tStatus getVorbescheinigungenState() {
        return mVorbescheinigungenStatus;
    }
    public tStatus getRechnungenState() {
        return mRechnungenStatus;
    }
    public tStatus getLueftungState() {
        return mLueftungenStatus;
    }
    public tStatus getEnSimiMAVState() {
        return mEnSimiMAVStatus;
    }
    public tStatus getFeuerstaettenschauState() {
        return mFeuerstaettenschauStatus;
    }
    /**
     * Collapses the sub-states into one by fixed priority: external (from Messungen and Kehrungen
     * only), FIXED_DATE, DEADLINE_EXCEEDED, DEADLINE, OPEN, OPEN_LATER_THIS_YEAR, DONE_NOK,
     * DONE_OK, else NOT_NESSESSARY. Reordering the blocks changes the result.
     * mFeuerstaettenschauStatus is tested in every step after the external one. Example: Messungen
     * OPEN_EXTERNAL, Kehrungen DONE_OK, all others NOT_NESSESSARY. The external test fails, no
     * later step matches OPEN_EXTERNAL, and the result is DONE_OK.
     */
    public tStatus getCompleteState(){
        // The ladder of returns below runs from the highest to the lowest priority. The first
        // block that matches decides the result, and later blocks are not evaluated.
        try{

        /* ****************************************************************************
         * Externe zuerst
         * ****************************************************************************  */
        if(mMessungenStatus != tStatus.NOT_NESSESSARY){
            // When both Messungen and Kehrungen are set, OPEN_EXTERNAL is returned only if both
            // are OPEN_EXTERNAL. Example: Messungen OPEN_EXTERNAL and Kehrungen OPEN falls through
            // to the OPEN block and returns OPEN.
            if(mKehrungenStatus != tStatus.NOT_NESSESSARY){
                if( mMessungenStatus == tStatus.OPEN_EXTERNAL &&
                        mKehrungenStatus == tStatus.OPEN_EXTERNAL){
                    return tStatus.OPEN_EXTERNAL;
                }
            }else{
                // If Kehrungen is NOT_NESSESSARY, Messungen alone decides the external result.
                if(mMessungenStatus == tStatus.OPEN_EXTERNAL){  //Kehrungen ist nicht erforderlich
                    return tStatus.OPEN_EXTERNAL;
                }
            }
        }else{
            // If Messungen is NOT_NESSESSARY, Kehrungen alone decides the external result.
            // OPEN_EXTERNAL in any other sub-state is not tested here or in any later block.
            if(mKehrungenStatus == tStatus.OPEN_EXTERNAL){  //Messungen ist nicht erforderlich
                return tStatus.OPEN_EXTERNAL;
            }
        }
        /* ****************************************************************************
         * gleich danach überschreibt eine feste Datumsbindung alle
         * ****************************************************************************  */
        if(mMessungenStatus == tStatus.FIXED_DATE ||
        mWartungenStatus == tStatus.FIXED_DATE||
        mKehrungenStatus == tStatus.FIXED_DATE ||
        mGashausschauStatus == tStatus.FIXED_DATE||
        mMaengelStatus== tStatus.FIXED_DATE ||
        mVorbescheinigungenStatus== tStatus.FIXED_DATE ||
        mSchlussbescheinigungenStatus== tStatus.FIXED_DATE ||
        mRechnungenStatus== tStatus.FIXED_DATE ||
        mLueftungenStatus== tStatus.FIXED_DATE ||
        mEnSimiMAVStatus== tStatus.FIXED_DATE ||
        mFeuerstaettenschauStatus== tStatus.FIXED_DATE){
            return tStatus.FIXED_DATE;
        }
        /* ****************************************************************************
         * dann überschrittene Termine
         * ****************************************************************************  */
        if(mMessungenStatus == tStatus.DEADLINE_EXCEEDED ||
                mWartungenStatus == tStatus.DEADLINE_EXCEEDED ||
                mKehrungenStatus == tStatus.DEADLINE_EXCEEDED||
                mGashausschauStatus == tStatus.DEADLINE_EXCEEDED ||
                mMaengelStatus== tStatus.DEADLINE_EXCEEDED ||
                mVorbescheinigungenStatus== tStatus.DEADLINE_EXCEEDED ||
                mSchlussbescheinigungenStatus== tStatus.DEADLINE_EXCEEDED ||
                mRechnungenStatus== tStatus.DEADLINE_EXCEEDED ||
                mLueftungenStatus== tStatus.DEADLINE_EXCEEDED ||
                mEnSimiMAVStatus== tStatus.DEADLINE_EXCEEDED ||
                mFeuerstaettenschauStatus== tStatus.DEADLINE_EXCEEDED){
            return tStatus.DEADLINE_EXCEEDED;
        }
        /* ****************************************************************************
         * dann Termine
         * ****************************************************************************  */
        if(mMessungenStatus == tStatus.DEADLINE ||
                mWartungenStatus == tStatus.DEADLINE ||
                mKehrungenStatus == tStatus.DEADLINE||
                mGashausschauStatus == tStatus.DEADLINE ||
                mMaengelStatus== tStatus.DEADLINE ||
                mVorbescheinigungenStatus== tStatus.DEADLINE ||
                mSchlussbescheinigungenStatus== tStatus.DEADLINE ||
                mRechnungenStatus== tStatus.DEADLINE ||
                mLueftungenStatus== tStatus.DEADLINE ||
                mEnSimiMAVStatus== tStatus.DEADLINE ||
                mFeuerstaettenschauStatus== tStatus.DEADLINE){
            // A DEADLINE anywhere is reported only when no sub-state is FIXED_DATE or
            // DEADLINE_EXCEEDED, because those blocks return first.
            return tStatus.DEADLINE;
        }
        /* ****************************************************************************
         * dann Offen
         * ****************************************************************************  */
        if(mMessungenStatus == tStatus.OPEN ||
                mWartungenStatus == tStatus.OPEN ||
                mKehrungenStatus == tStatus.OPEN||
                mGashausschauStatus == tStatus.OPEN ||
                mMaengelStatus== tStatus.OPEN ||
                mVorbescheinigungenStatus== tStatus.OPEN ||
                mSchlussbescheinigungenStatus== tStatus.OPEN ||
                mRechnungenStatus== tStatus.OPEN ||
                mLueftungenStatus== tStatus.OPEN ||
                mEnSimiMAVStatus== tStatus.OPEN ||
                mFeuerstaettenschauStatus== tStatus.OPEN){
            // OPEN outranks OPEN_LATER_THIS_YEAR and the finished states. Example: Wartungen OPEN
            // and Rechnungen DONE_NOK gives OPEN.
            return tStatus.OPEN;
        }
        /* ****************************************************************************
         * dann offen später in diesem Jahr
         * ****************************************************************************  */
        if(mMessungenStatus == tStatus.OPEN_LATER_THIS_YEAR ||
                mWartungenStatus == tStatus.OPEN_LATER_THIS_YEAR ||
                mKehrungenStatus == tStatus.OPEN_LATER_THIS_YEAR||
                mGashausschauStatus == tStatus.OPEN_LATER_THIS_YEAR ||
                mMaengelStatus== tStatus.OPEN_LATER_THIS_YEAR ||
                mVorbescheinigungenStatus== tStatus.OPEN_LATER_THIS_YEAR ||
                mSchlussbescheinigungenStatus== tStatus.OPEN_LATER_THIS_YEAR ||
                mRechnungenStatus== tStatus.OPEN_LATER_THIS_YEAR ||
                mLueftungenStatus== tStatus.OPEN_LATER_THIS_YEAR ||
                mEnSimiMAVStatus== tStatus.OPEN_LATER_THIS_YEAR ||
                mFeuerstaettenschauStatus== tStatus.OPEN_LATER_THIS_YEAR){
            return tStatus.OPEN_LATER_THIS_YEAR;
        }
        /* ****************************************************************************
         * dann fehlerhaft
         * ****************************************************************************  */
        if(mMessungenStatus == tStatus.DONE_NOK ||
           mWartungenStatus == tStatus.DONE_NOK ||
           mKehrungenStatus == tStatus.DONE_NOK||
           mGashausschauStatus == tStatus.DONE_NOK ||
           mMaengelStatus== tStatus.DONE_NOK ||
           mVorbescheinigungenStatus== tStatus.DONE_NOK ||
           mSchlussbescheinigungenStatus== tStatus.DONE_NOK ||
           mRechnungenStatus== tStatus.DONE_NOK ||
           mLueftungenStatus== tStatus.DONE_NOK ||
           mEnSimiMAVStatus== tStatus.DONE_NOK ||
           mFeuerstaettenschauStatus== tStatus.DONE_NOK){
            // DONE_NOK is returned only when no sub-state is pending. A single failed item then
            // outranks any number of DONE_OK items.
            return tStatus.DONE_NOK;
        }
        /* ****************************************************************************
         *  und DONE OK bekommt man zum schluß...
         * ****************************************************************************  */
        if(mMessungenStatus == tStatus.DONE_OK){
            // These separate ifs act as one OR, because each returns the same DONE_OK. Their order
            // does not matter.
            return tStatus.DONE_OK;
        }
        if(mKehrungenStatus == tStatus.DONE_OK){
            return tStatus.DONE_OK;
        }
        if(mWartungenStatus == tStatus.DONE_OK){
            return tStatus.DONE_OK;
        }
        if(mGashausschauStatus == tStatus.DONE_OK){
            return tStatus.DONE_OK;
        }
        if(mMaengelStatus == tStatus.DONE_OK){
            return tStatus.DONE_OK;
        }
        if(mVorbescheinigungenStatus == tStatus.DONE_OK){
            return tStatus.DONE_OK;
        }
        if(mSchlussbescheinigungenStatus == tStatus.DONE_OK){
            return tStatus.DONE_OK;
        }
        if(mRechnungenStatus == tStatus.DONE_OK){
            return tStatus.DONE_OK;
        }
        if(mLueftungenStatus == tStatus.DONE_OK){
            return tStatus.DONE_OK;
        }
        if(mEnSimiMAVStatus == tStatus.DONE_OK){
            return tStatus.DONE_OK;
        }
        if(mFeuerstaettenschauStatus == tStatus.DONE_OK){
            return tStatus.DONE_OK;
        }
        }catch(Exception e){
            // Any exception is reported through CInit.ErrorMessage with this method's name, and
            // control then falls through to the NOT_NESSESSARY return.
            CInit.ErrorMessage("CArbeitenStatus::GetCompleteState", e.getLocalizedMessage(), "Exception",-1);
        }
        // This value is also reached when every sub-state is NOT_NESSESSARY or OUTDATED, because
        // no block above tests OUTDATED.
        return tStatus.NOT_NESSESSARY;
    }
    /**
     * The flag setters take no argument and only set true, so repeated calls have the same effect
     * as one call.
     */
    public void setAnlagenCO(){
        bAnlagenCO = true;
    }
    public void setAnlagenBImSchV(){
        bAnlagenBImSchV = true;
    }
    public boolean bGetAnlagenCO(){
        return bAnlagenCO;
    }
    public boolean bGetAnlagenBImSchV(){
        return bAnlagenBImSchV;
    }
    /**
     * bAnlagenLabel follows the same set-only pattern as the CO and BImSchV flags.
     */
    public boolean bGetAnlagenLabel() {return bAnlagenLabel;}
    public void setAnlagenLabel() {bAnlagenLabel = true;}
    /**
     * Maps each status to one drawable. A null _State throws NullPointerException at the enum
     * switch, before any image is changed.
     */
    public static void setStateImage(CArbeitenStatus.tStatus _State,ImageView _ImageButton){
        switch(_State) {
            case NOT_NESSESSARY:
                _ImageButton.setImageResource(R.drawable.loadstate_check_unused);
                break;
            case OPEN:
                _ImageButton.setImageResource(R.drawable.loadstate_check_open);
                break;
            case DONE_OK:
                _ImageButton.setImageResource(R.drawable.loadstate_check_ok);
                break;
            case DONE_NOK:
                _ImageButton.setImageResource(R.drawable.loadstate_check_false);
                break;
            case DEADLINE:
                _ImageButton.setImageResource(R.drawable.loadstate_check_deadline);
                break;
            case DEADLINE_EXCEEDED:
                _ImageButton.setImageResource(R.drawable.loadstate_check_deadline_exceeded);
                break;
            case FIXED_DATE:
                _ImageButton.setImageResource(R.drawable.loadstate_check_fixeddate);
                break;
            case OPEN_LATER_THIS_YEAR:
                _ImageButton.setImageResource(R.drawable.loadstate_check_openthisyear);
                break;
            case OPEN_EXTERNAL:
                _ImageButton.setImageResource(R.drawable.loadstate_check_openexternal);
                break;
            // Only OUTDATED reaches this branch. The current image then stays as it is, but the
            // view is still invalidated below.
            default:
                break;
        }
        // invalidate asks the view to redraw after the resource change.
        _ImageButton.invalidate();
    }
    /**
     * Chooses one of four icons: both pending, only Messungen, only Kehrungen, or neither. Here
     * "pending" means anything other than NOT_NESSESSARY and DONE_OK, and for Messungen also not
     * OPEN_EXTERNAL. A null _State throws at the first getter.
     */
    public static void setSubStateMessungenKehrungenImage(CArbeitenStatus _State,ImageView oMessungKehrungState){
        if( (_State.getMessungenState() != CArbeitenStatus.tStatus.NOT_NESSESSARY) &&
            (_State.getMessungenState() != CArbeitenStatus.tStatus.DONE_OK) &&
            (_State.getMessungenState() != CArbeitenStatus.tStatus.OPEN_EXTERNAL)){
            // Example: Messungen DEADLINE and Kehrungen OPEN gives the combined icon. Messungen
            // DEADLINE and Kehrungen DONE_OK gives the Messungen-only icon.
            if( (_State.getKehrungenState() != CArbeitenStatus.tStatus.NOT_NESSESSARY) &&
                (_State.getKehrungenState() != CArbeitenStatus.tStatus.DONE_OK)) {
                oMessungKehrungState.setImageResource(R.drawable.loadsubstate_check_messungkehrung);
            }else {
                oMessungKehrungState.setImageResource(R.drawable.loadsubstate_check_messung);
            }
        }else{
            // This branch is reached when Messungen is not pending. Kehrungen alone then chooses
            // between the Kehrungen icon and the none icon.
            if((_State.getKehrungenState() != CArbeitenStatus.tStatus.NOT_NESSESSARY) &&
               (_State.getKehrungenState() != CArbeitenStatus.tStatus.DONE_OK) &&
               (_State.getKehrungenState() != CArbeitenStatus.tStatus.OPEN_EXTERNAL)) {

                oMessungKehrungState.setImageResource(R.drawable.loadsubstate_check_kehrung);
            }else {

                oMessungKehrungState.setImageResource(R.drawable.loadsubstate_check_none);
            }
        }
        oMessungKehrungState.invalidate();
    }
    /**
     * Uses the same two-by-two pattern for Gashausschau and Wartungen. Any value other than
     * NOT_NESSESSARY or DONE_OK, including OPEN_EXTERNAL, counts as pending. Example: Gashausschau
     * DONE_OK and Wartungen OPEN selects the rauchmelder icon.
     */
    public static void setSubStateGashausschauRauchmelderImage(CArbeitenStatus _State,ImageView oGashausschauRauchmelderState){
        if((_State.getGashausschauState() != CArbeitenStatus.tStatus.NOT_NESSESSARY) &&
           (_State.getGashausschauState() != CArbeitenStatus.tStatus.DONE_OK)) {
            if((_State.getWartungenState() != CArbeitenStatus.tStatus.NOT_NESSESSARY) &&
               (_State.getWartungenState() != CArbeitenStatus.tStatus.DONE_OK) ){
                oGashausschauRauchmelderState.setImageResource(R.drawable.loadsubstate_check_gashausschaurauchmelder);
            }else {
                oGashausschauRauchmelderState.setImageResource(R.drawable.loadsubstate_check_gashausschau);
            }
        }else{
            if((_State.getWartungenState() != CArbeitenStatus.tStatus.NOT_NESSESSARY) &&
               (_State.getWartungenState() != CArbeitenStatus.tStatus.DONE_OK)) {
                oGashausschauRauchmelderState.setImageResource(R.drawable.loadsubstate_check_rauchmelder);
            }else {
                oGashausschauRauchmelderState.setImageResource(R.drawable.loadsubstate_check_none);
            }
        }
        oGashausschauRauchmelderState.invalidate();
    }
    /**
     * Combines two bescheinigungen sub-states with Maengel into one of four icons. Pending has the
     * same meaning here as in the Gashausschau helper.
     */
    public static void setSubStateBescheinigungenMaengelImage(CArbeitenStatus _State,ImageView oBescheinigungenState){
        // Vorbescheinigungen or Schlussbescheinigungen must be pending. If neither of them
        // is pending, the else branch runs and only Maengel decides the icon.
        if( ((_State.getVorbescheinigungenState() != CArbeitenStatus.tStatus.NOT_NESSESSARY) &&
                (_State.getVorbescheinigungenState() != CArbeitenStatus.tStatus.DONE_OK)
            ) ||
            ( (_State.getSchlussbescheinigungenState() != CArbeitenStatus.tStatus.NOT_NESSESSARY) &&
              (_State.getSchlussbescheinigungenState() != CArbeitenStatus.tStatus.DONE_OK)
            )){
            // Example: Vorbescheinigungen DONE_OK, Schlussbescheinigungen OPEN and Maengel
            // DONE_NOK selects the combined vorbescheinigungenmaengel icon, even though only the
            // Schluss sub-state is pending.
            if( (_State.getMaengelState() != CArbeitenStatus.tStatus.NOT_NESSESSARY) &&
                (_State.getMaengelState() != CArbeitenStatus.tStatus.DONE_OK)) {
                oBescheinigungenState.setImageResource(R.drawable.loadsubstate_check_vorbescheinigungenmaengel);
            }else {
                oBescheinigungenState.setImageResource(R.drawable.loadsubstate_check_vorbescheinigungen);
            }
        } else{
            if((_State.getMaengelState() != CArbeitenStatus.tStatus.NOT_NESSESSARY) &&
               (_State.getMaengelState() != CArbeitenStatus.tStatus.DONE_OK)){
                oBescheinigungenState.setImageResource(R.drawable.loadsubstate_check_maengel);
            }else {
                oBescheinigungenState.setImageResource(R.drawable.loadsubstate_check_none);
            }
        }
        oBescheinigungenState.invalidate();
    }
    /**
     * Feuerstaettenschau is the outer test and EnSimiMAV the inner one, following the same
     * four-icon pattern. Example: Feuerstaettenschau NOT_NESSESSARY and EnSimiMAV DEADLINE selects
     * the ensimimav icon.
     */
    public static void setSubStateEnSimiMAVImage(CArbeitenStatus _State,ImageView oEnSimiMAVState){
        if ((_State.getFeuerstaettenschauState() != CArbeitenStatus.tStatus.NOT_NESSESSARY) &&
            (_State.getFeuerstaettenschauState() != CArbeitenStatus.tStatus.DONE_OK)) {
            if( (_State.getEnSimiMAVState() != CArbeitenStatus.tStatus.NOT_NESSESSARY) &&
                (_State.getEnSimiMAVState() != CArbeitenStatus.tStatus.DONE_OK)) {
                oEnSimiMAVState.setImageResource(R.drawable.loadsubstate_check_ensimimavfeuerstaettenschau);
            }else {
                oEnSimiMAVState.setImageResource(R.drawable.loadsubstate_check_feuerstaettenschau);
            }
        }else{
            if( (_State.getEnSimiMAVState() != CArbeitenStatus.tStatus.NOT_NESSESSARY) &&
               (_State.getEnSimiMAVState() != CArbeitenStatus.tStatus.DONE_OK)) {
                oEnSimiMAVState.setImageResource(R.drawable.loadsubstate_check_ensimimav);
            }else {
                oEnSimiMAVState.setImageResource(R.drawable.loadsubstate_check_none);
            }
        }
        oEnSimiMAVState.invalidate();
    }
    /**
     * Merges another object's sub-states into this one as multiple objects. The three flags
     * are not copied, so none of these are merged. A null _Status
     * throws at the first getter.
     */
    public void addState(CArbeitenStatus _Status){
        // Each line merges one sub-state into its own field, so the order of these calls does not
        // affect the result. Passing true applies the merging rules of CalcState. Example: this
        // Messungen DONE_OK and the other OPEN_EXTERNAL keeps DONE_OK.
        setMessungenStatus(_Status.getMessungenState(),true);
        setKehrungenStatus(_Status.getKehrungenState(),true);
        setMaengelStatus(_Status.getMaengelState(),true);
        setRechnungenStatus(_Status.getRechnungenState(),true);
        setVorbescheinigungenStatus(_Status.getVorbescheinigungenState(),true);
        setLueftungenStatus(_Status.getLueftungState(),true);
        setWartungenStatus(_Status.getWartungenState(),true);
        setSchlussbescheinigungenStatus(_Status.getSchlussbescheinigungenState(),true);
        setGashausschauStatus(_Status.getGashausschauState(),true);
        setFeuerstaettenschauStatus(_Status.getFeuerstaettenschauState(),true);
        setEnSimiMAVStatus(_Status.getEnSimiMAVState(),true);
    }
    /**
     * Decodes the digit codes written by getStatusInteger. Every valid code from 0 to 9
     * round-trips; for example, 3 gives DONE_OK and getStatusInteger(DONE_OK) gives 3 again.
     */
    public static CArbeitenStatus.tStatus getStatus(int _Index){
        CArbeitenStatus.tStatus edb_IntValue;
        switch(_Index){
            case 0: edb_IntValue = CArbeitenStatus.tStatus.OUTDATED; break;
            case 1: edb_IntValue = CArbeitenStatus.tStatus.NOT_NESSESSARY; break;
            case 2: edb_IntValue = CArbeitenStatus.tStatus.OPEN; break;
            case 3: edb_IntValue = CArbeitenStatus.tStatus.DONE_OK; break;
            case 4: edb_IntValue = CArbeitenStatus.tStatus.DONE_NOK; break;
            case 5: edb_IntValue = CArbeitenStatus.tStatus.DEADLINE; break;
            case 6: edb_IntValue = CArbeitenStatus.tStatus.DEADLINE_EXCEEDED; break;
            case 7: edb_IntValue = CArbeitenStatus.tStatus.FIXED_DATE; break;
            case 8: edb_IntValue = CArbeitenStatus.tStatus.OPEN_LATER_THIS_YEAR; break;
            case 9: edb_IntValue = CArbeitenStatus.tStatus.OPEN_EXTERNAL; break;
            // Negative numbers and numbers above 9 decode to OUTDATED rather than throwing, so a
            // bad stored code reads as OUTDATED.
            default:     edb_IntValue = CArbeitenStatus.tStatus.OUTDATED; break;
        }
        return edb_IntValue;
    }
    /**
     * Encodes a status as its digit code from 0 to 9. Every constant has its own case, and a null
     * argument throws NullPointerException at the switch.
     */
    public static int getStatusInteger(CArbeitenStatus.tStatus _Status){
        int edb_StringValue;
        switch (_Status) {
            case OUTDATED: edb_StringValue = 0; break;
            case NOT_NESSESSARY: edb_StringValue = 1; break;
            case OPEN: edb_StringValue = 2; break;
            case DONE_OK: edb_StringValue = 3; break;
            case DONE_NOK: edb_StringValue = 4; break;
            case DEADLINE: edb_StringValue = 5; break;
            case DEADLINE_EXCEEDED: edb_StringValue = 6; break;
            case FIXED_DATE: edb_StringValue = 7; break;
            case OPEN_LATER_THIS_YEAR: edb_StringValue = 8; break;
            case OPEN_EXTERNAL: edb_StringValue = 9; break;
            default: edb_StringValue = '0'; break;
        }
        return edb_StringValue;
    }
    /**
     * Uses the same mapping as the int version, but with the digit characters '0' to '9'. Any
     * other character, including letters, gives OUTDATED.
     */
    public static CArbeitenStatus.tStatus getStatus(char _Character){
        CArbeitenStatus.tStatus edb_StringValue;
        switch (_Character) {
            case '0': edb_StringValue = CArbeitenStatus.tStatus.OUTDATED; break;
            case '1': edb_StringValue = CArbeitenStatus.tStatus.NOT_NESSESSARY; break;
            case '2': edb_StringValue = CArbeitenStatus.tStatus.OPEN; break;
            case '3': edb_StringValue = CArbeitenStatus.tStatus.DONE_OK; break;
            case '4': edb_StringValue = CArbeitenStatus.tStatus.DONE_NOK; break;
            case '5': edb_StringValue = CArbeitenStatus.tStatus.DEADLINE; break;
            case '6': edb_StringValue = CArbeitenStatus.tStatus.DEADLINE_EXCEEDED; break;
            case '7': edb_StringValue = CArbeitenStatus.tStatus.FIXED_DATE; break;
            case '8': edb_StringValue = CArbeitenStatus.tStatus.OPEN_LATER_THIS_YEAR; break;
            case '9': edb_StringValue = CArbeitenStatus.tStatus.OPEN_EXTERNAL; break;
            default: edb_StringValue = CArbeitenStatus.tStatus.OUTDATED; break;
        }
        return edb_StringValue;
    }
    /**
     * Inverse of getStatus(char). For example, DEADLINE_EXCEEDED gives '6', and getStatus('6')
     * gives DEADLINE_EXCEEDED again. A null argument throws at the switch.
     */
    public static char getStatus(CArbeitenStatus.tStatus _Status){
        char edb_StringValue;
        switch (_Status) {
            case OUTDATED: edb_StringValue = '0'; break;
            case NOT_NESSESSARY: edb_StringValue = '1'; break;
            case OPEN: edb_StringValue = '2'; break;
            case DONE_OK: edb_StringValue = '3'; break;
            case DONE_NOK: edb_StringValue = '4'; break;
            case DEADLINE: edb_StringValue = '5'; break;
            case DEADLINE_EXCEEDED: edb_StringValue = '6'; break;
            case FIXED_DATE: edb_StringValue = '7'; break;
            case OPEN_LATER_THIS_YEAR: edb_StringValue = '8'; break;
            case OPEN_EXTERNAL: edb_StringValue = '9'; break;
            default: edb_StringValue = '0'; break;
        }
        return edb_StringValue;

    }

}
