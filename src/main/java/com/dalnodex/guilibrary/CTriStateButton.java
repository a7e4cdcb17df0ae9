/*
 * An image button that holds state 0, 1 or 2, or only 0 and 1 when the third styled boolean is
 * set, and shows one of four checkbox drawables for it. An enabled click steps the state forward
 * with wrap-around, redraws and then tells the OnChangeListener. setState sets the state directly
 * and does not notify. Two buttons joined by setInverseButton mirror each other: state 0 on one
 * puts the other in 1 and the reverse, while state 2 leaves the partner alone. setEnabled,
 * setState and onClick draw a disabled button at half alpha.
 */
package com.dalnodex.guilibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.dalnodex.smok.R;

//------------------------------------------------------------------------------
//
//    Dreistufiger Button
//
//------------------------------------------------------------------------------
public class CTriStateButton extends ImageButton implements View.OnClickListener
{
    /**
     * Current state shown by the image; setState and onClick keep it below mStateCount.
     */
    int	mState = 0;
    /**
     * Set on the first setState that reaches state 0 or 1 while a partner is linked. Until then
     * setState pushes the mirror value to the partner even when its own state did not change, so a
     * new pair falls into step once.
     */
    boolean bInitialized = false;
    /**
     * When true, state 1 shows the good image and a filled state 0 shows the bad image; false
     * swaps the two.
     */
    boolean mbPositiveLogic = true;
    /**
     * When false, state 0 shows the empty unchecked image; when true, it shows the image opposite
     * to state 1.
     */
    boolean mbUncheckedNotEmpty = false;
    OnChangeListener mOnChangeListener = null;
    /**
     * Partner kept at the opposite value; setInverseButton sets the link in both directions.
     */
    CTriStateButton mInverseButton = null;
    /**
     * Number of states a click cycles through: 3 by default, 2 when the two-state attribute is
     * set, which also puts state 2 out of reach.
     */
    public int mStateCount = 3;
//------------------------------------------------------------------------------
    public CTriStateButton(Context context)
    {
        super(context);
        // Without attributes the button starts in state 2 and keeps three states. No drawable is
        // set here, so the image appears after the first setState, setEnabled or click.
        mState = 2;
        setOnClickListener(this);
    }
//------------------------------------------------------------------------------
    public CTriStateButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mState = 2;
        setOnClickListener(this);
        // Reads by index within R.styleable.CTriStateButton: 0 is positive logic (default true), 1
        // is unchecked-not-empty (default false), 2 is two-state mode (default false).
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CTriStateButton);
        mbPositiveLogic = ta.getBoolean(0, true);
        mbUncheckedNotEmpty = ta.getBoolean(1, false);
        if(ta.getBoolean(2, false))
        {
            // Two-state mode starts unchecked at 0, because state 2 lies outside its range.
            mStateCount = 2;
            mState = 0;
        }
        // Returns the TypedArray to the framework's pool; it must not be read after this call.
        ta.recycle();
    }
//------------------------------------------------------------------------------
    public CTriStateButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mState = 2;
        setOnClickListener(this);
        // Reads the same attributes as the two-argument constructor; defStyle only reaches the
        // super call, not obtainStyledAttributes.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CTriStateButton);
        mbPositiveLogic = ta.getBoolean(0, true);
        mbUncheckedNotEmpty = ta.getBoolean(1, false);
        if(ta.getBoolean(2, false))
        {
            mStateCount = 2;
            mState = 0;
        }
        ta.recycle();
    }
//------------------------------------------------------------------------------
    @Override
    public void setEnabled(boolean bEnabled)
    {
        super.setEnabled(bEnabled);
        Drawable d = null;
        // Picks the same image as setState for mState and leaves the state and the partner
        // unchanged; only the alpha depends on the enabled flag.
        switch(mState)
        {
        case 0:
            if(!mbUncheckedNotEmpty)
            {
                d = getResources().getDrawable(R.drawable.ic_tristatecheckbox_unchecked);
            }
            else
            {
                if(mbPositiveLogic)
                {
                    d = getResources().getDrawable(R.drawable.ic_tristatecheckbox_bad);
                }
                else
                {
                    d = getResources().getDrawable(R.drawable.ic_tristatecheckbox_good);
                }
            }
            break;
        case 1:
            if(mbPositiveLogic)
            {
                d = getResources().getDrawable(R.drawable.ic_tristatecheckbox_good);
            }
            else
            {
                d = getResources().getDrawable(R.drawable.ic_tristatecheckbox_bad);
            }
            break;
        case 2:
            d = getResources().getDrawable(R.drawable.ic_tristatecheckbox_unused);
            break;
        }
        // ImageView.setAlpha(int) takes 0 to 255, so 128 draws the disabled button at about half
        // opacity.
        if(!bEnabled)
        {
            setAlpha(128);
        }
        else
        {
            setAlpha(255);
        }
        setImageDrawable(d);
        postInvalidate();
    }
//------------------------------------------------------------------------------
    public void setInverseButton(CTriStateButton _InverseButton)
    {
        // The null check ends the mutual call. The partner links back by calling this method on
        // this button, which already holds a partner and returns. A button that is already linked
        // ignores any later partner.
        if(mInverseButton == null)
        {
            mInverseButton = _InverseButton;
            _InverseButton.setInverseButton(this);
        }
    }
