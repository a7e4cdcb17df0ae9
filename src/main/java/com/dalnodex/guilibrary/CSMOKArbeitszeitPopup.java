/*
 * Builds and shows a time-tracking popup at a given screen position, offering work start, pause,
 * end of work and the work-time log. Which rows appear depends on the tracking state reported by
 * CInit, each row gets an SVG icon in front, and the window is sized from the measured layout.
 * Start, pause and end each have a text button and an icon with identical handlers. Every handler
 * dismisses the popup and passes the action on to CInit, the message handler or the main activity.
 */
package com.dalnodex.guilibrary;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.caverock.androidsvg.SVGImageView;
import com.dalnodex.smok.MainActivity;
import com.dalnodex.smok.R;

public class CSMOKArbeitszeitPopup {

    View mView;
    ViewGroup mVg;
    SVGImageView mSVGButtonArbeitsbeginn;
    SVGImageView mSVGButtonPause;
    SVGImageView mSVGButtonFeierabend;
    PopupWindow mPopup;
    Button mBtnArbeitsbeginn, mBtnPause, mBtnFeierabend,
            mBtnListOfWork;

    public CSMOKArbeitszeitPopup(final CInit _init, final MainActivity.CMessageHandler _MessageHandler, int x, int y)
    {

        // Inflated without a parent, so the size comes only from the explicit measure below.
        mVg = (ViewGroup) _init.getLayoutInflater().inflate(R.layout.smok_arbeitszeitpopup, null);

        LinearLayout layoutArbeitsbeginn = mVg.findViewById(R.id.layloutArbeitsbeginn);
        LinearLayout layoutPause = mVg.findViewById(R.id.layloutPause);
        LinearLayout layoutFeierabend = mVg.findViewById(R.id.layloutFeierabend);
        // State 0 hides the start row; states 1 and 2 hide the pause and end rows, leaving start;
        // any other state shows all three rows.
        switch  (_init.nGetStateZeiterfassung())
        {
            case 0:
                layoutArbeitsbeginn.setVisibility(View.GONE);
                break;

            case 1:
                layoutPause.setVisibility(View.GONE);
                layoutFeierabend.setVisibility(View.GONE);
                break;

            case 2:
                layoutPause.setVisibility(View.GONE);
                layoutFeierabend.setVisibility(View.GONE);
                break;

        }

        // Each icon is inserted at index 0 of its row, square at headerbar_buttonsize with a 10 px
        // right margin, so it sits left of the row's existing content.
        mSVGButtonArbeitsbeginn = new SVGImageView(CInit.getActivity());
        mSVGButtonArbeitsbeginn.setImageAsset("header_working.svg");
        LinearLayout.LayoutParams _SVGButtonArbeitsbeginnLayout = new LinearLayout.LayoutParams((int) mVg.getResources().getDimension(R.dimen.headerbar_buttonsize),(int) mVg.getResources().getDimension(R.dimen.headerbar_buttonsize));
        _SVGButtonArbeitsbeginnLayout.rightMargin = 10;
        layoutArbeitsbeginn.addView(mSVGButtonArbeitsbeginn,0,_SVGButtonArbeitsbeginnLayout);

        mSVGButtonPause = new SVGImageView(CInit.getActivity());
        mSVGButtonPause.setImageAsset("header_pause.svg");
        LinearLayout.LayoutParams _SVGButtonPauseLayout = new LinearLayout.LayoutParams((int) mVg.getResources().getDimension(R.dimen.headerbar_buttonsize),(int) mVg.getResources().getDimension(R.dimen.headerbar_buttonsize));
        _SVGButtonPauseLayout.rightMargin = 10;
        layoutPause.addView(mSVGButtonPause,0,_SVGButtonPauseLayout);

        mSVGButtonFeierabend = new SVGImageView(CInit.getActivity());
        mSVGButtonFeierabend.setImageAsset("header_afterwork.svg");
        LinearLayout.LayoutParams _SVGButtonFeierabendLayout = new LinearLayout.LayoutParams((int) mVg.getResources().getDimension(R.dimen.headerbar_buttonsize),(int) mVg.getResources().getDimension(R.dimen.headerbar_buttonsize));
        _SVGButtonFeierabendLayout.rightMargin = 10;
        layoutFeierabend.addView(mSVGButtonFeierabend,0,_SVGButtonFeierabendLayout);

        // UNSPECIFIED specs let the content report its natural size, including the added icons;
        // rows set to GONE above take no space.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mVg.measure(widthMeasureSpec, heightMeasureSpec);
        // A quarter is added in each direction with integer division, e.g. 200 × 90 measured gives
        // 250 × 112.
        int popup_width = mVg.getMeasuredWidth() + mVg.getMeasuredWidth()/4;
        int popup_height = mVg.getMeasuredHeight() + mVg.getMeasuredHeight()/4;

        // Focusable so the popup takes input focus; the grey background drawable fills the added
        // margin around the content.
        mPopup = new PopupWindow(CInit.mDisplayContext);
        mPopup.setContentView(mVg);
        mPopup.setWidth(popup_width);
        mPopup.setHeight(popup_height);
        mPopup.setFocusable(true);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#d0d0d0")));

        // With NO_GRAVITY, x and y place the popup's top-left corner in window coordinates; both
        // offsets are zero.
        int OFFSET_X = 0; int OFFSET_Y = (int) (0);

        //display the popup at the given position
        mPopup.showAtLocation(mVg, Gravity.NO_GRAVITY, x + OFFSET_X, y + OFFSET_Y);

        mBtnArbeitsbeginn = (Button) mVg.findViewById(R.id.btnArbeitsbeginn);
        mBtnPause = (Button) mVg.findViewById(R.id.btnPause);
        mBtnFeierabend = (Button) mVg.findViewById(R.id.btnFeierabend);
        mBtnListOfWork = (Button) mVg.findViewById(R.id.btnListOfWork);

        // The log button only closes the popup and asks the main activity for the login that
        // precedes the work-time log.
        mBtnListOfWork.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mPopup.dismiss();
                CInit.mMainActivity.requestLoginForArbeitszeitProtokoll();
            }
        });

        // Start records the beginning in CInit, then sends ON_START through the message handler;
        // the icon handler below does the same.
        mBtnArbeitsbeginn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                _init.SetArbeitszeitBeginn();
                _MessageHandler.SendMessage(MainActivity.ON_START, null);

                mPopup.dismiss();

            }
        });

        mSVGButtonArbeitsbeginn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                _init.SetArbeitszeitBeginn();
                _MessageHandler.SendMessage(MainActivity.ON_START, null);

                mPopup.dismiss();

            }
        });

        // Pause additionally asks the main activity for a login once the popup is closed.
        mBtnPause.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                _init.SetArbeitszeitPause();
                _MessageHandler.SendMessage(MainActivity.ON_START, null);

                mPopup.dismiss();
                CInit.mMainActivity.requestLogin();

            }
        });

        mSVGButtonPause.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                _init.SetArbeitszeitPause();
                _MessageHandler.SendMessage(MainActivity.ON_START, null);

                mPopup.dismiss();
                CInit.mMainActivity.requestLogin();

            }
        });

        mBtnFeierabend.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The popup closes before SetArbeitszeitFeierabend runs; true sends ON_START and
                // requests a login as pause does, false sends message code 60 instead.
                mPopup.dismiss();
                if (_init.SetArbeitszeitFeierabend() == true)
                {

                    _MessageHandler.SendMessage(MainActivity.ON_START, null);
                    CInit.mMainActivity.requestLogin();
                }
                else
                {
                    _MessageHandler.SendMessage(60, null);
                }

            }
        });

        // Same handling as the end-of-work text button above.
        mSVGButtonFeierabend.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mPopup.dismiss();
                if (_init.SetArbeitszeitFeierabend() == true)
                {

                    _MessageHandler.SendMessage(MainActivity.ON_START, null);
                    CInit.mMainActivity.requestLogin();
                }
                else
                {
                    _MessageHandler.SendMessage(60, null);
                }

            }
        });
    }
}
