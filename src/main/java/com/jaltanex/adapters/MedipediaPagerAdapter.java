/*
 * Supplies ViewPager pages, one per Medipedia item, each inflated from resourcelayoutId. Each page
 * shows the item's name in bold followed, on a new line, by its description in a regular font, all
 * in one TextView. instantiateItem adds the inflated view to the pager and returns it as the page
 * key, and destroyItem removes that same view. The layout's root must therefore be a LinearLayout
 * for the casts in isViewFromObject and destroyItem.
 */
package com.jaltanex.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaltanex.model.Medipedia;
import com.jaltanex.ourconfidant.R;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class MedipediaPagerAdapter extends PagerAdapter {

	private ArrayList<Medipedia> lstMedipedia;
	private Context mContext;
	private int resourcelayoutId;
	/**
	 * Overwritten by each instantiateItem call, so they refer only to the views of the most
	 * recently created page.
	 */
	private TextView tvName, tvDescription;
	private String repositryPath = "";

	public MedipediaPagerAdapter(Context mContext, int resourcelayoutId, ArrayList<Medipedia> lstMedipedia, String repositryPath) {
		try {
			this.mContext = mContext;
			this.resourcelayoutId = resourcelayoutId;
			this.lstMedipedia = lstMedipedia;
			this.repositryPath = repositryPath;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public int getCount() {
		return lstMedipedia.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((LinearLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View view = null;

		try {

			// The constructor's context must be an Activity, because the inflater is taken from
			// that cast.
			LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
			view = inflater.inflate(resourcelayoutId, container, false);
			tvName = (TextView) view.findViewById(R.id.row_faq_pager_tv_question);
			tvDescription = (TextView) view.findViewById(R.id.row_faq_pager_tv_ans);

			Medipedia medipedia = lstMedipedia.get(position);
			String text = medipedia.getName() + "\n" + medipedia.getDescription();
			SpannableStringBuilder sBuilder = new SpannableStringBuilder();
			sBuilder.append(text);
			CalligraphyTypefaceSpan typefaceSpan1 =
					new CalligraphyTypefaceSpan(TypefaceUtils.load(mContext.getAssets(),
							"fonts/lato_bold.ttf"));
			CalligraphyTypefaceSpan typefaceSpan2 =
					new CalligraphyTypefaceSpan(TypefaceUtils.load(mContext.getAssets(),
							"fonts/lato_regular.ttf"));
			// Example: for the name "Fever", the bold span covers 0 to 5. The regular span covers
			// 5 to the end of the text, which includes the newline and the description.
			sBuilder.setSpan(typefaceSpan1, 0, medipedia.getName().length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sBuilder.setSpan(typefaceSpan2, medipedia.getName().length(), text.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvName.setText(sBuilder, TextView.BufferType.SPANNABLE);
			((ViewPager) container).addView(view);
		} catch (Exception e) {
			// The trace is printed and the view is returned as it stands, which may be null or may
			// not have been added to the pager.
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view that instantiateItem returned as this page's object.
		try {
			((ViewPager) container).removeView((LinearLayout) object);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
