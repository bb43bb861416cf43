/*
 * Supplies ViewPager pages for a list of FAQs, one page per entry. instantiateItem inflates the
 * page and joins question and answer into one string separated by a newline. It gives the question
 * part a bold Lato span and the rest a regular one, sets the result on the question view and adds
 * the page to the pager; destroyItem removes it again. Exceptions in each step are printed rather
 * than thrown.
 */
package com.jaltanex.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaltanex.model.FAQ;
import com.jaltanex.ourconfidant.R;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class FAQPagerAdapter extends PagerAdapter {

    private Context mContext;
    private String repositryPath = "";
    /**
     * These fields are reassigned on every instantiateItem, so after several pages are built they
     * refer only to the most recently created page.
     */
    private TextView tvQuestion, tvAnswer;
    private int resourcelayoutId;
    private ArrayList<FAQ> lstFaqs;

    public FAQPagerAdapter(Context mContext, int layoutId,
                           ArrayList<FAQ> faqs, String repositryPath) {
        try {
            this.mContext = mContext;
            this.resourcelayoutId = layoutId;
            this.lstFaqs = faqs;
            this.repositryPath = repositryPath;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public int getCount() {
        return lstFaqs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The root of the page layout must be a LinearLayout for this cast.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = null;
        try {

            // The context must be an Activity. If anything below throws, the page may be returned
            // without being added to the pager, or as null.
            LayoutInflater inflater = ((Activity) mContext)
                    .getLayoutInflater();
            itemView = inflater.inflate(resourcelayoutId, container,
                    false);
            tvQuestion = (TextView) itemView
                    .findViewById(R.id.row_faq_pager_tv_question);
            tvAnswer = (TextView) itemView.findViewById(R.id.row_faq_pager_tv_ans);
            FAQ objFaq = lstFaqs.get(position);
            String s = objFaq.getQuestion() + "\n" + objFaq.getAnswer();
            SpannableStringBuilder str = new SpannableStringBuilder();
            str.append(s);
            // question in bold, answer in regular font
            CalligraphyTypefaceSpan font_Lato_Bold = new CalligraphyTypefaceSpan(
                    TypefaceUtils.load(mContext.getAssets(),
                            "fonts/lato_bold.ttf"));
            CalligraphyTypefaceSpan font_Lato_Regular = new CalligraphyTypefaceSpan(
                    TypefaceUtils.load(mContext.getAssets(),
                            "fonts/lato_regular.ttf"));
            // Span ranges come from the question length. Question "Why?" and answer "Because" make
            // a 12-character string, bold over 0 to 4 and regular over 4 to 12, with the newline
            // in the regular part.
            str.setSpan(font_Lato_Bold, 0, objFaq.getQuestion().length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(font_Lato_Regular, objFaq.getQuestion().length(), s.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvQuestion.setText(str, TextView.BufferType.SPANNABLE);
            ((ViewPager) container).addView(itemView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            ((ViewPager) container).removeView((LinearLayout) object);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

}
