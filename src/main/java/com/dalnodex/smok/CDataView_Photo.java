/*
 * Shows one photo as a tab: a drawing canvas over the image, a toolbar of drawing tools, a
 * description field and a header with a delete button. createTab builds every view and must run
 * before OnLoad, onShow or onSave, because those use mImageView and mPhotoDescriptionText without
 * null checks. onShow locks the surrounding scroll view and calls OnLoad, which either decodes the
 * stored file into the canvas or, for a new photo, starts the camera so it writes into the
 * reference's file. onClose unlocks scrolling and saves. The canvas reports its state through
 * mMessageHandler, which shows or hides toolbar buttons, and the OK button writes the canvas
 * result as a JPEG before asking mDataViewPhotoList to reload.
 */
package com.dalnodex.smok;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caverock.androidsvg.SVGImageView;
import com.dalnodex.draw.CBitmapDrawBaseClass;
import com.dalnodex.draw.CViewBitmapDocument;
import com.dalnodex.guilibrary.CBlockableScrollView;
import com.dalnodex.guilibrary.CInit;
import com.dalnodex.guilibrary.CTabEntry;
import com.dalnodex.objects.CPhotoReference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.NoSuchElementException;

/**
 * Extends CTabEntry, so the tab framework drives it through createTab, createHeader, onShow,
 * onClose and onSave; the owning list is passed in so this tab can make it reload after a save or
 * delete.
 */
