package com.evmevik.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.io.Serializable;

// Referenced classes of package com.evmevik.main.activity:
//            TransportListAdapter, TransportActivity

class TransportItemClickListener
    implements android.view.View.OnClickListener
{

    final TransportListAdapter adapter;
    private final int position;

    TransportItemClickListener(TransportListAdapter transportlistadapter, int i)
    {
        adapter = transportlistadapter;
        position = i;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent();
        // The item must be Serializable for this cast. It is returned as "transportData" with
        // RESULT_OK, and the activity closes.
        intent.putExtra("transportData", (Serializable)adapter.activity.transportItems.get(position));
        adapter.activity.setResult(Activity.RESULT_OK, intent);
        adapter.activity.finish();
    }
}
