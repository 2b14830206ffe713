package app.ui;

import android.view.View;

import app.sheet.TabBottomSheet;

/**
 * Reads the adapter listener as a TabBottomSheet, which throws if it is another type.
 */
public class AddTabClickListener implements View.OnClickListener {
    public final TabAdapter adapter;

    public AddTabClickListener(TabAdapter tabAdapter) {
        adapter = tabAdapter;
    }


    @Override
    public void onClick(View view) {
        // The add-tab button has no action of its own
        TabBottomSheet listener = (TabBottomSheet) adapter.listener;
    }
}
