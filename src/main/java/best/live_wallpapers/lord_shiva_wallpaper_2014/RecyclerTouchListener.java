/*
 * Reports single taps on RecyclerView rows to an OnItemClickListener, while leaving scrolling and
 * child touches to the RecyclerView.
 */
package best.live_wallpapers.lord_shiva_wallpaper_2014;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener{

    private OnItemClickListener listener;
    GestureDetector gestureDetector;


    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public RecyclerTouchListener(Context context, final OnItemClickListener listener) {
        this.listener = listener;
        // Returning true here makes gestureDetector.onTouchEvent return true on the up event of a
        // tap, which is what onInterceptTouchEvent waits for.
        gestureDetector = new GestureDetector (context, new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        View childView = rv.findChildViewUnder(e.getX(), e.getY());
        // Because && stops early, the detector sees an event only when a row is under it and a
        // listener is set. Returning false lets every event reach the RecyclerView.
        if(childView != null && listener != null && gestureDetector.onTouchEvent(e) ){
            listener.onItemClick(childView, rv.getChildAdapterPosition(childView));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }
}
