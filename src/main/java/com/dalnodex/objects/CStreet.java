/*
 * Groups the numbered sites of one street and derives a combined work status for the street,
 * cached in the same way as CSite's. getState has two modes. In sort states 0 and 1 it merges
 * every site's status. In sort state 2 it sets the Messungen, Kehrungen, Maengel and
 * Schlussbescheinigungen statuses from mState, according to the mStateOrigin bits. onUpdate draws
 * the result into the views bound by setViewImages, and resetCache resets all sites and then
 * recomputes the street.
 */
package com.dalnodex.objects;

import android.os.CountDownTimer;
import android.widget.ImageView;

import com.dalnodex.guilibrary.CInit;
import com.dalnodex.objects.CArbeitenStatus.tStatus;

import java.util.ArrayList;

public class CStreet
{
    /**
     * When this is not NOT_NESSESSARY, it is drawn on the main image instead of the merged
     * complete state. In sort state 2 it is also copied into the flagged sub-statuses.
     */
    public tStatus mState = tStatus.NOT_NESSESSARY;
    /**
     * Bitmask of CMainSort origin flags. It selects which sub-statuses sort state 2 sets.
     */
    public int mStateOrigin = 0;
    /**
     * Set by getState after any computation, including when the sort state matches no case.
     */
    public Boolean mbStateSet = false;
    public CArbeitenStatus mArbeitenStatus = new CArbeitenStatus();

    ImageView mImageView = null;
    ImageView mImageMessungenKehrungenStateView = null;
    ImageView mImageGashausschauRauchmelderStateView = null;
    ImageView mImageBescheinigungenStateView = null;
    ImageView mImageEnSimiMAVStateView = null;

    /**
     * Filled by callers. findSite searches it linearly and getState merges it.
     */
    public ArrayList<CSite> mSites = new ArrayList<>();
    public String mName;

    public CSite findSite(int nNumber, String cPostfix)
    {
        // Returns the first site whose number matches and whose postfix fits. A null cPostfix
        // accepts any postfix: with sites 5 "a" and 5 "b", findSite(5, null) gives 5 "a" and
        // findSite(5, "b") gives 5 "b". A non-null cPostfix never matches a site whose postfix is
        // null. If nothing fits, the result is null.
        for (int i = 0; i < mSites.size(); i++)
        {
            if (mSites.get(i).mNumber == nNumber)
            {
                if (cPostfix == null)
                {
                    return mSites.get(i);
                }
                else if (mSites.get(i).mPostfix != null)
                {
                    if (cPostfix.equals(mSites.get(i).mPostfix))
                    {
                        return mSites.get(i);
                    }
                }
            }
        }

        return null;
    }

    public CStreet(String _Name)
    {
        mName = _Name;
    }

    public String getDisplayString()
    {
        return mName;
    }

    public boolean hasStateMessung()
    {
        return (mStateOrigin & CMainSort.sORIGIN_MESSUNG) != 0;
    }

    public boolean hasStateKehrung()
    {
        return (mStateOrigin & CMainSort.sORIGIN_KEHRUNG) != 0;
    }

    public boolean hasStateMaengel()
    {
        return ((mStateOrigin & CMainSort.sORIGIN_MAENGEL) != 0) || ((mStateOrigin & CMainSort.sORIGIN_MAENGELMESSUNG) != 0) ||
                ((mStateOrigin & CMainSort.sORIGIN_MAENGELDUNST) != 0) || ((mStateOrigin & CMainSort.sORIGIN_MAENGELLUEFTUNG) != 0);
    }

    public boolean hasStateSchlussbescheinigung()
    {
        return (mStateOrigin & CMainSort.sORIGIN_SCHLUSSBESCHEINIGUNG) != 0;
    }

    public boolean hasStateEnSimiMAV()
    {
        return (mStateOrigin & CMainSort.sORIGIN_ENSIMIMAV) != 0;
    }

    public boolean hasStateFeuerstaettenschau()
    {
        return (mStateOrigin & CMainSort.sORIGIN_FEUERSTAETTENSCHAU) != 0;
    }

    public CArbeitenStatus getState(CInit mInit)
    {
        if(!mbStateSet)
        {
            // Sort states 0 and 1 merge in the same way. Any other value leaves the status object
            // untouched but still marks it as cached.
            switch (mInit.mSortState)
            {
                case 0:
                    // addState accumulates into the existing object. This is why resetCache gives
                    // sort states 0 and 1 a fresh object before recomputing.
                    for (int i = 0; i < mSites.size(); i++)
                    {
                        // Each site computes its own status on first use. An uncached site
                        // therefore triggers its getSiteState call here.
                        mArbeitenStatus.addState(mSites.get(i).getState(mInit));
                    }
                    break;

                case 1:
                    for (int i = 0; i < mSites.size(); i++)
                    {
                        mArbeitenStatus.addState(mSites.get(i).getState(mInit));
                    }
                    break;

                case 2:
                    // Only origins flagged in mStateOrigin receive mState. The EnSimiMAV and
                    // Feuerstaettenschau bits are not read here.
                    if(hasStateMessung())
                    {
                        mArbeitenStatus.setMessungenStatus(mState, true);
                    }
                    if(hasStateKehrung())
                    {
                        mArbeitenStatus.setKehrungenStatus(mState, true);
                    }
                    if(hasStateMaengel())
                    {
                        mArbeitenStatus.setMaengelStatus(mState, true);
                    }
                    if(hasStateSchlussbescheinigung())
                    {
                        mArbeitenStatus.setSchlussbescheinigungenStatus(mState, true);
                    }
                    break;
            }
        }

        mbStateSet = true;


        return mArbeitenStatus;
    }

