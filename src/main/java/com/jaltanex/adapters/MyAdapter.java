/*
 * Binds one row per string in text and pairs it with the drawable resource at the same index in
 * logos.
 */
package com.jaltanex.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltanex.ourconfidant.R;

import java.util.ArrayList;

public class MyAdapter extends ArrayAdapter{

                   int[] logos;
                   String[] text;
                   Activity context;
                   ArrayList itemList = new ArrayList();

                    /**
                     * text also becomes ArrayAdapter's item list and logo is handed to super as
                     * the row resource id; logos needs at least as many entries as text, since
                     * both are read at the same position.
                     */
                    public MyAdapter(Activity activity,int logo,int[] logos,
                                  String[] text) {
                           super(activity,logo,text);
                           this.logos = logos;
                           this.text = text;
                           this.context = activity;

                       }

                   @Override
                   public int getCount() {
                           // Comes from ArrayAdapter, so it equals text.length.
                           return super.getCount();
                       }

                          @Override
                           public View getView(int position, View convertView, ViewGroup parent) {


                                   LayoutInflater inflater = (LayoutInflater) getContext()
                                                   .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                   // A fresh row is inflated on every call and convertView is
                                   // never reused; with a null root, the layout parameters
                                   // declared on lay_test's root are not applied.
                                   View rowView = inflater.inflate(R.layout.lay_test, null, true);
                                   TextView txtitle = (TextView) rowView.findViewById(R.id.textView);

                                   ImageView imageView = (ImageView) rowView.findViewById(R.id.imageView);

                                   txtitle.setText(text[position]);
                                   imageView.setImageResource(logos[position]);

                                   RelativeLayout relativeLayout = (RelativeLayout) rowView.findViewById(R.id.relativeLayout);

                                   return rowView;

                               }

}
