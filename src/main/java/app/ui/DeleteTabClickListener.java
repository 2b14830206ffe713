/*
 * Handles a tab's close button by removing the tab from the local tab table by url. It then reads
 * the remaining rows back and installs a fresh TabAdapter on the sheet's list.
 */
package app.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import app.sheet.TabBottomSheet;
import pn.hub.proxy.browser.pnhubbrowser.model.TabItem;

public class DeleteTabClickListener implements View.OnClickListener{
    public final TabAdapter adapter;
    public final TabItem tab;

    public DeleteTabClickListener(TabAdapter tabAdapter, TabItem item) {
        adapter = tabAdapter;
        tab = item;
    }


    @Override
    public void onClick(View view) {


        String url = tab.getUrl();
        TabBottomSheet tabBottomSheet = (TabBottomSheet) adapter.listener;


        SQLiteDatabase sqLiteDatabase = tabBottomSheet.getActivity().openOrCreateDatabase("my.db", Context.MODE_PRIVATE, null);
        // Every row with this url is deleted, so duplicate entries for one page are removed
        // together.
        sqLiteDatabase.execSQL("delete from tab where url=?", new Object[]{url});
        Toast.makeText(tabBottomSheet.getActivity(), "Success", Toast.LENGTH_SHORT).show();

        ArrayList<TabItem> items = new ArrayList<>();

        // Rows come newest first, by descending id; column 0 is skipped and columns 1 to 3 are
        // read as url, title and image.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from tab order by id DESC",null);

        if (cursor != null){


            while (cursor.moveToNext()){
                String rowUrl = cursor.getString(1);
                String title = cursor.getString(2);
                String img = cursor.getString(3);
                items.add(new TabItem(rowUrl,title,img));

            }
            cursor.close();

        }
        sqLiteDatabase.close();

        // A new adapter replaces the old one rather than notifying it, and it still adds the
        // add-tab row after the tabs.
        TabAdapter tabAdapter = new TabAdapter(tabBottomSheet.getActivity(), items, tabBottomSheet);
        tabBottomSheet.tabList.setAdapter(tabAdapter);



    }
}
