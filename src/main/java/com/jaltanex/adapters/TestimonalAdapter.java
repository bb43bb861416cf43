/*
 * Binds each GetTestimonialResponse to a row_testimonial row, setting the writer's name and the
 * message. It draws the list it was given as is, so a caller that changes that list must notify
 * the adapter.
 */
package com.jaltanex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.ourconfidant.R;
import com.jaltanex.retroOutputModel.GetTestimonialResponse;

import java.util.List;

/**
 * The testimonial card of the home screen: each row shows who wrote it and the message.
 */
public class TestimonalAdapter extends RecyclerView.Adapter<TestimonalAdapter.MyViewHolder> {

    /**
     * Kept by reference; the size and each entry are read from it on every bind.
     */
    private List<GetTestimonialResponse> testimonialList;
    Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvUser, tvMessage;

        public MyViewHolder(View view) {
            super(view);
            tvUser = (TextView) view.findViewById(R.id.row_testimonial_tv_user);
            tvMessage = (TextView) view.findViewById(R.id.row_testimonial_tv_message);
        }
    }

    public TestimonalAdapter(List<GetTestimonialResponse> testimonialList, Context context) {
        this.testimonialList = testimonialList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent's context and attachToRoot false, because RecyclerView attaches
        // the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_testimonial, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        GetTestimonialResponse testimonial = testimonialList.get(position);
        holder.tvUser.setText(testimonial.getUser());
        holder.tvMessage.setText(testimonial.getMessage());
    }

    @Override
    public int getItemCount() {
        return testimonialList.size();
    }
}