@SuppressWarnings("ALL")
public class CDataView_Photo extends CTabEntry {
    CInit mInit;
    /**
     * Width in pixels the image is fitted to, set once in createTab: screen width minus one
     * toolbar button size, never below 0.
     */
    int mWidth;
    String mHeaderText;
    /**
     * Reference to the stored photo this tab edits; the OK button's "new picture" path swaps it
     * for a fresh reference, so later saves go to the new one.
     */
    CPhotoReference mPhotoReference;
    /**
     * Holds the decoded image only while setPic runs; it is set back to null once the image has
     * been handed to the canvas.
     */
    Bitmap bitmap;
    CDataView_PhotoList mDataViewPhotoList;
    CViewBitmapDocument mImageView;
    /**
     * Root of the inflated tab body; the canvas, toolbar, OK button and description field are all
     * looked up inside it.
     */
    View mActivePhotoView;
    EditText mPhotoDescriptionText;
    LinearLayout mTools;
    SVGImageView mToolbarSelectButton;
    SVGImageView mToolbarMoveButton;
    SVGImageView mToolbarTextButton;
    SVGImageView mToolbarDrawButton;
    SVGImageView mToolbarRectangleButton;
    SVGImageView mToolbarCircleButton;
    SVGImageView mToolbarCutButton;
    SVGImageView mToolbarPasteButton;
    SVGImageView mToolbarColorsButton;
    /**
     * Request code passed to startActivityForResult for the camera intent, so the activity's
     * result handler can recognise the capture.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    //Message Handler
    public CBitmapDrawBaseClass.CBitmapDrawMessageHandler mMessageHandler = new CBitmapDrawBaseClass.CBitmapDrawMessageHandler(){
        @Override
        public void OnMessage(int what, Object _ObjInfo){
            // Codes 1, 2, 3 and 5 show move, cut and colors; 128 shows move and cut but hides
            // colors; 1000 and 1001 only recolour the move button's background and leave colors as
            // it is. Code 4 and any other unlisted code take the default branch, which hides move,
            // cut and colors.
            switch (what) {
                case 1:
                    mToolbarMoveButton.setVisibility(View.VISIBLE);
                    mToolbarCutButton.setVisibility(View.VISIBLE);
                    if(mImageView.mCutObjects.size() > 0)
                    {
                        mToolbarPasteButton.setVisibility(View.VISIBLE);
                    }else{
                        mToolbarPasteButton.setVisibility(View.GONE);
                    }
                    mToolbarColorsButton.setVisibility(View.VISIBLE);
                    // requestLayout lets the toolbar re-measure after buttons switch between
                    // VISIBLE and GONE, because GONE removes them from the layout.
                    requestLayout();
                    break;
                case 2:
                    mToolbarMoveButton.setVisibility(View.VISIBLE);
                    mToolbarCutButton.setVisibility(View.VISIBLE);
                    if(mImageView.mCutObjects.size() > 0)
                    {
                        mToolbarPasteButton.setVisibility(View.VISIBLE);
                    }else{
                        mToolbarPasteButton.setVisibility(View.GONE);
                    }
                    mToolbarColorsButton.setVisibility(View.VISIBLE);
                    requestLayout();
                    break;
                case 3:
                    mToolbarMoveButton.setVisibility(View.VISIBLE);
                    mToolbarCutButton.setVisibility(View.VISIBLE);
                    if(mImageView.mCutObjects.size() > 0)
                    {
                        mToolbarPasteButton.setVisibility(View.VISIBLE);
                    }else{
                        mToolbarPasteButton.setVisibility(View.GONE);
                    }
                    mToolbarColorsButton.setVisibility(View.VISIBLE);
                    requestLayout();
                    break;
                case 5:
                    mToolbarMoveButton.setVisibility(View.VISIBLE);
                    mToolbarCutButton.setVisibility(View.VISIBLE);
                    if(mImageView.mCutObjects.size() > 0)
                    {
                        mToolbarPasteButton.setVisibility(View.VISIBLE);
                    }else{
                        mToolbarPasteButton.setVisibility(View.GONE);
                    }
                    mToolbarColorsButton.setVisibility(View.VISIBLE);
                    requestLayout();
                    break;
                case 128:
                    mToolbarMoveButton.setVisibility(View.VISIBLE);
                    mToolbarCutButton.setVisibility(View.VISIBLE);
                    if(mImageView.mCutObjects.size() > 0)
                    {
                        mToolbarPasteButton.setVisibility(View.VISIBLE);
                    }else{
                        mToolbarPasteButton.setVisibility(View.GONE);
                    }
                    mToolbarColorsButton.setVisibility(View.GONE);
                    requestLayout();
                    break;
                case 1000:
                    // Only the background colour changes here; move and cut keep whatever
                    // visibility an earlier message gave them.
                    mToolbarMoveButton.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.white));
                    if(mImageView.mCutObjects.size() > 0)
                    {
                        mToolbarPasteButton.setVisibility(View.VISIBLE);
                    }else{
                        mToolbarPasteButton.setVisibility(View.GONE);
                    }
                    break;
                case 1001:
                    mToolbarMoveButton.setBackgroundColor(CInit.mDisplayContext.getResources().getColor(R.color.ltgray));
                    mToolbarCutButton.setVisibility(View.VISIBLE);
                    if(mImageView.mCutObjects.size() > 0)
                    {
                        mToolbarPasteButton.setVisibility(View.VISIBLE);
                    }else{
                        mToolbarPasteButton.setVisibility(View.GONE);
                    }
                    break;
                default:
                    mToolbarMoveButton.setVisibility(View.GONE);
                    mToolbarCutButton.setVisibility(View.GONE);
                    if(mImageView.mCutObjects.size() > 0)
                    {
                        mToolbarPasteButton.setVisibility(View.VISIBLE);
                    }else{
                        mToolbarPasteButton.setVisibility(View.GONE);
                    }
                    mToolbarColorsButton.setVisibility(View.GONE);
                    break;
            }
            // Runs for every code, including 1000, 1001 and the default branch, which do not
            // request a layout themselves, so the toolbar is always re-measured after a message.
            requestLayout();
            // Each canvas message also counts as user activity for the app.
            mInit.SignApplicationActivity();
        }
    };

    @Override
    public void onShow()
    {
        mInit.SignApplicationActivity();
        // Assumes the user-space view group sits directly inside a CBlockableScrollView; any other
        // parent makes this cast throw ClassCastException.
        CBlockableScrollView _ScrollView = (CBlockableScrollView) mInit.mVgUserSpace.getParent();
        final CBlockableScrollView _fScrollView = _ScrollView;
        // Posted so it runs after the pending layout pass; before layout, getTop of the tab header
        // may not hold its final position.
        _ScrollView.post(new Runnable() {
            @Override
            public void run() {
                View _TabHeader = getTabHeaderView();
                _fScrollView.scrollTo(0, _TabHeader.getTop());
            }
        });
        // Turns off scrolling of the outer view while this tab is shown, so gestures reach the
        // canvas; onClose turns it back on.
        _ScrollView.enableScrolling = false;
        // Loading happens on every show, so an existing photo is decoded again, and a new photo
        // starts the camera again, each time the tab opens.
        OnLoad();
    }

    @Override
    public void onClose()
    {
        // Mirrors onShow: scrolling is re-enabled before saving, even if the save fails.
        CBlockableScrollView _ScrollView = (CBlockableScrollView) mInit.mVgUserSpace.getParent();
        _ScrollView.enableScrolling = true;
        onSave();
    }

    @Override
    public void onSave()
    {
        // The description is taken from the text field at save time, so typed edits are kept only
        // when onSave runs, either from onClose or the OK button.
        mPhotoReference.setPhotoDescription(mPhotoDescriptionText.getEditableText().toString());
        // Passes the canvas's change flag so the reference can tell whether the image itself was
        // edited.
        mPhotoReference.onSave(mImageView.bIsChanged());
    }

    public void OnUpdate()
    {
        setPic();
    }

    /**
     * Needs createTab to have run, because it writes into mPhotoDescriptionText and the canvas.
     */
    public void OnLoad() {
        if(!mPhotoReference.isNewPhoto())
        {
            mPhotoDescriptionText.setText(mPhotoReference.getPhotoDescription());
            OnUpdate();
        }else {
            // For a new photo there is no file content yet, so nothing is decoded here; the camera
            // writes into the file returned by getImageFile.
            dispatchTakePictureIntent();
        }
        mInit.SignApplicationActivity();
    }

