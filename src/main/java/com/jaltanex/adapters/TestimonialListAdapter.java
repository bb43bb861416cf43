package com.jaltanex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.ourconfidant.R;
import com.jaltanex.retroOutputModel.GetTestimonialResponse;
import com.jaltanex.util.OnLoadMoreListener;

import java.util.ArrayList;

/**
 * Binds testimonial rows for a RecyclerView and asks for the next page through OnLoadMoreListener
 * once the user scrolls near the end of the list.
 */
public class TestimonialListAdapter extends RecyclerView.Adapter<TestimonialListAdapter.ViewHolder> {
    /**
     * Binds testimonial rows and drives paging. After each scroll, the listener compares the last
     * visible position with the item count. When the end is within visibleThreshold rows and no
     * load is pending, it calls onLoadMore once and blocks further calls. The caller appends the
     * next page to the same list, notifies the adapter, and then calls setLoaded to allow the next
     * trigger.
     */
    public int visibleThreshold;
    Context context;
    int userId;
    RecyclerView recyclerView;
    ArrayList<GetTestimonialResponse> testimonialList;
    String repositryPath;
    /**
     * Both values are refreshed from the layout manager on every scroll event, not from the list.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment a load is triggered until setLoaded runs, so a burst of scroll events
     * asks for only one page.
     */
    private boolean loading = false;
    private OnLoadMoreListener onLoadMoreListener;

    public TestimonialListAdapter(RecyclerView recyclerView, Context context, ArrayList<GetTestimonialResponse> testimonialList, int visibleThreshold, String repositryPath, int userId) {

        this.userId = userId;
        this.context = context;
        this.testimonialList = testimonialList;
        this.recyclerView = recyclerView;
        this.visibleThreshold = visibleThreshold;
        this.repositryPath = repositryPath;

        // Paging works only with a LinearLayoutManager, as in BlogsAdapter.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // With 20 items and a threshold of 5, last visible position 15 gives 20 <= 20
                    // and triggers a load, while position 14 gives 20 <= 19 and does not.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // This is set even when no listener is registered, so scrolling near the
                        // end before setOnLoadMoreListener blocks loading until setLoaded.
                        loading = true;
                    }
                }
            });
        }
    }

    /**
     * Must be called after each page has been added, or the scroll listener stays blocked.
     */
    public void setLoaded() {
        loading = false;
    }

    /**
     * Can be set at any time; a null listener suppresses the callback but not the loading flag.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_testimonial, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only the writer and the message are bound; the row is rewritten on each bind.
        GetTestimonialResponse testimonial = testimonialList.get(position);
        holder.tv_user.setText(testimonial.getUser());
        holder.tv_message.setText(testimonial.getMessage());
    }

    @Override
    public int getItemCount() {
        return testimonialList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_user, tv_message;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_user = (TextView) itemView.findViewById(R.id.row_testimonial_tv_user);
            tv_message = (TextView) itemView.findViewById(R.id.row_testimonial_tv_message);
        }
    }
}
