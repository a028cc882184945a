/*
 * Stand-in for the support library's LinearLayoutManager: the RecyclerView stand-in always lays
 * its rows out in one vertical line, so this only carries the app's choice of that layout.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {

    public LinearLayoutManager(Context context) {
    }
}
