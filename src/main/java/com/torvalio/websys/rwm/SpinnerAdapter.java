package com.torvalio.websys.rwm;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Adapter of the registration spinners that list CasteList items; each row shows the item's Text.
 */
public class SpinnerAdapter extends ArrayAdapter<CasteList> {

    public SpinnerAdapter(Context context, int resource, CasteList[] objects) {
        super(context, resource, objects);
    }
}