    /**
     * This overloads Object.equals rather than overriding it, so code calling equals(Object) does
     * not reach it. The comparison is exact and case-sensitive through compareTo. It returns false
     * if either the street name or the property's sort street is null.
     */
    public boolean equals(CGrundstueck _Grundstueck)
    {
        if (mName != null && _Grundstueck.mDatabase.mTableStammdaten.mSortStrasse != null)
        {
            int nResult = mName.compareTo(_Grundstueck.mDatabase.mTableStammdaten.mSortStrasse);

            return nResult == 0;
        }

        return false;
    }

    public void setViewImages(ImageView _ImageView, ImageView _ImageMessungenKehrungenStateView, ImageView _ImageGashausschauRauchmelderStateView, ImageView _ImageBescheinigungenStateView, ImageView _ImageEnSimiMAVStateView)
    {
        mImageView = _ImageView;
        mImageMessungenKehrungenStateView = _ImageMessungenKehrungenStateView;
        mImageGashausschauRauchmelderStateView = _ImageGashausschauRauchmelderStateView;
        mImageBescheinigungenStateView = _ImageBescheinigungenStateView;
        mImageEnSimiMAVStateView = _ImageEnSimiMAVStateView;
    }

    public void onUpdate(CInit _Init)
    {
        if (mImageView != null)
        {
            // Draws at once when a status is cached or mState is explicit. Otherwise it polls
            // below.
            if (mbStateSet || mState != tStatus.NOT_NESSESSARY)
            {
                CInit.mMainActivity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (mState != tStatus.NOT_NESSESSARY)
                        {
                            CArbeitenStatus.setStateImage(mState, mImageView);
                        }
                        else
                        {
                            CArbeitenStatus.setStateImage(mArbeitenStatus.getCompleteState(), mImageView);
                        }

                        mImageView.invalidate();

                        // The four sub-state images always come from mArbeitenStatus, even when
                        // mState overrides the main image.
                        CArbeitenStatus.setSubStateMessungenKehrungenImage(mArbeitenStatus, mImageMessungenKehrungenStateView);
                        CArbeitenStatus.setSubStateGashausschauRauchmelderImage(mArbeitenStatus, mImageGashausschauRauchmelderStateView);
                        CArbeitenStatus.setSubStateBescheinigungenMaengelImage(mArbeitenStatus, mImageBescheinigungenStateView);
                        CArbeitenStatus.setSubStateEnSimiMAVImage(mArbeitenStatus, mImageEnSimiMAVStateView);
                    }
                });
            }
            else
            {
                // Polls every 250 ms for up to 30 s until getState or resetCache marks the status
                // cached, then draws once and cancels. If that never happens in time, nothing is
                // drawn.
                CountDownTimer countDownTimer = new CountDownTimer(30000, 250)
                {
                    public void onTick(long millisUntilFinished)
                    {
                        if (mbStateSet)
                        {
                            CInit.mMainActivity.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (mState != tStatus.NOT_NESSESSARY)
                                    {
                                        CArbeitenStatus.setStateImage(mState, mImageView);
                                    }
                                    else
                                    {
                                        CArbeitenStatus.setStateImage(mArbeitenStatus.getCompleteState(), mImageView);
                                    }

                                    mImageView.invalidate();

                                    CArbeitenStatus.setSubStateMessungenKehrungenImage(mArbeitenStatus, mImageMessungenKehrungenStateView);
                                    CArbeitenStatus.setSubStateGashausschauRauchmelderImage(mArbeitenStatus, mImageGashausschauRauchmelderStateView);
                                    CArbeitenStatus.setSubStateBescheinigungenMaengelImage(mArbeitenStatus, mImageBescheinigungenStateView);
                                    CArbeitenStatus.setSubStateEnSimiMAVImage(mArbeitenStatus, mImageEnSimiMAVStateView);
                                }
                            });

                            this.cancel();
                        }
                    }

                    public void onFinish()
                    {
                    }
                };
                countDownTimer.start();
            }
        }
    }

    /**
     * The order matters here. Sites are reset first, and each one recomputes its own status,
     * before getState merges them. That way the street aggregate reflects the new site statuses.
     */
    public void resetCache(CInit _Init)
    {
        mbStateSet = false;

        // In sort state 2 the existing object is kept, and getState only calls its setters again
        // for the flagged origins.
        if (_Init.mSortState == 0 || _Init.mSortState == 1)
        {
            mArbeitenStatus = new CArbeitenStatus();
        }

        for (int i = 0; i < mSites.size(); i++)
        {
            mSites.get(i).resetState(_Init);
        }

        // This runs with the flag cleared, so getState always recomputes here.
        getState(_Init);
    }
}
