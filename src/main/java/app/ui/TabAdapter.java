/*
 * Lists open tabs in a RecyclerView with one extra trailing row for an add-tab button, and
 * getItemViewType chooses between the two row layouts. Tab rows show a title and a preview decoded
 * from a Base64 string. Each tab row gets a close listener and an open listener built from this
 * adapter and the tab. Those listeners cast listener back to a TabBottomSheet, so the listener
 * passed in needs to be one.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import pn.hub.proxy.browser.pnhubbrowser.R;
import pn.hub.proxy.browser.pnhubbrowser.model.TabItem;

public class TabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<TabItem> tabs;
    public Context context;
    public TabListener listener;
    /**
     * View type codes returned by getItemViewType and checked by onCreateViewHolder; any value
     * other than ADD_TAB inflates a tab row.
     */
    private final int ADD_TAB = 100;
    private final int TAB = 101;


    public TabAdapter(Context context, ArrayList<TabItem> tabs, TabListener listener){
        this.context = context;
        this.tabs = tabs;
        this.listener = listener;
    }


    public interface TabListener{




    }

    // One row for each tab, and one more for the add-tab button
    @Override
    public int getItemCount() {
        return tabs.size() + 1;
    }

    // The last position holds the add-tab button
    @Override
    public int getItemViewType(int position) {


        // With no tabs, the only row is the button.
        if (getItemCount() == 1) return ADD_TAB;

        // Example: 3 tabs give 4 rows, with the tabs at positions 0 to 2 and the button at 3.
        if (position < getItemCount()-1){

              return TAB;

        }else {
         return ADD_TAB;
        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof AddTabViewHolder){
            ImageView button = ((AddTabViewHolder) viewHolder).addButton;
            button.setOnClickListener(new AddTabClickListener(this));


        }else if (viewHolder instanceof TabViewHolder){
            TabViewHolder tabViewHolder = (TabViewHolder) viewHolder;
            // Only positions before the last row get a tab layout, so position here is always
            // below tabs.size().
            TabItem tab = tabs.get(position);

            // A value of "no", in any case, means no preview, and the ImageView is cleared of the
            // image that a recycled row may still show.
            if (!tab.getImg().equalsIgnoreCase("no")){
                // decodeFromBase64 returns null for text that is not valid Base64 or for bytes
                // that are not an image, which leaves the row with no picture.
                tabViewHolder.preview.setImageBitmap(decodeFromBase64(tab.getImg()));
            } else {
                tabViewHolder.preview.setImageDrawable(null);
            }
            tabViewHolder.title.setText(tab.getTitle());



            // Listeners are rebuilt on every bind, so a recycled row acts on the tab it now shows
            // and not on the one it held before.
            tabViewHolder.closeButton.setOnClickListener(new DeleteTabClickListener(this,tab));

            tabViewHolder.itemView.setOnClickListener(new OpenTabClickListener(this,tab));

        }

    }


    /**
     * Decodes with the Base64.DEFAULT flags and turns any exception into null; BitmapFactory
     * itself returns null when the bytes cannot be read as an image.
     */
    public static Bitmap decodeFromBase64(String encodedImage){
        try {
            byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        }catch (Exception e){
            return null;
        }

    }




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType; for example, with 2 tabs, position 2 yields ADD_TAB
        // and gets the add-tab layout.
        if (viewType ==  ADD_TAB){
            View view = LayoutInflater.from(context).inflate(R.layout.layout_add_tab_item,parent,false);
            return new AddTabViewHolder(view);
        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_tab_item,parent,false);
            return new TabViewHolder(view);
        }

    }

    public static class TabViewHolder extends RecyclerView.ViewHolder {

        public ImageView preview, closeButton;
        public TextView title;

        public TabViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_title);
            closeButton = itemView.findViewById(R.id.item_close_button);
            itemView.findViewById(R.id.tab_indicator);
            preview = itemView.findViewById(R.id.tab_preview);


        }
    }

    public static class AddTabViewHolder extends RecyclerView.ViewHolder{

        public ImageView addButton;

        public AddTabViewHolder(View itemView) {
            super(itemView);
            addButton = itemView.findViewById(R.id.add_tab_button);
        }
    }
}