//------------------------------------------------------------------------------
    public void setState(int nState)
    {
        // bChange compares the requested value before clamping. A two-state button at 1 that is
        // asked for 2 therefore counts as changed and pushes 0 to its partner again, though it
        // stays at 1.
        boolean bChange = false;
        if(nState != mState)
            bChange = true;
        mState = nState;
        // Values at or above mStateCount clamp to the top state: in two-state mode setState(2)
        // gives 1, and in three-state mode setState(5) gives 2.
        if(mState >= mStateCount)
            mState = mStateCount - 1;
        Drawable d = null;
        switch(mState)
        {
        case 0:
            if(!mbUncheckedNotEmpty)
            {
                d = getResources().getDrawable(R.drawable.ic_tristatecheckbox_unchecked);
            }
            else
            {
                if(mbPositiveLogic)
                {
                    d = getResources().getDrawable(R.drawable.ic_tristatecheckbox_bad);
                }
                else
                {
                    d = getResources().getDrawable(R.drawable.ic_tristatecheckbox_good);
                }
            }
            // bInitialized is set before the partner call, so the call back into this button finds
            // no change and stops. Trace: when A.setState(0) changes A, it calls B.setState(1),
            // and B calls A.setState(0); A is unchanged and initialized, so the chain ends there.
            if((bChange || !bInitialized) && mInverseButton != null)
            {
                bInitialized = true;
                mInverseButton.setState(1);
            }
            break;
        case 1:
            if(mbPositiveLogic)
            {
                d = getResources().getDrawable(R.drawable.ic_tristatecheckbox_good);
            }
            else
            {
                d = getResources().getDrawable(R.drawable.ic_tristatecheckbox_bad);
            }
            if((bChange || !bInitialized) && mInverseButton != null)
            {
                bInitialized = true;
                mInverseButton.setState(0);
            }
            break;
        // State 2 marks the value as unused and leaves the partner as it is.
        case 2:
            d = getResources().getDrawable(R.drawable.ic_tristatecheckbox_unused);
            break;
        }
        // Alpha follows the current enabled flag, so a state change on a disabled button keeps it
        // faded.
        if(!isEnabled())
        {
            setAlpha(128);
        }
        else
        {
            setAlpha(255);
        }
        setImageDrawable(d);
        postInvalidate();
    }
//------------------------------------------------------------------------------
    public int getState()
    {
        return mState;
    }
//------------------------------------------------------------------------------
    @Override   // @see android.view.View.OnClickListener#onClick(android.view.View)
    public void onClick(View v)
    {
        // A disabled button ignores the click completely: no step, no partner update and no
        // listener call.
        if(isEnabled())
        {
            // Steps forward with wrap-around: 0, 1, 2, 0 in three-state mode and 0, 1, 0 in
            // two-state mode.
            mState++;
            if(mState >= mStateCount)
                mState = 0;
            Drawable d = null;
            switch(mState)
            {
            case 0:
                if(!mbUncheckedNotEmpty)
                {
                    d = getResources().getDrawable(R.drawable.ic_tristatecheckbox_unchecked);
                }
                else
                {
                    if(mbPositiveLogic)
                    {
                        d = getResources().getDrawable(R.drawable.ic_tristatecheckbox_bad);
                    }
                    else
                    {
                        d = getResources().getDrawable(R.drawable.ic_tristatecheckbox_good);
                    }
                }
                // The partner is updated through setState, which redraws it. That call may come
                // back into this button's setState with the value it already holds, and that path
                // does not call the listener.
                if(mInverseButton != null)
                    mInverseButton.setState(1);
                break;
            case 1:
                if(mbPositiveLogic)
                {
                    d = getResources().getDrawable(R.drawable.ic_tristatecheckbox_good);
                }
                else
                {
                    d = getResources().getDrawable(R.drawable.ic_tristatecheckbox_bad);
                }
                if(mInverseButton != null)
                    mInverseButton.setState(0);
                break;
            case 2:
                d = getResources().getDrawable(R.drawable.ic_tristatecheckbox_unused);
                break;
            }
            if(!isEnabled())
            {
                setAlpha(128);
            }
            else
            {
                setAlpha(255);
            }
            setImageDrawable(d);
            postInvalidate();
            // The listener fires last, after the image and the partner are updated, and receives
            // the new state. Changes made through setState never reach it, including those that a
            // partner's click pushes here.
            if(mOnChangeListener != null)
            {
                mOnChangeListener.onChange(this, mState);
            }
        }
    }
//------------------------------------------------------------------------------
    public void setOnChangeListener(OnChangeListener listener)
    {
        // Holds a single listener and replaces any earlier one; null turns notification off.
        mOnChangeListener = listener;
    }
//------------------------------------------------------------------------------
//Listener for change event
//------------------------------------------------------------------------------
    public interface OnChangeListener
    {
        /**
         * Called only from onClick, with the button and its new state.
         */
        public abstract void onChange(View v, int state);
    }
//------------------------------------------------------------------------------
}
