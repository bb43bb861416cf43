/*
 * Lists FAQ entries as a numbered question, an optional description and an answer, highlighting
 * case-insensitive matches of a search string given at construction. getView reuses rows through a
 * view holder that also remembers the answer view's original colors. It builds HTML strings with
 * red font tags around each match and renders them with Html.fromHtml. A missing or empty answer
 * shows a not-answered message in a separate color instead. linkifyHashtags is a standalone helper
 * that colors fixed-pattern matches blue; getView does not call it.
 */
package com.jaltanex.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jaltanex.ourconfidant.R;
import com.jaltanex.retroOutputModel.FAQsOutputResponse;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FAQListAdapter extends ArrayAdapter<FAQsOutputResponse> {

    private Context mContext;
    private ArrayList<FAQsOutputResponse> mLstDtls;
    private int resourceLayoutId;
    String searchStr;

    public FAQListAdapter(Context context, int layoutId,
                          ArrayList<FAQsOutputResponse> mLstDtls, String searchStr) {
        super(context, layoutId, mLstDtls);
        mContext = context;
        resourceLayoutId = layoutId;
        this.mLstDtls = mLstDtls;
        this.searchStr = searchStr;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        try {
            String question = null;
            String description = null;
            String answer = null;

            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(resourceLayoutId, null);
                holder = new ViewHolder();
                holder.tvQuestion = (TextView) convertView
                        .findViewById(R.id.row_faq_list_tv_question);
                holder.tvQuesDesc = (TextView) convertView
                        .findViewById(R.id.row_faq_list_tv_ques_desc);
                holder.tvAnswer = (TextView) convertView
                        .findViewById(R.id.row_faq_list_tv_ans);
                // The layout's own answer colors are saved once per row, so a recycled row that
                // showed the not-answered color can be restored.
                holder.ansColors = holder.tvAnswer.getTextColors();
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A null searchStr also enters this branch; String.valueOf turns it into the text
            // "null", which is then searched for.
            if(!"".equals(searchStr)) { //filter: highlight the search text in red

                // Pattern.quote makes regex characters in the search text literal, and (?i)
                // ignores case. With search "fee", "Fee and fee" becomes "<font
                // color='red'>Fee</font> and <font color='red'>fee</font>", with $1 keeping each
                // match's original case.
                String searchPattern = "(?i)(" + Pattern.quote(String.valueOf(searchStr)) + ")";
                question = mLstDtls.get(position).getQuestion();
                question = question.replaceAll(searchPattern, "<font color='red'>$1</font>");
                if (mLstDtls.get(position).getDescription() != null && !mLstDtls.get(position).getDescription().equals("")) {
                    description = mLstDtls.get(position).getDescription();
                    description = description.replaceAll(searchPattern, "<font color='red'>$1</font>");
                }
                answer = mLstDtls.get(position).getAnswer();
                if (answer != null) {
                    answer = answer.replaceAll(searchPattern, "<font color='red'>$1</font>");
                }

            } else {
                question = mLstDtls.get(position).getQuestion();
                description = mLstDtls.get(position).getDescription();
                answer = mLstDtls.get(position).getAnswer();
            }

            // Numbering is one-based, so position 0 shows as "1. " followed by the question. The
            // text is parsed as HTML, so markup inside questions is interpreted too.
            holder.tvQuestion.setText(Html.fromHtml((position+1)+". "+question));

            // Visibility is decided on the stored description, not the highlighted one. Null,
            // empty, or a single character after trimming hides the view.
            if (mLstDtls.get(position).getDescription() != null) {
                if (mLstDtls.get(position).getDescription().equals("")
                        || mLstDtls.get(position).getDescription().trim()
                        .length() == 1) {
                    holder.tvQuesDesc.setVisibility(View.GONE);
                } else {
                    holder.tvQuesDesc.setVisibility(View.VISIBLE);
                    holder.tvQuesDesc.setText(Html.fromHtml(description));
                }
            } else {
                holder.tvQuesDesc.setVisibility(View.GONE);
            }

            // Null and empty answers both get the not-answered color and text. A real answer
            // restores the saved colors before showing the highlighted HTML.
            if (mLstDtls.get(position).getAnswer() != null) {
                if (mLstDtls.get(position).getAnswer().equals("")) {
                    holder.tvAnswer.setTextColor(mContext.getResources().getColor(R.color.faq_not_answered));
                    holder.tvAnswer.setText(mContext.getResources().getString(R.string.no_faq_ans));
                } else {
                    holder.tvAnswer.setTextColor(holder.ansColors);
                    holder.tvAnswer.setText(Html.fromHtml(answer));
                }
            } else {
                holder.tvAnswer.setTextColor(mContext.getResources().getColor(R.color.faq_not_answered));
                holder.tvAnswer.setText(mContext.getResources().getString(R.string.no_faq_ans));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }

    /**
     * Wraps the text in a spannable and applies a blue foreground span over each occurrence of the
     * literal pattern, leaving the rest unstyled.
     */
    public CharSequence linkifyHashtags(String spanstext) {

        SpannableStringBuilder myText = new SpannableStringBuilder(spanstext);
        Pattern pattern = Pattern.compile("smells");
        Matcher m = pattern.matcher(spanstext);

        while (m.find()) {
            final String fString = spanstext.substring(m.start(), m.end());
            myText.setSpan(new ForegroundColorSpan(Color.BLUE), m.start(), m.end(), 0);
        }
        return myText;
    }

    public class ViewHolder {
        public TextView tvQuestion, tvQuesDesc, tvAnswer;
        public ColorStateList ansColors;
    }

}
