/*
 * Represents one numbered site with an optional postfix and a property ID, and caches the work
 * status computed for it. getState computes that status once through
 * CGrundstueckStatus.getSiteState, and resetState recomputes it. setViewImages binds a main image
 * and four sub-state images. onUpdate draws into them on the UI thread, and if no status is cached
 * yet it waits up to 30 seconds for one.
 */
package com.dalnodex.objects;

import android.os.CountDownTimer;
import android.util.Log;
import android.widget.ImageView;

import com.dalnodex.guilibrary.CInit;
import com.dalnodex.objects.CArbeitenStatus.tStatus;

public class CSite
{
    /**
     * True once a status computation has been attempted. While it is set, getState skips
     * recomputation and onUpdate draws at once instead of polling.
     */
    public Boolean mbStateSet = false;

    ImageView mImageView = null;
    ImageView mImageMessungenKehrungenStateView = null;
    ImageView mImageGashausschauRauchmelderStateView = null;
    ImageView mImageBescheinigungenStateView = null;
    ImageView mImageEnSimiMAVStateView = null;

    /**
     * When this is anything other than NOT_NESSESSARY, it is drawn on the main image in place of
     * the computed complete state.
     */
    public tStatus mState = tStatus.NOT_NESSESSARY;
    CArbeitenStatus mArbeitenStatus = new CArbeitenStatus();

    /**
     * Bitmask of CMainSort origin flags, tested by the hasState methods.
     */
    public int mStateOrigin = 0;

    public int mNumber;
    public String mPostfix;
    public int mGrundID;

    public CSite(int _Number, String _Postfix, int _GrundID)
    {
        mNumber = _Number;
        mPostfix = _Postfix;
        mGrundID = _GrundID;
    }

    @Override
    public String toString()
    {
        // Yields the number and postfix separated by a space, so 12 and "a" give "12 a". A null or
        // empty postfix gives just "12".
        String cReturn = "";

        if (mPostfix != null)
        {
            if (!mPostfix.isEmpty())
            {
                cReturn = String.format("%d %s", mNumber, mPostfix);
            }
            else
            {
                cReturn = String.format("%d", mNumber);
            }
        }
        else
        {
            cReturn = String.format("%d", mNumber);
        }

        return cReturn;
    }

    public boolean hasStateMessung()
    {
        return (mStateOrigin & CMainSort.sORIGIN_MESSUNG) != 0;
    }

    public boolean hasStateKehrung()
    {
        return (mStateOrigin & CMainSort.sORIGIN_KEHRUNG) != 0;
    }

    /**
     * True if any one of the four Maengel-related origin bits is set.
     */
    public boolean hasStateMaengel()
    {
        return ((mStateOrigin & CMainSort.sORIGIN_MAENGEL) != 0) || ((mStateOrigin & CMainSort.sORIGIN_MAENGELMESSUNG) != 0) ||
               ((mStateOrigin & CMainSort.sORIGIN_MAENGELDUNST) != 0) || ((mStateOrigin & CMainSort.sORIGIN_MAENGELLUEFTUNG) != 0);
    }

    public boolean hasStateSchlussbescheinigung()
    {
        return (mStateOrigin & CMainSort.sORIGIN_SCHLUSSBESCHEINIGUNG) != 0;
    }

    public boolean hasStateVorbebescheinigung()
    {
        return (mStateOrigin & CMainSort.sORIGIN_VORBESCHEINIGUNG) != 0;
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
        // Computes only on the first call. Later calls return the cached object until resetState
        // runs.
        if(!mbStateSet)
        {
            try
            {
                mArbeitenStatus = CGrundstueckStatus.getSiteState(this, mInit);
            }
            catch (Exception e)
            {
                // On failure the previous status object is kept and only the GrundID is logged.
                // The flag below is still set, so later getState calls do not retry.
                Log.e("CSite", String.format("Exception in CGrundstueckStatus.getSiteState() of GrundID:%d", mGrundID));
            }
        }

        mbStateSet = true;

        return mArbeitenStatus;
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
        // Nothing is drawn until setViewImages has bound a main image.
        if (mImageView != null)
        {
            if (mbStateSet || mState != tStatus.NOT_NESSESSARY)
            {
                // The drawing is posted to the main activity's UI thread because image views are
                // touched there.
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
                // With no status yet, this polls every 250 ms for up to 30 s. The first tick that
                // finds mbStateSet posts the same drawing and cancels the timer. If the flag stays
                // false for the whole 30 s, onFinish does nothing and the images stay unchanged.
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
     * Unlike getState, this always recomputes. The flag is false during the call and is set again
     * afterwards, even if getSiteState throws.
     */
    public void resetState(CInit _Init)
    {
        mbStateSet = false;
        try
        {
            mArbeitenStatus = CGrundstueckStatus.getSiteState(this, _Init);
        }
        catch (Exception e)
        {
            Log.e("CSite", String.format("Exception in CGrundstueckStatus.getSiteState() of GrundID:%d", mGrundID));
        }
        mbStateSet = true;
    }
}
