/*
 * Binds one memo to a text field and a date label inside the given view and shows its values right
 * after construction. OnSave writes the edited text back into the memo, saves it, and shows the
 * values again.
 */
package com.dalnodex.smok;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalnodex.guilibrary.CInit;
import com.dalnodex.objects.CMemo;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CDataView_Memo
{
	CInit mInit;
	ViewGroup mView;
	CMemo mMemo;
	View[] mMemoViews;
	EditText mEditText_MemoText;
	TextView mTextView_MemoDatum;
	ImageButton mImageButton_Delete;
	static SimpleDateFormat mDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
	CDataView_MemoList mDataViewMemoList;
	
	public CDataView_Memo(CInit _Init, CMemo _Memo, ViewGroup _View, CDataView_MemoList _DataView_MemoList)
	{
		mInit = _Init;
		mView = _View;
		mMemo = _Memo;
		mDataViewMemoList = _DataView_MemoList;
		
		mEditText_MemoText = (EditText) mView.findViewById(R.id.editText_MemoText);
		mTextView_MemoDatum = (TextView) mView.findViewById(R.id.textView_MemoDatum);

		OnLoad();
	}
	/**
	 * Without a memo, the date shows "Neu" and the text field is left unchanged.
	 */
	public void OnLoad()
	{
		if(mMemo != null)
		{
			mEditText_MemoText.setText(mMemo.getMemoText());
			mTextView_MemoDatum.setText(mMemo.getMemoDatum());
		} else
		{
			mTextView_MemoDatum.setText("Neu");
		}
		OnUpdate();

		mInit.SignApplicationActivity();
	}
	/**
	 * Needs a non-null memo; the reload afterwards shows what was saved.
	 */
	public void OnSave()
	{
		mMemo.setMemoText(mEditText_MemoText.getEditableText().toString());
		mMemo.OnSave();
		OnLoad();
	}
	public void OnUpdate()
    {
    }
	
	
}
