/*
 * Shows proxy entries by name in a RecyclerView and wires each row to a ProxyItemClickListener
 * built from this adapter and the row's position. That click listener reads host and port from
 * items at the position and casts listener to PItemBottomSheet, so the listener given here has to
 * be one.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import pn.hub.proxy.browser.pnhubbrowser.R;
import pn.hub.proxy.browser.pnhubbrowser.model.PItem;

public class ProxyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<PItem> items;
    public Context context;
    public ProxyListener listener;


    public ProxyListAdapter(ArrayList<PItem> items, Context context, ProxyListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }




    /**
     * Declares no methods; it only types the listener field, which the click handler casts to a
     * concrete sheet.
     */
    public interface ProxyListener {



    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ProxyViewHolder proxyViewHolder = (ProxyViewHolder) holder;

        proxyViewHolder.title.setText(items.get(position).getName());


        // The position is fixed at bind time, and the listener looks the entry up in items by it
        // only when clicked.
        proxyViewHolder.container.setOnClickListener(new ProxyItemClickListener(this,position));



    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.proxy_list_item,parent,false);

        return new ProxyViewHolder(view);
    }

    public class ProxyViewHolder extends RecyclerView.ViewHolder {


        public TextView title;
        public LinearLayout container;

        public ProxyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvn);
            container = itemView.findViewById(R.id.ll);

        }
    }



}
