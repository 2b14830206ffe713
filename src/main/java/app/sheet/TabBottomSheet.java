/*
 * Bottom sheet dialog that shows saved tabs in a horizontal RecyclerView through TabAdapter and
 * offers two actions. The fold button only dismisses the sheet, and the delete-all label empties
 * the tab table in my.db, shows a toast and then dismisses. The tabs and the listener arrive
 * through the constructor, and onCreate and getTheme select the same theme.
 */
package app.sheet;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.ui.TabAdapter;

import pn.hub.proxy.browser.pnhubbrowser.model.TabItem;

public class TabBottomSheet extends BottomSheetDialogFragment implements TabAdapter.TabListener
{
    public TabSelectListener listener;
    public ArrayList<TabItem> tabs;
    /**
     * Holds the list view found in onCreateView, so it stays null until the view has been built.
     */
    public RecyclerView tabList;
    public TabBottomSheet(ArrayList<TabItem> tabs, TabSelectListener listener)
    {
        this.tabs = tabs;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, pn.hub.proxy.browser.pnhubbrowser.R.style.AppBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater li, ViewGroup vg, Bundle saveInstanceState)
    {
        View view = li.inflate(pn.hub.proxy.browser.pnhubbrowser.R.layout.layout_tab_dialog, vg, false);
        ImageView navfold = view.findViewById(pn.hub.proxy.browser.pnhubbrowser.R.id.nav_fold);
        TextView deleteAll = view.findViewById(pn.hub.proxy.browser.pnhubbrowser.R.id.tvDeleteAll);

        tabList = view.findViewById(pn.hub.proxy.browser.pnhubbrowser.R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        // The manager is built vertical and then switched, so the list scrolls horizontally.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        tabList.setLayoutManager(layoutManager);
        // Shuffles the caller's tabs list in place on each view creation, so the order the caller
        // sees changes too.
        Collections.shuffle(tabs);
        // The adapter gets this sheet as its TabListener.
        final TabAdapter tabAdapter = new TabAdapter(getActivity(), tabs, this);
        tabList.setAdapter(tabAdapter);
        navfold.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view) {
                dismiss();
            }
        });
        deleteAll.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view) {
                // openOrCreateDatabase creates my.db if it is absent, and the statement removes
                // every row of the tab table. If execSQL throws, for instance because the table
                // does not exist, neither the toast nor dismiss runs.
                SQLiteDatabase database = getActivity().openOrCreateDatabase("my.db" , Context.MODE_PRIVATE, null);
                database.execSQL("delete from tab");
                // The database is closed before the toast, and getActivity is read when the click
                // happens rather than when the view is built.
                database.close();
                Toast.makeText( getActivity(), "Success" , Toast.LENGTH_SHORT ).show();
                dismiss();
            }
        });
        return view;
    }

    @Override
    public int getTheme()
    {
        // Must match the style passed to setStyle in onCreate.
        return pn.hub.proxy.browser.pnhubbrowser.R.style.AppBottomSheetDialogTheme;
    }


    public interface TabSelectListener
    {
    }

}
