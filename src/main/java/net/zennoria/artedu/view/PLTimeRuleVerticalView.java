/*
 * Shows PrivateLessonTime slots in a vertical list through PLessonSetTimeRecyclerAdapter, and lets
 * the user flip slots between status 0 and 1 with a single press, drag and release. An anonymous
 * touch listener keeps the gesture's state: the slots changed so far keyed by id, the last row
 * toggled, and whether the finger has left the adapter's touch line. On release, the changed slots
 * are posted to the server in one request, and successCallback runs if it succeeds. Status 2 slots
 * are never changed.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.zennoria.artedu.adapter.PLessonSetTimeRecyclerAdapter;
import net.zennoria.artedu.model.request.LessonSmallSubmitDateParam;
import net.zennoria.artedu.model.response.PrivateLessonTime;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

public class PLTimeRuleVerticalView extends RecyclerView {

    private SuccessCallback successCallback;

    public PLTimeRuleVerticalView(Context context) {
        super(context);
        initView();
    }

    public PLTimeRuleVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PLTimeRuleVerticalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    PLessonSetTimeRecyclerAdapter adapter;

    /**
     * Does nothing if the adapter is absent, though every constructor creates it. dedupeAccounts
     * edits the list in place before the adapter receives it.
     */
    public void setData(List<PrivateLessonTime> data) {
        if (adapter != null) {
            dedupeAccounts(data);
            adapter.setItems(data);
            adapter.notifyDataSetChanged();
        }
    }

    public void setSuccessCallBack(SuccessCallback callBack) {
        this.successCallback = callBack;
    }

    public interface SuccessCallback {
        void onSuccess();
    }

    private void initView() {
        adapter = new PLessonSetTimeRecyclerAdapter(getContext());
        this.setOnTouchListener(new OnTouchListener() {
                                    // Holds the slots changed during the current gesture, keyed by
                                    // id so a slot entered twice is stored once. It is cleared on
                                    // each ACTION_DOWN.
                                    HashMap<Long, PrivateLessonTime> selectedTimes = new HashMap<>();

                                    // True only when the point lies in the adapter's touch line, a
                                    // slot is under it, and that slot has not been changed yet in
                                    // this gesture.
                                    private boolean isSelectableAt(MotionEvent event) {

                                          if (!adapter.isTouchInLine(event.getX(), event.getY())) {
                                              return false;
                                          }

                                        View view = findChildViewUnder(event.getX(), event.getY());
                                        int childAdapterPosition = getChildAdapterPosition(view);
                                        PrivateLessonTime data = adapter.getItem(childAdapterPosition);
                                        if (data == null)
                                            return false;
                                        PrivateLessonTime selectedTime = selectedTimes.get(data.id);
                                        return selectedTime == null;
                                    }

                                    @Override
                                    public boolean onTouch(View view, MotionEvent event) {
                                        Log.d("mylog", "onTouch getX " + event.getX() + " getY " + event.getY());
                                        // A down only resets the gesture, and returning false
                                        // leaves the event to the RecyclerView.
                                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                            selectedTimes.clear();
                                            outOfRange = false;
                                            return false;
                                        }

                                        if (event.getAction() == MotionEvent.ACTION_MOVE) {
                                            // Once the finger has left the line, the rest of the
                                            // drag falls to normal list scrolling.
                                            if (outOfRange) {
                                                return false;
                                            }

                                            if (adapter.isTouchInLine(event.getX(), event.getY())) {
                                                View view1 = findChildViewUnder(event.getX(), event.getY());
                                                int postion = getChildAdapterPosition(view1);

                                                // Consecutive moves within the same row change it
                                                // only once. Returning true consumes these moves, so
                                                // the list does not scroll while the user selects.
                                                if (lastPosition == postion) {
                                                    return true;
                                                }

                                                lastPosition = postion;
                                                toggleStatus(postion);
                                                Log.d("mylog", " ontu postion " + postion);
                                                return true;
                                            }

                                            outOfRange = true;
                                            return false;
                                        }

                                        if (event.getAction() == MotionEvent.ACTION_UP) {

                                            // A tap with no move has toggled nothing yet, so the
                                            // slot under the finger is toggled here. A slot the
                                            // drag already changed is left alone.
                                            if (isSelectableAt(event)) {
                                                View view1 = findChildViewUnder(event.getX(), event.getY());
                                                int postion = getChildAdapterPosition(view1);
                                                toggleStatus(postion);
                                            }

                                            // Nothing is sent when no slot changed.
                                            if (selectedTimes.size() > 0) {
                                                submitTimes(selectedTimes);
                                            }
                                        }
                                        return false;
                                    }

                                    // Flips status 0 and 1 and refreshes that row, and leaves
                                    // status 2 unchanged. The first change records the slot. A
                                    // later change in the same gesture flips it back, but the slot
                                    // stays recorded and its current status is sent. For example,
                                    // rows 3, 4, 3 in one drag leave row 3 at its starting value
                                    // and row 4 flipped, and both are submitted.
                                    private void toggleStatus(int postion) {
                                        PrivateLessonTime data = adapter.getItem(postion);

                                        if (data == null) {
                                            return;
                                        }
                                        PrivateLessonTime selectedTime = selectedTimes.get(data.id);
                                        //selectedTime==null说明没有被选中过
                                        if (selectedTime != null) {
                                            switch (data.status) {
                                                case 2: //预约
                                                    break;
                                                case 0: //闲
                                                    data.status = 1;//忙
                                                    adapter.notifyItemChanged(postion);
                                                    break;
                                                case 1://忙
                                                    data.status = 0;
                                                    adapter.notifyItemChanged(postion);
                                                    break;
                                            }
                                        } else {
                                            switch (data.status) {
                                                case 2:  //预约
                                                    break;
                                                case 0:  //闲
                                                    data.status = 1;//忙
                                                    selectedTimes.put(data.id, data);
                                                    adapter.notifyItemChanged(postion);
                                                    break;
                                                case 1: //忙
                                                    data.status = 0;
                                                    selectedTimes.put(data.id, data);
                                                    adapter.notifyItemChanged(postion);
                                                    break;
                                            }
                                        }
                                    }

                                    // The row of the last toggle during a drag, so moves that stay
                                    // in that row do not toggle it again.
                                    private int lastPosition = -1;
                                    // Set when a move leaves the touch line, and reset on each
                                    // down.
                                    public boolean outOfRange = false;
                                }
        );
        this.setLayoutManager(new LinearLayoutManager(getContext()));
        this.setAdapter(adapter);
    }

    private void submitTimes(HashMap<Long, PrivateLessonTime> selectedTimes) {
        LessonSmallSubmitDateParam param = new LessonSmallSubmitDateParam();
        ArrayList<LessonSmallSubmitDateParam.LessonSmallSubmitDateParam1> times = new ArrayList<>();
        // Id and status are copied into the request here, so clearing the map on the next down
        // does not alter it. The order follows HashMap iteration.
        for (PrivateLessonTime data : selectedTimes.values()) {
            LessonSmallSubmitDateParam.LessonSmallSubmitDateParam1 time1 = param.new LessonSmallSubmitDateParam1();
            time1.timeId = data.id;
            time1.status = data.status;
            times.add(time1);
        }
        param.times = times;
        HttpUtils.doPostContent(param, new IHttpCallback<ResponseString>() {
            @Override
            public void onNetSuccess(ResponseString result) {
                // Runs only if a callback was set. A failure instead shows the returned message as
                // a toast.
                if (successCallback != null) {
                    successCallback.onSuccess();
                }
            }

            @Override
            public void onNetFail(int errNo, String msg) {
                ToastUtils.show(getContext(),msg);
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    /**
     * In a run of consecutive status-2 slots whose userAccount ids match, this clears userAccount
     * on all but the first. For each item, the inner scan stops at the first slot that differs or
     * has no account. Example: slots 2(id 5), 2(id 5), 2(id 5), 0 keep the account only on the
     * first; the third is cleared during i = 0. The list is changed in place and the same list is
     * returned.
     */
    private List<PrivateLessonTime> dedupeAccounts(List<PrivateLessonTime> timeList) {

        for (int i = 0; i < timeList.size(); i++) {
            PrivateLessonTime item = timeList.get(i);
            for (int j = i + 1; j < timeList.size(); j++) {
                PrivateLessonTime t2 = timeList.get(j);
                if (t2.userAccount == null)
                    break;

                if (item.userAccount != null && t2.userAccount.id == item.userAccount.id
                        && item.status == 2 && item.status == t2.status) {
                    t2.userAccount = null;
                } else {
                    break;
                }
            }
        }
        return timeList;
    }
}