    private void setPic() {
		/* Get the size of the image */
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile reads only the header and fills the size fields
        // of bmOptions without allocating pixels.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mPhotoReference.getPhotoFilePath(), bmOptions);
		/* Decode the image file into a Bitmap at full size */
        bmOptions.inJustDecodeBounds = false;
        // A sample size of 1 decodes at full resolution, so a large camera image takes its full
        // width times height in memory.
        bmOptions.inSampleSize = 1;
        bmOptions.inPurgeable = true;
        bitmap = null;
        // decodeFile returns null when the file is missing or cannot be decoded; then the canvas
        // is left unchanged and setChanged is not called.
        bitmap = BitmapFactory.decodeFile(mPhotoReference.getPhotoFilePath(), bmOptions);
        if(bitmap != null) {
            // Any exception while placing the image on the canvas is swallowed, and setChanged
            // still runs afterwards.
            try {
                scaleImage(mImageView, bitmap);
            } catch (Exception ex) {
            }
            bitmap = null;
            // Marks the canvas as changed after a load, so the next onSave passes true to the
            // reference.
            mImageView.setChanged();
        }
     }

    @Override
    public void createTab()
    {
        // Add body view.
        mActivePhotoView = mInit.getLayoutInflater().inflate(R.layout.dataview_photo_tabcontent, null);
        // The body must be added to this tab before the child views are looked up, since all of
        // them live inside mActivePhotoView.
        addView(mActivePhotoView);
        mImageView = (CViewBitmapDocument) mActivePhotoView.findViewById(R.id.imageView_Photo);
        // Registering the handler connects the canvas to the toolbar logic in mMessageHandler;
        // messages arriving before the toolbar buttons below are created would hit null fields.
        mImageView.setHandler(mMessageHandler);
        DisplayMetrics displayMetrics = CInit.mDisplayContext.getResources().getDisplayMetrics();
        // Leaves room for one toolbar button beside the image: on a 1080 px wide screen with a 144
        // px button size this gives 936; Math.max keeps it at 0 if the button were wider than the
        // screen.
        mWidth = Math.max(0, (displayMetrics.widthPixels - (int) getResources().getDimension(R.dimen.headerbar_buttonsize)));
        // Tapping the image hands the stored file to an external image editor instead of drawing
        // on it here.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    try {
                        File file = mPhotoReference.getImageFile();
                        Intent intent = new Intent(Intent.ACTION_EDIT);
                        // The editor receives a content URI to the image from the app's
                        // FileProvider. If anything here fails, the click does nothing.
                        Uri data = FileProvider.getUriForFile(CInit.mDisplayContext, "com.dalnodex.smok.provider", file);
                        intent.setDataAndType(data, "image/*");
                        // Both grants are needed because an editor that can only read the URI
                        // could not save its changes back into the same file.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        CInit.mDisplayContext.startActivity(intent);
                    } catch (Exception ex) {
                    }
            }
        });
        //Set Icons in Toolbar
        mTools = (LinearLayout) mActivePhotoView.findViewById(R.id.view_Tools);
        LinearLayout.LayoutParams _mToolsLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Buttons are added to mTools in the order below, which sets their left-to-right order in
        // the toolbar.
        mTools.setPadding(10, 0, 10, 0);
        mTools.setLayoutParams(_mToolsLayoutParams);
        mTools.setGravity(Gravity.LEFT);
        //Select Button: toggles between select mode (1) and page move mode (0)
        mToolbarSelectButton = new SVGImageView(CInit.mDisplayContext);
        mToolbarSelectButton.setImageAsset("draw_pagemove.svg");
        mToolbarSelectButton.setLayoutParams(new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.headerbar_buttonsize), (int) getResources().getDimension(R.dimen.headerbar_buttonsize)));
        mTools.addView(mToolbarSelectButton);
        mToolbarSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current mode is read from the canvas, not kept here, so any mode other than
                // 1, such as a drawing mode set by another button, switches to select mode on the
                // next tap.
                if(mImageView.getEditMode() == 1) {
                    setTabEditMode(0);
                    mToolbarSelectButton.setImageAsset("draw_pagemove.svg");
                }else {
                    setTabEditMode(1);
                    mToolbarSelectButton.setImageAsset("draw_select.svg");
                }
                mInit.SignApplicationActivity();
            }
        });
        //Move Button
        mToolbarMoveButton = new SVGImageView(CInit.mDisplayContext);
        mToolbarMoveButton.setImageAsset("draw_move.svg");
        mToolbarMoveButton.setLayoutParams(new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.headerbar_buttonsize), (int) getResources().getDimension(R.dimen.headerbar_buttonsize)));
        mTools.addView(mToolbarMoveButton);
        mToolbarMoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Move, cut and paste only send a command to the canvas; the canvas answers
                // through mMessageHandler, which updates which buttons are shown.
                mImageView.messageMoveObject();
                mInit.SignApplicationActivity();
            }
        });
        //Text Button
        mToolbarTextButton = new SVGImageView(CInit.mDisplayContext);
        mToolbarTextButton.setImageAsset("draw_text.svg");
        mToolbarTextButton.setLayoutParams(new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.headerbar_buttonsize), (int) getResources().getDimension(R.dimen.headerbar_buttonsize)));
        mTools.addView(mToolbarTextButton);
        mToolbarTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text, line, rectangle and circle buttons map to edit modes 2, 3, 4 and 5 on the
                // canvas; only the select button switches between 0 and 1.
                setTabEditMode(2);
                mInit.SignApplicationActivity();
            }
        });
        //Line Button
        mToolbarDrawButton = new SVGImageView(CInit.mDisplayContext);
        mToolbarDrawButton.setImageAsset("draw_line.svg");
        mToolbarDrawButton.setLayoutParams(new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.headerbar_buttonsize), (int) getResources().getDimension(R.dimen.headerbar_buttonsize)));
        mTools.addView(mToolbarDrawButton);
        mToolbarDrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabEditMode(3);
                mInit.SignApplicationActivity();
            }
        });
        //Rectangle Button
        mToolbarRectangleButton = new SVGImageView(CInit.mDisplayContext);
        mToolbarRectangleButton.setImageAsset("draw_rectangle.svg");
        mToolbarRectangleButton.setLayoutParams(new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.headerbar_buttonsize), (int) getResources().getDimension(R.dimen.headerbar_buttonsize)));
        mTools.addView(mToolbarRectangleButton);
        mToolbarRectangleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabEditMode(4);
                mInit.SignApplicationActivity();
            }
        });
        //Circle Button
        mToolbarCircleButton = new SVGImageView(CInit.mDisplayContext);
        mToolbarCircleButton.setImageAsset("draw_circle.svg");
        mToolbarCircleButton.setLayoutParams(new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.headerbar_buttonsize), (int) getResources().getDimension(R.dimen.headerbar_buttonsize)));
        mTools.addView(mToolbarCircleButton);
        mToolbarCircleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabEditMode(5);
                mInit.SignApplicationActivity();
            }
        });
        //Cut Button
        mToolbarCutButton = new SVGImageView(CInit.mDisplayContext);
        mToolbarCutButton.setImageAsset("draw_cut.svg");
        mToolbarCutButton.setLayoutParams(new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.headerbar_buttonsize), (int) getResources().getDimension(R.dimen.headerbar_buttonsize)));
        mTools.addView(mToolbarCutButton);
        mToolbarCutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageView.messageCutObjects();
                mInit.SignApplicationActivity();
            }
        });
        //Paste Button
        mToolbarPasteButton = new SVGImageView(CInit.mDisplayContext);
        mToolbarPasteButton.setImageAsset("draw_paste.svg");
        mToolbarPasteButton.setLayoutParams(new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.headerbar_buttonsize), (int) getResources().getDimension(R.dimen.headerbar_buttonsize)));
        mTools.addView(mToolbarPasteButton);
        mToolbarPasteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageView.messagePasteObjects();
                mInit.SignApplicationActivity();
            }
        });
        //Colors Button
        mToolbarColorsButton = new SVGImageView(CInit.mDisplayContext);
        mToolbarColorsButton.setImageAsset("draw_colors.svg");
        mToolbarColorsButton.setLayoutParams(new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.headerbar_buttonsize), (int) getResources().getDimension(R.dimen.headerbar_buttonsize)));
        mTools.addView(mToolbarColorsButton);
        mToolbarColorsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The colour dialog receives the canvas itself, so the colour chosen there is
                // applied directly to the canvas, not to this tab.
                CDialogDachskizzeColorSelect _ColorSelect = new CDialogDachskizzeColorSelect(mInit, mImageView);
                // The second argument is only the fragment tag used by the FragmentManager.
                _ColorSelect.show(CInit.getActivity().getFragmentManager(), "Farbe auswählen");
                mInit.SignApplicationActivity();
            }
        });
        // OK Button.
        SVGImageView mOKButton = (SVGImageView) mActivePhotoView.findViewById(R.id.svgImageView_ok);
        mOKButton.setImageAsset("draw_ok.svg");
        mOKButton.setLayoutParams(new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.headerbar_buttonsize), (int) getResources().getDimension(R.dimen.headerbar_buttonsize)));
        mOKButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the canvas that was current at click time for use in the dialog callbacks,
                // which run later.
                final CViewBitmapDocument _ImageView = mImageView;
                // An existing photo asks whether to keep the original and create another picture
                // or to overwrite it; a new photo is written straight into its own file.
                if(! mPhotoReference.isNewPhoto()) {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // The old reference is kept so it can be restored if writing
                                    // the new file fails, leaving this tab pointing at a valid
                                    // photo.
                                    CPhotoReference _OldReference = mPhotoReference;
                                    try {
                                        mImageView.setChanged();
                                        // Saves the description and change flag on the old
                                        // reference before the field is replaced; after this line,
                                        // saves go to the new reference.
                                        onSave();
                                        // The new reference is created with id -1, two empty
                                        // strings and the current time, and getImageFile on it
                                        // gives the file the edited JPEG is written to.
                                        mPhotoReference = new CPhotoReference(mInit.mGrundstueck, -1, "", "", new Date());
                                        File _jpgFile = mPhotoReference.getImageFile();
                                        FileOutputStream outputStream = new FileOutputStream(_jpgFile);
                                        // getResultAsBitmap gives the canvas content as a bitmap;
                                        // quality 100 is the highest JPEG setting, so files are
                                        // large but lose little detail.
                                        _ImageView.getResultAsBitmap().compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                        outputStream.close();
                                        // Reloading the owning list is what makes a newly created
                                        // photo appear there.
                                        mDataViewPhotoList.OnLoad();
                                    }catch (IOException ex)
                                    {
                                        // On failure this tab goes back to the previous reference
                                        // and the error is shown, but a file partly written for
                                        // the new reference is not removed here.
                                        mPhotoReference = _OldReference;
                                        CInit.ErrorMessage("Fehler beim Speichern des Fotos", ex.getLocalizedMessage(), "",-1);
                                    }
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    // Overwrite path: the file is written before onSave, so the
                                    // reference saves only after the new content is on disk.
                                    try {
                                        File _jpgFile = mPhotoReference.getImageFile();
                                        FileOutputStream outputStream = new FileOutputStream(_jpgFile);
                                        _ImageView.getResultAsBitmap().compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                        outputStream.close();
                                        mImageView.setChanged();
                                        onSave();
                                        mDataViewPhotoList.OnLoad();
                                    }catch (IOException ex)
                                    {

                                    }
                                    break;
                            }
                        }
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(CInit.mDisplayContext);
                    // Positive creates a new picture and negative replaces the original; closing
                    // the dialog any other way runs neither branch, so nothing is written.
                    builder.setMessage("Soll ein neues Bild angelegt oder das ursprüngliche Bild ersetzt werden?").setPositiveButton("Ja, neues Bild", dialogClickListener)
                            .setNegativeButton("Nein, ersetzen", dialogClickListener).show();
                }else
                {
                    try {
                        // For a new photo the file is the one the camera wrote to in
                        // dispatchTakePictureIntent, now overwritten with the canvas result.
                        File _jpgFile = mPhotoReference.getImageFile();
                        FileOutputStream outputStream = new FileOutputStream(_jpgFile);
                        mImageView.getResultAsBitmap().compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        outputStream.close();
                        mImageView.setChanged();
                        onSave();
                        mDataViewPhotoList.OnLoad();
                    }catch (IOException ex)
                    {
                        // Only IOException is caught; any other exception thrown while writing
                        // reaches the click handler's caller.
                        CInit.ErrorMessage("Fehler beim Speichern des Fotos", ex.getLocalizedMessage(), "",-1);
                    }
                }
            }
        });
        // The description field is looked up last, so OnLoad and onSave work only after createTab
        // has finished.
        mPhotoDescriptionText = (EditText) mActivePhotoView.findViewById(R.id.editText_PhotoDescription);
    }

    @Override
    public View createHeader()
    {
        // Builds the tab header from its own layout, with mHeaderText set by the constructor.
        View view = LayoutInflater.from(CInit.mDisplayContext).inflate(R.layout.photo_tabview, null);
        TextView tv = (TextView) view.findViewById(R.id.tabsText);
        tv.setText(mHeaderText);
        ImageView _ImageButton_Delete = (ImageView) view.findViewById(R.id.imageView_Delete);
        // A new photo has no stored file yet, so the delete icon is hidden; the listener below is
        // still attached.
        if(mPhotoReference.isNewPhoto())
        {
            _ImageButton_Delete.setVisibility(View.GONE);
        }
        _ImageButton_Delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                // Deletion happens only after the user confirms; the negative
                                // answer does nothing.
                                mPhotoReference.OnDelete();
                                // The list is reloaded so the deleted photo disappears from it.
                                mDataViewPhotoList.OnLoad();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(CInit.mDisplayContext);
                builder.setMessage("Sie möchten dieses Foto löschen?\n\nSind sie sicher?").setPositiveButton("Ja", dialogClickListener)
                        .setNegativeButton("Nein", dialogClickListener).show();
            }
        });
        return view;
    }

    public CDataView_Photo(CInit _Init, CPhotoReference photo, CDataView_PhotoList _DataViewPhotoList)
    {
        // Uses the static display context from CInit, not the passed _Init, as the view context.
        super(CInit.mDisplayContext);
        mDataViewPhotoList = _DataViewPhotoList;
        mInit = _Init;
        mPhotoReference = photo;
        String cTag = "";
        // The header label is fixed once here and does not change when the description is edited
        // later.
        if(mPhotoReference.isNewPhoto())
        {
            cTag = "Neues Foto aufnehmen";
        }else {
            // Existing photos are labelled with the photo date in the pattern dd.MM.yyyy HH:mm:ss,
            // then a colon and the description, formatted in the device's default locale and time
            // zone.
            SimpleDateFormat _SimpleDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
            cTag = String.format("%s: %s", _SimpleDateFormat.format(photo.getPhotoDate()).toString(), photo.getPhotoDescription());
        }
        mHeaderText = cTag;
    }

    /**
     * Starts the system camera so it writes a full-size image into the reference's file; the
     * result comes back to the activity with REQUEST_TAKE_PHOTO.
     */
    private void dispatchTakePictureIntent() {
        /* ask for permissions of system*/
        if (CInit.getActivity().checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED){
            String[] _Permissions = { Manifest.permission.CAMERA };
            CInit.getActivity().requestPermissions(_Permissions, 16384);
        }else {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // resolveActivity returns null when no app can handle image capture; then nothing
            // happens and no error is shown.
            if (takePictureIntent.resolveActivity(CInit.mDisplayContext.getPackageManager()) != null) {
                /*  Create the File where the photo should go */
                File photoFile = null;
                try {
                    // getImageFile can throw IOException; in that case photoFile stays null and
                    // the camera is not started.
                    photoFile = mPhotoReference.getImageFile();
                } catch (IOException ex) {
                    String cMessage = ex.getLocalizedMessage();
                    CInit.ErrorMessage("Fehler beim Anlegen der Fotodatei", cMessage, "",-1);
                }
                /*  Continue only if the File was successfully created */
                if (photoFile != null) {
                    try {
                        Uri _Uri =
                                FileProvider.getUriForFile(
                                        CInit.mDisplayContext,
                                        "com.dalnodex.smok.provider",
                                        photoFile);
                        // The camera app needs write access to the content URI, because it stores
                        // the captured image in that file.
                        takePictureIntent.addFlags(
                                Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // With EXTRA_OUTPUT set, the camera saves the full image to the given URI
                        // instead of returning a small thumbnail in the result.
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, _Uri);
                        CInit.getActivity().startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                    } catch (Exception ex) {
                        String cMessage = ex.getLocalizedMessage();
                        CInit.ErrorMessage("Fehler bei Aufnahme eines Fotos", cMessage, "",-1);
                    }
                }
            }
        }
    }

    /**
     * Places the decoded bitmap on the canvas and centres it.
     */
    private void scaleImage(CViewBitmapDocument view, Bitmap bitmap) throws NoSuchElementException {
        // Get bitmap dimensions
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Scale factor to fit the available width
        float xScale = (float) mWidth / width;
        float scale = xScale;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Create a copy of the bitmap (the matrix is not applied)
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, null, true);
        width = scaledBitmap.getWidth();
        height = scaledBitmap.getHeight();
        BitmapDrawable result = new BitmapDrawable(scaledBitmap);
        // The canvas is given the bitmap passed in, at its decoded size, and doCenter then
        // positions it in the view.
        view.setImageDrawable(bitmap);
        view.doCenter();
    }

    /**
     * Converts density-independent pixels to real pixels and rounds: 48 dp at density 2.75 gives
     * 132 px.
     */
    private int dpToPx(int dp) {
        float density = CInit.mDisplayContext.getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }

    /**
     * Guarded so a mode change before createTab has set mImageView does nothing instead of
     * throwing.
     */
    protected void setTabEditMode(int _editModeSelect){
        if(null != mImageView) {
            mImageView.setEditMode(_editModeSelect);
        }
    }
}
