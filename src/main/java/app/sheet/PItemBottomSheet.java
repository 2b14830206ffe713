/*
 * Bottom sheet dialog that lists PItem entries in a vertical RecyclerView through
 * ProxyListAdapter, with this sheet as the adapter's listener. The list and the listener come in
 * through the constructor, and onCreate and getTheme both select the same bottom sheet theme.
 */
package app.sheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.ui.ProxyListAdapter;

import pn.hub.proxy.browser.pnhubbrowser.model.PItem;

public class PItemBottomSheet extends BottomSheetDialogFragment implements ProxyListAdapter.ProxyListener
{
    public ArrayList<PItem> items;
    public ItemSelectListener listener;

    public PItemBottomSheet(ArrayList<PItem> items, ItemSelectListener listener)
    {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Set in onCreate, before the view and dialog are built, so the dialog uses this theme.
        setStyle(STYLE_NORMAL, pn.hub.proxy.browser.pnhubbrowser.R.style.AppBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater li, ViewGroup vg, Bundle saveInstanceState)
    {
        // Each time the view is created, the caller's list is shuffled in place before it goes to
        // the adapter, so the order changes on every opening and the caller sees the new order
        // too.
        View view = li.inflate(pn.hub.proxy.browser.pnhubbrowser.R.layout.bottom_sheet_layout, vg, false);
        RecyclerView recyclerView = view.findViewById(pn.hub.proxy.browser.pnhubbrowser.R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));


        //randomize
        Collections.shuffle(items);

        //set
        recyclerView.setAdapter(new ProxyListAdapter(items, getActivity(), this));

        return view;
    }

    /**
     * Returns the same style id that onCreate passes to setStyle; keep the two in step.
     */
    @Override
    public int getTheme()
    {
        return pn.hub.proxy.browser.pnhubbrowser.R.style.AppBottomSheetDialogTheme;
    }


    /**
     * Declares no methods; the constructor only stores the given instance in listener.
     */
    public interface ItemSelectListener
    {
    }

}
